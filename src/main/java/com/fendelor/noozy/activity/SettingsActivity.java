/*
 * Settings screen built from the settings preference resource, where every action preference sends
 * its clicks to one onPreferenceClick dispatcher keyed on the preference key. Actions include a
 * media rescan with album-art refresh, a folder chooser whose answer returns through
 * onActivityResult, tab management, the effects screen, quitting, rating the app, clearing cached
 * artwork and choosing a theme. Leaving through the home button sets result 0, while quitting sets
 * result 1, so the two exits give the caller distinct codes.
 */
package com.fendelor.noozy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlayerService;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.NowPlayingFragment;
import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.MediaHelper;
import com.fendelor.noozy.task.AlbumArtRefresher;

import java.io.File;

public class SettingsActivity extends SherlockPreferenceActivity implements Preference.OnPreferenceClickListener {
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The theme is applied before super.onCreate so that it governs the views created afterwards.
    ThemeUtils.applyTheme(this);
    super.onCreate(savedInstanceState);
    final ActionBar actionBar = this.getSupportActionBar();
    actionBar.setDisplayShowTitleEnabled(true);
    actionBar.setTitle(this.getString(StringIds.settings_menu_digital_settings));
    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowHomeEnabled(false);
    // Preferences must be loaded before the findPreference lookups below, or those lookups would
    // return null.
    this.addPreferencesFromResource(LayoutIds.settings);
    final Resources res = this.getResources();
    // Each key registered here must match a key in the settings resource and the string compared
    // in onPreferenceClick. All are literals except the theme key, which comes from a string
    // resource.
    this.findPreference("trig_val_refresh_music").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_music_folder").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_manage_tabs").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_digital_filter_eizo").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_quit_player").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_rate_app").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_delete_cached_artwork").setOnPreferenceClickListener(this);
    this.findPreference("trig_val_buy_app").setOnPreferenceClickListener(this);
    this.findPreference(res.getString(StringIds.trig_val_theme)).setOnPreferenceClickListener(this);

  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home: {
        this.setResult(0);
        this.finish();
        return true;
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
    // Request code 1 matches the folder chooser started below, and only result code 2 updates the
    // folder, which the folder tab also opens when it is next created. Any other result leaves
    // the stored folders unchanged.
    if (requestCode == 1 && resultCode == 2) {
      MediaHelper.setMusicFolder(this, intent.getStringExtra(FolderChooserActivity.folderExtraName));
      MediaHelper.setTabMusicFolder(this, intent.getStringExtra(FolderChooserActivity.folderExtraName));
    }
  }

  /**
   * Returns false instead of throwing when no installed activity can handle the intent, so the
   * caller can try a fallback.
   */
  private boolean startActivitySafely(final Intent intent) {
    try {
      this.startActivity(intent);
      return true;
    }
    catch (final ActivityNotFoundException e) {}
    return false;
  }

  /**
   * Static so that other activities can start a rescan. It asks MediaHelper to announce mounted
   * media, refreshes album art on a new background thread, and shows its dialog at once without
   * waiting for either.
   */
  public static void scanMediaLibrary(Activity activity) {
    MediaHelper.notifyMediaMounted(activity);
    new Thread(new AlbumArtRefresher(activity)).start();
    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
    Resources res = activity.getResources();
    builder.setTitle(res.getString(StringIds.media_scan_dialog_title));
    builder.setMessage(res.getString(StringIds.media_scan_dialog_message));
    builder.setPositiveButton(res.getString(StringIds.ui_dialog_button_ok), null);
    builder.show();
  }

  @Override
  public boolean onPreferenceClick(final Preference preference) {
    final Resources res = this.getResources();
    if ("trig_val_refresh_music".equals(preference.getKey())) {
      scanMediaLibrary(this);
    }
    else if ("trig_val_music_folder".equals(preference.getKey())) {
      final Intent intent = new Intent(this, FolderChooserActivity.class);
      intent.putExtra(FolderChooserActivity.folderExtraName, MediaHelper.getMusicFolder(this));
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      // Request code 1 is the one onActivityResult checks. The current folder goes out under the
      // same extra name that the chooser's result is read from.
      this.startActivityForResult(intent, 1);
    }
    else if ("trig_val_manage_tabs".equals(preference.getKey())) {
      final Intent intent = new Intent(this, ManageTabsViewActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
      this.startActivity(intent);
    }
    else if ("trig_val_digital_filter_eizo".equals(preference.getKey())) {
      NowPlayingFragment.launchFxActivity(this);
    }
    else if ("trig_val_quit_player".equals(preference.getKey())) {
      // The quit action goes to the player service before result 1 is set and the screen closes.
      PlayerService.sendAction(this, "com.fendelor.noozy.QUIT");
      this.setResult(1);
      this.finish();
    }
    else if ("trig_val_rate_app".equals(preference.getKey())) {
      // The market scheme is tried first. If nothing handles it, the Play Store web page for the
      // same package is tried, and a long toast appears only when both fail.
      final Intent rateIntent = new Intent("android.intent.action.VIEW");
      String pkg = this.getResources().getString(StringIds.package_name);
      rateIntent.setData(Uri.parse("market://details?id=" + pkg));
      if (!this.startActivitySafely(rateIntent)) {
        rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + pkg));
        if (!this.startActivitySafely(rateIntent)) {
          Toast.makeText(this, this.getResources().getString(StringIds.can_not_rate_app), Toast.LENGTH_LONG).show();
        }
      }
    }
    else if ("trig_val_delete_cached_artwork".equals(preference.getKey())) {
      // listFiles returns null when the directory is missing or unreadable, hence the check. Only
      // direct entries are deleted, and the results of delete are ignored.
      File[] cached = new File(Environment.getExternalStorageDirectory(), "noozy/gracenote/data").listFiles();
      if (cached != null) {
        for (File file : cached) {
          file.delete();
        }
      }
      // createArtDirectories and the done dialog run whether or not anything was deleted.
      AlbumArt.createArtDirectories();
      DialogFactory.messageDialog(this,
          getString(StringIds.done_dialog_title),
          getString(StringIds.deleted_cached_artwork)).show();
    }
    else if ("trig_val_buy_app".equals(preference.getKey())) {
      DialogFactory.messageDialog(this,
          res.getString(StringIds.settings_menu_buy_app),
          res.getString(StringIds.coming_soon)).show();
    }
    else if (res.getString(StringIds.trig_val_theme).equals(preference.getKey())) {
      DialogFactory.themeChoiceDialog(this, false).show();
    }
    // Returns true for every key, marking the click handled even when no branch matched.
    return true;
  }
}
