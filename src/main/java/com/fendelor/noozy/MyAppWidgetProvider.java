package com.fendelor.noozy;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.MediaQueries;

/**
 * Provides the player widget.
 *
 */
public class MyAppWidgetProvider extends AppWidgetProvider {
	/**
	 * Each widget id gets a freshly built RemoteViews from the shared playback state. An empty id
	 * array updates nothing.
	 */
	@Override
	public void onUpdate( Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds ) {
		int widgetCt = appWidgetIds.length;

		for( int i = 0; i < widgetCt; i++ ) {
			RemoteViews views = buildRemoteViews( context );
			int appWidgetId = appWidgetIds[i];
			appWidgetManager.updateAppWidget( appWidgetId, views );
		}
	}

	/**
	 * Builds the remote views.
	 * 
	 * @param context Context
	 * @return RemoteViews
	 */
	public static RemoteViews buildRemoteViews( Context context ) {
		// Two layouts are possible. With an empty playlist, the no-songs layout opens the main
		// activity when tapped. Otherwise the current song is shown with transport buttons.
		RemoteViews views;
		PlaybackController pc = PlaybackController.getInstance();

		// If the playlist is empty, show an intent that goes back to the main activity.
		if( pc.playlist.getSize() == 0 ) {
			Intent noSongsIntent = new Intent( context, MainActivity.class );
			PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, noSongsIntent, 0 );
			views = new RemoteViews( context.getPackageName(), LayoutIds.remote_appwidget_nosongs );
			views.setOnClickPendingIntent( ResourceIds.my_app_widget_nosongs, pendingIntent );
		}
		else {
			// Get the song.
			Song song = pc.playlist.getSong( pc.getPlaylistPosition() );
			// The album id is only used for the album art lookup further down.
			int albumId = MediaQueries.getAlbumId( context, song.getId() );
			views = new RemoteViews( context.getPackageName(), LayoutIds.remote_appwidget );

			// Update the song artist and title.
			if( "<unknown>".equals( song.getArtist() ) ) {
				// An artist equal to the "<unknown>" placeholder hides the artist view instead of
				// showing that text.
				views.setViewVisibility( ResourceIds.myAppWidgetSongArtist, View.GONE );
			}
			else {
				views.setViewVisibility( ResourceIds.myAppWidgetSongArtist, View.VISIBLE );
				views.setTextViewText( ResourceIds.myAppWidgetSongArtist, song.getArtist() );
			}
			Intent nowPlayingIntent = new Intent( context, NowPlayingActivity.class );
			PendingIntent pendingIntent = PendingIntent.getActivity( context, 0, nowPlayingIntent, 0 );
			views.setOnClickPendingIntent( ResourceIds.myAppWidgetArea, pendingIntent );

			views.setTextViewText( ResourceIds.myAppWidgetSongTitle, song.getTitle() );

			// If playing, show the pause icon, otherwise show the play icon.
			if( pc.isPlaying() ) {
				// The button's action follows the current state. While playing, a tap sends
				// ACTION_PAUSE and shows the pause icon, and otherwise ACTION_PLAY with the play
				// icon.
				views.setOnClickPendingIntent( ResourceIds.myAppWidgetPlayPauseButton, createServiceIntent( context, PlayerService.ACTION_PAUSE ) );
				views.setImageViewResource( ResourceIds.myAppWidgetPlayPauseButton, DrawableIds.pause );
			}
			else {
				views.setOnClickPendingIntent( ResourceIds.myAppWidgetPlayPauseButton, createServiceIntent( context, PlayerService.ACTION_PLAY ) );
				views.setImageViewResource( ResourceIds.myAppWidgetPlayPauseButton, DrawableIds.play );
			}

			views.setOnClickPendingIntent( ResourceIds.myAppWidgetNextButton, createServiceIntent( context, PlayerService.ACTION_NEXT ) );
			views.setOnClickPendingIntent( ResourceIds.myAppWidgetPreviousButton, createServiceIntent( context, PlayerService.ACTION_PREVIOUS ) );

			Uri artUri = AlbumArt.getSongArtUri( context, song, albumId );
			if( artUri != null ) {
				views.setImageViewUri( ResourceIds.myAppWidgetAlbumArt, artUri );
			}
			else {
				// With no art URI, the small default cover is used.
				views.setImageViewResource( ResourceIds.myAppWidgetAlbumArt, DrawableIds.default_cover_small );
			}
		}

		return views;
	}

	/**
	 * Creates a pending intent that sends the given action to the player service
	 * when a widget button is pressed.
	 *
	 * @param context           Context of the current application.
	 * @param action            Action to send to the Player Service
	 * @return                  Pending intent.
	 */
	private static PendingIntent createServiceIntent( Context context, String action ) {
		Intent serviceIntent = new Intent( context, PlayerService.class );
		serviceIntent.setAction( action );
		// Every button uses request code 0 and flags 0. The intents differ only by action, which
		// is enough for PendingIntent to keep one per button; with equal actions they would share
		// a single PendingIntent.
		return( PendingIntent.getService( context, 0, serviceIntent, 0 ) );
	}
}
