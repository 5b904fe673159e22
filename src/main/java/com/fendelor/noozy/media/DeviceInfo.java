package com.fendelor.noozy.media;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Process-wide singleton, filled once from the first context passed to getInstance. Later calls
 * return the same values.
 */
public class DeviceInfo {
	
	// Version name from PackageManager
	private String versionName;
	
	// Version code from PackageManager
	private int versionCode;
	
	// Source of device ID
	private String idSource;
	
	// Device ID 
	private String deviceId;
	
	// single instance of DeviceInfo class
	private static DeviceInfo instance = null;
	
	private DeviceInfo() {}
	
	/**
	 * Get version name from PackageManager
	 *
	 * @return version name
	 */
	public String getVersionName() {
		return versionName;
	}
	
	/**
	 * Get version code from PackageManager
	 *
	 * @return version code
	 */
	public int getVersionCode() {
		return versionCode;
	}
	
	/**
	 * Get source of device ID
	 *
	 * @return source of device id
	 */
	public String getIdSource() {
		return idSource;
	}
	
	/**
	 * Get device ID
	 *
	 * @return device id
	 */
	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Returns the single instance, creating it on first use.
	 *
	 * @param context Application Context
	 * @return DeviceInfo instance
	 */
	public static DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo();
			
			// Get version information
			try {
				// If the package lookup fails, versionName stays null and versionCode stays 0.
				PackageInfo packageInfo =
						context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				instance.versionName = packageInfo.versionName;
				instance.versionCode = packageInfo.versionCode;
			} catch (PackageManager.NameNotFoundException ex) {
			}
			
			// Get device ID
			instance.deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			
			// Check for invalid device ID
			if (instance.deviceId == null || instance.deviceId.equals("9774d56d682e549c")) {
				// The Android_ID method failed
				
				TelephonyManager tm =
						(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// The fallback order is ANDROID_ID, then the telephony device id, then "unknown".
				// idSource records which one supplied deviceId. The fixed ANDROID_ID literal above
				// is treated like null.
				instance.deviceId = tm.getDeviceId();
				
				// Check the TelephonyManager ID method
				if (instance.deviceId == null) {
					// Both methods failed. Set the unknown value to the device ID
					instance.deviceId = "unknown";
					instance.idSource = "unknown";
				} else {
					instance.idSource = "device_id";
				}
			} else {
				instance.idSource = "android_id";
			}
		}
				
		return instance;
	}

}
