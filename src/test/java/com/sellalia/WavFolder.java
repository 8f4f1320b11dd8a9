/*
 * Each file is 200 bytes: a 44-byte header with a PCM fmt chunk carrying the given rate, channels,
 * bits and tag, then 156 data bytes.
 */
package com.sellalia;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/** Writes a sample folder of small wavs where SampleLoader looks; file n holds the byte n past its header */
class WavFolder {

	static void write(String name, int count, int rate, int channels, int bits, String tag) throws IOException {
		File folder = new File(Environment.getExternalStorageDirectory(), "Track Piano/" + name);
		folder.mkdirs();
		for (int n = 1; n <= count; n++) {
			ByteBuffer wav = ByteBuffer.allocate(200).order(ByteOrder.LITTLE_ENDIAN);
			// 192 is the RIFF chunk size, 200 minus the 8 bytes of tag and size.
			wav.put(tag.getBytes(StandardCharsets.US_ASCII)).putInt(192).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
			// Byte rate and block align follow from the format, e.g. 16000 × 2 × 16 / 8 = 64000
			// and 2 × 16 / 8 = 4.
			wav.putInt(16).putShort((short) 1).putShort((short) channels).putInt(rate)
					.putInt(rate * channels * bits / 8).putShort((short) (channels * bits / 8)).putShort((short) bits);
			// The data size 156 is 200 minus the 44 header bytes.
			wav.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(156);
			while (wav.hasRemaining())
				wav.put((byte) n);
			try (FileOutputStream out = new FileOutputStream(new File(folder, n + ".wav"))) {
				out.write(wav.array());
			}
		}
	}
}
