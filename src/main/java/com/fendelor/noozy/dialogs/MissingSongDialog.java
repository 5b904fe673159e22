/*
 * Builds an alert once in the constructor that reports a missing song with Cancel and Scan
 * buttons, both handled by this object. show() can then be called any number of times, and each
 * call creates and shows a new dialog from the same builder.
 */
package com.fendelor.noozy.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.MediaHelper;

public class MissingSongDialog implements DialogInterface.OnClickListener {

	private Context context;
	private AlertDialog.Builder builder;
	
	/**
	 * context is kept because onClick needs it later for MediaHelper.notifyMediaMounted.
	 */
	public MissingSongDialog(Context context) {
		this.context = context;
		builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(StringIds.oops_dialog_title));
		builder.setMessage(context.getString(StringIds.missing_song_dialog_message));
		builder.setNegativeButton(context.getString(StringIds.ui_dialog_button_cancel), this);
		builder.setPositiveButton(context.getString(StringIds.ui_dialog_button_scan), this);
	}
	
	public void show() {
		builder.show();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Only Scan acts, and scanRequested is set before the media notification is sent.
		if (which == AlertDialog.BUTTON_POSITIVE) {
			MainActivity.scanRequested = true;
			MediaHelper.notifyMediaMounted(context);
		}
	}
}
