/*
 * Turns FileEntry items into list rows. ArrayAdapter keeps the entries and their count, and
 * getView only draws a row: it inflates folder_list_item when no row is given to reuse, writes the
 * entry's name into it and colors it for the current theme.
 */
package com.fendelor.noozy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.fragment.FileEntry;
import com.fendelor.noozy.fragment.FolderBrowserFragment;

/**
 * Shows the folders and audio files of the browsed folder by name. Starts empty; the fragment
 * fills it for each folder it shows.
 */
public class FileListAdapter extends ArrayAdapter<FileEntry> {

    public FileListAdapter(FolderBrowserFragment fragment) {
        // The layout id is 0 because getView inflates its own layout, so the base class never
        // needs one.
        super(fragment.getActivity(), 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is false so the parent's layout params apply while the list, not the
            // inflater, adds the row.
            convertView = inflater.inflate(LayoutIds.folder_list_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(ResourceIds.folderListItemTextView);
        nameView.setText(getItem(position).getName());
        // The color is set on every bind so a recycled row picks up the current theme.
        nameView.setTextColor(ThemeUtils.getTextColor(getContext()));
        return convertView;
    }

}
