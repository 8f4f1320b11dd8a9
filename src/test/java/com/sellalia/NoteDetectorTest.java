package com.sellalia;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NoteDetectorTest {

	// The example keyboard of 1400 x 500: white keys 100 wide, black keys 66 wide and 300 high
	private static KeyDimensions dimensions() {
		KeyDimensions d = new KeyDimensions();
		d.whiteKeyWidth = 100;
		d.blackKeyHeight = 300;
		d.blackKeyInset = 39;
		d.blackKeyGap = 27;
		d.blackKeyHalf = 33;
		d.octaveWidth = 700;
		return d;
	}

	// first and last x of each key's band, below the black keys (y 301) and level with their bottom (y 300)
	private static final Object[][] LOW = {{"C", 1, 100}, {"D", 101, 200}, {"E", 201, 300}, {"F", 301, 400},
			{"G", 401, 500}, {"A", 501, 600}, {"B", 601, 700}};
	private static final Object[][] HIGH = {{"C", 1, 61}, {"C#", 62, 127}, {"D", 128, 173}, {"D#", 174, 239},
			{"E", 240, 300}, {"F", 301, 361}, {"F#", 362, 427}, {"G", 428, 467}, {"G#", 468, 533}, {"A", 534, 573},
			{"A#", 574, 639}, {"B", 640, 700}};

	@Test
	public void keysAtTheirBandEdgesInBothZones() {
		NoteDetector detector = new NoteDetector();
		detector.setKeyDimensions(dimensions());
		for (int zone = 1; zone <= 2; zone++) {
			for (Object[][] band : new Object[][][] {LOW, HIGH}) {
				int y = band == LOW ? 301 : 300;
				for (Object[] key : band) {
					for (int edge = 1; edge <= 2; edge++) {
						int x = (Integer) key[edge] + (zone - 1) * 700;
						detector.detectNote(x, y);
						assertEquals("x " + x + " y " + y, key[0], detector.getNote());
						assertEquals("x " + x + " y " + y, zone, detector.getZone());
					}
				}
			}
		}
		// past the fourteenth white key the note stays as it was
		detector.detectNote(1450, 301);
		assertEquals("B", detector.getNote());
	}

	@Test
	public void nothingIsDetectedBeforeTheDimensionsAreSet() {
		NoteDetector detector = new NoteDetector();
		detector.detectNote(50, 400);
		assertEquals("", detector.getNote());
		assertEquals(0, detector.getZone());
	}
}
