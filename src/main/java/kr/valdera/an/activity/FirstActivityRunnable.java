/*
 * Runnable that passes the init task's outer activity, its stored serverResponse and the task's
 * appStore value to First8Activity.handleServerResponse.
 */
package kr.valdera.an.activity;

public final class FirstActivityRunnable implements Runnable {
    public final First8Activity.InitTask owner;

    public FirstActivityRunnable(First8Activity.InitTask task) {
        this.owner = task;
    }

    @Override
    public final void run() {
        First8Activity.InitTask task = this.owner;
        First8Activity.handleServerResponse(task.outer, task.outer.serverResponse, task.appStore);
    }
}
