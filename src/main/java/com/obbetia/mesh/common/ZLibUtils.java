package com.obbetia.mesh.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

/**
 * Zlib helpers. The byte-array methods log failures and return the input, so callers cannot tell
 * from the result alone whether it was transformed.
 */
public abstract class ZLibUtils {

	public static byte[] compress(byte[] data) {
		// on failure the input is returned unchanged
		byte[] output = data;

		Deflater compresser = new Deflater();

		compresser.reset();
		compresser.setInput(data);
		compresser.finish();
		// The buffer starts at the input size and grows as needed, so compressed data larger than
		// the input still fits.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			// The loop ends once the deflater has written its last byte. That only happens because
			// finish() was called above.
			while (!compresser.finished()) {
				int i = compresser.deflate(buf);
				bos.write(buf, 0, i);
			}
			output = bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// end() frees the native zlib memory. It is skipped only if something before it throws an
		// Error, which the catch does not handle.
		compresser.end();
		return output;
	}
	
	/**
	 * Writes a complete zlib stream to output and leaves output open. Write failures are only
	 * logged.
	 */
	public static void compress(byte[] data, OutputStream output) {
		DeflaterOutputStream dos = new DeflaterOutputStream(output);

		try {
			dos.write(data, 0, data.length);

			// finish() writes the remaining compressed bytes and the stream trailer without
			// closing the caller's stream.
			dos.finish();

			dos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static byte[] decompress(byte[] data) {
		// on failure the input is returned unchanged
		byte[] output = data;

		Inflater decompresser = new Inflater();
		decompresser.reset();
		decompresser.setInput(data);

		ByteArrayOutputStream o = new ByteArrayOutputStream(data.length);
		try {
			byte[] buf = new byte[1024];
			// Input with a bad zlib header throws a DataFormatException, and truncated input (inflate
			// wants more input or a dictionary before the end) is failed the same way; the catch
			// turns either into returning the input unchanged.
			while (!decompresser.finished()) {
				int i = decompresser.inflate(buf);
				if (i == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
					throw new DataFormatException("truncated zlib stream");
				}
				o.write(buf, 0, i);
			}
			output = o.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				o.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		decompresser.end();
		return output;
	}

	/**
	 * Reads input to its end through an inflater and returns what was decompressed before any
	 * IOException. The input stream is not closed here.
	 */
	public static byte[] decompress(InputStream input) {
		InflaterInputStream iis = new InflaterInputStream(input);
		int count = 1024;
		ByteArrayOutputStream output = new ByteArrayOutputStream(count);
		byte[] buf = new byte[count];
		try {
			// each read asks for at most as many bytes as the previous read returned
			while ((count = iis.read(buf, 0, count)) > 0) {
				output.write(buf, 0, count);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return output.toByteArray();
	}
}
