package androidx.lifecycle;

/**
 * Declares callbacks a, b, d, e, f and onResume on top of LifecycleObserver.
 */
public interface c_2 extends LifecycleObserver {
	void a();
	void b();
	void d();
	void e();
	void f();
	void onResume();
}
