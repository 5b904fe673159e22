/*
 * Acts as an uncaught-exception handler. When a thread dies, it frees the shared equalizer and
 * bass boost effects and builds a JSON report. It sends the report through an ErrorReporter on a
 * separate thread, then passes the exception on to whichever handler was the default when it was
 * constructed. The report has three objects: device details, the stack trace under error, and the
 * app version.
 */
package com.fendelor.noozy;

import android.content.Context;
import android.os.Build;

import com.fendelor.noozy.media.DeviceInfo;
import com.fendelor.noozy.task.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.Thread.UncaughtExceptionHandler;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter implements UncaughtExceptionHandler {

    private UncaughtExceptionHandler defaultHandler;
    private DeviceInfo deviceInfo;

    public CrashReporter(Context context) {
        // Captured at construction, so this must be built before it is installed as the default
        // handler, or it would capture itself and end up delegating to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        deviceInfo = DeviceInfo.getInstance(context);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {

        // Audio effects are freed before any reporting work, so a failure later in this method
        // cannot leave them held.
        EqualizerHelper.release();
        BassBoostHelper.release();

        JSONObject jsonErrorReport = buildReport(throwable);
        Thread reportThread = new Thread(new ErrorReporter(jsonErrorReport.toString()));
        reportThread.start();
        // join blocks the crashing thread until the reporter's run method returns, so delegation
        // below happens only after sending finishes; an interrupt just prints its trace and
        // delegation still proceeds.
        try {
            reportThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Any JSONException from the three builders is rethrown unchecked, which propagates out of
     * uncaughtException before the report is sent or the exception is delegated.
     */
    private JSONObject buildReport(Throwable throwable) {
        JSONObject errorReport = new JSONObject();
        try {
            errorReport.put("device", buildDeviceJson(deviceInfo));
            errorReport.put("error", buildStackTraceJson(throwable));
            errorReport.put("version", buildVersionJson(deviceInfo));
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create error report json", e);
        }
        return errorReport;
    }

    public static JSONObject buildVersionJson(DeviceInfo deviceInfo) {
        JSONObject versionJson = new JSONObject();
        try {
            versionJson.put("name", deviceInfo.getVersionName());
            versionJson.put("code", deviceInfo.getVersionCode());
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create version json", e);
        }
        return versionJson;
    }

    private JSONObject buildStackTraceJson(Throwable throwable) {
        JSONObject stackTraceJson = new JSONObject();
        try {
            stackTraceJson.put("trace", getStackTraceString(throwable));
        } catch (JSONException e) {
            throw new RuntimeException("Failed to create stack trace json", e);
        }
        return stackTraceJson;
    }

    private String getStackTraceString(Throwable throwable) {
        Writer writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        throwable.printStackTrace(printWriter);
        // The trace is read from the StringWriter before the PrintWriter wrapping it is closed in
        // finally.
        try {
            return writer.toString();
        } finally {
            printWriter.close();
        }
    }

    public static JSONObject buildDeviceJson(DeviceInfo deviceInfo) {
        JSONObject deviceJson = new JSONObject();
        try {
            deviceJson.put("version", Build.VERSION.RELEASE);
            deviceJson.put("brand", Build.BRAND);
            deviceJson.put("manufacturer", Build.MANUFACTURER);
            deviceJson.put("model", Build.MODEL);
            deviceJson.put("product", Build.PRODUCT);
            // ISO3 codes are three letters, for example eng and USA for English in the United
            // States.
            deviceJson.put("language", Locale.getDefault().getISO3Language());
            deviceJson.put("country", Locale.getDefault().getISO3Country());
            deviceJson.put("id_type", deviceInfo.getIdSource());
            deviceJson.put("id", deviceInfo.getDeviceId());
        } catch (JSONException e) {
            throw new RuntimeException("Failed to created device info json", e);
        }
        return deviceJson;
    }
}
