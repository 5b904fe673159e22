package com.fendelor.noozy.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.FilterQueryProvider;

import com.fendelor.noozy.adapter.AlbumsCursorAdapter;

/**
 * Sends the filter text to the albums loader instead of running a query itself.
 */
class AlbumFilterProvider
    implements FilterQueryProvider
{
    final AlbumsFragment albumsFragment;


    AlbumFilterProvider(AlbumsFragment fragment)
    {
        this.albumsFragment = fragment;
    }
    
    
    @Override
    public Cursor runQuery(CharSequence query)
    {
        final AlbumsCursorAdapter adapter = (AlbumsCursorAdapter)albumsFragment.adapter;

        // Restart the loader with the query.
        final Bundle command = new Bundle();
        // The query must be non-null because toString is called on it.
        command.putString("q", query.toString());
        // Restarting under the same loader id replaces any earlier load, so the latest query's
        // rows are delivered to the adapter. The filter runs this on its worker thread; the
        // loader manager is used on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                albumsFragment.getLoaderManager().restartLoader(AlbumsCursorAdapter.loaderId, command, adapter);
            }
        });

        // The loader delivers the filtered cursor, so nothing is returned here.
        return null;
    }
}
