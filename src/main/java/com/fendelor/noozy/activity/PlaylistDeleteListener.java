package com.fendelor.noozy.activity;

import android.content.DialogInterface;

import com.fendelor.noozy.SortOrders;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.task.PlaylistScanTask;

class PlaylistDeleteListener implements DialogInterface.OnClickListener {
  final SortOrders sortOrders;
  final MainActivity activity;

  PlaylistDeleteListener(final MainActivity activity, final SortOrders sortOrders) {
    this.activity = activity;
    this.sortOrders = sortOrders;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Only the positive button deletes. The list position minus sortOrders.count() gives the
    // playlist index; for example, position 5 with count 3 is playlist 2.
    if (which == DialogInterface.BUTTON_POSITIVE && PlaylistScanTask.deletePlaylist(PlaylistsFragment.getPlaylistPath(this.activity.contextPosition - sortOrders.count()))) {
      // The toast appears only when the deletion reports success.
      ToastHelper.makeToast(this.activity, this.activity.getResources().getString(StringIds.toast_playlist_deleted)).show();
    }
  }
}
