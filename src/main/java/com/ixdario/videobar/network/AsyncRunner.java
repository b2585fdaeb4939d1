/*
 * Hands a Runnable to a MyAsyncTask started on MyAsyncTask.TASK_EXECUTOR, which runs it from
 * doInBackground; a null or empty parameter array makes the task do nothing.
 */
package com.ixdario.videobar.network;

import com.ixdario.videobar.util.MyAsyncTask;

public class AsyncRunner {

    public static void asyncRun(final Runnable runnable) {
        MyAsyncTask<Runnable, Void, Void> task = new MyAsyncTask<Runnable, Void, Void>() {
            @Override
            protected Void doInBackground(Runnable... params) {
                if (!isEmpty(params)) {
                    params[0].run();
                }
                return null;
            }
        };
        task.executeOnExecutor(MyAsyncTask.TASK_EXECUTOR, runnable);
    }

    static boolean isEmpty(Object[] params) {
        return params == null || params.length == 0;
    }

}
