/*
 * Lists recently added songs, taken once in the constructor from MediaQueries.getRecentSongs and
 * kept in that order, so the list does not refresh by itself. Each row shows a title, an optional
 * artist and a playing marker. The song that PlaybackController reports as playing, judged by
 * title and artist, gets blue text and the marker drawable.
 */
package com.fendelor.noozy.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.MediaQueries;

import java.util.List;

public class RecentlyAddedAdapter extends ArrayAdapter {

	public RecentlyAddedAdapter(SherlockFragment fragment) {
		super(fragment.getActivity(), 0);

		List<Song> songs = MediaQueries.getRecentSongs(fragment.getActivity());
		for (Song song : songs) {
			this.add(song);
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					LayoutIds.recentlyadded_playlist_list_item, parent, false);
		}
		bindItemView(position, convertView);
		return convertView;
	}

	private void bindItemView(int position, View view) {
		Song song = (Song) getItem(position);
		TextView titleView = (TextView) view
				.findViewById(ResourceIds.playlistListItemTitle);
		titleView.setText(song.getTitle());
		titleView.setTextColor(ThemeUtils.getTextColor(getContext()));

		TextView artistView = (TextView) view
				.findViewById(ResourceIds.playlistListItemArtist);

		// Unknown artists are hidden. The hint color is set only on the visible branch, since a
		// gone view needs none.
		if (MediaStore.UNKNOWN_STRING.equals(song.getArtist())) {
			artistView.setText("");
			artistView.setVisibility(View.GONE);
		} else {
			artistView.setText(song.getArtist());
			artistView.setVisibility(View.VISIBLE);
			artistView.setTextColor(ThemeUtils.getHintColor(getContext()));
		}

		TextView playIndicator = (TextView) view
				.findViewById(ResourceIds.playlistListPlayingIndicator);
		PlaybackController playbackController = PlaybackController
				.getInstance();
		// The check is given a title and an artist rather than a song id, so entries that share
		// both strings cannot be told apart here.
		if (playbackController.isPlayingSong(song.getTitle(),
				song.getArtist())) {
			// Overrides the theme colors set above. The title color is reset to the theme on every
			// bind, so a reused row does not stay blue.
			titleView.setTextColor(getContext().getResources().getColor(
					ColorIds.holo_blue));
			artistView.setTextColor(getContext().getResources().getColor(
					ColorIds.holo_blue));
			playIndicator
					.setBackgroundResource(DrawableIds.music_selected);
		} else {
			// Resource 0 removes any marker left on a reused row.
			playIndicator.setBackgroundResource(0);
		}

	}

}
