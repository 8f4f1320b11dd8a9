/*
 * Checks that SampleLoader fills the given list with 48 samples ordered C to B through octaves 2
 * to 5 with the first 100 bytes cleared, either from the raw piano resources or from a WavFolder
 * folder. The loader returns 1 on success and 0 for a folder that is missing, short or of another
 * format.
 */
package com.sellalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SampleLoaderTest {

	private static final String[] NOTES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

	private final Context context = RuntimeEnvironment.getApplication();
	private final ArrayList<NoteSample> samples = new ArrayList<NoteSample>();

	/**
	 * Index i maps to note i % 12 and octave 2 + i / 12, so index 33 is A4.
	 */
	private void assertInOrder() {
		assertEquals(48, samples.size());
		for (int i = 0; i < 48; i++) {
			assertEquals(NOTES[i % 12], samples.get(i).note);
			assertEquals(2 + i / 12, samples.get(i).octave);
			assertEquals(0, samples.get(i).rawData[99]); // the header is cleared
		}
	}

	@Test
	public void builtInPianoLoadsFromRawResources() {
		// Counts this process's open file descriptors, so any growth after loading can be bounded.
		int openFiles = new File("/proc/self/fd").list().length;
		assertEquals(1, new SampleLoader().loadSamples(null, samples, context, true));
		assertInOrder();
		assertEquals(19244, samples.get(33).rawData.length); // pianoa4.wav, 0.3 s
		// Robolectric itself keeps one descriptor open per openRawResourceFd; the loader closes its own
		assertTrue(new File("/proc/self/fd").list().length - openFiles <= 48);
	}

	@Test
	public void folderOfFortyEightWavsLoadsInOrder() throws Exception {
		WavFolder.write("strings", 48, 16000, 2, 16, "RIFF");
		assertEquals(1, new SampleLoader().loadSamples("strings", samples, context, false));
		assertInOrder();
		// Sample i comes from file i + 1, whose data bytes past the header all equal i + 1.
		for (int i = 0; i < 48; i++)
			assertEquals(i + 1, samples.get(i).rawData[100]);
	}

	@Test
	public void wrongFoldersAreRefused() throws Exception {
		// Each of these differs from the accepted 16000 Hz, 2 channels, 16 bits, RIFF tag and 48
		// files in exactly one respect, and "missing" is never written.
		WavFolder.write("rate", 48, 44100, 2, 16, "RIFF");
		WavFolder.write("mono", 48, 16000, 1, 16, "RIFF");
		WavFolder.write("eight", 48, 16000, 2, 8, "RIFF");
		WavFolder.write("tag", 48, 16000, 2, 16, "RIFX");
		WavFolder.write("short", 47, 16000, 2, 16, "RIFF");
		for (String folder : new String[] {"rate", "mono", "eight", "tag", "short", "missing"})
			assertEquals(folder, 0, new SampleLoader().loadSamples(folder, samples, context, false));
	}
}
