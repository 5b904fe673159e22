/*
 * Builds the ongoing now-playing notification for a song, choosing by API level. Up to Gingerbread
 * MR1 it fills a legacy Notification with a simple custom layout. On newer releases it uses
 * NotificationCompat with a richer RemoteViews layout carrying album art and play/pause, previous,
 * next and quit buttons. Tapping the notification opens NowPlayingActivity, while each button
 * sends its action string to PlayerService through a service PendingIntent. A song whose artist is
 * the "<unknown>" marker gets its artist line hidden or blanked on both paths.
 */
package com.fendelor.noozy.media;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.View;
import android.widget.RemoteViews;

import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerService;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.activity.NowPlayingActivity;

public class NotificationHelper {
    /**
     * albumId and isPlaying are read only on the newer path; the legacy layout has no art or
     * buttons.
     */
    public static Notification buildNotification(Context context, Song song, int albumId, boolean isPlaying) {
        Notification notification;
        boolean isLegacyApi = (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1);

        if (isLegacyApi) {
            // Froyo gets its own icon; any later legacy release uses the Gingerbread icon.
            int icon = (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) ? DrawableIds.music_notify_icon_gingerbread : DrawableIds.music_notify_icon_froyo;

            long when = System.currentTimeMillis();
            notification = new Notification(icon, null, when);
            RemoteViews content = new RemoteViews(context.getPackageName(), LayoutIds.notification_gingerbread);
            content.setTextViewText(ResourceIds.notification_title, song.getTitle());

            if (!"<unknown>".equals(song.getArtist())) {
                content.setTextViewText(ResourceIds.notification_text, song.getArtist());
                content.setViewVisibility(ResourceIds.notification_text, View.VISIBLE);
            } else {
                content.setViewVisibility(ResourceIds.notification_text, View.GONE);
            }
            notification.contentView = content;
            // contentintent for notification
            final Intent intent = new Intent(context, NowPlayingActivity.class);
            // SINGLE_TOP with CLEAR_TOP reuses an existing NowPlayingActivity on top of the task
            // instead of stacking a new copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("notification", true);
            notification.contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
          
        } else { 

              final NotificationCompat.Builder b = new NotificationCompat.Builder(context);
              // set notification properties
              b.setSmallIcon(DrawableIds.music_notify_icon);
              b.setContentTitle(song.getTitle());

              if (!"<unknown>".equals(song.getArtist())) {
                  b.setContentText(song.getArtist());
              } else {
                  // An empty string rather than the marker keeps "<unknown>" from showing as text.
                  b.setContentText("");
              }
              
              // Ongoing keeps the notification from being swiped away while it is shown.
              b.setOngoing(true);
              b.setContent(buildRemoteViews(context, song, albumId, isPlaying));

              // contentintent for notification
              final Intent intent = new Intent(context, NowPlayingActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.putExtra("notification", true);
              final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
              // addParentStack puts the activity's declared parents beneath it, so Back from the
              // opened screen goes through them instead of leaving the app.
              stackBuilder.addParentStack(NowPlayingActivity.class);
              stackBuilder.addNextIntent(intent);
              // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent
              // instead of keeping stale ones.
              final PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
              b.setContentIntent(pendingIntent);
              notification = b.build();
       }
       return notification;
    }

    private static RemoteViews buildRemoteViews(Context context, Song song, int albumId, boolean isPlaying) {
        RemoteViews rv;

        // The marker selects a separate layout; only the normal layout gets an artist text set.
        if ("<unknown>".equals(song.getArtist())) {
            rv = new RemoteViews(context.getPackageName(), LayoutIds.notification_unknownartist);
        } else {
            rv = new RemoteViews(context.getPackageName(), LayoutIds.notification);
            rv.setTextViewText(ResourceIds.notificationSongArtist, song.getArtist());
        }

        rv.setTextViewText(ResourceIds.notificationSongTitle, song.getTitle());
        
        // The button shows the action it will perform: while playing it shows pause and sends
        // PAUSE, otherwise it shows play and sends PLAY.
        if (isPlaying) {
        	rv.setOnClickPendingIntent(ResourceIds.notificationPlayPauseButton, NotificationHelper.createServicePendingIntent(context, "com.fendelor.noozy.PAUSE"));
        	rv.setImageViewResource(ResourceIds.notificationPlayPauseButton, DrawableIds.pause);
        } else {
        	rv.setOnClickPendingIntent(ResourceIds.notificationPlayPauseButton, NotificationHelper.createServicePendingIntent(context, "com.fendelor.noozy.PLAY"));
        	rv.setImageViewResource(ResourceIds.notificationPlayPauseButton, DrawableIds.play);
        }
        
        rv.setOnClickPendingIntent(ResourceIds.notificationPreviousButton, NotificationHelper.createServicePendingIntent(context, "com.fendelor.noozy.PREVIOUS"));
        rv.setOnClickPendingIntent(ResourceIds.notificationNextButton, NotificationHelper.createServicePendingIntent(context, "com.fendelor.noozy.NEXT"));
        rv.setOnClickPendingIntent(ResourceIds.notificationQuitButton, NotificationHelper.createServicePendingIntent(context, "com.fendelor.noozy.QUIT"));

        // With no art URI the bundled small default cover is used.
        Uri albumArtUri = AlbumArt.getSongArtUri(context, song, albumId);
        
        if (albumArtUri != null) {
        	rv.setImageViewUri(ResourceIds.notificationAlbumArt, albumArtUri);
        } else {
        	rv.setImageViewResource(ResourceIds.notificationAlbumArt, DrawableIds.default_cover_small);
        }
        
        return rv;
    }

    private static PendingIntent createServicePendingIntent(Context context, String action) {
        Intent intent = new Intent(context, PlayerService.class);
        intent.setAction(action);
        // All buttons share request code 0, but PendingIntents compare the Intent's action, so
        // PLAY, PAUSE, PREVIOUS, NEXT and QUIT each get a distinct PendingIntent instead of
        // overwriting one another.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
