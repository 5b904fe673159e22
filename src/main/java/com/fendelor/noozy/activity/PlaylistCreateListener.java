/*
 * Handles the create-playlist dialog's buttons. On the positive button it trims the input text and
 * ignores it when empty. It shows a duplicate dialog if a playlist of that name already exists,
 * and otherwise creates the playlist and confirms.
 */
package com.fendelor.noozy.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.task.PlaylistScanTask;

import java.io.IOException;

class PlaylistCreateListener implements DialogInterface.OnClickListener {
  final EditText input;
  final MainActivity activity;

  PlaylistCreateListener(final MainActivity activity, final EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Any button other than positive closes without creating.
    if (which != DialogInterface.BUTTON_POSITIVE) {
      return;
    }

    final String name = input.getText().toString().trim();
    if (name.length() == 0) {
      return;
    }

    if (PlaylistsFragment.containsPlaylist(name)) {
      DialogFactory.duplicatePlaylistDialog(this.activity).show();
      return;
    }

    try {
      // The confirmation appears only when createPlaylist returns true; a false result closes
      // without feedback.
      if (PlaylistScanTask.createPlaylist(name)) {
        DialogFactory.playlistCreatedDialog(this.activity).show();
      }
    } catch (IOException e) {
      // An IOException from creation is only printed, and no dialog is shown.
      e.printStackTrace();
    }
  }
}
