/*
 * Shows one artist's header (name and album count) above a list of the artist's albums, and routes
 * taps to an all-songs screen or an album screen. When the artist has more than one album, an
 * extra header row sums the albums' song counts and leads to all songs. That row shifts list
 * positions by one, and onItemClick undoes the shift. The artist id is read again from the
 * activity's intent extra each time it is needed, defaulting to 0. The play and enqueue methods
 * fetch song lists through MediaQueries and hand them to the playback queue, and onDestroyView
 * clears the static albumAdapter and instance.
 */
package com.fendelor.noozy.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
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
import com.fendelor.noozy.activity.AlbumViewActivity;
import com.fendelor.noozy.activity.AllSongsByArtistActivity;
import com.fendelor.noozy.activity.NowPlayingActivity;
import com.fendelor.noozy.adapter.ArtistAlbumsAdapter;
import com.fendelor.noozy.dialogs.MissingAlbumDialog;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.ToastHelper;

import java.util.List;

public class ArtistViewFragment extends SherlockFragment implements AdapterView.OnItemClickListener {

	/**
	 * Static and public; replaced on each onCreateView and set to null in onDestroyView.
	 */
	public static ArtistAlbumsAdapter albumAdapter;
	public static ArtistViewFragment instance;

	private ListView listView;
	/**
	 * Stays false if onCreateView finished the activity before building the list, so onDestroyView
	 * skips closing the cursor and unregistering the context menu.
	 */
	private boolean viewCreated;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		View view = inflater.inflate(LayoutIds.artist_fragment, container, false);

