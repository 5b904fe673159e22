/*
 * Handles the OK press of the new-playlist dialog built from a list of ids. It reads the typed
 * name, ignores an empty one and answers a taken one with the duplicate dialog. Any other name is
 * saved through PlaylistScanTask.savePlaylistByIds.
 */
package com.fendelor.noozy.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.IOException;
import java.util.List;

final class CreatePlaylistAltListener implements DialogInterface.OnClickListener {

	final EditText nameField;
	final Activity activity;
	final List songs;
	
	CreatePlaylistAltListener(EditText nameField, Activity activity, List songs)
	{
		this.nameField = nameField;
		this.activity = activity;
		this.songs = songs;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int button) {
		if (button == DialogInterface.BUTTON_POSITIVE) 
		{
			// Trimming makes a name of only spaces count as empty, so "  " is ignored and " Mix "
			// is checked and saved as "Mix".
			String newPlaylistName = nameField.getText().toString().trim();
			if (newPlaylistName.length() != 0)
			{
				if (PlaylistsFragment.containsPlaylist(newPlaylistName)) {
					DialogFactory.duplicatePlaylistDialog(activity).show();
				}
				else {
					try {
						if (PlaylistScanTask.savePlaylistByIds(activity, newPlaylistName, songs))
						{ ToastHelper.makeSongsAddedToast(activity, songs.size()).show(); }
					} catch (IOException e) {
						// onClick cannot throw a checked exception, so a failed save surfaces as
						// an unchecked one and no toast is shown.
						throw new RuntimeException("Failed to create playlist", e);
					}
				}
			}
		}
	}

 }
