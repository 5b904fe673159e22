package com.fendelor.noozy.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FilterQueryProvider;

import com.fendelor.noozy.adapter.ArtistsCursorAdapter;

/**
 * Sends the filter text to the artists loader instead of running a query itself.
 */
class ArtistFilterProvider
    implements FilterQueryProvider
{
    final ArtistsFragment artistsFragment;


    ArtistFilterProvider(ArtistsFragment fragment)
    {
        this.artistsFragment = fragment;
    }
    
    
    @Override
    public Cursor runQuery(CharSequence query)
    {
        final ArtistsCursorAdapter adapter = (ArtistsCursorAdapter)artistsFragment.adapter;
        
        // Restart the loader with the query.
        final Bundle command = new Bundle();
        // The query must be non-null because toString is called on it.
        command.putString("q", query.toString());
        // Restarting under the same loader id replaces any earlier load; the rows reach the
        // adapter through the loader, not through the return value. The filter runs this on its
        // worker thread; the loader manager is used on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                artistsFragment.getLoaderManager().restartLoader(ArtistsCursorAdapter.loaderId, command, adapter);
            }
        });
        
        // The loader delivers the filtered cursor, so nothing is returned here.
        return null;
    }
}
