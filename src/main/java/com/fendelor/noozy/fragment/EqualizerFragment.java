/*
 * Builds the equalizer panel and keeps its seek bars, the live equalizer bands and the saved
 * levels in step. It also switches between the in-app equalizer and an external effects panel.
 * onCreateView turns saved levels into bar positions. Dragging a bar updates its label and, while
 * the equalizer is enabled, its band; releasing the bar saves the level. Spinner presets move the
 * bars through setBandLevel, which saves each level, and the resulting progress callbacks push
 * each level to the live band. Checking either checkbox turns the other off along with its effect.
 * onProgressChanged, applySavedLevels and setBandLevel share the same bar-to-band order.
 */
package com.fendelor.noozy.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.fendelor.noozy.BassBoostHelper;
import com.fendelor.noozy.EqualizerHelper;
import com.fendelor.noozy.LayoutIds;
import com.fendelor.noozy.PlaybackController;
import com.fendelor.noozy.ResourceIds;
import com.fendelor.noozy.StringIds;
import com.fendelor.noozy.ThemeUtils;
import com.fendelor.noozy.activity.EqualizerActivity;
import com.fendelor.noozy.dialogs.DialogFactory;

/**
 * Effect panel with one seek bar per band. EqualizerActivity.bandCount picks the layout: 5 shows five
 * bands, and 6 adds a sixth, the crystalyzer bar. Bar order maps to equalizer bands 0..5.
 */
public class EqualizerFragment extends SherlockFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener
{
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Read once here; it decides whether the bars and preset spinner start enabled and whether
		// the internal checkbox starts checked.
		boolean useInternalFilter = EqualizerHelper.isUseInternalDfx(getActivity());

		View v = null;

		// Only band counts 5 and 6 have a layout here. Everything below needs one of them to have
		// been inflated.
		if (EqualizerActivity.bandCount == 5)
		{
			v = inflater.inflate(LayoutIds.noozxoidelabs_eizorewirem_nulled_frag, container, false);
		}
		else if (EqualizerActivity.bandCount == 6)
		{
			v = inflater.inflate(LayoutIds.noozxoidelabs_eizorewirem_fx_frag, container, false);
		}

		// Each bar starts at its saved level mapped to a progress value, and its label is set from
		// that progress. A saved level of 300 puts the bar at 13 and the label at 3.
		SeekBar seekBar = (SeekBar) v.findViewById(ResourceIds.maxxbassSeekBar);
		seekBar.setProgress(toProgress(EqualizerHelper.getMaxxBassLevel(getActivity())));
		seekBar.setOnSeekBarChangeListener(this);
		// Bars stay disabled while the internal filter is off; enableSeekBars and disableSeekBars
		// change this later.
		seekBar.setEnabled(useInternalFilter);

