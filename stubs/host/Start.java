package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.activity.MainActivity;

import device.Device;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's launcher: stands in for a device's launcher starting Noozy. It runs MainActivity
 * under Robolectric (the Android host) on the music folder named by its argument, which is copied
 * onto the emulated external storage and scanned, answers the first start's theme question with
 * the first choice, prints what the main screen shows (title, tabs, each tab's rows, mini player)
 * and draws the window to target/noozy-main.png.
 * Not a test: main() runs it through JUnitCore, and its name matches no surefire pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    public static void main(String[] args) {
        if (args.length != 1 || !new File(args[0]).isDirectory()) {
            System.err.println("usage: Start <music folder>");
            System.exit(2);
        }
        // The runner loads this class again in its own class loader: the folder goes by property.
        System.setProperty("noozy.music", new File(args[0]).getAbsolutePath());
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Device.install(app);
        Device.addMusic(app, new File(System.getProperty("noozy.music")));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        if (question != null && question.isShowing()) {
            ShadowAlertDialog dialog = shadowOf(question);
            System.out.println("Dialog: " + dialog.getTitle());
            CharSequence[] items = dialog.getItems();
            for (CharSequence item : items) {
                System.out.println("  " + item);
            }
            System.out.println("  -> " + items[0]);
            dialog.clickOnItem(0);
            settle();
        }

        View root = main.getWindow().getDecorView();
        ViewPager pager = (ViewPager) main.findViewById(ResourceIds.viewpager);
        PagerAdapter tabs = pager.getAdapter();
        int start = pager.getCurrentItem();
        savePng(root, new File("target/noozy-main.png"));

        TextView title = (TextView) root.findViewById(ResourceIds.actionbar_title);
        System.out.println("Title: " + title.getText());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getCount(); i++) {
            titles.add(i == start ? "[" + tabs.getPageTitle(i) + "]" : String.valueOf(tabs.getPageTitle(i)));
        }
        System.out.println("Tabs: " + String.join(" | ", titles));
        for (int i = 0; i < tabs.getCount(); i++) {
            pager.setCurrentItem(i, false);
            settle();
            System.out.println(tabs.getPageTitle(i) + ":");
            ListView list = currentList(pager);
            ListAdapter rows = list.getAdapter();
            for (int row = 0; row < rows.getCount(); row++) {
                System.out.println("  " + texts(rows.getView(row, null, list)));
            }
        }
        pager.setCurrentItem(start, false);
        settle();

        View mini = main.findViewById(ResourceIds.miniNowPlayingLayout);
        if (mini.getHeight() == 0) {
            System.out.println("Mini player: collapsed (queue of "
                    + PlaybackController.getInstance().playlist.getSize() + " songs)");
        } else {
            System.out.println("Mini player: " + texts(mini));
        }
        System.out.println("Picture: target/noozy-main.png");
    }

    // The page at the pager's scroll position holds the list of the current tab.
    private static ListView currentList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page instanceof ViewGroup) {
                ListView list = find(ListView.class, page);
                if (list != null) {
                    return list;
                }
            }
        }
        throw new IllegalStateException("no list on the current tab");
    }

    private static <T extends View> T find(Class<T> type, View view) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(type, ((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // The visible texts of a row, in layout order (the tests read rows the same way).
    public static String texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" | ", texts);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void savePng(View root, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    // Loaders and art loads run on background threads and post back to the main looper.
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
