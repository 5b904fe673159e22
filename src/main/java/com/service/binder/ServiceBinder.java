package com.service.binder;

import android.content.Context;
import android.content.ServiceConnection;
import android.util.Log;

import com.service.binder.remote.BoundService;

public class ServiceBinder {
	ServiceListener listener; 					// The listener, cleared on dispose
	ServiceConnection connection; 				// The connection info
	BoundService service; 						// The bound service
	boolean connected; 							// True if we're connected to the service
	boolean debugLogging; 						// If true, do debug logging
	String logTag; 								// Log tag
	Context context; 							// Caller's context

	/**
	 * If bound, clean up after unbinding.
	 */
	public void dispose() {
		logDebug( "Disposing." );
		// connected is cleared before the null check, so it is false after any dispose, even when
		// nothing was bound.
		connected = false;
		if( connection != null ) {

			// Unbind from the service. This signals to the system that this client
			// no longer is using the service.
			logDebug( "Unbinding from service." );
			if( context != null ) {
				context.unbindService( connection );
			}
			// The fields are cleared only inside this branch, so a second dispose finds no
			// connection and does not unbind again.
			connection = null;
			service = null;
			listener = null;
		}

	}

	/**
	 * Log the given message if we're logging.
	 * 
	 * @param msg - Message to log.
	 */
	void logDebug( String msg ) {
		if( debugLogging ) {
			Log.d( logTag, msg );
		}
	}
}
