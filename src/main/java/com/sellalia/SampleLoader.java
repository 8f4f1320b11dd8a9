package com.sellalia;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

/** The SampleLoader class handles the loading of sound samples into the program */
public class SampleLoader {
	
	/** Ensures that the file is a valid .wav file  */
	private int isValidWavFile(File file) {
		
		if (file == null)
			return 0; // return now if theres no file
		if(!file.exists() || !file.isFile() || !file.canRead()) 
			return 0; // return now if the file can't be read
		
		String wavFile = file.getName();
		int fileLen = wavFile.length();
		
		// Case-sensitive, and the dot is not checked; only the last three letters must be "wav".
		if(wavFile.charAt(fileLen - 1) != 'v' || wavFile.charAt(fileLen - 2) != 'a' || wavFile.charAt(fileLen - 3) != 'w')
			return 0; // return now if the file does not end with: wav
		
		return 1; // all checks have passed
	}

	/** Attempts to close an InputStream, returning 1 if close is successful or 0 otherwise */
    private int closeStream(InputStream is) {
    	
        try {
        	// attempt to close the stream
            is.close();
        } catch (Exception e) {
            return 0; // false, failed to close the stream
        }
        
        return 1; // true
    }
    
    /** 
     * Ensures that the wav header is RIFF, 16000 Hz, 2 channels and 16 bits per sample
     * 
     * @param bytes the bytes of the whole wav file
     * @return 1 if the header is ok or 0 otherwise
     */
    private int isValidHeader(byte[] bytes){
    	
    	// unreadable data or too short to hold the checked header fields
    	if(bytes == null || bytes.length < 35)
    		return 0;
    	
    	// Check header flags
    	if(bytes[0] != 'R' || bytes[1] != 'I' || bytes[2] != 'F' || bytes[3] != 'F')
    		return 0;
    	
    	// compute sample rate (low 16 bits)
    	int sampleRate = (bytes[25] << 8) | (bytes[24] & 0xff);
    	
		if(sampleRate != 16000)
			return 0;
		// Offsets follow the standard 44-byte WAV header: 22 is channel count, 24..27 sample rate,
		// 34 bits per sample.
		if(bytes[22] != 2) // channel count
			return 0;
		if(bytes[34] != 16) // bits per sample
			return 0;
		return 1;
		
    }
    
    /** Attempts to read byteCount bytes from the input stream passed */
    private byte[] readBytes(InputStream inputStream, int byteCount) {
        
    	byte[] byteData = null;

    	try {
        	// Read the specified amount of bytes
	        byteData = new byte[byteCount];
	        int offset = 0;
	        // Loops because a single read may return fewer bytes than asked.
	        while (offset < byteCount) {
	            offset += inputStream.read(byteData, offset, byteCount - offset);
	        }
    	} catch(Exception e) {
    		byteData = null;
    	}
    	
        return byteData;
    }

    /** Sets the first 100 bytes of a sample to 0 */
    private void clearBytes(byte[] bytes) {
    	
        // Needs at least 100 bytes. The 44-byte header and the next bytes become zeros, so the
        // header plays as silence.
        for(int i = 0; i < 100; i++) {
            bytes[i] = 0;
        }
        	
    }
   
