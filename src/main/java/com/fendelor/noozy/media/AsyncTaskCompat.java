package com.fendelor.noozy.media;

import android.os.AsyncTask;
import android.os.Build;

public class AsyncTaskCompat {

	/**
	 * Runs an AsyncTask on the thread pool executor on Android 3.0 (API 11) and up,
	 * and with execute() on older versions, and returns a reference to the task.
	 */
	@SuppressWarnings("unchecked")
	public static AsyncTask executeTask(AsyncTask task, Object... params) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// From API 11, execute() runs tasks one at a time, so the pool executor is used to run
			// them in parallel.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} else {
			task.execute(params);
		}

		return task;
	}
}
