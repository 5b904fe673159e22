/*
 * Exercises the main tabbed screen under Robolectric: the theme question on first start, tab order
 * and the saved tab, search filtering, the Songs, Albums and Artists tabs with taps and long-press
 * menus, and the mini player. Before each test, static state is reset by reflection and
 * Music.install sets up the library, so each test starts as a fresh install. Loaders query on
 * background threads, so the helpers pump the main looper between short sleeps, and waitFor polls
 * until a list shows the expected rows. Results are checked against row texts, the shared
 * PlaybackController queue, started intents, toasts and playlist files.
 */
package com.fendelor.noozy.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static host.Start.texts;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.widget.SearchView;
import com.fendelor.noozy.ArtworkCache;
import com.fendelor.noozy.Music;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.Playlist;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StyleIds;
import com.fendelor.noozy.Theme;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.adapter.SongsAdapter;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.fragment.SongsFragment;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.TabPrefs;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each expected row is the list of texts that texts() collects from the row's view, shown here
     * joined by " | ".
     */
    private static final List<String> ALBUMS = asList("Low Tide | Kestrel Avenue", "Paper Lanterns | Marlo Finch");
    private static final List<String> ARTISTS = asList("Kestrel Avenue", "Marlo Finch");
    /**
     * The Songs list begins with a "Shuffle all" row, so each song's row is one past its index
     * among the songs. For example, Morning Bell is row 2 but the second song.
     */
    private static final List<String> SONGS = asList("Shuffle all", "Evening Drift | Marlo Finch | 0:03",
            "Morning Bell | Kestrel Avenue | 0:03", "Quiet Harbour | Kestrel Avenue | 0:02");

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    // Each test is a fresh install in a new process: the app's process-wide state starts empty,
    // and the playlist folder (fixed when its class first loaded, in an earlier test) too.
    @Before
    public void newProcess() throws Exception {
        // The folder path is read by reflection because the test needs the same value the class
        // fixed. listFiles returns null when the folder does not exist, hence the null check in
        // the loop.
        File[] playlists = new File((String) ReflectionHelpers.getStaticField(PlaylistScanTask.class, "PLAYLIST_DIR")).listFiles();
        for (int i = 0; playlists != null && i < playlists.length; i++) {
            playlists[i].delete();
        }
        // Clearing the cached theme makes the next start read the theme from preferences again
        // instead of reusing the last test's value.
        ReflectionHelpers.setStaticField(ThemeUtils.class, "currentTheme", null);
        ReflectionHelpers.setStaticField(PlaybackController.class, "instance", null);
        ReflectionHelpers.setStaticField(ArtworkCache.class, "instance", null);
        // fragments is static and would otherwise keep the fragments of an earlier start, which
        // would break the index lookup in the section test.
        MainActivity.fragments.clear();
        PlaylistsFragment.setPlaylists(null);
        app = Music.install();
    }

    /**
     * Records the controller and the activity in fields, so that the helpers and later restarts
     * act on the latest screen.
     */
    private MainActivity start(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        settle();
        return main;
    }

    // A later start: the theme was chosen before.
    private MainActivity start() {
        // Saving a theme before the start skips the first-start question that start(null) alone
        // would show.
        ThemeUtils.setTheme(app, Theme.DARK);
        return start(null);
    }

    /**
     * Five rounds of idling the main looper, with a 20 ms sleep after each, give background
     * loaders time to post their results. The last idle runs anything that arrived during the
     * final sleep.
     */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Loaders query on background threads: waits until the value is the expected one, then
    // returns it.
    private static <T> T waitFor(T expected, Supplier<T> value) {
        // This polls for up to 100 rounds of settle. It then returns whatever the value is, so a
        // timeout fails in the caller's assertEquals and shows the actual rows.
        for (int i = 0; i < 100 && !Objects.equals(expected, value.get()); i++) {
            settle();
        }
        return value.get();
    }

    /**
     * After changing the page, settle gives the page's fragment time to build its list before the
     * list is looked up by id.
     */
    private ListView tab(int position, int listId) {
        ((ViewPager) main.findViewById(ResourceIds.viewpager)).setCurrentItem(position);
        settle();
        return (ListView) main.findViewById(listId);
    }

    /**
     * Each row is inflated through the adapter with no convertView, so rows are read whether or
     * not they are on screen. A list without an adapter yields no rows.
     */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /**
     * Depth-first search that returns the first view of the given type, or null if there is none.
     */
    private static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(type, ((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The list's children are only the rows on screen, so the child index is the position minus
     * the first visible position.
     */
    private static void tap(ListView list, int position) {
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        settle();
    }

    // Long-presses the row and picks the items named, one menu after the other.
    private static void longPress(ListView list, int position, String... items) {
        list.getChildAt(position - list.getFirstVisiblePosition()).performLongClick();
        for (String item : items) {
            AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
            ListAdapter names = menu.getListView().getAdapter();
            int index = 0;
            while (index < names.getCount() && !item.equals(names.getItem(index).toString())) {
                index++;
            }
            assertTrue(item + " in the menu", index < names.getCount());
            shadowOf(menu).clickOnItem(index);
            settle();
        }
    }

    /**
     * If text is given, it is typed into the first EditText in the dialog, which is the new
     * playlist name. The positive button is pressed either way.
     */
    private static void confirm(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) {
            find(EditText.class, dialog.getWindow().getDecorView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static List<String> queue() {
        Playlist queue = PlaybackController.getInstance().playlist;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < queue.getSize(); i++) {
            titles.add(queue.getSong(i).getTitle());
        }
        return titles;
    }

    /**
     * Returns null while playback is paused or stopped, so the mini player test can check pauses.
     */
    private static String playing() {
        PlaybackController playback = PlaybackController.getInstance();
        return playback.isPlaying() ? playback.playlist.getCurrentSong().getTitle() : null;
    }

    /**
     * Removes the next started intent. The short class name is relative to the package, which
     * gives ".activity.NowPlayingActivity".
     */
    private String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(ResourceIds.toastText))
                .getText().toString();
    }

    /**
     * Blank lines are dropped, so that only the playlist's song paths are compared.
     */
    private static List<String> lines(File file) throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(file.toPath()));
        lines.removeIf(String::isEmpty);
        return lines;
    }

    /**
     * Reads the theme resource the activity was actually created with.
     */
    private static int themeOf(MainActivity activity) {
        return ReflectionHelpers.callInstanceMethod(activity, "getThemeResId");
    }

    @Test
    public void firstStartAsksForTheTheme() {
        // No theme is saved yet, so this start shows the Dark or Light question.
        start(null);
        ShadowAlertDialog question = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(asList("Dark", "Light"), asList(question.getItems()));
        // Picking Light, which differs from the theme in use, finishes the screen and starts it
        // again.
        question.clickOnItem(1);
        assertTrue(main.isFinishing());
        // The old activity is taken through destroy before the relaunch is started, as it would be
        // on a device.
        controller.pause().stop().destroy();
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relaunch.getComponent().getClassName());

        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        start(relaunch);
        assertEquals(StyleIds.OceanLight, themeOf(main));
        // The same dialog is still the latest, so the relaunched start asked nothing.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());

        // Dark, a fresh install: the theme in use is kept, and the next start asks nothing.
        app.getSharedPreferences("MyPrefs", 0).edit().clear().commit();
        ReflectionHelpers.setStaticField(ThemeUtils.class, "currentTheme", null);
        start(null);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Dark matches the theme already in use, so no restart happens.
        assertFalse(main.isFinishing());
        assertEquals(StyleIds.BlackNoir, themeOf(main));
        asked = ShadowAlertDialog.getLatestAlertDialog();
        // Dark was saved, so this start shows no new question.
        start(null);
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void tabsListTheLibraryWithTheSavedTabSelected() {
        start();
        ViewPager pager = (ViewPager) main.findViewById(ResourceIds.viewpager);
        PagerAdapter tabs = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(String.valueOf(tabs.getPageTitle(i)));
        }
        assertEquals(asList("Playlists", "Albums", "Artists", "Songs", "Folders"), titles);
        // With no saved tab, page 1, Albums, is selected.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ALBUMS, waitFor(ALBUMS, () -> rows((ListView) main.findViewById(ResourceIds.albumsListView))));
        // The Playlists tab shows two fixed rows when no user playlist exists.
        assertEquals(asList("Top rated", "Recently added"),
                rows((ListView) main.findViewById(ResourceIds.playlistsListView)));
        assertEquals(ARTISTS, waitFor(ARTISTS, () -> rows(tab(2, ResourceIds.artistsListView))));
        assertEquals(SONGS, waitFor(SONGS, () -> rows(tab(3, ResourceIds.songsListView))));
        // Moving to page 3 saves it as the current tab.
        assertEquals(3, TabPrefs.loadCurrentTab(main));

        // The saved order [3, 2] keeps only Songs and Artists, in that order. Saved tab 1 then
        // selects Artists, the second page.
        TabPrefs.saveTabOrder(app, asList(3, 2));
        TabPrefs.saveCurrentTab(app, 1);
        start();
        pager = (ViewPager) main.findViewById(ResourceIds.viewpager);
        assertEquals("Songs", pager.getAdapter().getPageTitle(0));
        assertEquals("Artists", pager.getAdapter().getPageTitle(1));
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals(ARTISTS, waitFor(ARTISTS, () -> rows((ListView) main.findViewById(ResourceIds.artistsListView))));
    }

    @Test
    public void searchFiltersTheListUntilCollapsed() {
        start();
        // Each entry is a pair of page index and list id: Albums, Artists, Songs.
        int[][] tabs = { { 1, ResourceIds.albumsListView }, { 2, ResourceIds.artistsListView },
                { 3, ResourceIds.songsListView } };
        String[] queries = { "lant", "kest", "drift" };
        List<List<String>> filtered = asList(asList(ALBUMS.get(1)), asList(ARTISTS.get(0)),
                asList(SONGS.get(0), SONGS.get(1)));
        List<List<String>> all = asList(ALBUMS, ARTISTS, SONGS);
        for (int i = 0; i < 3; i++) {
            ListView list = tab(tabs[i][0], tabs[i][1]);
            waitFor(all.get(i), () -> rows(list));
            main.findViewById(ResourceIds.search).performClick();
            SearchView search = find(SearchView.class, main.getWindow().getDecorView());
            search.setQuery(queries[i], false);
            assertEquals(filtered.get(i), waitFor(filtered.get(i), () -> rows(list)));

            // Collapsing the search view restores the full list.
            main.searchItem.collapseActionView();
            assertEquals(all.get(i), waitFor(all.get(i), () -> rows(list)));
        }
    }

    @Test
    public void songsTabPlaysAndShuffles() {
        start();
        ListView songs = tab(3, ResourceIds.songsListView);
        waitFor(SONGS, () -> rows(songs));
        // Row 2 is Morning Bell. The queue is the three songs without the Shuffle all row, and
        // Morning Bell plays.
        tap(songs, 2);
        assertEquals(asList("Evening Drift", "Morning Bell", "Quiet Harbour"), queue());
        assertEquals("Morning Bell", playing());
        assertEquals(".activity.NowPlayingActivity", started());

        // Row 0 is Shuffle all: it turns shuffle on and plays the same three songs.
        tap(songs, 0);
        assertTrue(PlaybackController.getInstance().isShuffle());
        assertEquals(3, queue().size());
        assertTrue(PlaybackController.getInstance().isPlaying());
        assertEquals(".activity.NowPlayingActivity", started());
    }

    @Test
    public void songsTabSectionsStartAtTheirFirstRow() throws Exception {
        // Past ASCII, titles sort by their bytes: Échos, Ölund, then écume, whose letter
        // upper-cased is É again.
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        // Each copy of quiet_harbour.mp3 gets a new title tag. Naming the file by the title's
        // hashCode gives each copy a distinct name made only of digits.
        for (String title : asList("Échos", "Ölund", "écume")) {
            File copy = new File(music, title.hashCode() + ".mp3");
            Files.copy(new File(Music.FILES, "quiet_harbour.mp3").toPath(), copy.toPath());
            AudioFile audio = AudioFileIO.read(copy);
            audio.getTag().setField(FieldKey.TITLE, title);
            audio.commit();
            // The scan broadcast adds each copy to the media store, so the Songs tab lists it.
            app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(copy)));
        }
        start();
        tab(3, ResourceIds.songsListView);
        SongsAdapter songs = (SongsAdapter) ((SongsFragment) MainActivity.fragments.get(3)).getAdapter();
        // Six songs: the three installed ones plus the three copies.
        waitFor(6, () -> songs.getCount());
        // Sections are the upper-cased first letters: E, M, Q, É, Ö. écume upper-cases to É, so it
        // adds no section of its own.
        assertEquals(asList("E", "M", "Q", "É", "Ö"), asList(songs.getSections()));
        // Section 3 is É. Evening Drift, Morning Bell and Quiet Harbour fill positions 0 to 2, so
        // Échos starts at position 3.
        assertEquals(3, songs.getPositionForSection(3));
    }

    @Test
    public void songsTabLongPressMenu() throws Exception {
        start();
        ListView songs = tab(3, ResourceIds.songsListView);
        waitFor(SONGS, () -> rows(songs));
        // Row 3 is Quiet Harbour. Play queues the list and starts it there.
        longPress(songs, 3, "Play");
        assertEquals("Quiet Harbour", playing());
        assertEquals(".activity.NowPlayingActivity", started());

        // Row 1 is Evening Drift, which is appended after the three queued songs.
        longPress(songs, 1, "Add to now playing");
        assertEquals(asList("Evening Drift", "Morning Bell", "Quiet Harbour", "Evening Drift"), queue());
        assertEquals("1 song added", toast());

        // The first pick opens the playlist submenu. "New playlist" then asks for a name, which
        // confirm supplies.
        longPress(songs, 1, "Add to playlist", "New playlist");
        confirm("Road");
        TrackRecord road = (TrackRecord) PlaylistsFragment.getPlaylists().get(0);
        assertEquals("Road", road.name);
        // Item ids are media store ids, which the app's query turns into the file path written to
        // the playlist.
        String drift = MediaQueries.getSongPath(app, (int) songs.getItemIdAtPosition(1));
        assertEquals(asList(drift), lines(new File(road.path)));
        // Adding to an existing playlist appends Morning Bell's path after Evening Drift's.
        longPress(songs, 2, "Add to playlist", "Road");
        assertEquals(asList(drift, MediaQueries.getSongPath(app, (int) songs.getItemIdAtPosition(2))),
                lines(new File(road.path)));

        // The path is read before the delete, while the id still resolves.
        File bell = new File(MediaQueries.getSongPath(app, (int) songs.getItemIdAtPosition(2)));
        longPress(songs, 2, "Delete");
        confirm(null);
        assertFalse(bell.exists());
        // Quiet Harbour plays: its row is marked instead of showing its length.
        List<String> left = asList(SONGS.get(0), SONGS.get(1), "Quiet Harbour | Kestrel Avenue");
        assertEquals(left, waitFor(left, () -> rows(songs)));
        // Morning Bell is removed from the queue, while both Evening Drift entries stay.
        assertEquals(asList("Evening Drift", "Quiet Harbour", "Evening Drift"), queue());
        assertEquals("Song deleted", toast());
    }

    @Test
    public void albumsAndArtistsTabs() throws Exception {
        // At first start: the covers the device made when its scan found the albums.
        start();
        ListView albums = (ListView) main.findViewById(ResourceIds.albumsListView);
        waitFor(ALBUMS, () -> rows(albums));
        // The default cover is one shared drawable, so rows are compared with it by identity.
        Drawable defaultCover = ArtworkCache.getInstance(main).getDefaultEntry(main);
        Supplier<Drawable> lanterns = () -> ((ImageView) albums.getChildAt(1).findViewById(ResourceIds.albumListItemImage)).getDrawable();
        // The check waits until Paper Lanterns' cover has loaded and replaced the default, while
        // Low Tide keeps the default.
        assertFalse(waitFor(false, () -> lanterns.get() == defaultCover));
        assertSame(defaultCover, ((ImageView) albums.getChildAt(0).findViewById(ResourceIds.albumListItemImage)).getDrawable());

        tap(albums, 0);
        Intent album = shadowOf(app).getNextStartedActivity();
        assertEquals(AlbumViewActivity.class.getName(), album.getComponent().getClassName());
        // The albumId extra is the tapped row's item id.
        assertEquals(albums.getItemIdAtPosition(0), album.getIntExtra("albumId", -1));

        // Low Tide's two songs make up the queue, and the first one plays.
        longPress(albums, 0, "Play album");
        assertEquals(asList("Morning Bell", "Quiet Harbour"), queue());
        assertEquals("Morning Bell", playing());
        assertEquals(".activity.NowPlayingActivity", started());
        // Paper Lanterns has a single song, so one song is appended.
        longPress(albums, 1, "Add to now playing");
        assertEquals(asList("Morning Bell", "Quiet Harbour", "Evening Drift"), queue());
        assertEquals("1 song added", toast());
        longPress(albums, 0, "Add to playlist", "New playlist");
        confirm("Tide");
        TrackRecord tide = (TrackRecord) PlaylistsFragment.getPlaylists().get(0);
        // Both Low Tide songs go into the new Tide playlist.
        assertEquals(2, lines(new File(tide.path)).size());

        ListView artists = tab(2, ResourceIds.artistsListView);
        waitFor(ARTISTS, () -> rows(artists));
        tap(artists, 0);
        Intent artist = shadowOf(app).getNextStartedActivity();
        assertEquals(ArtistViewActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(artists.getItemIdAtPosition(0), artist.getIntExtra("artistId", -1));
    }

    @Test
    public void miniPlayerFollowsAndControlsPlayback() {
        start();
        View mini = main.findViewById(ResourceIds.miniNowPlayingLayout);
        // The mini player has height 0 until something plays.
        assertEquals(0, mini.getLayoutParams().height);
        ListView songs = tab(3, ResourceIds.songsListView);
        waitFor(SONGS, () -> rows(songs));
        tap(songs, 2);
        started();
        // started() clears the Now Playing intent left by the tap, so the final check reads only
        // the intent from the left-area click.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, mini.getLayoutParams().height);
        assertEquals("Morning Bell | Kestrel Avenue", texts(main.findViewById(ResourceIds.miniNowPlayingLeftArea)));

        // The button toggles playback: the first click pauses and the second click resumes.
        main.findViewById(ResourceIds.miniPlayPauseButton).performClick();
        assertEquals(null, playing());
        main.findViewById(ResourceIds.miniPlayPauseButton).performClick();
        assertEquals("Morning Bell", playing());
        // Next moves to Quiet Harbour, and the mini player's text follows it.
        main.findViewById(ResourceIds.miniNextButton).performClick();
        assertEquals("Quiet Harbour", playing());
        assertEquals("Quiet Harbour | Kestrel Avenue", texts(main.findViewById(ResourceIds.miniNowPlayingLeftArea)));
        main.findViewById(ResourceIds.miniPreviousButton).performClick();
        assertEquals("Morning Bell", playing());

        // Tapping the song area opens Now Playing.
        main.findViewById(ResourceIds.miniNowPlayingLeftArea).performClick();
        assertEquals(".activity.NowPlayingActivity", started());
    }
}
