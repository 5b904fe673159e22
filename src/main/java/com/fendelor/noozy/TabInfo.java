package com.fendelor.noozy;

import android.os.Bundle;

/**
 * One page of TabPagerAdapter: its title, the fragment class built for it with args, and the tab
 * key from TabPrefs.
 */
public class TabInfo {

    public final String title;
    public final Class clazz;
    public final Bundle args;
    public final int key;

    public TabInfo(String title, Class clazz, Bundle args, int key) {
        this.title = title;
        this.clazz = clazz;
        this.args = args;
        this.key = key;
    }

}
