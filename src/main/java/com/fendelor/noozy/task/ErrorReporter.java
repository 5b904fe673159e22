/*
 * Sends a JSON error report to a fixed HTTP endpoint as a form-encoded POST with action=error, as
 * a Runnable that can run off the UI thread. Encoding and network failures are only printed, and
 * the connection is disconnected in finally whenever it was opened.
 */
package com.fendelor.noozy.task;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class ErrorReporter implements Runnable {
	
	private String json;
	
	public ErrorReporter(String json) {
		this.json = json;
	}
	
	@Override
	public void run() {
		HttpURLConnection connection = null;
		
		try {
			URL url = new URL("http://reports.example/terra.php");
			
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(15000);
			connection.setDoOutput(true);
			// No response body is read; getResponseCode below is what makes the request complete.
			connection.setDoInput(false);
			
			StringBuilder postData = new StringBuilder();
			
			postData.append("action=").append(URLEncoder.encode("error", "UTF-8"));
			// Both values are URL-encoded, so characters such as & or = inside the JSON cannot
			// split the form fields.
			postData.append("&json=").append(URLEncoder.encode(json, "UTF-8"));
			
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "UTF-8"));
			writer.write(postData.toString());
			writer.close();
			
			connection.getResponseCode();
			
		} catch(UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			if(connection != null) {
				connection.disconnect();
			}
		}
	}

}
