package com.sellalia;

/** 
 * Class for detecting the key values from a position on the keyboard
 * The note and octave zone of the last detected position are cached here
 */
public class NoteDetector {

	public String note; // the actual note belonging to the key that was pressed
	/**
	 * 1 or 2 after a detection; stays 0 until one succeeds.
	 */
	public int zone; // indicating the octave zone that the user tapped in
	
	// Used for obtaining dimension data about the key rects
    private KeyDimensions keyDimensions;
	
	/** Public constructor for the NoteDetector class */
	public NoteDetector() {
		note = "";
		zone = 0;
		keyDimensions = null;
	}
	
	/** Getter method for obtaining the note found once detectNote is called */
	public String getNote() {
		return note;
	}
	
	/** Obtains the key matching the given coordinate and stores it internally */
	public void detectNote(float posX, float posY) {
		
		// Does nothing until setKeyDimensions is called; note and zone keep their previous values.
		if(keyDimensions == null)
			return;
		
		// The tests below treat y <= blackKeyHeight in a black key's band as that black key. The
		// bands match ScreenView's rects, e.g. C# covers 61..127 with the example numbers. A
		// position matching no test, such as the area past the 14th white key, leaves note
		// unchanged.
		int x = (int) posX;
		int y = (int) posY;
		
		// determine the zone (or octave) that the user tapped within
		if(x <= keyDimensions.octaveWidth) 
			zone = 1;
		else {
			zone = 2;
			// Shifts into the first octave so the same single-octave tests serve both zones.
			x -= keyDimensions.octaveWidth;
		}
		
		// *** Determine the note that the user played ***
		// C
		if ((x >= 0 && x <= keyDimensions.whiteKeyWidth - keyDimensions.blackKeyInset) || (y > keyDimensions.blackKeyHeight 
			&& x > keyDimensions.whiteKeyWidth - keyDimensions.blackKeyInset && x <= keyDimensions.whiteKeyWidth))
			note = "C";
		// C#
		else if (x > keyDimensions.whiteKeyWidth - keyDimensions.blackKeyInset 
			&& x <= keyDimensions.whiteKeyWidth + keyDimensions.blackKeyGap && y <= keyDimensions.blackKeyHeight)
			note = "C#";
		// D
		else if ((x > keyDimensions.whiteKeyWidth && x <= keyDimensions.whiteKeyWidth + keyDimensions.blackKeyGap 
			&& y > keyDimensions.blackKeyHeight) || (x > keyDimensions.whiteKeyWidth + keyDimensions.blackKeyGap 
			&& x <= keyDimensions.whiteKeyWidth * 2 - keyDimensions.blackKeyGap)
			|| ((x > keyDimensions.whiteKeyWidth * 2 - keyDimensions.blackKeyGap 
			&& x <= keyDimensions.whiteKeyWidth * 2) && y > keyDimensions.blackKeyHeight))
			note = "D";
		// D#
		else if (x > keyDimensions.whiteKeyWidth * 2 - keyDimensions.blackKeyGap 
			&& x <= keyDimensions.whiteKeyWidth * 2 + keyDimensions.blackKeyInset && y <= keyDimensions.blackKeyHeight)
			note = "D#";
		// E
		else if ((x > keyDimensions.whiteKeyWidth * 2 && x <= keyDimensions.whiteKeyWidth * 2 + keyDimensions.blackKeyInset
			&& y > keyDimensions.blackKeyHeight) || (x > keyDimensions.whiteKeyWidth * 2 + keyDimensions.blackKeyInset 
			&& x <= keyDimensions.whiteKeyWidth * 3))
			note = "E";
		// F
		else if ((x > keyDimensions.whiteKeyWidth * 3 
			&& x <= keyDimensions.whiteKeyWidth * 4 - keyDimensions.blackKeyInset) || (y > keyDimensions.blackKeyHeight 
			&& x > keyDimensions.whiteKeyWidth * 4 - keyDimensions.blackKeyInset && x <= keyDimensions.whiteKeyWidth * 4))
			note = "F";
		// F#
		else if (x > keyDimensions.whiteKeyWidth * 4 - keyDimensions.blackKeyInset 
			&& x <= keyDimensions.whiteKeyWidth * 4 + keyDimensions.blackKeyGap && y <= keyDimensions.blackKeyHeight)
			note = "F#";
		// G
		else if ((x > keyDimensions.whiteKeyWidth * 4 && x <= keyDimensions.whiteKeyWidth * 4 + keyDimensions.blackKeyGap 
			&& y > keyDimensions.blackKeyHeight) || (x > keyDimensions.whiteKeyWidth * 4 + keyDimensions.blackKeyGap 
			&& x <= keyDimensions.whiteKeyWidth * 5 - keyDimensions.blackKeyHalf)
			|| (x > keyDimensions.whiteKeyWidth * 5 - keyDimensions.blackKeyHalf 
			&& x <= keyDimensions.whiteKeyWidth * 5) && y > keyDimensions.blackKeyHeight)
			note = "G";
		// G#
		else if (x > keyDimensions.whiteKeyWidth * 5 - keyDimensions.blackKeyHalf 
			&& x <= keyDimensions.whiteKeyWidth * 5 + keyDimensions.blackKeyHalf && y <= keyDimensions.blackKeyHeight)
			note = "G#";
		// A
		else if ((x > keyDimensions.whiteKeyWidth * 5 && x <= keyDimensions.whiteKeyWidth * 5 + keyDimensions.blackKeyHalf
			&& y > keyDimensions.blackKeyHeight) || (x > keyDimensions.whiteKeyWidth * 5 + keyDimensions.blackKeyHalf 
			&& x <= keyDimensions.whiteKeyWidth * 6 - keyDimensions.blackKeyGap)
			|| (x > keyDimensions.whiteKeyWidth * 6 - keyDimensions.blackKeyGap 
			&& x <= keyDimensions.whiteKeyWidth * 6) && y > keyDimensions.blackKeyHeight)
			note = "A";
		// A#
		else if (x > keyDimensions.whiteKeyWidth * 6 - keyDimensions.blackKeyGap
			&& x <= keyDimensions.whiteKeyWidth * 6 + keyDimensions.blackKeyInset && y <= keyDimensions.blackKeyHeight)
			note = "A#";
		// B
		else if ((x > keyDimensions.whiteKeyWidth * 6 && x <= keyDimensions.whiteKeyWidth * 6 + keyDimensions.blackKeyInset 
			&& y > keyDimensions.blackKeyHeight) || (x > keyDimensions.whiteKeyWidth * 6 + keyDimensions.blackKeyInset 
			&& x <= keyDimensions.whiteKeyWidth * 7))
			note = "B";
	}		
	
	public void setKeyDimensions(KeyDimensions kDims) {
		keyDimensions = kDims;
	}

	public int getZone() {
		return zone;
	}

}
