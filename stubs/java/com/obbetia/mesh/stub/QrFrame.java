/*
 * Stand-in for the camera's preview frame on the host: the phone's camera is a device, so a test
 * makes the frame a camera pointed at a QR code would deliver, and feeds it to CaptureActivity
 * through Robolectric's ShadowCamera.invokePreviewCallback(byte[]).
 */
package com.obbetia.mesh.stub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

public class QrFrame {
	/**
	 * An NV21 frame of width x height (the Y plane, then the interleaved chroma set to grey) with a
	 * black-on-white QR code of text centred in it, as large as the shorter side allows.
	 */
	public static byte[] nv21(String text, int width, int height) throws WriterException {
		int side = Math.min(width, height);
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		// white luminance everywhere, neutral chroma
		Arrays.fill(frame, (byte) 0xFF);
		Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
		int left = (width - matrix.getWidth()) / 2;
		int top = (height - matrix.getHeight()) / 2;
		for (int y = 0; y < matrix.getHeight(); y++) {
			for (int x = 0; x < matrix.getWidth(); x++) {
				if (matrix.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
