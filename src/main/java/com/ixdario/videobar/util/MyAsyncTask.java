package com.ixdario.videobar.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's AsyncTask. TASK_EXECUTOR runs fire-and-forget work in parallel.
 */
public abstract class MyAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public static final Executor TASK_EXECUTOR = Executors.newCachedThreadPool();
}
