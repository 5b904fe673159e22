/*
 * Feeds a ViewPager with fragments built from a list of tab descriptions and tracks which tab is
 * selected. The constructor attaches itself as both adapter and page-change listener. addTab
 * appends a description and refreshes the pager, and getItem instantiates that fragment class with
 * its arguments and records it under the tab's key. On each page selection it collapses search on
 * MainActivity.currentActivity, stores the position through TabPrefs, and asks that activity to
 * rebuild its options menu.
 */
package com.fendelor.noozy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.media.TabPrefs;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TabPagerAdapter extends FragmentStatePagerAdapter implements ViewPager.OnPageChangeListener{

    private FragmentActivity activity;
    private List tabs;
    private ViewPager viewPager;
    private int currentPosition;
    private Map fragmentsByKey;
    
	public TabPagerAdapter(FragmentActivity activity, ViewPager viewPager) {
		super(activity.getSupportFragmentManager());
		this.activity = activity;
		tabs = new LinkedList();
		this.viewPager = viewPager;
		this.viewPager.setAdapter(this);
		this.viewPager.setOnPageChangeListener(this);
		fragmentsByKey = new HashMap();
	}
		
	public void addTab(String name, Class clazz, Bundle bundle, int key)
	{
		tabs.add(new TabInfo(name, clazz, bundle, key));
		notifyDataSetChanged();
	}
	
	@Override
	public Fragment getItem(int position) {
		TabInfo info = (TabInfo) tabs.get(position);
		Fragment fragment = Fragment.instantiate(activity, info.clazz.getName(), info.args);
		// A later getItem for the same key replaces the earlier entry, so the map keeps the most
		// recently built fragment per key.
		fragmentsByKey.put(info.key, fragment);
		return fragment;
	}
	
	@Override
	public CharSequence getPageTitle(final int position)
	{
		return ((TabInfo)tabs.get(position)).title;
	}


	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		
		if(MainActivity.currentActivity != null)	
	    	MainActivity.currentActivity.collapseSearch();	
		
		currentPosition = position;
		
		TabPrefs.saveCurrentTab(activity, position);
		
		if(MainActivity.currentActivity != null)
	    	MainActivity.currentActivity.invalidateOptionsMenu();
    	   
	}
	
	// Returns the key of the currently selected tab.
	public int getCurrentTabKey()
	{
		// currentPosition starts at 0 and changes only in onPageSelected, so before any selection
		// this gives the first tab's key, and with no tabs added it throws.
		return ((TabInfo) tabs.get(currentPosition)).key;
	}

	
	
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	
}
