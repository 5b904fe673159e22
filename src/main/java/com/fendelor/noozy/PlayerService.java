package com.fendelor.noozy;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.NotificationHelper;

/**
 * This is the player service that will be used to keep Noozy running in the background, so
 * that UI changes do not affect the playing of songs.
 * It also handles the actions sent by the widgets, the notification and the lock screen controls.
 */
public class PlayerService extends Service {

	private Receiver noisyReceiver; 					// Receives the audio becoming noisy and media button broadcasts
	private static final String ACTION_EXIT = "com.fendelor.noozy.QUIT";
	private static final String ACTION_NOTIFY = "com.fendelor.noozy.NOTIFY";
	public static final String ACTION_NEXT = "com.fendelor.noozy.NEXT";
	public static final String ACTION_PREVIOUS = "com.fendelor.noozy.PREVIOUS";
	public static final String ACTION_PAUSE = "com.fendelor.noozy.PAUSE";
	public static final String ACTION_PLAY = "com.fendelor.noozy.PLAY";
	public static final String ACTION_REPEAT = "com.fendelor.noozy.REPEAT";
	public static final String ACTION_SHUFFLE = "com.fendelor.noozy.SHUFFLE";

	private RemoteControlClient remoteClient;

	volatile boolean running; 									// True if the player service is running
	private Thread monitorThread; 						// Background thread running the playback monitor.
	volatile boolean playing; 									// True if a song is playing.
	volatile long lastActionTime; 								// The last time an action started playing.
	private PhoneStateListener phoneListener;

