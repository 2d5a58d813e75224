/*
 * Runs the radio settings screen: a reconnection switch and two buffer-size pickers, one for the
 * audio buffer and one for the decode buffer, both in milliseconds. When the view is created, it
 * reads the stored values from ConnectivityHandler and RadioPlayerHandler, shows them and attaches
 * the listeners. Tapping a picker opens a dialog whose seek bar stands for 0–5000 ms. OK turns the
 * bar position back into milliseconds, refreshes the label and saves the value; Cancel saves
 * nothing.
 */
package com.zenbenex.multiradio.fragments.sectionsettings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.zenbenex.multiradio.service.handlers.ConnectivityHandler;
import com.zenbenex.multiradio.views.ChoseView;
import com.zenbenex.multiradio.views.SettingsBufferView;
import com.radio4ne.R;
import com.radio4ne.radioengine.handlers.RadioPlayerHandler;

public class SectionSettingsRadioFragment extends Fragment {
	/**
	 * Both views are bound in onViewCreated, and the setters write to them, so setAudioBuffer and
	 * setDecodeBuffer need the view to exist first.
	 */
	private ChoseView audioBufferView;
	private ChoseView decodeBufferView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fmt_settings_radio, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		audioBufferView = view.findViewById(R.id.audioBuffer);
		decodeBufferView = view.findViewById(R.id.decodeBuffer);
		SwitchCompat reconnectSwitch = view.findViewById(R.id.reconnect);
		// The stored state is applied before the listener is attached, so setting it here does not
		// write the same value back.
		reconnectSwitch.setChecked(ConnectivityHandler.isReconnectionEnabled(getActivity()));
		reconnectSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				ConnectivityHandler.saveReconnectionEnabled(getActivity(), isChecked);
			}
		});
		audioBufferView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onAudioBufferClick();
			}
		});
		decodeBufferView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDecodeBufferClick();
			}
		});
		// The labels show the stored values, so they match what the dialogs open on.
		int audioBufferSize = RadioPlayerHandler.getAudioBufferSizeMs(getActivity());
		audioBufferView.setChoseText(formatMilliseconds(audioBufferSize));
		int decodeBufferSize = RadioPlayerHandler.getDecodeBufferSizeMs(getActivity());
		decodeBufferView.setChoseText(formatMilliseconds(decodeBufferSize));
	}

	/**
	 * Puts the number and the localized unit label together, so 1500 becomes "1500 " followed by
	 * that label.
	 */
	private String formatMilliseconds(int ms) {
		return ms + " " + getResources().getString(R.string.label_milliseconds);
	}

	protected void onAudioBufferClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.settings_audio_buffer));
		// The seek bar's full range stands for 5000 ms. For a bar whose max is 100, progress 30
		// gives 30 * 5000 / 100 = 1500 ms.
		final int maxAudioBufferSize = 5000;
		int audioBufferSize = RadioPlayerHandler.getAudioBufferSizeMs(getActivity());
		final SettingsBufferView bufferView = createBufferView(audioBufferSize, maxAudioBufferSize);
		builder.setView(bufferView);
		// A null listener only closes the dialog, so the stored value stays as it was.
		builder.setNegativeButton(getResources().getString(R.string.action_cancel), null);
		builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Multiplying by 1.0 makes the division floating-point, and the cast then cuts the
				// result down to whole milliseconds. This is the same formula as the dialog
				// preview, so the saved value matches the number shown.
				setAudioBuffer((int) (bufferView.getSeekBar().getProgress() * maxAudioBufferSize * 1.0 / bufferView.getSeekBar().getMax()));
			}
		});
		builder.show();
	}

	protected void onDecodeBufferClick() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getResources().getString(R.string.settings_decode_buffer));
		// Uses the same 5000 ms scale as the audio buffer dialog.
		final int maxBufferSize = 5000;
		int decodeBufferSize = RadioPlayerHandler.getDecodeBufferSizeMs(getActivity());
		final SettingsBufferView bufferView = createBufferView(decodeBufferSize, maxBufferSize);
		builder.setView(bufferView);
		builder.setNegativeButton(getResources().getString(R.string.action_cancel), null);
		builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				setDecodeBuffer((int) (bufferView.getSeekBar().getProgress() * maxBufferSize * 1.0 / bufferView.getSeekBar().getMax()));
			}
		});
		builder.show();
	}

	/**
	 * Refreshes the label, then persists the value. It receives milliseconds that are already
	 * converted, not seek bar progress.
	 */
	protected void setAudioBuffer(int audioBufferSize) {
		audioBufferView.setChoseText(formatMilliseconds(audioBufferSize));
		RadioPlayerHandler.saveAudioBufferSizeMs(getActivity(), audioBufferSize);
	}

	protected void setDecodeBuffer(int decodeBufferSize) {
		decodeBufferView.setChoseText(formatMilliseconds(decodeBufferSize));
		RadioPlayerHandler.saveDecodeBufferSizeMs(getActivity(), decodeBufferSize);
	}

	/**
	 * The listener is attached before the progress is set, so setting the starting position goes
	 * through onProgressChanged and fills in the value text.
	 */
	private SettingsBufferView createBufferView(int bufferSize, final int maxBufferSize) {
		final SettingsBufferView bufferView = new SettingsBufferView(getActivity());
		final SeekBar seekBar = bufferView.getSeekBar();
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Converts progress to milliseconds with the same scale as the OK handlers.
				bufferView.setValueText(((int) (progress * maxBufferSize * 1.0d / seekBar.getMax())) + " " + getResources().getString(R.string.label_milliseconds));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}
		});
		// The reverse mapping, from milliseconds to progress. With a max of 100, 1500 ms gives 100
		// * 1500 / 5000 = 30. The cast truncates, so a value that does not fall exactly on a step
		// comes back slightly lower after a round trip.
		seekBar.setProgress((int) (seekBar.getMax() * bufferSize * 1.0 / maxBufferSize));
		return bufferView;
	}
}
