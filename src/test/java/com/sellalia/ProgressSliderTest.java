/*
 * Lays a ProgressSlider out 1000 by 200 and drags it with single-pointer events. The thumb's left
 * edge follows the finger only when the press lands on the thumb, and the progress stays within 0
 * to 1.
 */
package com.sellalia;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProgressSliderTest {

	// at width 1000 the thumb's left edge runs from 200 to 750, and at 0.5 it is 475..530
	private final ProgressSlider slider = new ProgressSlider(RuntimeEnvironment.getApplication(), 0.5f);

	private void touch(int action, float x) {
		long now = SystemClock.uptimeMillis();
		// y 100 is the vertical middle of the 200-high slider.
		slider.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, 100, 0));
	}

	@Test
	public void dragFromTheThumbFollowsTheFingerAndClamps() {
		slider.layout(0, 0, 1000, 200);
		touch(MotionEvent.ACTION_DOWN, 480);
		touch(MotionEvent.ACTION_MOVE, 612);
		// The finger at 612 puts the left edge at 612, so progress is (612 − 200) / 550 = 412/550.
		assertEquals(412 / 550f, slider.getProgress(), 1e-6);
		touch(MotionEvent.ACTION_MOVE, -30);
		assertEquals(0, slider.getProgress(), 1e-6);
		touch(MotionEvent.ACTION_MOVE, 990);
		assertEquals(1, slider.getProgress(), 1e-6);
		touch(MotionEvent.ACTION_UP, 990);
		// After ACTION_UP, moves no longer change the progress.
		touch(MotionEvent.ACTION_MOVE, 400);
		assertEquals(1, slider.getProgress(), 1e-6);
	}

	@Test
	public void dragFromOffTheThumbDoesNotMoveIt() {
		slider.layout(0, 0, 1000, 200);
		// 300 is outside the thumb's 475..530, so the drag is ignored.
		touch(MotionEvent.ACTION_DOWN, 300);
		touch(MotionEvent.ACTION_MOVE, 700);
		assertEquals(0.5f, slider.getProgress(), 1e-6);
	}
}
