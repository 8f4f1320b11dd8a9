package com.sellalia;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;

/** Starts the app: the keyboard, the sample folder row and the volume slider, joined to the loader and player */
public class MainActivity extends Activity {
	
	private ArrayList<NoteSample> samples = new ArrayList<NoteSample>(); // the list the player plays from
	private SampleLoader loader = new SampleLoader();
	private SamplePlayer player;
	private NoteDetector detector = new NoteDetector();
	
	private ScreenView keyboard;
	private EditText folderField;
	private ProgressSlider slider;
	private AudioManager audioManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		keyboard = (ScreenView) findViewById(R.id.keyboard);
		folderField = (EditText) findViewById(R.id.folder);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		
		// the volume slider has no layout constructor, so it joins the row here
		slider = new ProgressSlider(this, 0.5f);
		slider.setLabel(getString(R.string.volume));
		slider.setUnit("%");
		((LinearLayout) findViewById(R.id.controls)).addView(slider,
				new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		
		// start with the built-in piano
		loader.loadSamples(null, samples, this, true);
		player = new SamplePlayer(samples);
		
		findViewById(R.id.load).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				loadFolder(folderField.getText().toString());
			}
		});
		
		keyboard.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				handleTouch(event);
				return true;
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		player.stop();
		super.onDestroy();
	}
	
	/** Loads the named sample folder, or the built-in piano when it is empty or fails to load */
	private void loadFolder(String folder) {
		if (loader.loadSamples(folder, samples, this, folder.isEmpty()) == 0) {
			Toast.makeText(this, getString(R.string.load_failed, folder), Toast.LENGTH_SHORT).show();
			loader.loadSamples(null, samples, this, true);
		}
	}
	
	/** Presses, plays and releases keys for each touch pointer, by pointer id */
	private void handleTouch(MotionEvent event) {
		
		if (!keyboard.isReady())
			return;
		detector.setKeyDimensions(keyboard.getKeyDimensionData());
		
		int actionIndex = event.getActionIndex();
		
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			playKey(event.getPointerId(actionIndex), event.getX(actionIndex), event.getY(actionIndex));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); i++)
				playKey(event.getPointerId(i), event.getX(i), event.getY(i));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			keyboard.releaseKey(event.getPointerId(actionIndex));
			break;
		case MotionEvent.ACTION_CANCEL:
			for (int i = 0; i < event.getPointerCount(); i++)
				keyboard.releaseKey(event.getPointerId(i));
			break;
		}
		
		keyboard.invalidate();
	}
	
	/** Presses and plays the key under the pointer when it differs from the one the pointer holds */
	private void playKey(int pointerId, float x, float y) {
		
		detector.detectNote(x, y);
		String key = detector.getNote() + detector.getZone();
		if (!keyboard.isNoteChanged(pointerId, key))
			return;
		
		keyboard.pressKey(pointerId, key);
		int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, Math.round(slider.getProgress() * maxVolume), 0);
		player.playNote(detector.getNote(), detector.getZone() + 2); // zone 1 plays octave 3, zone 2 octave 4
	}
	
}
