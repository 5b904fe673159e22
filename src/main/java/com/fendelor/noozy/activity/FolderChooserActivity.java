/*
 * Opens a folder chooser screen on the folder whose path arrives in the starting intent. The path
 * is read after the layout is set and passed as a File to the FolderChooserFragment declared in
 * that layout. The action bar home item closes the screen.
 */
package com.fendelor.noozy.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.fragment.FolderChooserFragment;

import java.io.File;

public class FolderChooserActivity extends SherlockFragmentActivity {

    /**
     * Intent extra key that callers use to pass the folder path to open.
     */
    public static String folderExtraName = "folder";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        final ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(getString(StringIds.folderchooser_activity_title));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(false);

        setContentView(LayoutIds.folderchooser_activity);

        final LinearLayout headerLayout = (LinearLayout) findViewById(ResourceIds.header);
        // The header is tinted with the theme background color after the layout is inflated.
        headerLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(this));

        FolderChooserFragment fragment = (FolderChooserFragment) getSupportFragmentManager().findFragmentById(ResourceIds.folderChooserFragment);
        // With no such extra getStringExtra yields null and new File(null) throws
        // NullPointerException, so callers must always supply a path; the fragment must also be
        // present in the layout under ResourceIds.folderChooserFragment.
        fragment.showFolder(new File(getIntent().getStringExtra(folderExtraName)));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Starts as true so the home item counts as handled; other items return what the
        // superclass decides.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
    
}
