/*
 * Shows one album's header (cover, title, optional artist line, song count) above its song list,
 * and turns taps into playback. onCreateView resolves the album from the intent extras and fills
 * the header from a one-row media store query. It then publishes itself and an AlbumSongsAdapter
 * in the static fields. The static play and lookup methods all work on that shared adapter cursor,
 * so they need onCreateView to have completed, and they move the cursor as a side effect.
 * onDestroy releases the cursor and clears the statics only when the view was fully built.
 */
package com.fendelor.noozy.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.AlbumSongsAdapter;
import com.fendelor.noozy.dialogs.MissingSongDialog;
import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;

import java.util.LinkedList;
import java.util.List;

public class AlbumViewFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	/**
	 * Column order matters: index 0 is the album title and index 1 its song count, as onCreateView
	 * reads them.
	 */
	private static final String[] albumColumns = new String[]{
		MediaStore.Audio.AlbumColumns.ALBUM,
		MediaStore.Audio.AlbumColumns.NUMBER_OF_SONGS
	};

	public static AlbumViewFragment instance;

	public static AlbumSongsAdapter adapter;

	private ListView listView;
	/**
	 * Set only at the end of onCreateView, so it stays false when the album was not found and the
	 * activity was finished early; onDestroy then skips cleaning up a list and adapter that were
	 * never set up.
	 */
	private boolean viewCreated;

	public void updateSongCount() {
		// requery refreshes the adapter's cursor in place, so the count reflects songs added or
		// removed since the screen opened. A count of 1 gives the singular string; 0 or 3 give the
		// numbered one.
		adapter.getCursor().requery();
		int numSongs = adapter.getCursor().getCount();
		TextView totalSongs = (TextView) getActivity().findViewById(ResourceIds.albumViewTotalSongs);
		if (numSongs == 1) {
			totalSongs.setText(getString(StringIds.one_song));
		} else {
			totalSongs.setText(getString(StringIds.num_songs, numSongs));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(LayoutIds.album, container, false);

		LinearLayout layout = (LinearLayout) view.findViewById(ResourceIds.header);
		layout.setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
		// -1 marks a missing extra. A missing album id falls back to a lookup by the albumTitle
		// extra just below.
		int albumId = getActivity().getIntent().getIntExtra("albumId", -1);

		int artistId = getActivity().getIntent().getIntExtra("artistId", -1);

		if (albumId == -1) {
			String albumTitle = getActivity().getIntent().getStringExtra("albumTitle");
			albumId = MediaQueries.getAlbumIdByName(getActivity(), albumTitle);
		}

		// An album that is gone from the media store has no screen.
		Cursor cursor = queryAlbum(albumId);
		if (!cursor.moveToFirst()) {
			cursor.close();
			getActivity().finish();
			return view;
		}

		int numSongs;
		// If we've got an artist, load the number of songs for that artist's album
		if (artistId != -1) {
			// numArtistSongs defaults to 0 when absent, which shows the numbered count string.
			numSongs = getActivity().getIntent().getIntExtra("numArtistSongs", 0);
		}
		// Load the total number of songs for the album
		else {
			numSongs = cursor.getInt(1);
		}

		ImageView albumArtImage = (ImageView) view.findViewById(ResourceIds.albumViewAlbumArtImage);
		Uri albumArtUri = AlbumArt.getAlbumArtUri(getActivity(), albumId);

		if (albumArtUri != null) {
			albumArtImage.setImageURI(albumArtUri);
		} else {
			albumArtImage.setImageResource(DrawableIds.default_cover_small);
		}

		TextView albumTitle = (TextView) view.findViewById(ResourceIds.albumViewAlbumTitle);
		albumTitle.setText(cursor.getString(0));

		TextView albumArtist = (TextView) view.findViewById(ResourceIds.albumViewAlbumArtist);
		// The artist line shows only when the screen was opened for an artist whose name is not
		// the media store's "<unknown>" placeholder; otherwise it is emptied and removed from the
		// layout.
		if (artistId != -1) {
			String artist = getActivity().getIntent().getStringExtra("artistTitle");
			if (!"<unknown>".equals(artist)) {
				albumArtist.setText(artist);
				albumArtist.setTextColor(ThemeUtils.getHintColor(getActivity()));
			} else {
				albumArtist.setText("");
				albumArtist.setVisibility(View.GONE);
			}
		} else {
			albumArtist.setText("");
			albumArtist.setVisibility(View.GONE);
		}
		TextView totalSongs = (TextView) view.findViewById(ResourceIds.albumViewTotalSongs);
		totalSongs.setTextColor(ThemeUtils.getHintColor(getActivity()));
		if (numSongs == 1) {
			totalSongs.setText(getString(StringIds.one_song));
		} else {
			totalSongs.setText(getString(StringIds.num_songs, numSongs));
		}
		// The header query is closed here; the song list reads from the adapter's own cursor.
		cursor.close();

		// Overwrites the static adapter shared with playAt, playPosition and getSongIdAt, so those
		// act on whichever album screen was created last.
		adapter = new AlbumSongsAdapter(this, albumId, artistId);
		listView = (ListView) view.findViewById(ResourceIds.albumViewListView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getActivity().registerForContextMenu(listView);

		viewCreated = true;

		return view;
	}

	@Override
	public void onDestroy() {
		if(viewCreated) {
			instance = null;

			if(adapter != null) {
				if (adapter.getCursor() != null) {
					adapter.getCursor().close();
				}
				adapter = null;
			}

			getActivity().unregisterForContextMenu(listView);
		}

		super.onDestroy();
	}

	private Cursor queryAlbum(int id) {
		return getActivity().getContentResolver().query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
				albumColumns, "_id=?",
				new String[] { String.valueOf(id) }, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playPosition(getActivity(), position, false);
	}

	/**
	 * Appends only the song at position to the current queue, without replacing the queue or
	 * opening the player. Columns 0, 1 and 3 of the adapter cursor feed the Song.
	 */
	public static void playAt(final Context context, int position) {
		final Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		Song song = new Song(cursor.getInt(0), cursor.getString(1),
				cursor.getString(3));
		PlaybackController.getInstance().enqueueSong(context, song);
	}

	/**
	 * Opens the now playing screen for a tapped row. The queue is replaced only when nothing is
	 * playing, a different song is current, or forcePlay is set, so tapping the song already
	 * playing just opens the player. When the file for the row's id is missing, a dialog shows and
	 * the player is not opened.
	 */
	public static void playPosition(final Context context, final int position, final boolean forcePlay) {
		adapter.getCursor().moveToPosition(position);
		// The id is read here, before buildPlaylist moves the same cursor to its end.
		int id = adapter.getCursor().getInt(0);
		PlaybackController controller = PlaybackController.getInstance();
		if ((!controller.isPlaying() || !controller.isCurrentSong(id)) || forcePlay) {
			if (!MediaHelper.fileExists(context, id)) {
				new MissingSongDialog(context).show();
				return;
			}
			// The whole album becomes the queue, with position as the start index; tapping the
			// third row queues all rows and starts at index 2.
			PlayerUiUpdater.replaceQueue(context, buildPlaylist(), position);
		}
		Intent intent = new Intent(context, NowPlayingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Builds one Song per row of the shared cursor, in cursor order, and leaves the cursor past
	 * its last row. An empty cursor gives an empty list.
	 */
	private static List<Song> buildPlaylist() {
		List<Song> playlist = new LinkedList<Song>();
		Cursor cursor = adapter.getCursor();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Song s = new Song(cursor.getInt(0), cursor.getString(1),
					cursor.getString(3));
			playlist.add(s);
			cursor.moveToNext();
		}
		return playlist;
	}

	/**
	 * Moves the shared cursor to position and returns column 0, the same id that playPosition
	 * checks.
	 */
	public static int getSongIdAt(int position) {
		adapter.getCursor().moveToPosition(position);
		return adapter.getCursor().getInt(0);
	}

}
