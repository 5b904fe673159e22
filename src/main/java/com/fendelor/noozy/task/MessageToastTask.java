/*
 * Shows a long Toast with the message given through the chained setters once the background step
 * ends. Here runTask returns null and serves as the hook a subclass can override to do work first.
 * Both fields are cleared after the toast, so each instance shows one message.
 */
package com.fendelor.noozy.task;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

public class MessageToastTask extends AsyncTask<Void, Void, Integer> {
	
	private Context context;
	private String message;
	
	@Override
	protected Integer doInBackground(Void... nothing) {
		return runTask(nothing);
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		showToast(result);
	}
	
	public MessageToastTask setContext(Context context) {
		this.context = context;
		return this;
	}
	
	public MessageToastTask setMessage(String message) {
		this.message = message;
		return this;
	}
	
	protected Integer runTask(Void... nothing) {
		return null;
	}
	
	protected void showToast(Integer result) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		context = null;
		message = null;
	}

}
