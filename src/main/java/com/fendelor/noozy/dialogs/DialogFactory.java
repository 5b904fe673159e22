/*
 * Builds alert dialogs and wires each button to one of this package's listener classes. Every
 * method returns the unshown AlertDialog.Builder, so the caller must call show(), as the playlist
 * listeners do, and may adjust the builder first. Buttons given a null listener just dismiss the
 * dialog, and in the delete dialogs the destructive action sits on the positive button beside a
 * Cancel that does nothing else.
 */
package com.fendelor.noozy.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.fendelor.noozy.ArrayResources;
import com.fendelor.noozy.StringIds;

import java.util.List;

public class DialogFactory {

	/**
	 * Shown by both create-playlist listeners when the trimmed name already exists; its OK only
	 * dismisses.
	 */
	public static AlertDialog.Builder duplicatePlaylistDialog(Context context) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(StringIds.duplicate_playlist_dialog_title));
		builder.setMessage(context.getResources().getString(StringIds.duplicate_playlist_dialog_message));
		builder.setPositiveButton(context.getResources().getString(StringIds.ui_dialog_button_ok), null);	
		return builder;
	}
	
	/**
	 * Has a fixed title and message with a single dismissing OK; like duplicatePlaylistDialog it
	 * takes any Context, not only an Activity.
	 */
	public static AlertDialog.Builder playlistCreatedDialog(Context context) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getResources().getString(StringIds.playlist_created_dialog_title));
		builder.setMessage(context.getResources().getString(StringIds.playlist_created_dialog_message));
		builder.setPositiveButton(context.getResources().getString(StringIds.ui_dialog_button_ok), null);	
		return builder;
	}
	
	/**
	 * The title is the delete_song_dialog_title format string filled with songName, and Delete
	 * hands selectedId to DeleteAlbumSongListener, which also refreshes the album view.
	 */
	public static AlertDialog.Builder deleteAlbumSongDialog(Activity activity, int selectedId, String songName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.delete_song_dialog_title, songName));
		builder.setMessage(activity.getResources().getString(StringIds.delete_song_dialog_message));
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_delete), new DeleteAlbumSongListener(activity, selectedId));
		builder.setNegativeButton(activity.getResources().getString(StringIds.ui_dialog_button_cancel), null);
		return builder;
	}
	
	/**
	 * Same as deleteAlbumSongDialog, except that its listener refreshes AllSongsByArtistFragment
	 * instead.
	 */
	public static AlertDialog.Builder deleteArtistSongDialog(Activity activity, int selectedId, String songName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.delete_song_dialog_title, songName));
		builder.setMessage(activity.getResources().getString(StringIds.delete_song_dialog_message));
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_delete), new DeleteArtistSongListener(activity, selectedId));
		builder.setNegativeButton(activity.getResources().getString(StringIds.ui_dialog_button_cancel), null);
		return builder;
	}
   
	/**
	 * Variant for callers with no view to refresh: DeleteSongListener only deletes and toasts.
	 */
	public static AlertDialog.Builder deleteSongDialog(Activity activity, int selectedId, String songName)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.delete_song_dialog_title, songName));
		builder.setMessage(activity.getResources().getString(StringIds.delete_song_dialog_message));
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_delete), new DeleteSongListener(activity, selectedId));
		builder.setNegativeButton(activity.getResources().getString(StringIds.ui_dialog_button_cancel), null);
		return builder;
	}
	
	/**
	 * The arguments here are path, name, position, while DeleteFileListener takes path, activity,
	 * position.
	 * songName is used only in the title.
	 */
	public static AlertDialog.Builder deleteFileDialog(Activity activity, String filePath, String songName, int entryPosition)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.delete_song_dialog_title, songName));
		builder.setMessage(activity.getResources().getString(StringIds.delete_song_dialog_message));
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_delete), new DeleteFileListener(filePath, activity, entryPosition));
		builder.setNegativeButton(activity.getResources().getString(StringIds.ui_dialog_button_cancel), null);
		return builder;
	}
	
	/**
	 * Builder setters return the builder itself, so the chain yields one Builder with a title, a
	 * message and an OK that only dismisses.
	 */
	public static AlertDialog.Builder messageDialog(Activity activity, String title, String message)
	{
		return new AlertDialog.Builder(activity).setTitle(title)
												.setMessage(message)
												.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_ok), null);
	}
	
	/**
	 * Items report their index to ThemeChoiceListener, which maps index 0 to Theme.DARK and every
	 * other index to Theme.LIGHT, so the order of theme_array decides which row means which theme.
	 */
	public static AlertDialog.Builder themeChoiceDialog(Activity activity, boolean fromMainActivity) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.personalize_theme_dialog_title));
		builder.setItems(ArrayResources.theme_array, new ThemeChoiceListener(activity, fromMainActivity));

		return builder;
	}

	/**
	 * The EditText is made here and shared with CreatePlaylistListener, which reads its text when
	 * OK is pressed; there is no Cancel button, so closing the dialog any other way saves nothing.
	 */
	public static AlertDialog.Builder newPlaylistDialog(Activity activity, List songs) 
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.new_playlist_dialog_title));
		builder.setMessage(activity.getResources().getString(StringIds.new_playlist_dialog_message));
		EditText nameField = new EditText(activity);
		builder.setView(nameField);
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_ok), new CreatePlaylistListener(nameField, activity, songs));
		return builder;
	}

	/**
	 * Identical to newPlaylistDialog, except that the list goes to CreatePlaylistAltListener,
	 * which saves it with savePlaylistByIds instead of savePlaylist.
	 */
	public static AlertDialog.Builder newPlaylistAltDialog(Activity activity, List songIds)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getResources().getString(StringIds.new_playlist_dialog_title));
		builder.setMessage(activity.getResources().getString(StringIds.new_playlist_dialog_message));
		EditText nameField = new EditText(activity);
		builder.setView(nameField);
		builder.setPositiveButton(activity.getResources().getString(StringIds.ui_dialog_button_ok), new CreatePlaylistAltListener(nameField, activity, songIds));
		return builder;
	}
}
