/*
 * Applies a theme picked from the theme list: it stores the new theme and finishes the activity,
 * but only when the pick differs from the current theme.
 */
package com.fendelor.noozy.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import com.fendelor.noozy.Theme;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.MainActivity;

final class ThemeChoiceListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final boolean fromMainActivity;
	
	ThemeChoiceListener(Activity activity, boolean fromMainActivity)
	{
		this.activity = activity;
		this.fromMainActivity = fromMainActivity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		// Index 0 gives DARK, and every other index, for example 1, gives LIGHT.
		Theme selectedTheme = (which == 0 ) ? Theme.DARK : Theme.LIGHT;
		if (selectedTheme != ThemeUtils.getTheme(activity)) 
		{
			// The cast requires the activity to be a MainActivity whenever fromMainActivity is
			// true.
			if (fromMainActivity) {
				((MainActivity) activity).pendingRestart = true;
			}
			ThemeUtils.setTheme(activity, selectedTheme);
			activity.finish();
			// From MainActivity no relaunch happens here, only the pendingRestart flag set
			// earlier; any other activity starts itself again with its own intent.
			if (!fromMainActivity)
			{
				activity.startActivity(activity.getIntent());
			}
		}
	}
}
