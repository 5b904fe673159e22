package com.fendelor.noozy.activity;

import android.widget.Filter;

import com.actionbarsherlock.view.MenuItem;

class SearchExpandListener implements MenuItem.OnActionExpandListener {
  final MainActivity activity;

  SearchExpandListener(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onMenuItemActionExpand(final MenuItem item) {
    return true;
  }

  @Override
  public boolean onMenuItemActionCollapse(final MenuItem item) {
    // Closing the search view shows the whole list again. Tabs without search give no filter.
    final Filter filter = this.activity.getCurrentFilter();
    if (filter != null) {
      filter.filter("");
    }
    return true;
  }
}
