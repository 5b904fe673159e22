/*
 * Shows the songs of one playlist, each row with title, artist, a drag handle and a remove button,
 * themed through ThemeUtils. getView inflates a row only when no recycled view is given, and it
 * rebinds the row through bindItemView every time. Remove clicks go straight to the owning
 * PlaylistViewFragment, which reads the row position from the button's tag. release empties the
 * list and drops the fragment reference.
 */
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

import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.fragment.PlaylistViewFragment;

/**
 * Adapter for presenting list of songs in a playlist.
 * Provides ability to remove item from playlist.
 */
public class PlaylistAdapter extends ArrayAdapter {

    /**
     * Owning fragment. It is the click listener for every remove button, and release sets it to
     * null.
     */
    private PlaylistViewFragment fragment;

    public PlaylistAdapter(PlaylistViewFragment fragment) {
        super(fragment.getActivity(), 0);
        this.fragment = fragment;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.playlist_list_item, parent, false);
        }
        // A recycled row still shows its previous item, so every view field is set again on each
        // call.
        bindItemView(position, convertView);
        return convertView;
    }

    public void release() {
        clear();
        fragment = null;
    }

    private void bindItemView(int position, View view) {
        Song song = (Song) getItem(position);
        TextView titleView = (TextView) view.findViewById(ResourceIds.playlistListItemTitle);
        titleView.setText(song.getTitle());
        // Theme colors are read again on each bind instead of being cached.
        titleView.setTextColor(ThemeUtils.getTextColor(getContext()));
        TextView artistView = (TextView) view.findViewById(ResourceIds.playlistListItemArtist);
        artistView.setTextColor(ThemeUtils.getHintColor(getContext()));
        // An artist equal to MediaStore's unknown marker is hidden. Its text is also cleared so a
        // reused row keeps no stale name.
        if (MediaStore.UNKNOWN_STRING.equals(song.getArtist())) {
            artistView.setText("");
            artistView.setVisibility(View.GONE);
        } else {
            artistView.setText(song.getArtist());
            artistView.setVisibility(View.VISIBLE);
        }

        ImageView dragHandle = (ImageView) view.findViewById(ResourceIds.playlistDragHandle);
        dragHandle.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.DRAG));

        ImageButton removeButton = (ImageButton) view.findViewById(ResourceIds.playlistListItemRemove);
        removeButton.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.CANCEL));
        // Keeps the button from taking focus, so the list row itself can still receive item
        // clicks.
        removeButton.setFocusable(false);
        removeButton.setOnClickListener(fragment);
        // We use the tag for information concerning which item to remove.
        removeButton.setTag(ResourceIds.PLAYLIST_ITEM_REMOVE, position);
    }

}
