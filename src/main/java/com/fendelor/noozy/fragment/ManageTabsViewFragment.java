/*
 * Shows the saved tab order in a drag-sortable list and lets the user reorder, add and remove
 * tabs. The tab list loaded from TabPrefs is changed in place by each edit. Each edit then saves
 * the whole order back through TabPrefs and notifies the adapter. Adding goes through a context
 * menu opened from the add-tab row. Removal goes through a remove button on each row, not through
 * the list's own remove callback.
 */
package com.fendelor.noozy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.adapter.TabListAdapter;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.media.TabPrefs;
import com.mobeta.android.dslv.DragSortListView;

import java.util.List;

public class ManageTabsViewFragment extends SherlockFragment implements View.OnClickListener,
		DragSortListView.DragListener,
		DragSortListView.DropListener, DragSortListView.RemoveListener {

	private DragSortListView listView;
	/**
	 * Static, so it can be reached without an instance; onDestroyView releases it and sets it to
	 * null.
	 */
	public static ArrayAdapter adapter;
	/**
	 * Tab keys in display order; drop casts the moved element to Integer.
	 */
	private List tabs;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutIds.manage_tabs_fragment, container, false);

		((LinearLayout) v.findViewById(ResourceIds.header)).setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));

		tabs = TabPrefs.loadTabOrder(getActivity());
		adapter = new TabListAdapter(this,
				tabs);

		((ImageButton) v.findViewById(ResourceIds.manageTabsAddTabButton)).setImageResource(ThemeUtils.getIconResource(getActivity(),
				PlayerAction.NEW));

		((TextView) v.findViewById(ResourceIds.manageTabsAddTabTitle)).setTextColor(ThemeUtils.getTextColor(getActivity()));

		// Add Tab button
		v.findViewById(ResourceIds.manageTabsAddTabLayout).setOnClickListener(this);

		// Drag-sortable tab list with a context menu.
		listView = (DragSortListView) v.findViewById(ResourceIds.manageTabsViewTouchList);
		listView.setDragListener(this);
		listView.setDropListener(this);
		listView.setRemoveListener(this);
		listView.setAdapter(adapter);

		getActivity().registerForContextMenu(listView);
		return v;
	}

	@Override
	public void onDestroyView() {
		// Releases the adapter before the view goes away, then unregisters the context menu that
		// onCreateView registered.
		if (adapter != null) {
			((TabListAdapter) adapter).release();
			adapter = null;
		}

		getActivity().unregisterForContextMenu(listView);

		super.onDestroyView();
	}

	@Override
	public void drag(int currentPosition,
			int predictedPosition) {
	}

	@Override
	public void drop(int from,
			int to) {
		// Removes the item, then inserts it at the target index of the shortened list, so moving
		// from 0 to 2 in [A, B, C] gives [B, C, A].
		Integer item = (Integer) tabs.remove(from);
		tabs.add(to,
				item);
		TabPrefs.saveTabOrder(getActivity(),
				tabs);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends the key at the end of the order without checking whether it is already present.
	 */
	public void addTab(int tabKey) {
		tabs.add(tabKey);
		TabPrefs.saveTabOrder(getActivity(),
				tabs);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Swipe removal from the list leaves the tabs unchanged; removal goes through the remove
	 * button in onClick.
	 */
	@Override
	public void remove(int index) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.manageTabsListItemRemove) {
			// Each remove button carries its row position as a tag under LIST_VIEW_ITEM_POSITION.
			int position = (Integer) v.getTag(ResourceIds.LIST_VIEW_ITEM_POSITION);
			// At least one tab must remain; trying to remove the last one shows a dialog instead.
			if (tabs.size() > 1) {
				tabs.remove(position);
				TabPrefs.saveTabOrder(getActivity(),
						tabs);
				adapter.notifyDataSetChanged();
			} else {
				DialogFactory.messageDialog(getActivity(),
						getResources().getString(StringIds.oops_dialog_title),
						getResources().getString(StringIds.min_one_tab_dialog_message)).show();
			}
		} else if (v.getId() == ResourceIds.manageTabsAddTabLayout) {
			// The add-tab row opens a context menu instead of adding a tab directly.
			getActivity().openContextMenu(getView().findViewById(ResourceIds.manageTabsAddTabLayout));
		}
	}
}
