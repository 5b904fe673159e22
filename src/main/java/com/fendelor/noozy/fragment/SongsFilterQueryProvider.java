package com.fendelor.noozy.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FilterQueryProvider;

import com.fendelor.noozy.adapter.SongsAdapter;

/**
 * Filters songs by restarting the adapter's loader with the filter text under key "q".
 */
class SongsFilterQueryProvider implements FilterQueryProvider {
    final SongsFragment fragment;
    
    SongsFilterQueryProvider(SongsFragment fragment) {
        this.fragment = fragment;
    }
    
    public Cursor runQuery(CharSequence filter) {
        final SongsAdapter adapter = (SongsAdapter)fragment.adapter;
        
        final Bundle bundle = new Bundle();
        bundle.putString("q", filter.toString());
        // Restarting drops any earlier load for this id, so only the newest filter text is
        // queried. The filter runs this on its worker thread; the loader manager is used on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                fragment.getLoaderManager().restartLoader(adapter.LOADER_ID, bundle, adapter);
            }
        });
        
        // Cursor will be null, since the Loader callbacks will re-query the data in the background.
        return null;
    }
}
