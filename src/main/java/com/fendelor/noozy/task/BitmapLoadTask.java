/*
 * Loads the album art thumbnail for one list row on a background thread and shows it only if that
 * row still wants it. The constructor takes the art id from the ImageView tag. doInBackground
 * resolves the art URI and decodes a scaled bitmap, falling back to the cache's default entry.
 * onPostExecute then checks that the tag still matches and that the position is on screen in the
 * albums list. If so it caches and fades in the image; otherwise it recycles the decoded bitmap.
 */
package com.fendelor.noozy.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;

import com.fendelor.noozy.AnimResources;
import com.fendelor.noozy.ArtworkCache;
import com.fendelor.noozy.RecyclingBitmapDrawable;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.fragment.AlbumsFragment;
import com.fendelor.noozy.media.AlbumArt;

public class BitmapLoadTask extends AsyncTask<Void, Void, RecyclingBitmapDrawable> {
	
	private Context context;
	private ImageView iv;
	private int position;
	private int artId;
	/**
	 * Set when the result came from getDefaultEntry, so that showBitmap never recycles it.
	 */
	private boolean failed;
	
	public BitmapLoadTask(Context context, ImageView iv, int position) {
		this.context = context;
		this.iv = iv;
		this.position = position;
		// The tag is read once here, and showBitmap compares it again later; if the view's tag has
		// changed by then, the result is not shown.
		artId = (Integer)iv.getTag();
	}
	
	@Override
	protected RecyclingBitmapDrawable doInBackground(Void... v) {
		Uri artUri = AlbumArt.getAlbumArtUri(context, artId);
		
		ArtworkCache artCache = ArtworkCache.getInstance(context);
		
		RecyclingBitmapDrawable result;
		
		if(artUri == null) {
			failed = true;
			result = artCache.getDefaultEntry(context);
		}
		else {
			Bitmap bitmap = AlbumArt.loadScaledBitmap(context, artUri, artCache.getAlbumArtSize(), artCache.getThumbSize(), true);
			
			if(bitmap == null) {
				failed = true;
				result = artCache.getDefaultEntry(context);
			}
			else {
				result = new RecyclingBitmapDrawable(bitmap);
			}
		}
		
		return result;
	}
	
	private boolean isPositionVisible() {
		// Index 1 of MainActivity.fragments is cast to AlbumsFragment; a missing fragment or list
		// view counts as not visible.
		AlbumsFragment fragment = (AlbumsFragment) MainActivity.fragments.get(1);
		
		if(fragment == null) {
			System.out.println("nothing");
			return false;
		}
		
		ListView view = fragment.getListView();
		
		if(view == null) return false;
		
		// The range is inclusive: with first visible 5 and last visible 12, positions 5 through 12
		// pass.
		return position >= view.getFirstVisiblePosition() && position <= view.getLastVisiblePosition();
	}
	
	@Override
	protected void onPostExecute(RecyclingBitmapDrawable result) {
		showBitmap(result);
	}
	
	protected void showBitmap(RecyclingBitmapDrawable result) {
		ArtworkCache artCache = ArtworkCache.getInstance(context);
		
		if(iv != null && ((Integer)iv.getTag()).intValue() == artId && isPositionVisible()) {
			// Only the first result for an art id is cached; a later one is still shown but not
			// stored.
			if(artCache.getEntry(artId) == null) {
				artCache.putEntry(artId, result);
			}
			iv.setImageDrawable(result);
			Animation animation = AnimationUtils.loadAnimation(context, AnimResources.transition_fadein_out);
			iv.startAnimation(animation);
		} else {
			//CLEAN UP!
			if(!failed) result.recycle();
		}
		
		// References are cleared after display so the finished task holds no view or context.
		context = null;
		iv = null;
	}

}
