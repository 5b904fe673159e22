/*
 * Feeds search view text into the activity's current filter. Submitted queries are always filtered
 * after trimming, while typed changes filter only while the search view is expanded.
 */
package com.fendelor.noozy.activity;

import com.actionbarsherlock.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
  final MainActivity activity;

  SearchQueryListener(final MainActivity activity) {
    this.activity = activity;
  }

  @Override
  public boolean onQueryTextSubmit(final String constraint) {
    this.activity.getCurrentFilter().filter(constraint.trim());
    return true;
  }

  @Override
  public boolean onQueryTextChange(final String filterString) {
    if (this.activity.searchItem.isActionViewExpanded()) {
      final String realFilterString = filterString.trim();
      // Typed text needs at least two characters after trimming, so " a " is ignored and false is
      // returned.
      if (realFilterString.length() > 1) {
        this.activity.getCurrentFilter().filter(realFilterString);
        return true;
      }
    }
    return false;
  }
}
