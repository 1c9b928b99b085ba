/*
 * Writes three random frames of odd sizes into an AVI file through one RecorderInterface and reads
 * them with another, first while the writer is still open and again after it is closed. The reader
 * must give back each frame's bytes, length and timestamp text, the picture size and frame rate,
 * null past the last frame, and -2 for an empty file.
 */
package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A recording VideoView writes is the file PlayBackView reads back, frame by frame. */
public class RecorderInterfaceTest {
	@Rule
	public TemporaryFolder m_Folder = new TemporaryFolder();

	@Test
	public void framesReadBackWithTheirBytesAndTimes() throws Exception {
		String strFile = new File(m_Folder.getRoot(), "20260101120000.avi").getPath();
		// Seed 1 gives the same frame bytes on every run.
		Random random = new Random(1);
		byte[][] pFrames = new byte[3][];
		RecorderInterface writer = new RecorderInterface();
		// 1 means success; the 352 by 288 size is read back below.
		assertEquals(1, writer.OpenWriteAviFile(strFile, 352, 288, 0));
		for (int i = 0; i < pFrames.length; i++) {
			// Frames of 101, 1101 and 2101 bytes.
			pFrames[i] = new byte[101 + i * 1000];		// odd sizes: chunks get a pad byte
			random.nextBytes(pFrames[i]);
			// Only the first frame is marked as a key frame; timestamps 1000000, 1040000 and
			// 1080000, 40000 apart.
			writer.AviWriteFrameData(pFrames[i], pFrames[i].length, i == 0, 1000000L + i * 40000);
		}

		// a file whose writer never closed it (app killed) still plays
		RecorderInterface reader = new RecorderInterface();
		assertEquals(1, reader.OpenReadAviFile(strFile));
		// All three frames are counted before the writer closes.
		assertEquals(3, reader.GetReadAviFileFrameCount());
		assertArrayEquals(pFrames[2], reader.AviReadFrameData(2));
		reader.CloseAviReadFrame();

		assertEquals(1, writer.CloseWriteAviFile());
		assertEquals(1, reader.OpenReadAviFile(strFile));
		assertEquals(3, reader.GetReadAviFileFrameCount());
		assertEquals(352, reader.GetReadAviFileWidth());
		assertEquals(288, reader.GetReadAviFileHeight());
		assertEquals(25, reader.GetReadAviFileFrameRate());
		for (int i = 0; i < pFrames.length; i++) {
			reader.AviSetNewPosition(i);
			assertArrayEquals(pFrames[i], reader.AviReadFrameData(i));
			assertEquals(pFrames[i].length, reader.AviReadFrameLength(i));
			// Timestamps come back as ASCII decimal text, e.g. frame 1 as "1040000".
			assertEquals(Long.toString(1000000L + i * 40000), new String(reader.AviReadFrameTimestamp(i), "US-ASCII"));
		}
		// Index 3 is past the last frame: null rather than an exception.
		assertNull(reader.AviReadFrameData(3));
		reader.CloseAviReadFrame();

		// PlayBackView counts anything from -1 to -6 as a failed open
		new File(m_Folder.getRoot(), "bad.avi").createNewFile();
		// An empty file opens with -2.
		assertEquals(-2, reader.OpenReadAviFile(new File(m_Folder.getRoot(), "bad.avi").getPath()));
	}
}
