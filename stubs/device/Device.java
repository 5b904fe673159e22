package device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

/**
 * Stands in for the device around the app under Robolectric: mounted external storage, the
 * MediaStore provider, the media scanner, the audio decoders, and the permissions a device grants
 * a targetSdk-19 app at install. Call install once per Robolectric application (each test).
 */
public class Device {

    private static MediaScanner scanner;

    public static void install(Application app) throws PackageManager.NameNotFoundException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        MediaProvider provider = Robolectric.setupContentProvider(MediaProvider.class, "media");

        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        scanner = new MediaScanner(provider.database);
        app.registerReceiver(scanner, filter, Context.RECEIVER_EXPORTED);
        // Only the system sends ACTION_MEDIA_MOUNTED: a device refuses an app's with a
        // SecurityException (here when the broadcast is delivered).
        IntentFilter mounted = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
        mounted.addDataScheme("file");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                throw new SecurityException("Permission Denial: not allowed to send broadcast " + intent.getAction());
            }
        }, mounted, Context.RECEIVER_EXPORTED);

        AudioOutput.install(app);

        // http URLs go to the device's HTTP stack (OkHttp in android-all), as on a device; the
        // JDK's own refuses a post made with setDoInput(false). The factory is JVM-wide and can
        // be set only once: after the first install it is found set.
        try {
            java.net.URL.setURLStreamHandlerFactory(
                    p -> "http".equals(p) ? new com.android.okhttp.HttpHandler() : null);
        } catch (Error alreadySet) {
        }

        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) {
            shadowOf(app).grantPermissions(info.requestedPermissions);
        }
    }

    /**
     * Copies the files of folder, with its subfolders, into Music/ on external storage, then mounts
     * the storage as the system does (ACTION_MEDIA_MOUNTED, handed to the scanner) and runs the main
     * looper, so the scan is done on return.
     */
    public static void addMusic(Application app, File folder) throws IOException {
        File sdcard = Environment.getExternalStorageDirectory();
        Path from = folder.toPath();
        Path music = new File(sdcard, "Music").toPath();
        try (Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path to = music.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(to);
                } else {
                    Files.copy(file, to, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        scanner.onReceive(app, new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(sdcard)));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
