/*
 * Lets the user edit the list of tabs shown on the main screen. The layout holds a
 * ManageTabsViewFragment. While the screen is started, a long press on the add-tab view opens a
 * context menu with each tab type that is not yet in the saved order. The chosen type id is passed
 * to the fragment's addTab. The Up button closes the screen.
 */
package com.fendelor.noozy.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.ViewIds;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.ManageTabsViewFragment;
import com.fendelor.noozy.media.TabPrefs;

import java.util.Iterator;
import java.util.List;

public class ManageTabsViewActivity extends SherlockFragmentActivity {

	public void onCreate(Bundle savedInstanceState) {
		// Applied before super.onCreate so that the layout is inflated with the user's theme.
		ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		ActionBar actionBar = this.getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(true);
		actionBar.setTitle(this.getString(StringIds.manage_tabs_activity_title));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);
		setContentView(LayoutIds.manage_tabs);
	}

	public void onDestroy() {
		unregisterForContextMenu(this.findViewById(ResourceIds.manageTabsAddTabLayout));
		super.onDestroy();
	}

	public void onStart() {
		super.onStart();
		// Registered in onStart so that the add-tab view answers long presses whenever the screen
		// is visible.
		registerForContextMenu(this.findViewById(ResourceIds.manageTabsAddTabLayout));
	}

	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		if (v.getId() != ResourceIds.manageTabsAddTabLayout) {
			return;
		}
		List tabs = TabPrefs.loadTabOrder(this);
		List allTabs = TabPrefs.allTabIndices();
		// When every tab type is already in use, a message is shown and the menu gets no items.
		if (tabs.size() == allTabs.size()) {
			AlertDialog.Builder dialog =
					DialogFactory.messageDialog(this, this.getResources().getString(StringIds.oops_dialog_title),
							this.getResources().getString(StringIds.can_not_add_more_tabs));
			dialog.show();
			return;
		}
		menu.setHeaderTitle(this.getResources().getString(StringIds.manage_tabs_add_tab));
		int sortId = 0;
		Iterator i = allTabs.iterator();
		while (i.hasNext()) {
			int t = ((Integer) i.next()).intValue();
			// The int is boxed to an Integer here, so it matches the Integer elements of the saved
			// order.
			if (tabs.contains(t)) {
				continue;
			}
			// The item id is the tab type itself, so onContextItemSelected can pass it straight to
			// the fragment; sortId numbers the listed items in the order of allTabIndices.
			menu.add(v.getId(), t, sortId, TabPrefs.tabTitle(this, t));
			sortId++;
		}
	}

	public boolean onContextItemSelected(android.view.MenuItem item) {
		if (item.getGroupId() == ResourceIds.manageTabsAddTabLayout) {
			ManageTabsViewFragment frag =
					(ManageTabsViewFragment) getSupportFragmentManager().findFragmentById(ResourceIds.manageTabsFragment);
			frag.addTab(item.getItemId());
		}
		return true;
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(ViewIds.manage_tabs, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// The home button, shown as Up by onCreate, closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		} else {
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
}
