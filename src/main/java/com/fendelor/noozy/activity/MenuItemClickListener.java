package com.fendelor.noozy.activity;

import android.view.View;

import com.actionbarsherlock.view.MenuItem;

/**
 * Forwards a view click to the activity as a selection of the given menu item.
 */
class MenuItemClickListener implements View.OnClickListener {
  final MenuItem item;
  final NowPlayingActivity activity;

  /**
   * The item is fixed at construction, so every click reports that same item.
   */
  MenuItemClickListener(final NowPlayingActivity activity, MenuItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // The boolean returned by onOptionsItemSelected is dropped, since a click listener has no
    // result to pass on.
    activity.onOptionsItemSelected(item);
  }
}