    /** 
     * Loads the 48 note samples, either from the application's raw resources or from a sample folder
     * on external storage. Returns 1 on success or 0 otherwise.
     */
    public int loadSamples(String folderPath, ArrayList<NoteSample> samples, Context context, boolean defaultSamples) {
    	
    	    	
    	// On any early return the list keeps the samples loaded so far.
    	samples.clear(); // begin by clearing out the samples array
    	
    	// variables used in loop
    	InputStream inputStream = null;
    	byte[] pcmData = null;
    	String noteNames[] = {"C", "C#", "D", "D#", "E",
    						  "F", "F#", "G", "G#", "A",
    						  "A#", "B"};

    	// With defaultSamples set, folderPath is not used and resource headers are not checked.
    	if(defaultSamples) {
    		    		
    		// piano sample resource name parts, in the same order as noteNames
        	String fileNotes[] = {"c", "cs", "d", "ds", "e",
        						  "f", "fs", "g", "gs", "a",
        						  "as", "b"};
    	
    		// iterate through all of the raw data samples within the application, octaves 2 to 5
    		for(int octave = 2; octave < 6; octave++) {
    			// Octave outer, note inner, so index = (octave - 2) * 12 + note index. The folder
    			// branch uses the same order, where file 14.wav becomes C#3.
    			for(int i = 0; i < fileNotes.length; i++) {
    		
    				// locate the resource, named like pianocs2
    				int resId = context.getResources().getIdentifier("piano" + fileNotes[i] + octave, "raw",  context.getPackageName());
    		
    				// Attempt to obtain an input stream for the passed resource
    				inputStream = context.getResources().openRawResource(resId);
    				// Attempt to access the file descriptor, for determining file length, then close it
        			AssetFileDescriptor fd = context.getResources().openRawResourceFd(resId);
        			long size = fd.getLength();
        			try {
        				fd.close();
        			} catch(Exception e) {
        				return 0;
        			}
    			
        			// Attempt to read all bytes from the resource path passed
    				pcmData = readBytes(inputStream, (int) size); // pcmData in shorts/bytes
    			
    				// validate recorded state
    				if(closeStream(inputStream) == 0) return 0;
    				if(pcmData == null) return 0;
    	    		clearBytes(pcmData); // clear out wav header
    	    	
    	    		// add sample to samples array
    	    		samples.add(new NoteSample(noteNames[i], octave, pcmData));
    			}
    		}
    		
    	} else {
    	
        	// path to all of the samples we are loading, convert to java.io.File object
    		String path = Environment.getExternalStorageDirectory() + "/Track Piano/" + folderPath;
    		File samplePath = new File(path);
    		
    		// make sure the sample folder exists
    		if(samplePath == null || !samplePath.exists() || !samplePath.isDirectory()) 
    			return 0;
    		// test to see if there the correct number of samples are in the folder
    		if(samplePath.listFiles().length != 48) 
    			return 0;
    		
    		File currentSample; // the current wav file we're processing
    		BufferedInputStream bufferedStream; // a stream for buffering wav files
    	   	int octave = 2, noteCounter = 0; // counter variables
    		
    		// Read each file that we have as a sample for the instrument, ensuring they are valid wav files
    		for(int i = 0; i < 48; i++) {
    			    			
    			// the current file we're processing
    			currentSample = new File(path + "/" + (i+1) + ".wav"); // wav files should be named 1...48
    			
        		// Ensure that this file is a valid wav file
        	    if(isValidWavFile(currentSample) == 0) 
        	    	return 0;
    	    	
        	    // Attempt to open a buffered input stream based on the current file
        	    try {
        	    	bufferedStream = new BufferedInputStream(new FileInputStream(currentSample));
        	    } catch(Exception e) {
        	    	closeStream(null); // try to close the stream 
        	    	return 0;
        	    }
        	    
        	    // Begin by checking the header to make sure its a valid wav format
    	    	pcmData = readBytes(bufferedStream, (int) currentSample.length());
    	    	if(isValidHeader(pcmData) == 0) {
    	    		closeStream(bufferedStream);
    	    		return 0;
    	    	}
    	    	// Attempt to close this buffered stream - if we can't, data must be corrupted so fail right now
    	    	if(closeStream(bufferedStream) != 1) 
    	    		return 0; // false
    	    	// Ensure that the conversion has been able to convert the buffered stream into bytes
    	    	if(pcmData == null) 
    	    		return 0;
    	    	// clear out the wav header
    	    	clearBytes(pcmData);
    			
    	    	// create a new NoteSample object out of this file data and the note number
    	    	samples.add(new NoteSample(noteNames[noteCounter], octave, pcmData));
    			
    			noteCounter++;
    			// Rolls over to the next octave after B.
    			if(noteCounter == noteNames.length){
    				noteCounter = 0;
    				octave++;
    			}
    			
    		}
    		
        	// Success! We're done with loading all of the files
    		
    	}
    	
    	return 1; // loading is successful
    }
    
}
