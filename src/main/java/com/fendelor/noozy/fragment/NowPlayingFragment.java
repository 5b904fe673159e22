/*
 * Shows the song at the playlist position of PlaybackController: album art, title, artist, a seek
 * bar with elapsed and total time, and buttons for play/pause, previous, next, shuffle, repeat,
 * song info and effects. When the playlist is empty, onCreateView sends the user to MainActivity
 * and finishes the activity. Otherwise it inflates the view, fills it through refreshViews and
 * starts a ProgressTicker, which posts to progressHandler once a second until onDestroy sets
 * stopped. ProgressHandler and the seek-bar callbacks share seekBarFollowsPlayback: while the user
 * drags, ticks leave the bar alone, and on release the player seeks to the chosen second. Tapping
 * the art enlarges it to screen width and hides the controls; albumArtSize remembers the earlier
 * size for restoring.
 */
package com.fendelor.noozy.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.DrawableIds;
import com.fendelor.noozy.EqualizerHelper;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.PlayerAction;
import com.fendelor.noozy.PlayerService;
import com.fendelor.noozy.RepeatMode;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.Song;
import com.fendelor.noozy.SongDatabase;
import com.fendelor.noozy.SquareImage;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.EqualizerActivity;
import com.fendelor.noozy.activity.MainActivity;
import com.fendelor.noozy.dialogs.DialogFactory;
import com.fendelor.noozy.media.AlbumArt;
import com.fendelor.noozy.media.MediaQueries;
import com.fendelor.noozy.media.PlayerUiUpdater;
import com.fendelor.noozy.media.ScreenUtils;

