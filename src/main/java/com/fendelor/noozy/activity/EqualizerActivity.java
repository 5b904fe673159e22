/*
 * Shows the equalizer screen with a themed, titled action bar whose home item closes it. The
 * layout is picked by whether bass boost is supported. The header view is then tinted with the
 * theme background color.
 */
package com.fendelor.noozy.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fendelor.noozy.BassBoostHelper;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.ResourceIds;

public class EqualizerActivity extends SherlockFragmentActivity {

    public static int bandCount;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        ThemeUtils.applyTheme(this);

        super.onCreate(savedInstanceState);
        final ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(true);
        bar.setTitle(getString(StringIds.equalizer_activity_title));
        bar.setDisplayHomeAsUpEnabled(true);
        bar.setDisplayShowHomeEnabled(false);
        // The layout depends on BassBoostHelper.isSupported(); both variants must contain
        // ResourceIds.header, which is cast and used below without a null check.
        if (BassBoostHelper.isSupported()) {
            setContentView(LayoutIds.eizo_nulled_activity);
        } else {
            setContentView(LayoutIds.eizo_nulled_proc);
        }

        final LinearLayout headerLayout = (LinearLayout) findViewById(ResourceIds.header);
        // Only colors the header after setContentView has run, since findViewById needs the
        // inflated layout.
        headerLayout.setBackgroundColor(ThemeUtils.getBackgroundColor(this));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuitem) {
        // handled starts as true so the home case reports it handled after finishing, while every
        // other item takes the superclass result.
        boolean handled = true;
        switch (menuitem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                handled = super.onOptionsItemSelected(menuitem);
                break;
        }
        return handled;
    }

}