		TextView maxxbassLevelText = (TextView) v.findViewById(ResourceIds.maxxbassLevelText);
		maxxbassLevelText.setText(formatLevel(seekBar.getProgress()));
		maxxbassLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));

		seekBar = (SeekBar) v.findViewById(ResourceIds.nuvocalTonerLSeekBar);
		seekBar.setProgress(toProgress(EqualizerHelper.getNuVocalToneLLevel(getActivity())));
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(useInternalFilter);

		TextView toneLLevelText = (TextView) v.findViewById(ResourceIds.nuvocalTonerLLevelText);
		toneLLevelText.setText(formatLevel(seekBar.getProgress()));
		toneLLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));

		seekBar = (SeekBar) v.findViewById(ResourceIds.nuvocalTonerMSeekBar);
		seekBar.setProgress(toProgress(EqualizerHelper.getNuVocalToneMLevel(getActivity())));
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(useInternalFilter);

		TextView toneMLevelText = (TextView) v.findViewById(ResourceIds.nuvocalTonerMLevelText);
		toneMLevelText.setText(formatLevel(seekBar.getProgress()));
		toneMLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));

		seekBar = (SeekBar) v.findViewById(ResourceIds.nuvocalTonerHSeekBar);
		seekBar.setProgress(toProgress(EqualizerHelper.getNuVocalToneHLevel(getActivity())));
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(useInternalFilter);

		TextView toneHLevelText = (TextView) v.findViewById(ResourceIds.nuvocalTonerHLevelText);
		toneHLevelText.setText(formatLevel(seekBar.getProgress()));
		toneHLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));

		seekBar = (SeekBar) v.findViewById(ResourceIds.SoundfieldATKSeekBar);
		seekBar.setProgress(toProgress(EqualizerHelper.getSoundfieldAtkLevel(getActivity())));
		seekBar.setOnSeekBarChangeListener(this);
		seekBar.setEnabled(useInternalFilter);

		TextView fieldLevelText = (TextView) v.findViewById(ResourceIds.SoundfieldATKLevelText);
		fieldLevelText.setText(formatLevel(seekBar.getProgress()));
		fieldLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));

		// The crystalyzer bar exists only in the six-band layout.
		if (EqualizerActivity.bandCount == 6)
		{
			seekBar = (SeekBar) v.findViewById(ResourceIds.crystalyzerSeekBar);
			seekBar.setProgress(toProgress(EqualizerHelper.getCrystalyzerLevel(getActivity())));
			seekBar.setOnSeekBarChangeListener(this);
			seekBar.setEnabled(useInternalFilter);

			TextView crystalyzerLevelText = (TextView) v.findViewById(ResourceIds.crystalyzerLevelText);
			crystalyzerLevelText.setText(formatLevel(seekBar.getProgress()));
			crystalyzerLevelText.setTextColor(ThemeUtils.getTextColor(getActivity()));
		}

		// Both checkboxes use click listeners, not change listeners, so the setChecked calls here
		// and in the disable helpers never reach onClick.
		CheckBox cb = (CheckBox) v.findViewById(ResourceIds.internalDFXCheckBox);
		cb.setOnClickListener(this);
		cb.setChecked(useInternalFilter);

		cb = (CheckBox) v.findViewById(ResourceIds.DFXExternalCheckBox);
		cb.setOnClickListener(this);
		cb.setChecked(EqualizerHelper.isUseExternalDfx(getActivity()));

		// Opens the system effects control panel through onClick.
		v.findViewById(ResourceIds.externalDFXnetwork).setOnClickListener(this);

		Spinner sp = (Spinner) v.findViewById(ResourceIds.labOptions);
		sp.setOnItemSelectedListener(this);
		sp.setEnabled(useInternalFilter);

		return v;
	}


	/**
	 * Maps a stored level to a bar position by dividing by 100 and shifting by 10, so -500 becomes
	 * 5 and 300 becomes 13. Integer division drops the remainder toward zero, so 250 becomes 12
	 * and reads back through toLevel as 200.
	 */
	private static int toProgress(int level)
	{
		return level / 100 + 10;
	}

	/**
	 * Inverse of toProgress for whole hundreds: progress 10 is level 0, 14 is 400 and 6 is -400.
	 */
	private static int toLevel(int progress)
	{
		return (progress - 10) * 100;
	}

	/**
	 * The label is the progress relative to the centre, so progress 7 shows -3 and 10 shows 0.
	 */
	private String formatLevel(int progress)
	{
		return "" + (progress - 10);
	}

	/**
	 * Runs for user drags and also for setProgress calls made in code, such as those in
	 * setBandLevel. Labels are looked up through the activity, so the view must be attached.
	 */
	@Override
	public void onProgressChanged(SeekBar s, int progress, boolean fromUser)
	{
		int id = s.getId();
		if (id == ResourceIds.maxxbassSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.maxxbassLevelText);
			text.setText(formatLevel(progress));
		}
		else if (id == ResourceIds.nuvocalTonerLSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.nuvocalTonerLLevelText);
			text.setText(formatLevel(progress));
		}
		else if (id == ResourceIds.nuvocalTonerMSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.nuvocalTonerMLevelText);
			text.setText(formatLevel(progress));
		}
		else if (id == ResourceIds.nuvocalTonerHSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.nuvocalTonerHLevelText);
			text.setText(formatLevel(progress));
		}
		else if (id == ResourceIds.SoundfieldATKSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.SoundfieldATKLevelText);
			text.setText(formatLevel(progress));
		}
		else if (id == ResourceIds.crystalyzerSeekBar)
		{
			TextView text = (TextView) getActivity().findViewById(ResourceIds.crystalyzerLevelText);
			text.setText(formatLevel(progress));
		}

		// The live band changes only while the equalizer is enabled. The saved level is not
		// written here; onStopTrackingTouch or setBandLevel writes it.
		if (EqualizerHelper.isEnabled())
		{
			int seekId = s.getId();
			if (seekId == ResourceIds.maxxbassSeekBar)
				EqualizerHelper.setBandLevel(0, toLevel(s.getProgress()));
			else if (seekId == ResourceIds.nuvocalTonerLSeekBar)
				EqualizerHelper.setBandLevel(1, toLevel(s.getProgress()));
			else if (seekId == ResourceIds.nuvocalTonerMSeekBar)
				EqualizerHelper.setBandLevel(2, toLevel(s.getProgress()));
			else if (seekId == ResourceIds.nuvocalTonerHSeekBar)
				EqualizerHelper.setBandLevel(3, toLevel(s.getProgress()));
			else if (seekId == ResourceIds.SoundfieldATKSeekBar)
				EqualizerHelper.setBandLevel(4, toLevel(s.getProgress()));
			else if (seekId == ResourceIds.crystalyzerSeekBar)
				EqualizerHelper.setBandLevel(5, toLevel(s.getProgress()));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar s)
	{
	}

	/**
	 * Saves the level only when the finger lifts, so a drag writes one value rather than one per
	 * step.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar s)
	{
		int id = s.getId();
		if (id == ResourceIds.maxxbassSeekBar)
		{
			EqualizerHelper.setMaxxBassLevel(getActivity(), toLevel(s.getProgress()));
		}
		else if (id == ResourceIds.nuvocalTonerLSeekBar)
		{
			EqualizerHelper.setNuVocalToneLLevel(getActivity(), toLevel(s.getProgress()));
		}
		else if (id == ResourceIds.nuvocalTonerMSeekBar)
		{
			EqualizerHelper.setNuVocalToneMLevel(getActivity(), toLevel(s.getProgress()));
		}
		else if (id == ResourceIds.nuvocalTonerHSeekBar)
		{
			EqualizerHelper.setNuVocalToneHLevel(getActivity(), toLevel(s.getProgress()));
		}
		else if (id == ResourceIds.SoundfieldATKSeekBar)
		{
			EqualizerHelper.setSoundfieldAtkLevel(getActivity(), toLevel(s.getProgress()));
		}
		else if (id == ResourceIds.crystalyzerSeekBar)
		{
			EqualizerHelper.setCrystalyzerLevel(getActivity(), toLevel(s.getProgress()));
		}
	}

	@Override
	public void onClick(View v)
	{
		// Checking the internal box first turns off the external filter, so both are not left on,
		// and then re-enables the bars and spinner.
		if (v.getId() == ResourceIds.internalDFXCheckBox)
		{
			CheckBox cb = (CheckBox) v;

			if (cb.isChecked())
			{
				disableExternalFilter();

				// Enable seekbars.
				enableSeekBars();

				// if currently playing, restart the equalizer and reapply the levels.
				if (PlaybackController.getInstance().isPlaying())
				{
					EqualizerHelper.setEnabled(true);

					// While playing, the equalizer is turned off and on again before the bar
					// positions are pushed back to its bands. When nothing is playing, no band
					// levels are sent here.
					EqualizerHelper.setEnabled(false);
					EqualizerHelper.setEnabled(true);

					// reapply the seek bar levels
					applySavedLevels();
				}
			}

			else
			{
				disableSeekBars();

				EqualizerHelper.setEnabled(false);
			}
			// The new checkbox state is saved in both branches.
			EqualizerHelper.setUseInternalDfx(getActivity(), cb.isChecked());
		}
		else if (v.getId() == ResourceIds.DFXExternalCheckBox)
		{
			CheckBox cb = (CheckBox) v;
			if (cb.isChecked())
			{
				// Checking the external box turns off the internal equalizer and bass boost first.
				// The effect session is opened now only if something is playing.
				disableInternalEffects();
				if (PlaybackController.getInstance().isPlaying())
					PlaybackController.getInstance().openAudioEffectSession(getActivity());
			}
			else
				PlaybackController.getInstance().closeAudioEffectSession(getActivity());

			EqualizerHelper.setUseExternalDfx(getActivity(), cb.isChecked());
		}
		else if (v.getId() == ResourceIds.externalDFXnetwork)
		{
			// If no activity handles the effects panel intent, a message dialog is shown instead.
			try
			{
				Intent effects = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
				effects.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, 1922);
				getActivity().startActivityForResult(effects, 0);
			}

			catch (ActivityNotFoundException ex)
			{
				DialogFactory.messageDialog(getActivity(), getResources().getString(StringIds.oops_dialog_title), getResources().getString(StringIds.no_external_filter)).show();
			}
		}
	}


	/**
	 * checks to see if the internal filter is enabled and disables it. by disabling, we mean unchecking the check box
	 * and turning off the underlying equalizer. An active bass boost is turned off as well.
	 */
	private void disableInternalEffects()
	{

		// The internal checkbox is found in this fragment's view. The bass boost box is looked up
		// across the whole activity and may be absent, hence the null check below.
		CheckBox cb = (CheckBox) getView().findViewById(ResourceIds.internalDFXCheckBox);

		if (cb.isChecked())
		{
			// disable the eq seekbars.
			disableSeekBars();
			EqualizerHelper.setEnabled(false);

			// reset the underlying value and checkbox
			cb.setChecked(false);
			// Unchecking through setChecked does not reach onClick, so the preference is saved
			// here directly.
			EqualizerHelper.setUseInternalDfx(getActivity(), false);
		}

		// Bass Boost Check box
		cb = (CheckBox) getActivity().findViewById(ResourceIds.equalizerBassBoostCheckBox);

		if (cb != null && cb.isChecked())
		{
			// The fragment under equalizerBassBoostFragment is cast to BassBoostFragment. Its
			// boost is disabled along with the helper state and the bass boost preference.
			BassBoostFragment bassBoostFragment = (BassBoostFragment) getActivity().getSupportFragmentManager().findFragmentById(ResourceIds.equalizerBassBoostFragment);
			bassBoostFragment.disableBassBoost();
			BassBoostHelper.setEnabled(false);
			EqualizerHelper.setUseBassBoost(getActivity(), false);
		}
	}


	/**
	 * Does nothing when the external box is already unchecked. Otherwise it clears the box, saves
	 * that choice and closes the effect session, because setChecked alone never reaches onClick.
	 */
	public void disableExternalFilter()
	{
		CheckBox cb = (CheckBox) getView().findViewById(ResourceIds.DFXExternalCheckBox);
		if (cb.isChecked())
		{
			cb.setChecked(false);
			EqualizerHelper.setUseExternalDfx(getActivity(), false);
			PlaybackController.getInstance().closeAudioEffectSession(getActivity());
		}
	}

	/**
	 * Also re-enables the preset spinner, which follows the same on/off state as the bars.
	 */
	private void enableSeekBars()
	{
		getActivity().findViewById(ResourceIds.maxxbassSeekBar).setEnabled(true);

		getActivity().findViewById(ResourceIds.nuvocalTonerLSeekBar).setEnabled(true);

		getActivity().findViewById(ResourceIds.nuvocalTonerMSeekBar).setEnabled(true);

		getActivity().findViewById(ResourceIds.nuvocalTonerHSeekBar).setEnabled(true);

		getActivity().findViewById(ResourceIds.SoundfieldATKSeekBar).setEnabled(true);

		// Skipped outside the six-band layout, where no crystalyzer bar exists.
		if (EqualizerActivity.bandCount == 6)
			getActivity().findViewById(ResourceIds.crystalyzerSeekBar).setEnabled(true);

		getActivity().findViewById(ResourceIds.labOptions).setEnabled(true);
	}

	/**
	 * Pushes the current bar positions to equalizer bands 0..5 using the same order as
	 * onProgressChanged. Band 5 is sent only in the six-band layout.
	 */
	private void applySavedLevels()
	{
		SeekBar s = (SeekBar) getActivity().findViewById(ResourceIds.maxxbassSeekBar);
		EqualizerHelper.setBandLevel(0, toLevel(s.getProgress()));

		s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerLSeekBar);
		EqualizerHelper.setBandLevel(1, toLevel(s.getProgress()));

		s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerMSeekBar);
		EqualizerHelper.setBandLevel(2, toLevel(s.getProgress()));

		s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerHSeekBar);
		EqualizerHelper.setBandLevel(3, toLevel(s.getProgress()));

		s = (SeekBar) getActivity().findViewById(ResourceIds.SoundfieldATKSeekBar);
		EqualizerHelper.setBandLevel(4, toLevel(s.getProgress()));

		if (EqualizerActivity.bandCount == 6)
		{
			s = (SeekBar) getActivity().findViewById(ResourceIds.crystalyzerSeekBar);
			EqualizerHelper.setBandLevel(5, toLevel(s.getProgress()));
		}
	}

	/**
	 * Mirror of enableSeekBars. The crystalyzer bar is only looked up in the six-band layout, the
	 * one layout that has it.
	 */
	private void disableSeekBars()
	{
		getActivity().findViewById(ResourceIds.maxxbassSeekBar).setEnabled(false);

		getActivity().findViewById(ResourceIds.nuvocalTonerLSeekBar).setEnabled(false);

		getActivity().findViewById(ResourceIds.nuvocalTonerMSeekBar).setEnabled(false);

		getActivity().findViewById(ResourceIds.nuvocalTonerHSeekBar).setEnabled(false);

		getActivity().findViewById(ResourceIds.SoundfieldATKSeekBar).setEnabled(false);

		if (EqualizerActivity.bandCount == 6)
			getActivity().findViewById(ResourceIds.crystalyzerSeekBar).setEnabled(false);

		getActivity().findViewById(ResourceIds.labOptions).setEnabled(false);
	}


	/**
	 * Positions 1 to 10 are presets given as bar progress values, where 10 means level 0. Position
	 * 0, or any other position, matches no case and leaves bars and saved levels unchanged.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{

		if (EqualizerActivity.bandCount == 6)
		{

			// The six-band presets cover bands 0..5 and are used only in the six-band layout.
			switch (position)
			{
				// Example: progress 14 on band 0 is saved as level 400 through setBandLevel.
				case 1:
					setBandLevel(0, 14);
					setBandLevel(1, 13);
					setBandLevel(2, 11);
					setBandLevel(3, 12);
					setBandLevel(4, 13);
					setBandLevel(5, 11);
					break;
				case 2:
					setBandLevel(0, 19);
					setBandLevel(1, 18);
					setBandLevel(2, 10);
					setBandLevel(3, 14);
					setBandLevel(4, 13);
					setBandLevel(5, 10);
					break;
				case 3:
					// Flat
					setBandLevel(0, 10);
					setBandLevel(1, 10);
					setBandLevel(2, 10);
					setBandLevel(3, 10);
					setBandLevel(4, 10);
					setBandLevel(5, 10);
					break;
				case 4:
					setBandLevel(0, 15);
					setBandLevel(1, 14);
					setBandLevel(2, 13);
					setBandLevel(3, 8);
					setBandLevel(4, 11);
					setBandLevel(5, 13);
					break;

				case 5:
					setBandLevel(0, 13);
					setBandLevel(1, 13);
					setBandLevel(2, 12);
					setBandLevel(3, 8);
					setBandLevel(4, 11);
					setBandLevel(5, 13);

					break;
				case 6:
					setBandLevel(0, 16);
					setBandLevel(1, 17);
					setBandLevel(2,  12);
					setBandLevel(3, 16);
					setBandLevel(4, 11);
					setBandLevel(5, 9);
					break;
				case 7:
					setBandLevel(0, 14);
					setBandLevel(1, 15);
					setBandLevel(2,  17);
					setBandLevel(3, 13);
					setBandLevel(4, 10);
					setBandLevel(5, 8);
					break;
				case 8:
					setBandLevel(0, 16);
					setBandLevel(1, 15);
					setBandLevel(2, 14);
					setBandLevel(3, 8);
					setBandLevel(4, 12);
					setBandLevel(5, 13);
					break;
				case 9:
					setBandLevel(0, 14);
					setBandLevel(1, 16);
					setBandLevel(2,  12);
					setBandLevel(3, 9);
					setBandLevel(4, 14);
					setBandLevel(5, 15);
					break;
				case 10:
					setBandLevel(0, 16);
					setBandLevel(1, 15);
					setBandLevel(2,  10);
					setBandLevel(3, 6);
					setBandLevel(4, 12);
					setBandLevel(5, 15);
					break;
			}
		}
		else
		{
			// Five-band presets set bands 0..4 only, since this layout has no crystalyzer bar.
			switch (position)
			{
				case 1:
					setBandLevel(0, 14);
					setBandLevel(1, 11);
					setBandLevel(2, 12);
					setBandLevel(3, 13);
					setBandLevel(4, 13);
					break;
				case 2:
					setBandLevel(0, 18);
					setBandLevel(1, 10);
					setBandLevel(2, 13);
					setBandLevel(3, 14);
					setBandLevel(4, 11);
					break;
				case 3:
					// Flat
					setBandLevel(0, 10);
					setBandLevel(1, 10);
					setBandLevel(2, 10);
					setBandLevel(3, 10);
					setBandLevel(4, 10);
					break;
				case 4:
					setBandLevel(0, 14);
					setBandLevel(1, 13);
					setBandLevel(2, 8);
					setBandLevel(3, 11);
					setBandLevel(4, 12);
					break;

				case 5:
					setBandLevel(0, 13);
					setBandLevel(1, 12);
					setBandLevel(2, 8);
					setBandLevel(3, 12);
					setBandLevel(4, 14);

					break;
				case 6:
					setBandLevel(0, 17);
					setBandLevel(1, 13);
					setBandLevel(2,  16);
					setBandLevel(3, 11);
					setBandLevel(4, 9);
					break;
				case 7:
					setBandLevel(0, 14);
					setBandLevel(1, 17);
					setBandLevel(2,  13);
					setBandLevel(3, 10);
					setBandLevel(4, 8);
					break;
				case 8:
					setBandLevel(0, 16);
					setBandLevel(1, 14);
					setBandLevel(2, 7);
					setBandLevel(3, 13);
					setBandLevel(4, 11);
					break;
				case 9:
					setBandLevel(0, 15);
					setBandLevel(1, 13);
					setBandLevel(2,  7);
					setBandLevel(3, 12);
					setBandLevel(4, 14);
					break;
				case 10:
					setBandLevel(0, 17);
					setBandLevel(1, 10);
					setBandLevel(2,  6);
					setBandLevel(3, 10);
					setBandLevel(4, 16);
					break;
			}
		}
	}

	/**
	 * Moves the bar for the band and saves its level. setProgress triggers onProgressChanged,
	 * which updates the label and, while the equalizer is enabled, sends the level to the live
	 * band. Bands outside 0..5 match no case and do nothing.
	 */
	private void setBandLevel(int band, int progress)
	{

		switch (band)
		{
			case 0:
				SeekBar s = (SeekBar) getActivity().findViewById(ResourceIds.maxxbassSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setMaxxBassLevel(getActivity(), toLevel(progress));
				break;
			case 1:
				s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerLSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setNuVocalToneLLevel(getActivity(), toLevel(progress));
				break;
			case 2:
				s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerMSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setNuVocalToneMLevel(getActivity(), toLevel(progress));
				break;
			case 3:
				s = (SeekBar) getActivity().findViewById(ResourceIds.nuvocalTonerHSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setNuVocalToneHLevel(getActivity(), toLevel(progress));
				break;
			case 4:
				s = (SeekBar) getActivity().findViewById(ResourceIds.SoundfieldATKSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setSoundfieldAtkLevel(getActivity(), toLevel(progress));
				break;
			// Reached only from the six-band presets.
			case 5:
				s = (SeekBar) getActivity().findViewById(ResourceIds.crystalyzerSeekBar);
				s.setProgress(progress);
				EqualizerHelper.setCrystalyzerLevel(getActivity(), toLevel(progress));
				break;
		}
	}



	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
