/*
 * Exercises the song info popup of NowPlayingActivity. The first test gives a song its stars with
 * arrow-key presses and reopens the popup to see the rating kept. It then edits the title, album
 * and artist, checking the new values in the file's own tag, in the MediaStore row and on the
 * screen behind the popup. The second test checks the two refusals: a library song without an
 * ID3v2 tag shows a toast, and a song made only from a file shows a message. Each test gets a
 * fresh library from Music.install; tearDown closes any activity left in controller and resets
 * playback.
 */
package com.fendelor.noozy.fragment;

import static com.fendelor.noozy.Playback.idle;
import static com.fendelor.noozy.Playback.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.fendelor.noozy.Music;
import com.fendelor.noozy.Playback;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.TopRatedAdapter;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.SongLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SongInfoTest {

    private Application app;
    /**
     * Stays null until a test builds the activity, which is why tearDown checks it.
     */
    private ActivityController<NowPlayingActivity> controller;

    @Before
    public void setUp() throws Exception {
        app = Music.install();
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Playback.reset(app);
    }

    private View openInfo() {
        // The info button only queues the popup; idle() shows it, and the popup's view is read
        // from the latest dialog. controller must be set first.
        controller.get().findViewById(ResourceIds.nowplayingInfoButton).performClick();
        idle();
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    /** The user moves the stars to rating with the arrow keys, one star a press. */
    private static void rate(RatingBar stars, int rating) {
        // Each pass sends one key and reads the bar again. From 0 to 4 that is four DPAD_RIGHT
        // presses; from 4 down to 2 it is two DPAD_LEFT presses. Comparing the float to the int is
        // exact because the bar moves by whole stars.
        while (stars.getRating() != rating) {
            int key = stars.getRating() < rating ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
            stars.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
    }

    @Test
    public void ratingAndTagEditing() throws Exception {
        // Index 1 of the library is the song the popup below is expected to show, Morning Bell.
        Playback.play(app, 1);
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();

        View info = openInfo();
        assertEquals("Morning Bell", text(info, ResourceIds.nowplayingTagPopupSongTitle));
        assertEquals("Low Tide", text(info, ResourceIds.nowplayingTagPopupSongAlbum));
        assertEquals("Kestrel Avenue", text(info, ResourceIds.nowplayingTagPopupSongArtist));
        RatingBar stars = (RatingBar) info.findViewById(ResourceIds.songRatingBar);
        assertEquals(0f, stars.getRating(), 0f);
        // No button is pressed after the keys, yet the adapter already lists the song. The rating
        // is therefore stored as the stars move.
        rate(stars, 4);
        List<String> topRated = new ArrayList<String>();
        for (Object song : TopRatedAdapter.getTopRatedSongs(app)) {
            topRated.add(((Song) song).getTitle());
        }
        assertEquals(List.of("Morning Bell"), topRated);
        // The popup is dismissed and opened again, so the 4 below is read back from storage and
        // not from the old bar.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        info = openInfo();
        stars = (RatingBar) info.findViewById(ResourceIds.songRatingBar);
        assertEquals(4f, stars.getRating(), 0f);
        // 2, then back to 4 in one popup: 4 is stored.
        rate(stars, 2);
        rate(stars, 4);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        info = openInfo();
        assertEquals(4f, ((RatingBar) info.findViewById(ResourceIds.songRatingBar)).getRating(), 0f);

        // The neutral button of the info popup opens the tag editor, whose fields start with the
        // current tags.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        View fields = shadowOf(edit).getView();
        EditText title = (EditText) fields.findViewById(ResourceIds.editTagsSongTitleEdit);
        EditText album = (EditText) fields.findViewById(ResourceIds.editTagsSongAlbumEdit);
        EditText artist = (EditText) fields.findViewById(ResourceIds.editTagsSongArtistEdit);
        assertEquals("Morning Bell", title.getText().toString());
        assertEquals("Low Tide", album.getText().toString());
        assertEquals("Kestrel Avenue", artist.getText().toString());
        title.setText("Morning Bells");
        album.setText("High Tide");
        artist.setText("Kestrel Road");
        // Saving is expected to reach three places: the mp3's tag, the MediaStore row and the
        // now-playing screen.
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File file = new File(Environment.getExternalStorageDirectory(), "Music/morning_bell.mp3");
        // The tag is read from the file itself with jaudiotagger, apart from any copy the app
        // keeps.
        Tag tag = AudioFileIO.read(file).getTag();
        assertEquals("Morning Bells", tag.getFirst(FieldKey.TITLE));
        assertEquals("High Tide", tag.getFirst(FieldKey.ALBUM));
        assertEquals("Kestrel Road", tag.getFirst(FieldKey.ARTIST));
        Cursor row = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { "title", "album", "artist" }, "_data=?",
                new String[] { file.getAbsolutePath() }, null);
        // The row is found by the song's path, which stays the same when its tags change.
        row.moveToFirst();
        assertEquals("Morning Bells|High Tide|Kestrel Road",
                row.getString(0) + "|" + row.getString(1) + "|" + row.getString(2));
        row.close();
        View screen = controller.get().findViewById(android.R.id.content);
        assertEquals("Morning Bells", text(screen, ResourceIds.nowplayingSongTitle));
        assertEquals("Kestrel Road", text(screen, ResourceIds.nowplayingSongArtist));
    }

    @Test
    public void uneditableSongsGetTheirMessages() throws Exception {
        // A library mp3 without an ID3v2 tag: its tags cannot be written.
        File plain = Playback.untaggedCopy(new File(Environment.getExternalStorageDirectory(), "Music/plain.mp3"));
        // The broadcast reaches the media scanner registered for file URIs; idle() lets the scan
        // finish before the library is read.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(plain)));
        idle();
        for (Song song : Playback.librarySongs(app)) {
            // The file has no tag, so its title is expected to be the file's base name, "plain".
            if (song.getTitle().equals("plain")) {
                PlayerUiUpdater.replaceQueue(app, List.of(song), 0);
            }
        }
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        assertEquals("plain", text(openInfo(), ResourceIds.nowplayingTagPopupSongTitle));
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        info.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(app.getString(StringIds.tags_unsupported), ShadowToast.getTextOfLatestToast());
        // The info popup is still the latest dialog, so no tag editor was opened after the toast.
        assertSame(info, ShadowAlertDialog.getLatestAlertDialog());
        // This first activity is closed here because the controller field is overwritten below,
        // and tearDown closes only the last one.
        controller.pause().stop().destroy();

        // A song that is only a file has no tags to show.
        PlayerUiUpdater.replaceQueue(app, List.of(SongLoader.songFromFile(plain)), 0);
        controller = Robolectric.buildActivity(NowPlayingActivity.class).setup();
        // For a song built from a file, the info button shows a plain message dialog in place of
        // the tag popup, so openInfo's view is not used.
        controller.get().findViewById(ResourceIds.nowplayingInfoButton).performClick();
        idle();
        assertEquals(app.getString(StringIds.popup_no_edit_tag_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
