/*
 * Shows each element of the given list as one row. The raw ArrayAdapter type is used, so getView
 * casts each item to String and puts it in the row's text view, colored by the theme. Rows are
 * reused when the list hands one back and inflated only when none is given.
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
import com.fendelor.noozy.fragment.FolderChooserFragment;

import java.util.List;

/**
 * Shows the folder names of the fragment's own list. The fragment refills that list and then calls
 * notifyDataSetChanged.
 */
public class FolderListAdapter extends ArrayAdapter {

    public FolderListAdapter(FolderChooserFragment fragment, List entries) {
        // Layout id 0 is enough because getView always inflates folderchooser_list_item itself.
        super(fragment.getActivity(), 0, entries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.folderchooser_list_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(ResourceIds.folderChooserListItemTextView);
        // Items arrive untyped from the raw ArrayAdapter, so each one must be a String for this
        // cast to succeed.
        nameView.setText((String) getItem(position));
        // Recoloring on every bind keeps reused rows in step with the theme.
        nameView.setTextColor(ThemeUtils.getTextColor(getContext()));
        return convertView;
    }

}
