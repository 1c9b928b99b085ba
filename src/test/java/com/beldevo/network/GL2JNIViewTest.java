package com.beldevo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldevo.network.host.GLSurfaceViewShadow;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A frame handed to the GL view is decoded by libH264Decode on the GL thread; a snapshot asked for
 * with SaveCapture is a BMP of that picture. Keep every test that loads libH264Decode in this
 * sandbox configuration: a JNI library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLSurfaceViewShadow.class)
public class GL2JNIViewTest {
	static final int WIDTH = 64;
	static final int HEIGHT = 48;

	/** One H.264 key frame, Annex-B: the left half red, the right half blue. */
	static byte[] encodeRedBlueFrame() {
		Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
		byte[][] planes = picture.getData();
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				boolean bRed = x < WIDTH / 2;
				planes[0][y * WIDTH + x] = (byte) ((bRed ? 81 : 41) - 128);
				if (x % 2 == 0 && y % 2 == 0) {
					int c = (y / 2) * (WIDTH / 2) + x / 2;
					planes[1][c] = (byte) ((bRed ? 90 : 240) - 128);
					planes[2][c] = (byte) ((bRed ? 240 : 110) - 128);
				}
			}
		}
		H264Encoder encoder = H264Encoder.createH264Encoder();
		ByteBuffer out = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture))).getData();
		byte[] frame = new byte[out.remaining()];
		out.get(frame);
		return frame;
	}

	@Test
	public void snapshotIsABmpOfTheDecodedPicture() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GL2JNIView view = new GL2JNIView(activity);
		final CountDownLatch captured = new CountDownLatch(1);
		view.SetPictureCallback(new GL2JNIView.PictureCallback() {
			public void OnPictureAction(boolean bResult) {
				if (bResult)
					captured.countDown();
			}
		});
		activity.setContentView(view);

		File bmp = File.createTempFile("capture", ".bmp");
		bmp.delete();
		view.SaveCapture(bmp.getPath());
		byte[] frame = encodeRedBlueFrame();
		view.playVideoData(0, frame, frame.length, WIDTH, HEIGHT, 0, 0);
		assertTrue("no snapshot taken", captured.await(10, TimeUnit.SECONDS));

		byte[] b = Files.readAllBytes(bmp.toPath());
		assertEquals('B', b[0]);
		assertEquals('M', b[1]);
		assertEquals(WIDTH, le(b, 18));
		assertEquals(HEIGHT, le(b, 22));
		assertEquals(24, b[28]);
		int[] left = pixel(b, WIDTH / 4, HEIGHT / 2);
		int[] right = pixel(b, WIDTH * 3 / 4, HEIGHT / 2);
		assertTrue("left is not red", left[0] > 200 && left[1] < 60 && left[2] < 60);
		assertTrue("right is not blue", right[0] < 60 && right[1] < 60 && right[2] > 200);
		bmp.delete();
	}

	static int le(byte[] b, int i) {
		return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
	}

	/** RGB of the pixel at x, y counted from the top; BMP rows are stored bottom-up, BGR. */
	static int[] pixel(byte[] b, int x, int y) {
		int stride = (WIDTH * 3 + 3) & ~3;
		int p = le(b, 10) + (HEIGHT - 1 - y) * stride + x * 3;
		return new int[] { b[p + 2] & 0xFF, b[p + 1] & 0xFF, b[p] & 0xFF };
	}
}
