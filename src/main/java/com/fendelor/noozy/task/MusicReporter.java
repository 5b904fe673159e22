/*
 * The constructor builds a JSON play report on the caller's thread, holding title, album, artist
 * and duration plus device, version and theme details. run then posts it as a form-encoded request
 * with action=music. An encoding failure is rethrown as RuntimeException, while other I/O failures
 * are only printed. json is cleared in finally, so each instance posts once.
 */
package com.fendelor.noozy.task;

import android.content.Context;

import com.fendelor.noozy.CrashReporter;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.media.DeviceInfo;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicReporter implements Runnable {
	
	private String json;
	
	public MusicReporter(Context context, String song, String album, String artist, int duration) {
		JSONObject jsonBuilder = new JSONObject();
		
		try {
			jsonBuilder.put("title", song);
			jsonBuilder.put("album", album);
			jsonBuilder.put("artist", artist);
			jsonBuilder.put("duration", duration);
			
			DeviceInfo info = DeviceInfo.getInstance(context);
			jsonBuilder.put("device", CrashReporter.buildDeviceJson(info));
			jsonBuilder.put("version", CrashReporter.buildVersionJson(info));
			jsonBuilder.put("theme", ThemeUtils.getTheme(context).name());
			
			json = jsonBuilder.toString();
		}
		catch(JSONException e) {
			// A JSON failure aborts construction, so no instance exists without its json string.
			throw new RuntimeException("Failed to create music json", e);
		}
	}
	
	@Override
	public void run() {
		HttpURLConnection conn = null;
		
		try {
			URL url = new URL("http://reports.example/terra.php");
			
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setDoInput(false);
			// Unlike ErrorReporter, this request declares a form-encoded UTF-8 content type to
			// match the encoding used below.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			
			StringBuilder data = new StringBuilder();
			
			data.append("action=").append(URLEncoder.encode("music", "UTF-8"));
			data.append("&json=").append(URLEncoder.encode(json, "UTF-8"));
			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			writer.write(data.toString());
			writer.close();
			
			conn.getResponseCode();
			
		} catch(UnsupportedEncodingException e) {
			throw new RuntimeException("Encoding exception", e);
		} catch(IOException e) {
			e.printStackTrace();
		}
		finally {
			if(conn != null) conn.disconnect(); 
			// Cleared whether or not the post succeeded, which limits the report to a single run.
			json = null;
		}
	}

}
