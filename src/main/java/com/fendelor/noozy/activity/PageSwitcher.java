/*
 * Runnable that, when run, scrolls the held ViewPager to the page fixed at construction, with the
 * true argument asking for an animated scroll.
 */
package com.fendelor.noozy.activity;

import android.support.v4.view.ViewPager;

class PageSwitcher implements Runnable {
  final ViewPager pager;
  final int page;
  final MainActivity activity;

  PageSwitcher(final MainActivity activity, final ViewPager pager, final int page) {
    this.activity = activity;
    this.pager = pager;
    this.page = page;
  }

  @Override
  public void run() {
    this.pager.setCurrentItem(this.page, true);
  }
}
