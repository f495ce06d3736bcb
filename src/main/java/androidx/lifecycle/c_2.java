package androidx.lifecycle;

/**
 * Declares callbacks a, b, d, e, f and onResume on top of h_2.
 */
public interface c_2 extends h_2 {
	void a();
	void b();
	void d();
	void e();
	void f();
	void onResume();
}
