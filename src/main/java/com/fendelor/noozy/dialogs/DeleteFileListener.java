/*
 * Removes a song file picked in the folder browser once Delete is pressed. The file goes first,
 * then its playback entries by path and the browser entry at the given position. Last come the
 * MediaStore row found by path and the playback entries for that row's id. The toast shows on
 * every confirmed delete, even when no row matched.
 */
package com.fendelor.noozy.dialogs;

import android.app.Activity;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.provider.MediaStore;

import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.fragment.FolderBrowserFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.ToastHelper;

import java.io.File;

/**
 * This listener works from the file path. entryPosition picks the folder browser entry, while the
 * MediaStore id is looked up separately by path.
 */
final class DeleteFileListener implements DialogInterface.OnClickListener {

	final String filePath;
	final Activity activity;
	final int entryPosition;
	
	DeleteFileListener(String path, Activity activity, int entryPosition)
	{
		this.filePath = path;
		this.activity = activity;
		this.entryPosition = entryPosition;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) 
	{
		if (which == DialogInterface.BUTTON_POSITIVE)
		{
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}
			PlaybackController.getInstance().removeSongsByPath(activity, filePath);
			// The entry is removed by position whether or not the file existed, and
			// FolderBrowserFragment.instance must be set by then.
			FolderBrowserFragment.instance.removeEntry(entryPosition);
			Cursor cursor = MediaQueries.querySongsByPath(activity, filePath);
			if (cursor != null)
			{
				// Only the first matching row is used; on an empty result moveToFirst leaves the
				// cursor after the last row, so the id step is skipped.
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) 
				{
					int id = cursor.getInt(0);
					activity.getContentResolver().delete(ContentUris.withAppendedId(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id), null, null);
					PlaybackController.getInstance().removeSongsById(activity, id);
				}
				cursor.close();
			}
			ToastHelper.makeToast(activity, activity.getResources().getString(StringIds.toast_song_deleted)).show();
		}
	}
}
