package com.fendelor.noozy.activity;

import android.content.DialogInterface;

import com.fendelor.noozy.SortOrders;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.fragment.PlaylistsFragment;
import com.fendelor.noozy.media.ToastHelper;
import com.fendelor.noozy.task.PlaylistScanTask;

class PlaylistDeleteListener implements DialogInterface.OnClickListener {
  final SortOrders playlist;
  final MainActivity activity;

  PlaylistDeleteListener(final MainActivity activity, final SortOrders playlist) {
    this.activity = activity;
    this.playlist = playlist;
  }

  @Override
  public void onClick(DialogInterface dialog, int result) {
    // Only the positive button (-1) deletes. The list position minus playlist.count() gives the
    // playlist index; for example, position 5 with count 3 is playlist 2.
    if (result == -1 && PlaylistScanTask.deletePlaylist(PlaylistsFragment.getPlaylistPath(this.activity.contextPosition - playlist.count()))) {
      // The toast appears only when the deletion reports success.
      ToastHelper.makeToast(this.activity, this.activity.getResources().getString(StringIds.toast_playlist_deleted)).show();
    }
  }
}
