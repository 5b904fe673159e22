/*
 * Shows every song by one artist under a header with the artist's name and track count, and plays
 * or queues songs from the list. onCreateView looks up the artist named by the artistId extra,
 * fills the header, and then stores itself and an ArtistSongsAdapter in static fields. The static
 * playAt, playPosition and getSongIdAt methods all reposition that shared adapter cursor, so they
 * depend on onCreateView having run. onDestroy closes the cursor and clears the statics.
 */
package com.fendelor.noozy.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.ArtistSongsAdapter;
import com.fendelor.noozy.dialogs.MissingSongDialog;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.media.PlayerUiUpdater;

import java.util.LinkedList;
import java.util.List;

public class AllSongsByArtistFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	public static AllSongsByArtistFragment instance;

	public static ArtistSongsAdapter adapter;
	private ListView listView;

	/**
	 * Requeries the adapter cursor and rewrites the header count from its row count, using the
	 * singular string only for exactly one song.
	 */
	public void updateSongCount() {
		adapter.getCursor().requery();
		int numSongs = adapter.getCursor().getCount();
		TextView totalSongs = (TextView) getActivity().findViewById(ResourceIds.allSongsByArtistTotalSongs);
		if (numSongs == 1) {
			totalSongs.setText(getString(StringIds.one_song));
		} else {
			totalSongs.setText(getString(StringIds.num_songs, numSongs));
		}
	}

	/**
	 * Returns one row, or none for an unknown id: column 0 is the artist name and column 1 the
	 * track count.
	 */
	private Cursor queryArtist(int id) {
		String[] columns = new String[]{
				MediaStore.Audio.ArtistColumns.ARTIST,
				MediaStore.Audio.ArtistColumns.NUMBER_OF_TRACKS
		};
		return getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, BaseColumns._ID + "=?",
				new String[]{String.valueOf(id)}, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(LayoutIds.all_songs_by_artist_frag, container, false);

		LinearLayout layout = (LinearLayout) view.findViewById(ResourceIds.header);
		layout.setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
		int artistId = getActivity().getIntent().getIntExtra("artistId", 0);
		Cursor cursor = queryArtist(artistId);
		// An artist gone from the media store has no screen.
		if (!cursor.moveToFirst()) {
			cursor.close();
			getActivity().finish();
			return view;
		}

		TextView artistTitle = (TextView) view.findViewById(ResourceIds.allSongsByArtistTitle);
		// The media store's "<unknown>" artist name is replaced by the localized unknown artist
		// string.
		if (!"<unknown>".equals(cursor.getString(0))) {
			artistTitle.setText(cursor.getString(0));
		} else {
			artistTitle.setText(getString(StringIds.unknown_artist));
		}
		TextView totalSongs = (TextView) view.findViewById(ResourceIds.allSongsByArtistTotalSongs);
		totalSongs.setTextColor(ThemeUtils.getHintColor(getActivity()));
		// A count of 1 gives the singular string; a count of 12 gives the numbered string with 12.
		if (cursor.getInt(1) == 1) {
			totalSongs.setText(getString(StringIds.one_song));
		} else {
			totalSongs.setText(getString(StringIds.num_songs, cursor.getInt(1)));
		}
		cursor.close();

		// Replaces the static adapter that the static play methods read.
		adapter = new ArtistSongsAdapter(this, artistId);
		listView = (ListView) view.findViewById(ResourceIds.allSongsByArtistList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		getActivity().registerForContextMenu(listView);

		return view;
	}

	/**
	 * The null checks cover the early-finish path in onCreateView, where listView is never set.
	 */
	@Override
	public void onDestroy() {
		instance = null;

		if(adapter != null) {
			if (adapter.getCursor() != null) {
				adapter.getCursor().close();
			}
			adapter = null;
		}

		if (listView != null) {
			getActivity().unregisterForContextMenu(listView);
		}

		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		playPosition(getActivity(), position, false);
	}

	/**
	 * Enqueues only the song at position; playback and the current screen are left as they are.
	 */
	public static void playAt(final Context context, int position) {
		final Cursor cursor = adapter.getCursor();
		cursor.moveToPosition(position);
		Song song = new Song(cursor.getInt(0), cursor.getString(1),
				cursor.getString(3));
		PlaybackController.getInstance().enqueueSong(context, song);
	}

	/**
	 * Opens the now playing screen for a tapped row. Unless that song is already playing and
	 * forcePlay is false, the queue is first replaced with every listed song, starting at
	 * position. A missing file shows a dialog and returns before navigating.
	 */
	public static void playPosition(final Context context, final int position, final boolean forcePlay) {
		adapter.getCursor().moveToPosition(position);
		// Read before buildPlaylist walks the same cursor to its end.
		int id = adapter.getCursor().getInt(0);
		PlaybackController controller = PlaybackController.getInstance();
		if ((!controller.isPlaying() || !controller.isCurrentSong(id)) || forcePlay) {
			if (!MediaHelper.fileExists(context, id)) {
				new MissingSongDialog(context).show();
				return;
			}
			PlayerUiUpdater.replaceQueue(context, buildPlaylist(), position);
		}
		Intent intent = new Intent(context, NowPlayingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);
	}

	/**
	 * Walks the shared cursor from its first row, so the list follows the adapter's row order.
	 * Afterwards the cursor sits past the last row.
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
	 * Returns column 0 at position, moving the shared cursor there.
	 */
	public static int getSongIdAt(int position) {
		adapter.getCursor().moveToPosition(position);
		return adapter.getCursor().getInt(0);
	}
}
