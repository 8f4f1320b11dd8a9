package com.sellalia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SamplePlayer {
	
	private ThreadPoolExecutor executor; // executor for playing notes concurrently
	private ArrayList<NoteSample> samples; // array list of all the note samples
	
	/** Public constructor for the player */
	public SamplePlayer(ArrayList<NoteSample> s){
		
		samples = s;
		ThreadFactory factory = Executors.defaultThreadFactory(); // default thread factory
        // Sixteen core threads and a queue of one. When both are full, CancelPolicy frees the
        // extra task's AudioTrack. Since the core and maximum sizes are equal, the zero keep-alive
        // has no effect.
        executor = new ThreadPoolExecutor(16, 16, // attempt to make 16 player threads
        					   0L, TimeUnit.SECONDS, new ArrayBlockingQueue(1), // dont need to queue up additional plays
                               factory, new CancelPolicy());
		
	}
	
	public void stop() {
		// Playing and queued notes still finish. Later execute calls are passed to CancelPolicy.
		executor.shutdown();
	}
	
    /** 
     * Searches through all of the NoteSamples and causes a new PlaybackTask to begin
     * @param note the note association with the PlaybackTask
     * @param oct the octave value for the PlaybackTask
     */
	public void playNote(String note, int oct) {
		
		for(int i=0; i < samples.size(); i++){
			NoteSample ns = samples.get(i);

			if(ns.note.equals(note) && ns.octave == oct){
				// getActiveCount is approximate; the rejection policy still caps playback when
				// this check lets one through.
				if(executor.getActiveCount() < 16) // if we have less than 16 tasks running at once..
					executor.execute(new PlaybackTask(ns.rawData));
				// Only the first matching sample is played.
				break;
			}
		}
		
	}
	
	/** Inner class for cancelling any rejected playback requests */
    public class CancelPolicy implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
        	((PlaybackTask) r).release();
        }
    }
	
	/** Inner class PlaybackTask responsible for playing a single note sample per task submitted to the executor */
	public class PlaybackTask implements Runnable {
		
		private byte[] data; // PCM data to write
		private AudioTrack track = null; // audio track that plays the data
		
		/** Constructor for PlaybackTask: for a single note sample */
		public PlaybackTask(byte[] d) {
			// The track is created on the calling thread, so a rejected task already owns one. The
			// static buffer is sized to hold the whole sample.
			track = new AudioTrack(
					AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
					d.length, AudioTrack.MODE_STATIC);
			data = d;
		}
		
		public void release() {
			if (track != null) track.release(); // release audio track if task is rejected by executor
		}
		
		@Override
		public void run() {
			
			if (track != null) {
				if (track.getState() == AudioTrack.STATE_UNINITIALIZED) { // track could not be initialised, give up
					track.release(); // release the audio track
					return;
				}
				
				track.setPlaybackRate(16000); // ensure playback rate is correct
				track.write(data, 0, data.length); // fill up audiotrack with data
		        	track.play(); // play the sample
			}

			// Will cause the thread to end up releasing all resources after the sample is played
        		long playbackDelay = (long) (((data.length / 64000f) * 1000) + 20);
	    	try {
	    		Thread.sleep(playbackDelay);
	    	} catch (InterruptedException e) {
	    		if (track != null) track.release();
	    		return;
	    	}

	    	if (track != null) {
	    		track.stop(); // stop the sample
	    		track.release(); // release all system resources after playing the sample
	    	}

		}
	}
	
}
