/*
 * Feeds H.264 frames encoded with jcodec into a VideoView bound to channel 1 and checks two
 * outputs on disk. One is a 24-bit BMP snapshot whose colours are read back pixel by pixel. The
 * other is an AVI recording, read back through RecorderInterface frame by frame with its
 * timestamps. Setup registers a DeviceItem whose MAC names the output folder, reports free space
 * on the temporary storage root and sends the format head. The view's notices collect in
 * m_Notified, and waitForNotice pumps the main looper until one arrives.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AbsoluteLayout;

import com.beldevo.network.host.GLSurfaceViewShadow;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder.EncodedFrame;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Live view's snapshot and recording, from frames that come in on the decode thread: libH264Decode
 * decodes them on the GL thread that GLSurfaceViewShadow stands in for. Keep every test that loads
 * libH264Decode in this sandbox configuration: a JNI library binds to one class loader.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GLSurfaceViewShadow.class)
public class VideoViewTest {
	/**
	 * 64 × 48 is a whole number of 16-pixel macroblocks, 4 × 3.
	 */
	static final int WIDTH = 64;
	static final int HEIGHT = 48;
	/**
	 * Snapshots and recordings are expected under Insight/ and this MAC on the storage root.
	 */
	static final String MAC = "00-11-22-33-44-55";

	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();
	private VideoView m_View;
	/**
	 * Notices are kept in arrival order, and tests compare its toString, such as "[capture]".
	 */
	private ArrayList<String> m_Notified = new ArrayList<String>();

	/** H.264 frames, Annex-B, of a picture whose left half is red and right half blue. */
	static EncodedFrame[] encodeRedBlueFrames(int iCount) {
		Picture picture = Picture.create(WIDTH, HEIGHT, ColorSpace.YUV420J);
		byte[][] planes = picture.getData();
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				boolean bRed = x < WIDTH / 2;
				// Red is Y 81, Cb 90, Cr 240 and blue is 41, 240, 110. jcodec holds samples as
				// signed bytes, hence the shift by 128. The chroma planes have one sample per 2 ×
				// 2 block, hence y / 2 and x / 2 in rows WIDTH / 2 wide.
				planes[0][y * WIDTH + x] = (byte) ((bRed ? 81 : 41) - 128);
				planes[1][(y / 2) * (WIDTH / 2) + x / 2] = (byte) ((bRed ? 90 : 240) - 128);
				planes[2][(y / 2) * (WIDTH / 2) + x / 2] = (byte) ((bRed ? 240 : 110) - 128);
			}
		}
		H264Encoder encoder = H264Encoder.createH264Encoder();
		EncodedFrame[] frames = new EncodedFrame[iCount];
		for (int i = 0; i < iCount; i++) {
			// Each frame is encoded from the same picture into a fresh buffer sized by the
			// encoder's own estimate.
			frames[i] = encoder.encodeFrame(picture, ByteBuffer.allocate(encoder.estimateBufferSize(picture)));
		}
		return frames;
	}

	static byte[] bytes(EncodedFrame frame) {
		// duplicate() reads with a separate position and leaves the frame's buffer as it was, so
		// bytes can be called twice on one frame, as the recording test does.
		ByteBuffer data = frame.getData().duplicate();
		byte[] b = new byte[data.remaining()];
		data.get(b);
		return b;
	}

	/** Lets the GL and main threads run until the view has told of something (at most 10 s). */
	void waitForNotice() throws InterruptedException {
		// 1000 rounds of 10 ms make the 10 s limit. On timeout it returns quietly, and the
		// caller's assertion then fails.
		for (int i = 0; i < 1000 && m_Notified.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Before
	public void bindWindowToChannel1() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		GlobalUnit.STORAGEPATH = m_Folder.getRoot().getPath();
		// 131072 available blocks of 4096 bytes make the 512 MB.
		ShadowStatFs.registerStats(m_Folder.getRoot(), 262144, 131072, 131072); // 512 MB free
		DeviceItem item = new DeviceItem();
		// This is the address passed to setServerAddress below, and the files are looked for under
		// this item's MAC.
		item.m_strServerAddress = "127.0.0.1";
		item.m_strMac = MAC;
		GlobalUnit.m_GlobalItem.getDeviceList().add(item);

		m_View = new VideoView(activity, null);
		m_View.setNotify(new BitmapNotify() {
			public void captureSuccessNotify() { m_Notified.add("capture"); }
			public void captureFailNotify() { m_Notified.add("capturefail"); }
			public void recordStopNoritfy() { m_Notified.add("recordstop"); }
		});
		AbsoluteLayout layout = new AbsoluteLayout(activity);
		activity.setContentView(layout);
		m_View.setLayoutParams(new AbsoluteLayout.LayoutParams(320, 240, 0, 0));
		layout.addView(m_View);
		m_View.SetupLayout();
		// Index 1 matches the channel 1 that every onVideoData call passes first.
		m_View.setPlayerIndex(1);
		m_View.setServerAddress("127.0.0.1");
		// Sends format 0 at the test size before any frame arrives.
		m_View.onVideoDataFormatHead(1, 0, WIDTH, HEIGHT);
	}

	@Test
	public void snapshotIsABmpOfThePictureInTheDeviceFolder() throws Exception {
		byte[] frame = bytes(encodeRedBlueFrames(1)[0]);
		m_View.m_bCapture = true;
		// One key frame with m_bCapture set is enough, and the flag must be cleared once the
		// snapshot is taken.
		m_View.onVideoData(1, frame, frame.length, 1000000, true, WIDTH, HEIGHT, 0);
		waitForNotice();
		assertEquals("[capture]", m_Notified.toString());
		assertFalse(m_View.m_bCapture);

		File[] files = new File(m_Folder.getRoot(), "Insight/" + MAC).listFiles((dir, name) -> name.endsWith(".bmp"));
		assertEquals(1, files.length);
		byte[] b = Files.readAllBytes(files[0].toPath());
		assertEquals('B', b[0]);
		assertEquals('M', b[1]);
		// BMP header fields, little-endian: width at byte 18, height at 22, bits per pixel at 28.
		assertEquals(WIDTH, le(b, 18));
		assertEquals(HEIGHT, le(b, 22));
		assertEquals(24, b[28]);
		int[] left = pixel(b, WIDTH / 4, HEIGHT / 2);
		int[] right = pixel(b, WIDTH * 3 / 4, HEIGHT / 2);
		// The bounds allow for colour drift through encoding and decoding while still telling red
		// from blue.
		assertTrue("left is not red", left[0] > 200 && left[1] < 60 && left[2] < 60);
		assertTrue("right is not blue", right[0] < 60 && right[1] < 60 && right[2] > 200);
	}

	@Test
	public void snapshotOfAStreamTheDecoderCannotOpenFails() throws Exception {
		// the stream turns to an encoding the decoder lacks (0 is H.264, 1 H.265) and a new size
		m_View.onVideoDataFormatHead(1, 2, WIDTH / 2, HEIGHT / 2);
		byte[] frame = bytes(encodeRedBlueFrames(1)[0]);
		m_View.m_bCapture = true;
		m_View.onVideoData(1, frame, frame.length, 1000000, true, WIDTH, HEIGHT, 0);
		waitForNotice();
		// Only the failure notice is expected, with no capture notice before it.
		assertEquals("[capturefail]", m_Notified.toString());
	}

	@Test
	public void recordingPlaysBackWithTheSameFrames() throws Exception {
		EncodedFrame[] frames = encodeRedBlueFrames(3);
		byte[] before = bytes(frames[1]);
		// a recording starts at a key frame: a frame before it is left out
		m_View.record();
		assertTrue(m_View.getRecordState());
		// Passed as a non-key frame 40000 before the first frame, it must not appear in the file.
		m_View.onVideoData(1, before, before.length, 960000, false, WIDTH, HEIGHT, 0);
		for (int i = 0; i < frames.length; i++) {
			byte[] frame = bytes(frames[i]);
			// Timestamps run 1000000, 1040000, 1080000.
			m_View.onVideoData(1, frame, frame.length, 1000000 + i * 40000, frames[i].isKeyFrame(), WIDTH, HEIGHT, 0);
		}
		m_View.record();
		assertFalse(m_View.getRecordState());

		// The recording of channel 1 lands in a subfolder named 1 under the MAC folder.
		File[] files = new File(m_Folder.getRoot(), "Insight/" + MAC + "/1").listFiles();
		assertEquals(1, files.length);
		assertTrue(files[0].getName().endsWith(".avi"));
		RecorderInterface reader = new RecorderInterface();
		// 1 means the file opened. A count of 3 means the frame sent before the key frame was left
		// out.
		assertEquals(1, reader.OpenReadAviFile(files[0].getPath()));
		assertEquals(3, reader.GetReadAviFileFrameCount());
		assertEquals(WIDTH, reader.GetReadAviFileWidth());
		assertEquals(HEIGHT, reader.GetReadAviFileHeight());
		for (int i = 0; i < frames.length; i++) {
			assertArrayEquals(bytes(frames[i]), reader.AviReadFrameData(i));
			// Each timestamp is stored as decimal text, for example 1040000 for the second frame.
			assertEquals(Long.toString(1000000 + i * 40000), new String(reader.AviReadFrameTimestamp(i), "US-ASCII"));
		}
		reader.CloseAviReadFrame();
		// Stopping through record() raises no notice.
		assertTrue(m_Notified.isEmpty());
	}

	static int le(byte[] b, int i) {
		return (b[i] & 0xFF) | (b[i + 1] & 0xFF) << 8 | (b[i + 2] & 0xFF) << 16 | (b[i + 3] & 0xFF) << 24;
	}

	/** RGB of the pixel at x, y counted from the top; BMP rows are stored bottom-up, BGR. */
	static int[] pixel(byte[] b, int x, int y) {
		// Rows are padded to a multiple of 4 bytes. 64 × 3 = 192 already is one, so the stride
		// here is 192.
		int stride = (WIDTH * 3 + 3) & ~3;
		// Byte 10 holds the offset of the pixel data. Row y from the top is stored HEIGHT - 1 - y
		// rows up, so y = 24 lies in stored row 23.
		int p = le(b, 10) + (HEIGHT - 1 - y) * stride + x * 3;
		return new int[] { b[p + 2] & 0xFF, b[p + 1] & 0xFF, b[p] & 0xFF };
	}
}
