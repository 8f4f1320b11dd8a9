/*
 * Drives MainActivity under Robolectric with built touch events and checks which sample bytes
 * reach the shadowed audio track, which key each pointer holds, the music stream volume and the
 * failed-load toast. A listener collects every written byte array in order into a copy-on-write
 * list, which awaitPlayed polls from the test thread. Pointer positions come from the keyboard's
 * own KeyDimensions: white() gives a white key's centre and low() a height near the bottom edge.
 * raw() rebuilds a built-in sample as the loader holds it, so the played bytes can be compared
 * whole.
 */
package com.sellalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final List<byte[]> played = new CopyOnWriteArrayList<byte[]>();
	private final ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, bytes, format) -> played.add(bytes);
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private ScreenView keyboard;
	private KeyDimensions keys;

	@Before
	public void start() {
		// The listener is registered before the activity is built, so any write from the activity
		// lands in the list.
		ShadowAudioTrack.addAudioDataListener(listener);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// Runs whatever setup posted to the main looper before the keyboard and its dimensions are
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		keyboard = (ScreenView) activity.findViewById(R.id.keyboard);
		keys = keyboard.getKeyDimensionData();
	}

	@After
	public void stop() {
		// The listener is registered on ShadowAudioTrack itself, so it must be removed or later
		// tests would keep adding to this list.
		ShadowAudioTrack.removeAudioDataListener(listener);
	}

	/** Sends one event with a pointer per x, y pair; pointer ids are their indexes */
	private void touch(View view, int action, float... xy) {
		// xy holds x, y pairs; a trailing odd value is dropped by the integer division.
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		long now = SystemClock.uptimeMillis();
		// Down and event times are equal, precisions are 1 and the other fields are 0; for
		// POINTER_DOWN and POINTER_UP the caller shifts the pointer index into the action.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** x of the middle of white key k (0 is C1) */
	private float white(int k) {
		// With whiteKeyWidth 100, white(0) is 50 and white(12), the thirteenth white key and so
		// A2, is 1250.
		return k * keys.whiteKeyWidth + keys.whiteKeyWidth / 2f;
	}

	private float low() {
		// Five pixels above the bottom is below the black keys, which hang from the top, so only
		// white keys are hit.
		return keyboard.getHeight() - 5;
	}

	/** Waits for the n-th written sample and returns it */
	private byte[] awaitPlayed(int n) throws InterruptedException {
		// Waits up to 200 × 10 ms; the exact count check then also fails on an extra write.
		for (int i = 0; i < 200 && played.size() < n; i++)
			Thread.sleep(10);
		assertEquals(n, played.size());
		return played.get(n - 1);
	}

	/** A built-in sample as the loader keeps it, its first 100 bytes cleared */
	private byte[] raw(int resId) throws Exception {
		try (InputStream in = activity.getResources().openRawResource(resId)) {
			byte[] bytes = in.readAllBytes();
			// Zeroes the same 100 bytes whose clearing SampleLoaderTest checks at index 99.
			for (int i = 0; i < 100; i++)
				bytes[i] = 0;
			return bytes;
		}
	}

	@Test
	public void startShowsTheRowAndKeyboardAndPlaysThePianoUntilDestroyed() throws Exception {
		LinearLayout row = (LinearLayout) activity.findViewById(R.id.controls);
		// The slider is added after the row's layout children, so it sits at index 2.
		assertTrue(row.getChildAt(2) instanceof ProgressSlider);
		assertTrue(keyboard.isReady());
		touch(keyboard, MotionEvent.ACTION_DOWN, white(12), low()); // A2
		// A2 is in zone 2, which plays octave 4.
		assertArrayEquals(raw(R.raw.pianoa4), awaitPlayed(1));
		touch(keyboard, MotionEvent.ACTION_UP, white(12), low());

		controller.pause().stop().destroy();
		// onDestroy stops the player, so this press must write nothing within 200 ms.
		touch(keyboard, MotionEvent.ACTION_DOWN, white(12), low());
		Thread.sleep(200);
		assertEquals(1, played.size());
	}

	@Test
	public void fingersPressPlayMoveAndReleaseKeys() throws Exception {
		// blackKeyLeft5 is the sixth black key from C#1, which is C#2; y 5 at the top hits the
		// black key.
		float cSharp2 = keys.blackKeyLeft5 + keys.blackKeyWidth / 2f;
		touch(keyboard, MotionEvent.ACTION_DOWN, white(0), low());
		assertFalse(keyboard.isNoteChanged(0, "C1"));
		assertArrayEquals(raw(R.raw.pianoc3), awaitPlayed(1));

		touch(keyboard, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				white(0), low(), cSharp2, 5);
		assertFalse(keyboard.isNoteChanged(1, "C#2"));
		// C#2 is in zone 2, so octave 4 plays.
		assertArrayEquals(raw(R.raw.pianocs4), awaitPlayed(2));

		// a slide within the key plays nothing; onto the next key plays it
		touch(keyboard, MotionEvent.ACTION_MOVE, white(0) + 1, low(), cSharp2, 5);
		// Pointer 1 keeps C#2, so only pointer 0's new D1 plays and the count reaches exactly 3.
		touch(keyboard, MotionEvent.ACTION_MOVE, white(1), low(), cSharp2, 5);
		assertFalse(keyboard.isNoteChanged(0, "D1"));
		assertArrayEquals(raw(R.raw.pianod3), awaitPlayed(3));

		touch(keyboard, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
				white(1), low(), cSharp2, 5);
		// After POINTER_UP for index 1 that pointer holds no key, while pointer 0 still holds D1.
		assertTrue(keyboard.isNoteChanged(1, "C#2"));
		assertFalse(keyboard.isNoteChanged(0, "D1"));
		touch(keyboard, MotionEvent.ACTION_UP, white(1), low());
		assertTrue(keyboard.isNoteChanged(0, "D1"));
	}

	@Test
	public void notesPlayAtTheSliderVolume() {
		ProgressSlider slider = (ProgressSlider) ((LinearLayout) activity.findViewById(R.id.controls)).getChildAt(2);
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int width = slider.getWidth();
		int minLeft = (int) (width / 100f * 20);
		// The thumb's left edge runs from 20 % to 75 % of the width; at width 1000 and progress
		// 0.5 it is 200 + 0.5 × 550 = 475, so the press at 476 lands just inside the thumb.
		float thumb = minLeft + 0.5f * ((int) (width / 100f * 75) - minLeft) + 1;

		touch(slider, MotionEvent.ACTION_DOWN, thumb, slider.getHeight() / 2f);
		// Dragging past the left end clamps progress to 0, so the key press sets volume round(0 ×
		// max) = 0.
		touch(slider, MotionEvent.ACTION_MOVE, -10, slider.getHeight() / 2f);
		touch(keyboard, MotionEvent.ACTION_DOWN, white(3), low());
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		touch(slider, MotionEvent.ACTION_MOVE, width, slider.getHeight() / 2f);
		// The key must change from F1 to G1, because the volume is set only when a pointer's key
		// changes.
		touch(keyboard, MotionEvent.ACTION_MOVE, white(4), low());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void loadPlaysTheFolderOrSaysItFailedAndKeepsThePiano() throws Exception {
		WavFolder.write("strings", 48, 16000, 2, 16, "RIFF");
		EditText folder = (EditText) activity.findViewById(R.id.folder);
		folder.setText("strings");
		activity.findViewById(R.id.load).performClick();
		touch(keyboard, MotionEvent.ACTION_DOWN, white(0), low()); // C3 is the 13th file
		// C1 is zone 1, octave 3; samples start at octave 2, so C3 is index 12, file 13, whose
		// data bytes past the 44-byte header are all 13.
		assertEquals(13, awaitPlayed(1)[150]);
		touch(keyboard, MotionEvent.ACTION_UP, white(0), low());

		folder.setText("nowhere");
		activity.findViewById(R.id.load).performClick();
		// The missing folder loads nothing, so the activity shows a toast naming it and reloads
		// the piano.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("nowhere"));
		touch(keyboard, MotionEvent.ACTION_DOWN, white(0), low());
		assertArrayEquals(raw(R.raw.pianoc3), awaitPlayed(2));
	}
}
