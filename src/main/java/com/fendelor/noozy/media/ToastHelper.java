/*
 * Builds short, centered toasts that use the app's custom toast layout, including a songs-added
 * message worded for one song or for a count.
 */
package com.fendelor.noozy.media;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;

public class ToastHelper {

	public static Toast makeToast(Activity activity, String message) {
        View layout = activity.getLayoutInflater()
                              .inflate(LayoutIds.toast, (ViewGroup) activity.findViewById(ResourceIds.toastRoot));

        TextView text = (TextView) layout.findViewById(ResourceIds.toastText);
        text.setText(message);

        Toast toast = new Toast(activity.getApplicationContext());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        
        return toast;		
	}
	
    public static Toast makeSongsAddedToast(Activity activity, int numSongs) {
    	Toast toast;
    	
        // Only exactly 1 uses the singular text; 0 and larger counts use the formatted plural with
        // the number.
        if (numSongs == 1) {
        	String message = activity.getResources().getString(StringIds.toast_one_song_added);
        	toast = makeToast(activity, message);     	   
        } else {
        	String message = activity.getResources().getString(StringIds.toast_num_songs_added, numSongs);
        	toast = makeToast(activity, message);        	
        }
        
        return toast;
    }    
}
