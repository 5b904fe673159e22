package com.fendelor.noozy.adapter;

import android.content.Context;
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
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.fragment.ManageTabsViewFragment;
import com.fendelor.noozy.media.TabPrefs;

import java.util.List;

/**
 * Shows the tab keys of the fragment's own list, by title. The fragment changes that list and
 * then calls notifyDataSetChanged.
 */
public class TabListAdapter extends ArrayAdapter {

    /**
     * Click listener for the remove buttons. release() clears it.
     */
    private ManageTabsViewFragment fragment;

    public TabListAdapter(ManageTabsViewFragment fragment, List tabs) {
        super(fragment.getActivity(), 0, tabs);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutIds.manage_tabs_list_item, parent, false);
        }
        bindItemView(position, convertView);
        return convertView;
    }

    /**
     * Drops the fragment only: the list is the fragment's, so it is left as it is.
     */
    public void release() {
        fragment = null;
    }

    private void bindItemView(int position, View view) {
        int key = ((Integer) getItem(position)).intValue();
        TextView titleView = (TextView) view.findViewById(ResourceIds.manageTabsItemTitle);
        titleView.setText(TabPrefs.tabTitle(getContext(), key));
        titleView.setTextColor(ThemeUtils.getTextColor(getContext()));

        ImageView dragHandle = (ImageView) view.findViewById(ResourceIds.manageTabsDragHandle);
        dragHandle.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.DRAG));

        ImageButton removeButton = (ImageButton) view.findViewById(ResourceIds.manageTabsListItemRemove);
        removeButton.setImageResource(ThemeUtils.getIconResource(getContext(), PlayerAction.CANCEL));
        // Not focusable, so the row can still be dragged and long-pressed.
        removeButton.setFocusable(false);
        removeButton.setOnClickListener(fragment);
        // The fragment reads the tag to know which tab to remove.
        removeButton.setTag(ResourceIds.LIST_VIEW_ITEM_POSITION, position);
    }

}
