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
 * Provides the 4x3 widget.
 *
 */
public class MyAppWidgetProvider4x3 extends AppWidgetProvider {
	/**
	 * Each widget id gets a freshly built RemoteViews. An empty id array updates nothing.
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
		// Like the player widget, an empty playlist shows the no-songs layout that opens the main
		// activity. This layout adds repeat and shuffle buttons and picks its layout by whether
		// album art exists.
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
			int albumId = MediaQueries.getAlbumId( context, song.getId() );

			// Get the art first to decide on the remote view layout.
			Uri artUri = AlbumArt.getSongArtUri( context, song, albumId );
			// The art URI must be fetched before the RemoteViews exists, since it selects between
			// the artwork and no-artwork layouts. The same URI is reused below rather than fetched
			// again.
			if( artUri != null ) {
				views = new RemoteViews( context.getPackageName(), LayoutIds.remote_appwidget_4x3 );
			}
			else {
				views = new RemoteViews( context.getPackageName(), LayoutIds.remote_appwidget_4x3_noartwork );
			}

			// Update the song artist and title.
			if( "<unknown>".equals( song.getArtist() ) ) {
				// An artist equal to the "<unknown>" placeholder hides the artist view.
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
				// While playing, the button pauses and shows the pause icon. Otherwise it plays
				// and shows the play icon.
				views.setOnClickPendingIntent( ResourceIds.myAppWidgetPlayPauseButton, createServiceIntent( context, PlayerService.ACTION_PAUSE ) );
				views.setImageViewResource( ResourceIds.myAppWidgetPlayPauseButton, DrawableIds.pause );
			}
			else {
				views.setOnClickPendingIntent( ResourceIds.myAppWidgetPlayPauseButton, createServiceIntent( context, PlayerService.ACTION_PLAY ) );
				views.setImageViewResource( ResourceIds.myAppWidgetPlayPauseButton, DrawableIds.play );
			}

			views.setOnClickPendingIntent( ResourceIds.myAppWidgetNextButton, createServiceIntent( context, PlayerService.ACTION_NEXT ) );
			views.setOnClickPendingIntent( ResourceIds.myAppWidgetPreviousButton, createServiceIntent( context, PlayerService.ACTION_PREVIOUS ) );

			// Repeat mode view
			switch( pc.getRepeatMode() ) {
				// The icon shows the current mode. A tap sends ACTION_REPEAT, and the service
				// cycles OFF to ALL to ONE and back to OFF. Any other mode keeps the layout's own
				// icon.
				case OFF:
					views.setImageViewResource( ResourceIds.myAppWidgetRepeatButton, DrawableIds.repeat );
					break;
				case ALL:
					views.setImageViewResource( ResourceIds.myAppWidgetRepeatButton, DrawableIds.repeat_all_selected );
					break;
				case ONE:
					views.setImageViewResource( ResourceIds.myAppWidgetRepeatButton, DrawableIds.repeat_one_selected );
					break;
			}

			views.setOnClickPendingIntent( ResourceIds.myAppWidgetRepeatButton, createServiceIntent( context, PlayerService.ACTION_REPEAT ) );

			// Shuffle mode view
			if( pc.isShuffle() ) {
				// The selected icon marks shuffle as on. A tap sends ACTION_SHUFFLE, which toggles
				// it in the service.
				views.setImageViewResource( ResourceIds.myAppWidgetShuffleButton, DrawableIds.shuffle_selected );
			}
			else {
				views.setImageViewResource( ResourceIds.myAppWidgetShuffleButton, DrawableIds.shuffle );
			}
			views.setOnClickPendingIntent( ResourceIds.myAppWidgetShuffleButton, createServiceIntent( context, PlayerService.ACTION_SHUFFLE ) );

			// Album artwork
			if( artUri != null ) {
				// This is the URI that chose the artwork layout above, so it is non-null only with
				// that layout.
				views.setImageViewUri( ResourceIds.myAppWidgetAlbumArt, artUri );
			}
			else {
				// The no-artwork layout gets the full-size default cover, where the player widget
				// uses the small one.
				views.setImageViewResource( ResourceIds.myAppWidgetAlbumArt, DrawableIds.default_cover );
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
		// All buttons use request code 0 and flags 0. Only the action tells their PendingIntents
		// apart.
		return( PendingIntent.getService( context, 0, serviceIntent, 0 ) );
	}
}