	/**
	 * This is uptime in milliseconds, set on each onCreate, so it resets whenever the service is
	 * recreated.
	 */
	public static long startTime;


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported. Clients drive the service only through startService intents.
		return null;
	}

	/**
	 * Creates the player service and register the receiver for headphone disconnect detect and registers
	 * the controls.
	 */
	@Override
	public void onCreate() {

		// Create the receiver for listening for headphone changes and other remote events.
		noisyReceiver = new Receiver();
		IntentFilter noisyFilter = new IntentFilter( AudioManager.ACTION_AUDIO_BECOMING_NOISY );
		// This receiver is unregistered in onDestroy, and the two must stay paired.
		registerReceiver( noisyReceiver, noisyFilter );

		// These lines below are required for receiving events from a remote control client on the lockscreen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

			// Register the media button event.
			ComponentName eventReceiver = new ComponentName(this, Receiver.class);
			// The media button receiver and remote control client exist only on API 14 and above.
			// Below that, remoteClient stays null, and the later uses check the same version or
			// null.
			AudioManager audioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
			audioManager.registerMediaButtonEventReceiver(eventReceiver);

			// Build the PendingIntent for the RemoteControlClient.
			Intent mediaButtonIntent = new Intent( Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(eventReceiver);
			PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);

			// Create and register the remote control client.
			remoteClient = new RemoteControlClient(mediaPendingIntent);
			remoteClient.setTransportControlFlags(
					RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
							RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
							RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
							RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
			audioManager.registerRemoteControlClient(remoteClient);
		}

		startTime = SystemClock.uptimeMillis(); 		

		// Create the phone listener.
		phoneListener = new PhoneCallListener( this );
		TelephonyManager tm = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );
		// Call state changes are received until onDestroy switches this listener to LISTEN_NONE.
		tm.listen( phoneListener, PhoneStateListener.LISTEN_CALL_STATE );

		// Create the monitor thread and begin it.
		monitorThread = new Thread( new PlaybackMonitor( this ) );
		// running is set before the thread starts, so it is already true when the thread begins.
		running = true;
		monitorThread.start();
	}

	@Override
	public void onDestroy() {

		// Clean up.
		unregisterReceiver( noisyReceiver );
		TelephonyManager tm = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );
		tm.listen( phoneListener, PhoneStateListener.LISTEN_NONE );

		// Unregister the remote control client (lock screen) and the media button receiver.
		if (remoteClient != null) {
			AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			audioManager.unregisterRemoteControlClient(remoteClient);
			audioManager.unregisterMediaButtonEventReceiver(new ComponentName(this, Receiver.class));
		}
		// Clearing running is the only stop signal given to the monitor thread here. The thread
		// is not joined.
		running = false;
	}

	/**
	 * Sends an action intent to the player service to perform some action, such as play a next song.
	 * 
	 * @param context Context to use to send the intent to the service.
	 * @param action Action to perform
	 */
	public static void sendAction( Context context, String action ) {
		Intent intent = new Intent( context, PlayerService.class );
		intent.setAction( action );
		// startService creates the service if needed, and the action is handled in onStartCommand.
		context.startService( intent );
	}

	/**
	 * Launches the main activity.
	 */
	private void launchMainActivity() {
		Intent intent = new Intent( this, MainActivity.class );
		// NEW_TASK is needed to start an activity from a service context. CLEAR_TASK replaces any
		// existing task with a fresh main activity.
		intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TASK );
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		startActivity( intent );
	}

	/**
	 * This method actually handles the actions sent to the service.
	 * This basically provides more functionality to the player service but also provided
	 * a means of having a down-panel player.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Get the playback controller and make sure the context is set.
		PlaybackController pc = PlaybackController.getInstance();
		// The controller is a shared instance, so its context is set again on every command.
		pc.setContext( this );

		// Get the action to perform.
		String action = intent.getAction();
		// An intent without an action skips every branch, including the widget refresh and
		// notification update.
		if( action != null ) {

			if( action.equals( ACTION_NEXT ) ) {
				// Next, previous and play with an empty playlist open the main activity instead of
				// playing.
				if( pc.isEmpty() ) {
					launchMainActivity();
				}
				else {
					playing = true;
					// lastActionTime is wall-clock milliseconds and is set only when an action
					// starts playback.
					lastActionTime = System.currentTimeMillis();
					pc.playNext( this );
				}
			}
			else if( action.equals( ACTION_PREVIOUS ) ) {
				if( pc.isEmpty() ) {
					launchMainActivity();
				}
				else {
					playing = true;
					lastActionTime = System.currentTimeMillis();
					pc.playPrevious( this );
				}
			}
			else if( action.equals( ACTION_PLAY ) ) {
				if( pc.isEmpty() ) {
					launchMainActivity();
				}
				else {
					playing = true;
					lastActionTime = System.currentTimeMillis();
					pc.playNextOrWrap( this );
				}
			}
			else if( action.equals( ACTION_PAUSE ) ) {
				playing = false;
				pc.pause( this );

				// On API level 10 the service ends here, which hides the notification.
				if( Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1 ) {
					// On API 10, pausing stops the service. The widgets are refreshed here because
					// the early return skips the shared refresh below.
					stopSelf();
					refreshWidgets( this );
					return( START_REDELIVER_INTENT );
				}
			}
			else if( action.equals( ACTION_REPEAT ) ) {
				// The repeat mode cycles OFF to ALL to ONE and back to OFF.
				switch( pc.getRepeatMode() ) {
					case OFF:
						pc.setRepeatMode( RepeatMode.ALL );
						break;
					case ALL:
						pc.setRepeatMode( RepeatMode.ONE );
						break;
					case ONE:
						pc.setRepeatMode( RepeatMode.OFF );
						break;
				}
			}
			else if( action.equals( ACTION_SHUFFLE ) ) {
				// Enabling shuffle reshuffles the list each time, and disabling restores normal
				// order through disableShuffle.
				if( pc.isShuffle() ) {
					pc.disableShuffle();
				}
				else {
					pc.reshuffle();
				}
			}
			else if( action.equals( ACTION_EXIT ) ) {
				// Exit releases the audio effects and stops playback. The early return skips the
				// metadata and startForeground steps below.
				EqualizerHelper.release();
				BassBoostHelper.release();
				playing = false;
				pc.stop( this );

				// See above about notifications.
				stopSelf();
				refreshWidgets( this );
				return( START_REDELIVER_INTENT );
			}
            else if (action.equals( ACTION_NOTIFY)) {
                // Notify only syncs the service's playing flag with the controller's actual state.
                if (pc.isPlaying() == true) {
                    playing = true;
                    lastActionTime = System.currentTimeMillis();
                } else {
                    playing = false;

                    // See above about notifications.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.GINGERBREAD_MR1) {
                        stopSelf();
                        refreshWidgets(this);
                        return (START_REDELIVER_INTENT);
                    }
                }
            }


			// Refresh the widget anyway.
			refreshWidgets( this );

			// If there's any songs in the playlist, get the current song, update the lock screen
			// controls and restart the foreground notification. Otherwise stop the service.
			if( pc.playlist.getSize() > 0 ) {
				// A non-empty playlist is taken to mean the current index is valid.
				Song song = pc.playlist.getSong( pc.getPlaylistPosition() );
				int albumId = MediaQueries.getAlbumId( this, song.getId() );

				// Update the lock screen info with the new metadata.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// remoteClient was created under the same version check in onCreate.
					// editMetadata(true) clears earlier metadata, so only title and artist remain.
					remoteClient.editMetadata(true)
							.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.getTitle())
							.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.getArtist())
							.apply();

					if (pc.isPlaying()) {
						remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
					} else {
						remoteClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
					}
				}

				// Create the notification and start the foreground notification.
				int notifyId = 100;
				// The fixed id 100 makes each call replace the same foreground notification
				// instead of adding another.
				Notification notification = NotificationHelper.buildNotification(this, song,
						albumId, pc.isPlaying());
				startForeground( notifyId, notification );
			}
			else {
				// With an empty playlist, the service stops and no notification is shown.
				stopSelf();
			}
		}
		// With START_REDELIVER_INTENT, the system restarts a killed service and redelivers the
		// last intent.
		return( START_REDELIVER_INTENT );
	}


	/**
	 * Updates all the home screen widgets so that they show the current
	 * playback state, e.g. after the play button has been tapped the widget
	 * switches from play to pause.
	 *
	 * @param context Context of the application
	 */
	public static void refreshWidgets( Context context ) {
		// getAppWidgetIds matches the exact provider class, so each class is queried separately.
		// Small widgets reuse the player layout because MyAppWidgetProviderSmall adds nothing of
		// its own.
		int[] appWidgetIds;
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance( context );

		ComponentName cn = new ComponentName( context, MyAppWidgetProvider.class );

		// Update full size widgets.
		appWidgetIds = appWidgetManager.getAppWidgetIds( cn );
		for( int i = 0; i < appWidgetIds.length; ++i ) {
			RemoteViews rv = MyAppWidgetProvider.buildRemoteViews( context );
			appWidgetManager.updateAppWidget( appWidgetIds[i], rv );
		}
		// Update small size widgets.
		cn = new ComponentName( context, MyAppWidgetProviderSmall.class );
		appWidgetIds = appWidgetManager.getAppWidgetIds( cn );
		for( int i = 0; i < appWidgetIds.length; ++i ) {
			RemoteViews rv = MyAppWidgetProvider.buildRemoteViews( context );
			appWidgetManager.updateAppWidget( appWidgetIds[i], rv );
		}

		// Update 4x3 size widgets.
		cn = new ComponentName( context, MyAppWidgetProvider4x3.class );
		appWidgetIds = appWidgetManager.getAppWidgetIds( cn );
		for( int i = 0; i < appWidgetIds.length; ++i ) {
			RemoteViews rv = MyAppWidgetProvider4x3.buildRemoteViews( context );
			appWidgetManager.updateAppWidget( appWidgetIds[i], rv );
		}
	}
}
