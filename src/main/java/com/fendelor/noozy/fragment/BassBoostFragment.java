/*
 * Binds the bass boost checkbox and strength slider to the stored preferences and to the live
 * effect in BassBoostHelper. The checkbox reflects and saves the on/off preference. Turning it on
 * also switches off the external filter in the sibling EqualizerFragment. The slider applies
 * strength live while the effect is enabled and saves it when a drag ends. The slider and its
 * percentage label are hidden when strength is unsupported.
 */
package com.fendelor.noozy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.BassBoostHelper;
import com.fendelor.noozy.EqualizerHelper;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;

public class BassBoostFragment extends SherlockFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(LayoutIds.eizo_nullled_frag, container, false);

		boolean useBassBoost = EqualizerHelper.isUseBassBoost(getActivity());

		CheckBox checkBox = (CheckBox) view.findViewById(ResourceIds.equalizerBassBoostCheckBox);
		checkBox.setChecked(useBassBoost);
		checkBox.setOnClickListener(this);

		SeekBar bassBoost = (SeekBar) view.findViewById(ResourceIds.bassBoostSeekBar);
		TextView status = (TextView) view.findViewById(ResourceIds.bassBoostPercentage);
		if (!BassBoostHelper.isStrengthSupported()) {
			bassBoost.setVisibility(View.GONE);
			status.setVisibility(View.GONE);
		} else {
			// Progress is set before the listener is attached, so restoring the saved value does
			// not push it to the effect.
			bassBoost.setProgress(EqualizerHelper.getBassBoostStrength(getActivity()));
			bassBoost.setEnabled(useBassBoost);
			bassBoost.setOnSeekBarChangeListener(this);
			status.setText(formatPercent(bassBoost.getProgress()));
		}

		return view;
	}

	/**
	 * Integer division by 10 turns slider progress into a whole percent: 455 gives "45%" and 1000
	 * gives "100%".
	 */
	private String formatPercent(int progress) {
		return progress / 10 + "%";
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceIds.equalizerBassBoostCheckBox) {
			boolean enable = ((CheckBox) getActivity().findViewById(ResourceIds.equalizerBassBoostCheckBox)).isChecked();
			if (enable) {
				// Assumes the fragment at equalizerFragment is an EqualizerFragment; any other
				// type fails the cast.
				EqualizerFragment equalizerFragment = (EqualizerFragment) getActivity().getSupportFragmentManager().findFragmentById(ResourceIds.equalizerFragment);
				equalizerFragment.disableExternalFilter();
				enableBassBoost();
				// The effect is switched on and given the slider's strength only while something
				// plays; otherwise only the UI and the preference change.
				if (PlaybackController.getInstance().isPlaying()) {
					BassBoostHelper.setEnabled(true);
					if (BassBoostHelper.isStrengthSupported()) {
						BassBoostHelper.setStrength(((SeekBar) getView().findViewById(ResourceIds.bassBoostSeekBar)).getProgress());
					}
				}
			} else {
				disableBassBoost();
				// Disabling always turns the effect off, whether playing or not.
				BassBoostHelper.setEnabled(false);
			}
			// Saved after the UI and the effect have been updated.
			EqualizerHelper.setUseBassBoost(getActivity(), enable);
		}
	}

	/**
	 * Changes only the widgets, not the effect or the saved preference. The slider is found
	 * through the activity and the checkbox through this fragment's view.
	 */
	public void disableBassBoost() {
		getActivity().findViewById(ResourceIds.bassBoostSeekBar).setEnabled(false);
		((CheckBox) getView().findViewById(ResourceIds.equalizerBassBoostCheckBox)).setChecked(false);
	}

	public void enableBassBoost() {
		getActivity().findViewById(ResourceIds.bassBoostSeekBar).setEnabled(true);
		((CheckBox) getView().findViewById(ResourceIds.equalizerBassBoostCheckBox)).setChecked(true);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Strength reaches the effect only while the effect is enabled and supported; the label
		// updates on every change.
		if (BassBoostHelper.isEnabled() && BassBoostHelper.isStrengthSupported()) {
			BassBoostHelper.setStrength(progress);
		}
		((TextView) getActivity().findViewById(ResourceIds.bassBoostPercentage))
			.setText(formatPercent(seekBar.getProgress()));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	/**
	 * Saving only when the drag ends keeps intermediate values out of the stored preference.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		EqualizerHelper.setBassBoostStrength(getActivity(), seekBar.getProgress());
	}
}
