package com.fendelor.noozy.adapter;

import android.content.Context;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendelor.noozy.ColorIds;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.fragment.NowPlayingPlaylistFragment;

/**
 * Adapter for the play queue. Row i shows queue entry i, so the fragment keeps both in the same
 * order. Provides ability to remove an item from the queue.
 */
public class NowPlayingPlaylistAdapter extends ArrayAdapter {

    /**
     * Click listener for the remove buttons. release() clears it so the adapter no longer holds
     * the fragment.
     */
    private NowPlayingPlaylistFragment fragment;

    /**
     * Starts empty, so the caller adds the queue's songs.
     */
    public NowPlayingPlaylistAdapter(NowPlayingPlaylistFragment fragment) {
        super(fragment.getActivity(), 0);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.nowplaying_list_item, parent, false);
        }
        bindItemView(position, convertView);
        return convertView;
    }

    /**
     * Empties the list and drops the fragment.
     */
    public void release() {
        clear();
        fragment = null;
    }

    private void bindItemView(int position, View view) {
        Song song = (Song) getItem(position);
        TextView titleView = (TextView) view.findViewById(ResourceIds.nowplayingListSongTitle);
        titleView.setText(song.getTitle());
        TextView artistView = (TextView) view.findViewById(ResourceIds.nowplayingListSongArtist);
        if (MediaStore.UNKNOWN_STRING.equals(song.getArtist())) {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        } else {
            artistView.setText(song.getArtist());
            artistView.setVisibility(View.VISIBLE);
        }

        // The queue may hold the same song twice, so the playing row is found by its position.
        PlaybackController controller = PlaybackController.getInstance();
        if (controller.isPlaying() && position == controller.getPlaylistPosition()) {
            titleView.setTextColor(getContext().getResources().getColor(ColorIds.holo_blue));
            artistView.setTextColor(getContext().getResources().getColor(ColorIds.holo_blue));
        } else {
            titleView.setTextColor(ThemeUtils.getTextColor(getContext()));
            artistView.setTextColor(ThemeUtils.getHintColor(getContext()));
        }

        ImageView dragHandle = (ImageView) view.findViewById(ResourceIds.playlistDragHandle);
        dragHandle.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.DRAG));

        ImageButton removeButton = (ImageButton) view.findViewById(ResourceIds.playlistListItemRemove);
        removeButton.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.CANCEL));
        // Not focusable, so the row itself can still be clicked.
        removeButton.setFocusable(false);
        removeButton.setOnClickListener(fragment);
        // The fragment reads the tag to know which queue entry to remove.
        removeButton.setTag(ResourceIds.PLAYLIST_ITEM_REMOVE, position);
    }

}
