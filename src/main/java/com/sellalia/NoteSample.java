package com.sellalia;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class NoteSample {
	
	/**
	 * The same array the caller passed in; SampleLoader zeroes its first 100 bytes.
	 */
	public byte[] rawData; // represents the PCM data in a byte array
	public float[] samples;
		
	// Name and associated octave for this NoteSample object
	public String note; 
	public int octave;
	
	/** Public constructor for the NoteSample class */
	public NoteSample(String key, int oct, byte[] pcmData) {
		
		rawData = pcmData;
		note = key;
		octave = oct;
		
		// Used for converting little-endian bytes => shorts
		ByteBuffer bb = ByteBuffer.wrap(pcmData);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		// An odd byte count drops the last byte.
		samples = new float[pcmData.length/2]; // always half the amount because shorts are 2 bytes (compared to byte: which is 1)
		
		// Iterate through and place each 16-bit sample into the float array
		for(int i = 0; i < pcmData.length/2; i++){
			short value = bb.getShort();
			// Raw 16-bit values from -32768 to 32767, not scaled to -1..1.
			samples[i] = value;
		}
		
	}

}
