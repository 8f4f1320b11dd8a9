package com.sellalia;

/** Key sizes and positions that ScreenView computes, handed to the NoteDetector */
public class KeyDimensions {

	public int whiteKeyWidth;
	public int screenHeight;
	public int blackKeyWidth;
	public int blackKeyHeight;
	
	// distances helpful for computing black key rect coordinates
	public int blackKeyInset;
	public int blackKeyGap;
	public int blackKeyHalf;
	
	// X coordinates (left) of the black keys, C#1 to A#2
	public int blackKeyLeft0;
	public int blackKeyLeft1;
	public int blackKeyLeft2;
	public int blackKeyLeft3;
	public int blackKeyLeft4;
	public int blackKeyLeft5;
	public int blackKeyLeft6;
	public int blackKeyLeft7;
	public int blackKeyLeft8;
	public int blackKeyLeft9;
	
	public int octaveWidth;

}