		LinearLayout layout = (LinearLayout) view.findViewById(ResourceIds.header);
		layout.setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));
		// The query takes artistId from the intent. An artist gone from the media store has no
		// screen.
		Cursor cursor = queryArtist();
		if (!cursor.moveToFirst()) {
			cursor.close();
			getActivity().finish();
			return view;
		}

		TextView artistTitle = (TextView) view.findViewById(ResourceIds.artistViewArtistTitle);
		if (!"<unknown>".equals(cursor.getString(0))) {
			artistTitle.setText(cursor.getString(0));
		} else {
			artistTitle.setText(getString(StringIds.unknown_artist));
		}
		// Column 1 of the artist query is the album count; exactly 1 uses the singular string.
		TextView numAlbums = (TextView) view.findViewById(ResourceIds.artistViewNumAlbums);
		numAlbums.setTextColor(ThemeUtils.getHintColor(getActivity()));
		if (cursor.getInt(1) == 1) {
			numAlbums.setText(getString(StringIds.one_album));
		} else {
			numAlbums.setText(getString(StringIds.num_albums, cursor.getInt(1)));
		}
		cursor.close();

		int artistId = getActivity().getIntent().getIntExtra("artistId", 0);
		albumAdapter = new ArtistAlbumsAdapter(this, artistId);
		listView = (ListView) view.findViewById(ResourceIds.artistViewAlbumsList);
		// The all songs header row is added only for two or more albums; with zero or one album
		// the list holds only album rows.
		if (albumAdapter.getCount() > 1) {
			View header = inflater.inflate(LayoutIds.artist_list_item, listView, false);
			ImageView albumArt = (ImageView) header.findViewById(ResourceIds.artistViewListItemImage);
			albumArt.setImageResource(DrawableIds.default_cover_small);

			TextView title = (TextView) header.findViewById(ResourceIds.artistViewListItemTitle);
			title.setTextColor(ThemeUtils.getTextColor(getActivity()));
			title.setText(getResources().getString(StringIds.all_songs_by_artist));

			TextView desc = (TextView) header.findViewById(ResourceIds.artistViewListItemDescription);
			desc.setTextColor(ThemeUtils.getHintColor(getActivity()));
			// Column 3 of each album row is that album's song count for this artist, so albums
			// with 4 and 7 songs give "11 songs". The walk leaves the adapter cursor past its last
			// row.
			int songCount = 0;
			Cursor artistCursor = albumAdapter.getCursor();
			artistCursor.moveToFirst();
			while (!artistCursor.isAfterLast()) {
				songCount += artistCursor.getInt(3);
				artistCursor.moveToNext();
			}
			if (songCount == 1) {
				desc.setText(getResources().getString(StringIds.one_song));
			} else {
				desc.setText(getResources().getString(StringIds.num_songs, songCount));
			}

			// addHeaderView is called before setAdapter, an order that older platform list views
			// require.
			listView.addHeaderView(header);
		}

		listView.setAdapter(albumAdapter);
		listView.setOnItemClickListener(this);
		getActivity().registerForContextMenu(listView);

		viewCreated = true;

		return view;
	}

	@Override
	public void onDestroyView() {
		instance = null;

		if(viewCreated) {
			if (albumAdapter.getCursor() != null) {
				albumAdapter.getCursor().close();
			}
			albumAdapter = null;

			getActivity().unregisterForContextMenu(listView);
		}

		super.onDestroyView();
	}

	/**
	 * Returns the artist's name (column 0) and album count (column 1) for the artistId extra, or
	 * no row if the id matches nothing.
	 */
	private Cursor queryArtist() {
		String[] columns = new String[]{
				MediaStore.Audio.ArtistColumns.ARTIST,
				MediaStore.Audio.ArtistColumns.NUMBER_OF_ALBUMS
		};
		return getActivity().getContentResolver().query(MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, columns, BaseColumns._ID + "=?",
				new String[]{"" + getActivity().getIntent().getIntExtra("artistId", 0)}, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With more than one album, the list starts with an "all songs" header row
		int offset = albumAdapter.getCount() > 1 ? 1 : 0;
		// With the header present, list position 0 opens the all-songs screen for the same artist.
		if (offset != 0 && position == 0) {
			Intent intent = new Intent(getActivity(), AllSongsByArtistActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.putExtra("artistId", getActivity().getIntent().getIntExtra("artistId", 0));
			getActivity().startActivity(intent);
		} else {
			// When the header exists, each album row sits one list position after its cursor row;
			// list position 2 is cursor row 1.
			if (offset == 0) {
				albumAdapter.getCursor().moveToPosition(position);
			} else {
				albumAdapter.getCursor().moveToPosition(position - offset);
			}
			// Column 1 is the album name. It is checked against the media store so that a removed
			// album shows a dialog instead of opening.
			String album = albumAdapter.getCursor().getString(1);
			if (!MediaQueries.hasAlbum(getActivity(), album)) {
				new MissingAlbumDialog(getActivity()).show();
			} else {
					// No albumId extra is passed, so AlbumViewFragment resolves the album by
					// albumTitle. Because artistId is set, it shows numArtistSongs and this artist
					// title.
					Intent intent = new Intent(getActivity(), AlbumViewActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.putExtra("artistId", getActivity().getIntent().getIntExtra("artistId", 0));
					intent.putExtra("artistTitle", ((TextView) getActivity().findViewById(ResourceIds.artistViewArtistTitle)).getText());
					intent.putExtra("albumTitle", album);
					intent.putExtra("numArtistSongs", albumAdapter.getCursor().getInt(3));
					getActivity().startActivity(intent);
			}
		}
	}

	/**
	 * Queues every song by the artist, starting at index 0, and opens the now playing screen. An
	 * empty result does nothing.
	 */
	public void playAllSongs() {
		List<Song> songs = getAllSongs();
		if (songs.size() > 0) {
			PlayerUiUpdater.replaceQueue(getActivity(), songs, 0);
			Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			getActivity().startActivity(intent);
		}
	}

	public List<Song> getAllSongs() {
		int artistId = getActivity().getIntent().getIntExtra("artistId", 0);
		return MediaQueries.getSongsByArtist(getActivity(), artistId);
	}

	/**
	 * Appends all of the artist's songs to the queue and toasts how many were added. Nothing
	 * happens when none are found.
	 */
	public void enqueueAllSongs() {
		List<Song> songs = getAllSongs();
		if (songs.size() > 0) {
			ToastHelper.makeSongsAddedToast(getActivity(), songs.size()).show();
			PlaybackController.getInstance().enqueueSongs(getActivity(), songs);
		}
	}

	/**
	 * Works like playAllSongs, limited to the album at cursor row position.
	 */
	public void playAlbum(int position) {
		List<Song> songs = getAlbumSongs(position);
		if (songs.size() > 0) {
			PlayerUiUpdater.replaceQueue(getActivity(), songs, 0);
			Intent intent = new Intent(getActivity(), NowPlayingActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			getActivity().startActivity(intent);
		}
	}

	public void enqueueAlbum(int position) {
		List<Song> songs = getAlbumSongs(position);
		if (songs.size() > 0) {
			ToastHelper.makeSongsAddedToast(getActivity(), songs.size()).show();
			PlaybackController.getInstance().enqueueSongs(getActivity(), songs);
		}
	}

	/**
	 * Moves the adapter cursor to position and reads that row's album name (column 1). It then
	 * queries songs that match both that name and the artist id, so a same-named album by another
	 * artist is excluded.
	 */
	public List<Song> getAlbumSongs(int position) {
		Cursor cursor = albumAdapter.getCursor();
		cursor.moveToPosition(position);
		String album = cursor.getString(1);
		int artistId = getActivity().getIntent().getIntExtra("artistId", 0);
		return MediaQueries.getSongsByAlbumAndArtist(getActivity(), artistId, album);
	}

}
