/*
 * Shows each playlist record as one row holding its name in the theme's text color. Rows are
 * inflated once and rebound on reuse.
 */
package com.fendelor.noozy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.TrackRecord;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;

/**
 * Lists saved playlists by name. Every item added must be a TrackRecord or the cast in
 * bindItemView fails.
 */
public class PlaylistsAdapter extends ArrayAdapter {
    /**
     * Read once in the constructor, so a theme change after creation does not reach an adapter
     * that already exists.
     */
    private int textColor;

    public PlaylistsAdapter(Context context) {
        super(context, 0);

        this.textColor = ThemeUtils.getTextColor(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.playlists_list_item, parent, false);
        }
        bindItemView(position, convertView);
        return convertView;
    }

    private void bindItemView(int position, View view) {
        // Only the name field is shown; no other record data reaches the row.
        TrackRecord track = (TrackRecord) getItem(position);
        TextView titleView = (TextView) view.findViewById(ResourceIds.playlistsListItemTitle);
        titleView.setText(track.name);
        titleView.setTextColor(textColor);
    }

}
