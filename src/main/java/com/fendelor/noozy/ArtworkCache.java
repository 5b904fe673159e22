/*
 * Keeps one shared, synchronized map from int keys to RecyclingBitmapDrawable artwork, capped by
 * evicting the oldest-inserted entry once it holds 20. Key -1 holds a default cover that
 * getDefaultEntry builds lazily, and eviction skips that key. Evicted drawables are recycled
 * unless they are that default. The single instance is created by the first getInstance call,
 * which also reads the pixel sizes from that context's resources.
 */
package com.fendelor.noozy;

import android.content.Context;

import com.fendelor.noozy.media.AlbumArt;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ArtworkCache {

    /**
     * Raw LinkedHashMap in insertion order, so the iteration in putEntry meets the oldest inserted
     * key first. Putting a key that is already present keeps its original position.
     */
    private Map cache;
    private final int albumArtSize;
    private final int thumbSize;

    private static ArtworkCache instance;

    private ArtworkCache(Context context) {
        // Both sizes come from one dimension, so the thumbnail and album art passed to the default
        // cover are the same size.
        albumArtSize = context.getResources().getDimensionPixelSize(DimenIds.albumart_size);
        thumbSize = albumArtSize;
        cache = new LinkedHashMap();
    }

    public int getAlbumArtSize() {
        return albumArtSize;
    }

    public int getThumbSize() {
        return thumbSize;
    }

    /**
     * Recycles every cached drawable, including the default under -1. The map is then emptied, so
     * the next getDefaultEntry call rebuilds the default.
     */
    public synchronized void clearCache() {
        for(Object value : cache.values()) {
            ((RecyclingBitmapDrawable)value).recycle();
        }

        cache.clear();
    }

    public synchronized RecyclingBitmapDrawable getEntry(int index) {
        // The int key is autoboxed to match the Integer keys stored by putEntry; null means
        // nothing is cached under that index.
        return (RecyclingBitmapDrawable) cache.get(index);
    }

    public synchronized void putEntry(int index, RecyclingBitmapDrawable value) {
        int oldestKey;
        RecyclingBitmapDrawable evictedValue;

        // Example: with 20 entries, the first key in insertion order other than -1 is removed, and
        // then the new entry is added.
        if (cache.size() >= 20) {
            Set<Integer> keySet = cache.keySet();
            Iterator<Integer> keys = keySet.iterator();

            // Evict the oldest entry, skipping the default artwork stored under -1
            do {
                if (!keys.hasNext()) {
                    cache.put(index, value);
                    return;
                }

                oldestKey = keys.next();
            } while (oldestKey == -1);

            evictedValue = (RecyclingBitmapDrawable) cache.remove(oldestKey);

            // This is an identity comparison with the default drawable, so the shared default
            // cover is not recycled even if it is also stored under another key.
            if (evictedValue != (RecyclingBitmapDrawable) cache.get(-1)) {
                evictedValue.recycle();
            }

            cache.put(index, value);
        }
        else {
            cache.put(index, value);
        }
    }

    public synchronized RecyclingBitmapDrawable getDefaultEntry(Context context) {
        RecyclingBitmapDrawable cacheEntry = getEntry(-1);

        if (cacheEntry == null) {
            cacheEntry = new RecyclingBitmapDrawable(AlbumArt.getDefaultCover(context, albumArtSize, thumbSize, false));
            putEntry(-1, cacheEntry);
        }

        return cacheEntry;
    }

    /**
     * The context from the first call fixes albumArtSize and thumbSize; contexts passed in later
     * calls are ignored.
     */
    public static ArtworkCache getInstance(Context context) {
        if (instance == null) {
            instance = new ArtworkCache(context);
        }

        return instance;
    }

}