public class NowPlayingFragment extends SherlockFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	/**
	 * Loop condition for the ProgressTicker thread. It is reset to false when a ticker starts and
	 * set to true in onDestroy.
	 */
	boolean stopped;
	/**
	 * Height in pixels of the album art before it was enlarged; it stays 0 until the first
	 * enlargement. Being static, the value outlives this fragment instance and is reapplied by
	 * later refreshes.
	 */
	private static int albumArtSize = 0;
	SeekBar seekBar;
	private TextView positionText;
	/**
	 * Song length in whole seconds. It is the seek bar's maximum and the cap applied to every
	 * displayed position.
	 */
	int duration;
	/**
	 * Receives the ticker's once-a-second messages. A Handler built with no arguments is bound to
	 * the looper of the thread that constructs the fragment.
	 */
	Handler progressHandler = new ProgressHandler(this);
	/**
	 * False only while the user is dragging the seek bar.
	 */
	boolean seekBarFollowsPlayback;
	/**
	 * Set only when a view is actually built, and cleared in onDestroy.
	 */
	public static NowPlayingFragment instance;

	/**
	 * Real art is shown unpadded; when no art URI is found, a padded placeholder is shown instead.
	 */
	private void loadAlbumArt(ImageView albumArt, Song song, int albumId, int maxSizePixels) {
		Uri arturi = AlbumArt.getSongArtUri(getActivity(), song, albumId);
		if (arturi != null) {
			albumArt.setImageURI(arturi);
			albumArt.setPadding(0, 0, 0, 0);
		} else {
			setPlaceholderArt(albumArt, maxSizePixels);
		}
	}

	private void setPlaceholderArt(ImageView albumArt, int imageSize) {
		albumArt.setImageResource(DrawableIds.default_cover);

	    // The padding is one twelfth of the size, so a 1080-pixel width gives 90 pixels on each
	    // side.
	    int padding = imageSize / 12;

        albumArt.setPadding(padding, padding, padding, padding);
	}

	/**
	 * Rebuilds every view from the current PlaybackController state. onCreateView calls it only
	 * when the playlist is not empty.
	 */
	private void refreshViews(View rootView) {
		Song now;

		PlaybackController playerState = PlaybackController.getInstance();
		now = playerState.playlist.getSong(playerState.getPlaylistPosition());

		int albumId;            // needed for album art
		if (!now.isFileBased()) {
			albumId = MediaQueries.getAlbumId(getActivity(), now.getId());

		} else {
			// There is no album id for this song.
			albumId = -1;
		}

		// Duration in whole seconds, rounded up.
		duration = (int) Math.ceil(playerState.getDuration() / 1000.0f);

        int maxSizePixels;

        // The art may grow up to the full display width in pixels.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        maxSizePixels = outMetrics.widthPixels;

		SquareImage albumArt = (SquareImage) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowplayingAlbumArt);

        albumArt.setMaxSizePixels(maxSizePixels);
		loadAlbumArt(albumArt, now, albumId, maxSizePixels);

		View showControlsButton = rootView.findViewById(com.fendelor.noozy.ResourceIds.showPlaybackControlsButton);
		// The restore button is GONE whenever the art is not enlarged. Once any enlargement has
		// saved a size, the art is pinned back to that size; while enlarged, the art is left
		// alone.
		if (showControlsButton.getVisibility() == View.GONE && albumArtSize > 0) {
			// Restore the album art size saved before it was enlarged.
			albumArt.setLayoutParams(new LinearLayout.LayoutParams(albumArtSize, albumArtSize));
		}

		// The title of the currently playing song.
		TextView titleView = (TextView) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowplayingSongTitle);
		titleView.setText(now.getTitle());

        TextView artistTv = (TextView) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowplayingSongArtist);
        // The "<unknown>" artist text hides the line entirely instead of printing that
        // placeholder.
        if (!"<unknown>".equals(now.getArtist())) {
            artistTv.setText(now.getArtist());
            artistTv.setVisibility(View.VISIBLE);
        } else {
            artistTv.setText("");
            artistTv.setVisibility(View.GONE);
        }

		seekBar = (SeekBar) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowplayingSeekBar);

		// The position is rounded up to whole seconds, then capped. With a duration of 180000 ms
		// (180 s) and a reported position of 180200 ms, ceil gives 181, which is capped to 180.
		int current = Math.min(duration, (int) Math.ceil(playerState.getPosition() / 1000.0f));
		seekBar.setMax(duration);
		seekBar.setProgress(current);

		//the current position
		TextView seekBarCurrentPosition = (TextView) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowPlayingSeekBarCurrentPosition);
		seekBarCurrentPosition.setText(PlayerUiUpdater.formatDuration(current));

		// While playing, the text uses the hint colour; while paused, ProgressHandler toggles it
		// against that colour to make it blink.
		if (playerState.isPlaying()) {
			seekBarCurrentPosition.setTextColor(ThemeUtils.getHintColor(getActivity()));
		}
		// This is the same view as seekBarCurrentPosition; onProgressChanged writes to it, so it
		// has to be assigned before the seek-bar listener is attached.
		positionText = (TextView) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowPlayingSeekBarCurrentPosition);
		//the song length
		TextView seekBarDuration = (TextView) rootView.findViewById(ResourceIds.nowPlayingSeekBarDuration);
		seekBarDuration.setText(PlayerUiUpdater.formatDuration(duration));

		// If user is playing music, the button shows a pause symbol,
		// otherwise it shows a play symbol.
		ImageButton play = (ImageButton) rootView.findViewById(com.fendelor.noozy.ResourceIds.nowplayingPlayPauseButton);
		if (playerState.isPlaying()) {
			play.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.PAUSE));
		} else {
			play.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.PLAY));
		}

		ImageButton shuffleButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingShuffleButton);

		if (playerState.isShuffle()) {
			shuffleButton.setImageResource(DrawableIds.shuffle_selected);
		} else {
			shuffleButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.SHUFFLE));
		}

		ImageButton repeatButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingRepeatButton);

		// Each repeat mode has its own icon: the themed icon for OFF and selected drawables for
		// ONE and ALL.
		switch (playerState.getRepeatMode()) {
		case OFF:
			repeatButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.REPEAT));
			break;
		case ONE:
			repeatButton.setImageResource(DrawableIds.repeat_one_selected);
			break;
		case ALL:
			repeatButton.setImageResource(DrawableIds.repeat_all_selected);
			break;
		}
	}
	
	/**
	 * Requires the view to exist, because it reads getView(). The options menu is rebuilt as well.
	 */
	public void refresh() {
		refreshViews(getView());
		getSherlockActivity().invalidateOptionsMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		/* If playlist is empty - we do not have Media to play. Redirect user to MainActivity. */
		View rootView = null;

		PlaybackController pc = PlaybackController.getInstance();
		// With nothing to play the method returns null and finishes the activity, so none of the
		// listeners or the ticker are set up.
		if (pc.playlist.getSize() == 0) {
			PlayerService.refreshWidgets(getSherlockActivity());
			Intent mainIntent = new Intent(getSherlockActivity(), MainActivity.class);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(mainIntent);

			getSherlockActivity().finish();
		} else {
			// Set only on this branch, so instance is never set for a fragment that redirected
			// away.
			instance = this;
			rootView = inflater.inflate(LayoutIds.nowplaying_fragment, container, false);

			// Clicking on the album art shows the album art in full size.
            rootView.findViewById(ResourceIds.nowplayingAlbumArt).setOnClickListener(this);

            LinearLayout header = (LinearLayout) rootView.findViewById(ResourceIds.header);
            header.setBackgroundColor(ThemeUtils.getBackgroundColor(getActivity()));

			ImageButton showControlsButton = (ImageButton) rootView.findViewById(ResourceIds.showPlaybackControlsButton);

			showControlsButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.UP));
			showControlsButton.setOnClickListener(this);
			// The restore button starts hidden and appears only while the art is enlarged.
			showControlsButton.setVisibility(View.GONE);

			// Runs before the seek-bar listener is attached, so the initial setProgress does not
			// call onProgressChanged, and positionText is assigned first.
			refreshViews(rootView);

			// Set up a progress bar that updates when the user touches it.
			seekBar = (SeekBar) rootView.findViewById(ResourceIds.nowplayingSeekBar);
			seekBar.setOnSeekBarChangeListener(NowPlayingFragment.this);

			ImageButton previousButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingPreviousButton);
			previousButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.PREV));
			previousButton.setOnClickListener(this);
			rootView.findViewById(ResourceIds.nowplayingPlayPauseButton).setOnClickListener(this);
			ImageButton nextButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingNextButton);
			nextButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.NEXT));
			nextButton.setOnClickListener(this);
			rootView.findViewById(ResourceIds.nowplayingShuffleButton).setOnClickListener(this);
			rootView.findViewById(ResourceIds.nowplayingRepeatButton).setOnClickListener(this);
			ImageButton settingsButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingSettingsButton);
			settingsButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.PREF));
			settingsButton.setOnClickListener(this);
			ImageButton infoButton = (ImageButton) rootView.findViewById(ResourceIds.nowplayingInfoButton);
			infoButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.LABEL));
			infoButton.setOnClickListener(this);

			// Start a background thread to update the user interface
			// with player state.
			startProgressThread();
		}

		return rootView;
	}


	/**
	 * seekBarFollowsPlayback starts true so ticks update the bar at once. Each call starts a new ticker
	 * thread.
	 */
	private void startProgressThread() {
		stopped = false;
		seekBarFollowsPlayback = true;
		// Interactive progress bar
		new Thread(new ProgressTicker(this)).start();
	}
	
	@Override
	public void onDestroy() {
		// The ticker sees the flag on its next loop check, up to about a second later, so one more
		// tick can still arrive.
		stopped = true;
		instance = null;
		super.onDestroy();
	}


	/**
	 * Fires both for user drags and for ticks, so the elapsed-time text tracks either source.
	 */
	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		positionText.setText(PlayerUiUpdater.formatDuration(progress));
	}



	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		// From now on ticks no longer move the bar, so the user's drag is not overwritten.
		seekBarFollowsPlayback = false;
	}


	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		// The bar's progress is in seconds; setSeekPosition takes milliseconds, so 95 becomes
		// 95000.
		PlaybackController.getInstance().seekToSeconds(bar.getProgress());
		PlaybackController.getInstance().setSeekPosition(bar.getProgress() * 1000);
		positionText.setText(PlayerUiUpdater.formatDuration(bar.getProgress()));
		seekBarFollowsPlayback = true;
	}


    /**
     * Opens the effects screen only on Gingerbread or later with an equalizer reporting 5 or 6
     * bands, and otherwise shows a message dialog. The band count is stored in
     * EqualizerActivity.bandCount even when rejected.
     */
    public static void launchFxActivity(final Activity activity) {
        int sdkVersion = Build.VERSION.SDK_INT;

        // The effects screen needs an equalizer with 5 or 6 bands.
        boolean fxAvailable = false;

        // Below Gingerbread the band count is never queried, and bandCount keeps its previous
        // value.
        if (sdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            try {
                EqualizerActivity.bandCount = EqualizerHelper.getNumberOfBands();
                fxAvailable = (EqualizerActivity.bandCount == 5) || (EqualizerActivity.bandCount == 6);
            } catch (UnsupportedOperationException e) {
                fxAvailable = false;
            } catch (RuntimeException e) {
                fxAvailable = false;
            }
        } else {
            fxAvailable = false;
        }

        if (fxAvailable) {
            // Show the EQ activity
            Intent equalizerIntent = new Intent(activity, EqualizerActivity.class);
            equalizerIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(equalizerIntent);
        } else {
            // Say "sorry, it won't work"
            DialogFactory.messageDialog(activity,
                    activity.getString(StringIds.no_interpreter_dialog_title),
                    activity.getString(StringIds.no_interpreter_dialog_message)).show();
        }
    }


	/**
	 * Dispatches on the clicked view's id. The controller is fetched once and shared by every
	 * branch.
	 */
	@Override
	public void onClick(View v) {
		PlaybackController p = PlaybackController.getInstance();

		int viewId = v.getId();

		// The art grows only while it is narrower than the screen, so tapping already-enlarged art
		// does nothing.
		if (viewId == ResourceIds.nowplayingAlbumArt) {
			SquareImage image = (SquareImage) getView().findViewById(ResourceIds.nowplayingAlbumArt);
			int actualMeasuredSize = ScreenUtils.getScreenWidth(getActivity());
			if (image.getWidth() < actualMeasuredSize) {
				image.disableSquare();
				// The height is saved before resizing. For example, 600-pixel art on a
				// 1080-pixel-wide screen becomes 1080 by 1080, and albumArtSize becomes 600.
				albumArtSize = image.getHeight();
				image.setLayoutParams(new LinearLayout.LayoutParams(actualMeasuredSize, actualMeasuredSize));
				getView().findViewById(ResourceIds.playbackControls).setVisibility(View.GONE);
				getView().findViewById(ResourceIds.showPlaybackControlsButton).setVisibility(View.VISIBLE);
			}
		} else if (viewId == ResourceIds.showPlaybackControlsButton) {
			// Restores the size saved at enlargement and brings back the controls.
			getView().findViewById(ResourceIds.nowplayingAlbumArt).setLayoutParams(new LinearLayout.LayoutParams(albumArtSize, albumArtSize));
			getView().findViewById(ResourceIds.showPlaybackControlsButton).setVisibility(View.GONE);
			getActivity().findViewById(ResourceIds.playbackControls).setVisibility(View.VISIBLE);
		} else if (viewId == ResourceIds.nowplayingInfoButton) {
			// Only songs that are not file-based get the info dialog; file-based ones get a
			// message that their tags cannot be edited.
			Song song = p.playlist.getSong(p.getPlaylistPosition());

			if (!song.isFileBased()) {
				final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(getResources().getString(StringIds.now_playing_tag_popup_title));


				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View layout = inflater.inflate(LayoutIds.nowplaying_popup, null);

				TextView songTitle = (TextView) layout
						.findViewById(ResourceIds.nowplayingTagPopupSongTitle);
				songTitle.setText(song.getTitle());

				TextView songAlbum = (TextView) layout
						.findViewById(ResourceIds.nowplayingTagPopupSongAlbum);
				// An album id of -1 and an album named "<unknown>" both show the localized
				// unknown-album text.
				int albumId = MediaQueries.getAlbumId(getActivity(), song.getId());
				String albumTitle;
				if (albumId != -1) {
					albumTitle = MediaQueries.getAlbumName(getActivity(), albumId);

					if ("<unknown>".equals(albumTitle)) {
						albumTitle = getResources().getString(StringIds.unknown_album);
					}
				} else {
					albumTitle = getResources().getString(StringIds.unknown_album);
				}
				songAlbum.setText(albumTitle);

				TextView songArtist = (TextView) layout
						.findViewById(ResourceIds.nowplayingTagPopupSongArtist);

				if ("<unknown>".equals(song.getArtist())) {
					songArtist.setText(getResources().getString(StringIds.unknown_artist));
				} else {
					songArtist.setText(song.getArtist());
				}

				// The rating is looked up by title and artist, and the database is closed as soon
				// as it has been read.
				SongDatabase songDatabase = new SongDatabase(getActivity());
				float rating = songDatabase.getRating(song.getTitle(), song.getArtist());
				songDatabase.close();

				RatingBar songRatingbar = (RatingBar) layout.findViewById(ResourceIds.songRatingBar);
				songRatingbar.setRating(rating);
				// Set before the listener, so only the user's changes are written.
				songRatingbar.setOnRatingBarChangeListener(new RatingChangeListener(this, rating, song));

				builder.setView(layout);
				// The neutral button opens tag editing; the positive button only dismisses the
				// dialog.
				builder.setNeutralButton(getResources().getString(StringIds.now_playing_tag_popup_edit_tags_title), new EditTagsClickListener(this, song));
				builder.setPositiveButton(
						getString(StringIds.ui_dialog_button_ok),
						new NoOpClickListener(this));
				builder.show();
			} else {
				final Resources resources = getActivity().getResources();
				AlertDialog.Builder dialog = DialogFactory.messageDialog(
						getActivity(),
						resources
						.getString(StringIds.popup_no_edit_tag_title),
						resources
						.getString(StringIds.popup_no_edit_tag_message));
				dialog.show();
			}
		} else if (viewId == ResourceIds.nowplayingSettingsButton) {
			NowPlayingFragment.launchFxActivity(getActivity());
		} else if (viewId == ResourceIds.nowplayingPlayPauseButton) {

			// The button's action follows the controller's state at click time; the icon is
			// changed by refresh, not here.
			if (p.isPlaying()) {
				p.pause(getActivity());
			} else {
                p.playNextOrWrap(getActivity());
			}
		} else if (viewId == ResourceIds.nowplayingPreviousButton) {
			p.playPrevious(getActivity());
		} else if (viewId == ResourceIds.nowplayingNextButton) {
			p.playNext(getActivity());
		} else if (viewId == ResourceIds.nowplayingRepeatButton) {
			ImageButton repeatButton = (ImageButton) v;
			// Each click cycles OFF to ALL to ONE to OFF. The icon is set directly instead of
			// through a full refresh.
			switch (p.getRepeatMode()) {
			case OFF:
				p.setRepeatMode(RepeatMode.ALL);
				repeatButton.setImageResource(DrawableIds.repeat_all_selected);
				break;
			case ONE:
				p.setRepeatMode(RepeatMode.OFF);
				repeatButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.REPEAT));
				break;
			case ALL:
				p.setRepeatMode(RepeatMode.ONE);
				repeatButton.setImageResource(DrawableIds.repeat_one_selected);
				break;
			}
			// Asks PlayerService to handle its NOTIFY action after the mode change.
			PlayerService.sendAction(getActivity(), "com.fendelor.noozy.NOTIFY");
		} else if (viewId == ResourceIds.nowplayingShuffleButton) {
			ImageButton shuffleButton = (ImageButton) v;
			// Turning shuffle on reshuffles the queue each time; turning it off restores the
			// themed icon.
			if (p.isShuffle()) {
				p.disableShuffle();
				shuffleButton.setImageResource(ThemeUtils.getIconResource(getActivity(), PlayerAction.SHUFFLE));
			} else {
				p.reshuffle();
				shuffleButton.setImageResource(DrawableIds.shuffle_selected);
			}
			PlayerService.sendAction(getActivity(), "com.fendelor.noozy.NOTIFY");
		}
	}
}
