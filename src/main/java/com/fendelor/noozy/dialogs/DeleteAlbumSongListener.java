/*
 * On Delete in the album view's delete dialog, removes one song by id. The file goes from storage,
 * its MediaStore audio row is deleted and PlaybackController drops the id. Then the album view's
 * count and list are refreshed before a toast confirms.
 */
package com.fendelor.noozy.dialogs;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.provider.MediaStore;

import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.fragment.AlbumViewFragment;

import java.io.File;

final class DeleteAlbumSongListener implements DialogInterface.OnClickListener {

	final Activity activity;
	final int songId;
	
	DeleteAlbumSongListener(Activity activity, int songId)
	{
		this.activity = activity;
		this.songId = songId;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			String filePath = MediaQueries.getSongPath(activity, songId);
			// With no path nothing is deleted and no toast appears; a path whose file is already
			// gone still has its row and playback entries removed.
			if (filePath != null)
			{
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				activity.getContentResolver().delete(ContentUris.withAppendedId(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId), null, null);
				PlaybackController.getInstance().removeSongsById(activity, songId);
				// Needs AlbumViewFragment.instance and adapter to be set when Delete is pressed,
				// since both are dereferenced without a null check.
				AlbumViewFragment.instance.updateSongCount();
				AlbumViewFragment.adapter.notifyDataSetChanged();
				ToastHelper.makeToast(activity, activity.getResources().getString(StringIds.toast_song_deleted)).show();
			}
		}
	}
}
