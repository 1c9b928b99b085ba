package com.beldevo.network;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

/**
 * AVI files of the local recordings: VideoView writes them, PlayBackView reads them back frame by
 * frame. A file holds two streams: stream 0 the video frames as they came from the device (chunks
 * "00dc", H.264 or H.265 Annex-B), stream 1 one text chunk "01tx" per video frame with the frame's
 * timestamp in microseconds as ASCII digits. An "idx1" index follows the "movi" list. The reader
 * walks the "movi" list itself, so a file whose writer never closed it still plays.
 */
public class RecorderInterface
{
	static final int AVIF_HASINDEX = 0x10;
	static final int AVIIF_KEYFRAME = 0x10;
	static final int HEADER_SIZE = 12 + 8 + 4 + (8 + 56) + (12 + (8 + 56) + (8 + 40)) + (12 + (8 + 56) + (8 + 0)) + 12;
	static final int DEFAULT_FRAME_RATE = 25;

	/** Writer */
	private RandomAccessFile m_WriteFile = null;
	private int m_iWriteWidth = 0;
	private int m_iWriteHeight = 0;
	private int m_iWriteEncodeType = 0;
	private int m_iWriteFrameCount = 0;
	private int m_iMaxFrameLength = 0;
	private long m_lFirstTime = 0;
	private long m_lLastTime = 0;
	/** idx1 entries: chunk id, flags, offset from "movi", size */
	private ArrayList<int[]> m_WriteIndex = new ArrayList<int[]>();

	/** Reader */
	private RandomAccessFile m_ReadFile = null;
	private int m_iReadWidth = 0;
	private int m_iReadHeight = 0;
	private int m_iReadFrameRate = 0;
	private ArrayList<long[]> m_ReadFrames = new ArrayList<long[]>();		// offset and size of each frame
	private ArrayList<long[]> m_ReadTimestamps = new ArrayList<long[]>();	// offset and size of each frame's time

	/**
	 * Creates the file and writes its headers. iEncodeType is ServerInterface.VIDEO_ENCODE_TYPE.
	 * Returns 1, or -1 when the file can't be written.
	 */
	public int OpenWriteAviFile(String strFileName, int iWidth, int iHeight, int iEncodeType)
	{
		CloseWriteAviFile();
		try
		{
			m_WriteFile = new RandomAccessFile(strFileName, "rw");
			m_WriteFile.setLength(0);
			m_iWriteWidth = iWidth;
			m_iWriteHeight = iHeight;
			m_iWriteEncodeType = iEncodeType;
			m_iWriteFrameCount = 0;
			m_iMaxFrameLength = 0;
			m_lFirstTime = 0;
			m_lLastTime = 0;
			m_WriteIndex.clear();
			m_WriteFile.write(header());
		}
		catch (IOException e)
		{
			e.printStackTrace();
			CloseWriteAviFile();
			return -1;
		}
		return 1;
	}

	/**
	 * Appends one frame and its timestamp (microseconds). Returns the file's length so far, or -1
	 * when writing failed.
	 */
	public long AviWriteFrameData(byte[] pData, int iLength, boolean bKeyFrame, long lTime)
	{
		if (m_WriteFile == null)
		{
			return -1;
		}
		try
		{
			writeChunk("00dc", pData, iLength, bKeyFrame ? AVIIF_KEYFRAME : 0);
			byte[] pTime = Long.toString(lTime).getBytes("US-ASCII");
			writeChunk("01tx", pTime, pTime.length, AVIIF_KEYFRAME);
			if (m_iWriteFrameCount == 0)
			{
				m_lFirstTime = lTime;
			}
			m_lLastTime = lTime;
			m_iWriteFrameCount++;
			if (iLength > m_iMaxFrameLength)
			{
				m_iMaxFrameLength = iLength;
			}
			return m_WriteFile.length();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Writes the index and the sizes and counts that were not known when the file was opened.
	 * Returns 1, 0 when no file is open, or -1 when writing failed.
	 */
	public int CloseWriteAviFile()
	{
		if (m_WriteFile == null)
		{
			return 0;
		}
		int iReturn = 1;
		try
		{
			long lMoviEnd = m_WriteFile.length();
			m_WriteFile.seek(lMoviEnd);
			byte[] pIndex = new byte[8 + 16 * m_WriteIndex.size()];
			putFourCC(pIndex, 0, "idx1");
			putInt(pIndex, 4, 16 * m_WriteIndex.size());
			for (int i = 0; i < m_WriteIndex.size(); i++)
			{
				int[] pEntry = m_WriteIndex.get(i);
				for (int j = 0; j < 4; j++)
				{
					putInt(pIndex, 8 + 16 * i + 4 * j, pEntry[j]);
				}
			}
			m_WriteFile.write(pIndex);
			m_WriteFile.seek(0);
			m_WriteFile.write(header());
			// the "movi" list runs from its "movi" word to the index
			m_WriteFile.seek(HEADER_SIZE - 8);
			writeInt((int)(lMoviEnd - HEADER_SIZE + 4));
			m_WriteFile.seek(4);
			writeInt((int)(m_WriteFile.length() - 8));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			iReturn = -1;
		}
		try
		{
			m_WriteFile.close();
		}
		catch (IOException e)
		{
			iReturn = -1;
		}
		m_WriteFile = null;
		return iReturn;
	}

	/** The frame rate follows from the timestamps: frames - 1 gaps over the time they span. */
	private int writeFrameRate()
	{
		int iRate = DEFAULT_FRAME_RATE;
		if (m_iWriteFrameCount > 1 && m_lLastTime > m_lFirstTime)
		{
			iRate = (int)Math.round((m_iWriteFrameCount - 1) * 1000000.0 / (m_lLastTime - m_lFirstTime));
		}
		return iRate >= 1 && iRate <= 120 ? iRate : DEFAULT_FRAME_RATE;
	}

	/** RIFF header, hdrl list (main header, video and text stream headers) and the "movi" list head. */
	private byte[] header()
	{
		int iRate = writeFrameRate();
		byte[] b = new byte[HEADER_SIZE];
		int p = 0;
		putFourCC(b, p, "RIFF"); putInt(b, p + 4, HEADER_SIZE - 8); putFourCC(b, p + 8, "AVI "); p += 12;
		putFourCC(b, p, "LIST"); putInt(b, p + 4, HEADER_SIZE - 12 - 8 - 12); putFourCC(b, p + 8, "hdrl"); p += 12;
		putFourCC(b, p, "avih"); putInt(b, p + 4, 56); p += 8;
		putInt(b, p, 1000000 / iRate);								// dwMicroSecPerFrame
		putInt(b, p + 12, AVIF_HASINDEX);							// dwFlags
		putInt(b, p + 16, m_iWriteFrameCount);						// dwTotalFrames
		putInt(b, p + 24, 2);										// dwStreams
		putInt(b, p + 28, m_iMaxFrameLength);						// dwSuggestedBufferSize
		putInt(b, p + 32, m_iWriteWidth);
		putInt(b, p + 36, m_iWriteHeight);
		p += 56;
		String strCodec = m_iWriteEncodeType == 1 ? "HEVC" : "H264";
		putFourCC(b, p, "LIST"); putInt(b, p + 4, 4 + (8 + 56) + (8 + 40)); putFourCC(b, p + 8, "strl"); p += 12;
		putFourCC(b, p, "strh"); putInt(b, p + 4, 56); p += 8;
		putFourCC(b, p, "vids"); putFourCC(b, p + 4, strCodec);
		putInt(b, p + 20, 1);										// dwScale
		putInt(b, p + 24, iRate);									// dwRate
		putInt(b, p + 32, m_iWriteFrameCount);						// dwLength
		putInt(b, p + 36, m_iMaxFrameLength);
		putInt(b, p + 40, -1);										// dwQuality
		putShort(b, p + 52, m_iWriteWidth);
		putShort(b, p + 54, m_iWriteHeight);
		p += 56;
		putFourCC(b, p, "strf"); putInt(b, p + 4, 40); p += 8;
		putInt(b, p, 40);											// BITMAPINFOHEADER
		putInt(b, p + 4, m_iWriteWidth);
		putInt(b, p + 8, m_iWriteHeight);
		putShort(b, p + 12, 1);
		putShort(b, p + 14, 24);
		putFourCC(b, p + 16, strCodec);
		putInt(b, p + 20, m_iWriteWidth * m_iWriteHeight * 3);
		p += 40;
		putFourCC(b, p, "LIST"); putInt(b, p + 4, 4 + (8 + 56) + 8); putFourCC(b, p + 8, "strl"); p += 12;
		putFourCC(b, p, "strh"); putInt(b, p + 4, 56); p += 8;
		putFourCC(b, p, "txts");
		putInt(b, p + 20, 1);
		putInt(b, p + 24, iRate);
		putInt(b, p + 32, m_iWriteFrameCount);
		putInt(b, p + 40, -1);
		p += 56;
		putFourCC(b, p, "strf"); putInt(b, p + 4, 0); p += 8;
		putFourCC(b, p, "LIST"); putInt(b, p + 4, 4); putFourCC(b, p + 8, "movi");
		return b;
	}

	private void writeChunk(String strId, byte[] pData, int iLength, int iFlags) throws IOException
	{
		long lOffset = m_WriteFile.length();
		m_WriteFile.seek(lOffset);
		byte[] pHead = new byte[8];
		putFourCC(pHead, 0, strId);
		putInt(pHead, 4, iLength);
		m_WriteFile.write(pHead);
		m_WriteFile.write(pData, 0, iLength);
		// chunks start on even offsets
		if ((iLength & 1) != 0)
		{
			m_WriteFile.write(0);
		}
		// idx1 offsets count from the "movi" word
		m_WriteIndex.add(new int[] { fourCC(strId), iFlags, (int)(lOffset - (HEADER_SIZE - 4)), iLength });
	}

	private void writeInt(int iValue) throws IOException
	{
		byte[] b = new byte[4];
		putInt(b, 0, iValue);
		m_WriteFile.write(b);
	}

	/**
	 * Reads the headers and finds every frame. Returns 1; -1 when the file can't be opened, -2 when
	 * it is not an AVI file, -3 when it has no header list, -4 when it has no video stream, -5 when
	 * it has no "movi" list and -6 when that list holds no video frame.
	 */
	public int OpenReadAviFile(String strFileName)
	{
		CloseAviReadFrame();
		try
		{
			m_ReadFile = new RandomAccessFile(strFileName, "r");
		}
		catch (IOException e)
		{
			return -1;
		}
		int iReturn;
		try
		{
			iReturn = readHeaders();
		}
		catch (IOException e)
		{
			iReturn = -2;
		}
		if (iReturn < 0)
		{
			CloseAviReadFrame();
		}
		return iReturn;
	}

	private int readHeaders() throws IOException
	{
		long lFileLength = m_ReadFile.length();
		byte[] b = new byte[12];
		m_ReadFile.seek(0);
		m_ReadFile.readFully(b);
		if (!fourCCAt(b, 0).equals("RIFF") || !fourCCAt(b, 8).equals("AVI "))
		{
			return -2;
		}
		boolean bHeader = false;
		boolean bVideo = false;
		long lPos = 12;
		while (lPos + 8 <= lFileLength)
		{
			m_ReadFile.seek(lPos);
			m_ReadFile.readFully(b, 0, 8);
			String strId = fourCCAt(b, 0);
			long lSize = getInt(b, 4) & 0xFFFFFFFFL;
			if (strId.equals("LIST"))
			{
				m_ReadFile.readFully(b, 8, 4);
				String strType = fourCCAt(b, 8);
				if (strType.equals("hdrl"))
				{
					bHeader = true;
					bVideo = readHeaderList(lPos + 12, lPos + 8 + lSize);
				}
				else if (strType.equals("movi"))
				{
					if (!bHeader)
					{
						return -3;
					}
					if (!bVideo)
					{
						return -4;
					}
					// a file left open by its writer still has a "movi" size of 4: read to its end
					long lEnd = lSize <= 4 ? lFileLength : Math.min(lFileLength, lPos + 8 + lSize);
					readMovieList(lPos + 12, lEnd);
					return m_ReadFrames.size() > 0 ? 1 : -6;
				}
			}
			lPos += 8 + lSize + (lSize & 1);
		}
		return !bHeader ? -3 : (!bVideo ? -4 : -5);
	}

	/** Reads the main header and the video stream's headers; returns whether a video stream is there. */
	private boolean readHeaderList(long lPos, long lEnd) throws IOException
	{
		boolean bVideo = false;
		byte[] b = new byte[64];
		while (lPos + 8 <= lEnd)
		{
			m_ReadFile.seek(lPos);
			m_ReadFile.readFully(b, 0, 8);
			String strId = fourCCAt(b, 0);
			long lSize = getInt(b, 4) & 0xFFFFFFFFL;
			if (strId.equals("avih") && lSize >= 40)
			{
				m_ReadFile.readFully(b, 0, 40);
				int iMicroSecPerFrame = getInt(b, 0);
				if (iMicroSecPerFrame > 0 && m_iReadFrameRate == 0)
				{
					m_iReadFrameRate = Math.round(1000000.0f / iMicroSecPerFrame);
				}
				m_iReadWidth = getInt(b, 32);
				m_iReadHeight = getInt(b, 36);
			}
			else if (strId.equals("LIST"))
			{
				m_ReadFile.readFully(b, 0, 4);
				if (fourCCAt(b, 0).equals("strl"))
				{
					bVideo |= readStreamList(lPos + 12, lPos + 8 + lSize);
				}
			}
			lPos += 8 + lSize + (lSize & 1);
		}
		return bVideo;
	}

	private boolean readStreamList(long lPos, long lEnd) throws IOException
	{
		byte[] b = new byte[56];
		boolean bVideo = false;
		while (lPos + 8 <= lEnd)
		{
			m_ReadFile.seek(lPos);
			m_ReadFile.readFully(b, 0, 8);
			String strId = fourCCAt(b, 0);
			long lSize = getInt(b, 4) & 0xFFFFFFFFL;
			if (strId.equals("strh") && lSize >= 28)
			{
				m_ReadFile.readFully(b, 0, 28);
				if (fourCCAt(b, 0).equals("vids"))
				{
					bVideo = true;
					int iScale = getInt(b, 20);
					int iRate = getInt(b, 24);
					if (iScale > 0 && iRate > 0)
					{
						m_iReadFrameRate = Math.round((float)iRate / iScale);
					}
				}
			}
			else if (strId.equals("strf") && bVideo && lSize >= 12)
			{
				m_ReadFile.readFully(b, 0, 12);
				m_iReadWidth = getInt(b, 4);
				m_iReadHeight = Math.abs(getInt(b, 8));
			}
			lPos += 8 + lSize + (lSize & 1);
		}
		return bVideo;
	}

	private void readMovieList(long lPos, long lEnd) throws IOException
	{
		byte[] b = new byte[12];
		while (lPos + 8 <= lEnd)
		{
			m_ReadFile.seek(lPos);
			m_ReadFile.readFully(b, 0, 8);
			String strId = fourCCAt(b, 0);
			long lSize = getInt(b, 4) & 0xFFFFFFFFL;
			if (lPos + 8 + lSize > lEnd)
			{
				break;			// a frame cut off by an unfinished write
			}
			if (strId.equals("LIST"))
			{
				lPos += 12;		// "rec " lists: their chunks follow
				continue;
			}
			if (strId.equals("00dc") || strId.equals("00db"))
			{
				m_ReadFrames.add(new long[] { lPos + 8, lSize });
			}
			else if (strId.equals("01tx") && m_ReadTimestamps.size() < m_ReadFrames.size())
			{
				// pairs with the last frame; frames without a time get none
				while (m_ReadTimestamps.size() < m_ReadFrames.size() - 1)
				{
					m_ReadTimestamps.add(null);
				}
				m_ReadTimestamps.add(new long[] { lPos + 8, lSize });
			}
			lPos += 8 + lSize + (lSize & 1);
		}
	}

	public int GetReadAviFileFrameCount()
	{
		return m_ReadFrames.size();
	}

	public int GetReadAviFileWidth()
	{
		return m_iReadWidth;
	}

	public int GetReadAviFileHeight()
	{
		return m_iReadHeight;
	}

	public int GetReadAviFileFrameRate()
	{
		return m_iReadFrameRate;
	}

	/** Frames are read by their index, so there is no read position to move. */
	public void AviSetNewPosition(int iFrameIndex)
	{
	}

	/** The frame's bytes, or null when the index is out of range or the file can't be read. */
	public byte[] AviReadFrameData(int iFrameIndex)
	{
		if (iFrameIndex < 0 || iFrameIndex >= m_ReadFrames.size())
		{
			return null;
		}
		return readAt(m_ReadFrames.get(iFrameIndex));
	}

	public int AviReadFrameLength(int iFrameIndex)
	{
		if (iFrameIndex < 0 || iFrameIndex >= m_ReadFrames.size())
		{
			return 0;
		}
		return (int)m_ReadFrames.get(iFrameIndex)[1];
	}

	/** The frame's timestamp in microseconds as ASCII digits; null when the frame has none. */
	public byte[] AviReadFrameTimestamp(int iFrameIndex)
	{
		if (iFrameIndex < 0 || iFrameIndex >= m_ReadTimestamps.size())
		{
			return null;
		}
		return readAt(m_ReadTimestamps.get(iFrameIndex));
	}

	public void CloseAviReadFrame()
	{
		if (m_ReadFile != null)
		{
			try
			{
				m_ReadFile.close();
			}
			catch (IOException e)
			{
			}
			m_ReadFile = null;
		}
		m_ReadFrames.clear();
		m_ReadTimestamps.clear();
		m_iReadWidth = 0;
		m_iReadHeight = 0;
		m_iReadFrameRate = 0;
	}

	private byte[] readAt(long[] pChunk)
	{
		if (pChunk == null || m_ReadFile == null)
		{
			return null;
		}
		try
		{
			byte[] pData = new byte[(int)pChunk[1]];
			m_ReadFile.seek(pChunk[0]);
			m_ReadFile.readFully(pData);
			return pData;
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Little-endian, as AVI is. */
	private static void putInt(byte[] b, int iOffset, int iValue)
	{
		b[iOffset] = (byte)iValue;
		b[iOffset + 1] = (byte)(iValue >> 8);
		b[iOffset + 2] = (byte)(iValue >> 16);
		b[iOffset + 3] = (byte)(iValue >> 24);
	}

	private static void putShort(byte[] b, int iOffset, int iValue)
	{
		b[iOffset] = (byte)iValue;
		b[iOffset + 1] = (byte)(iValue >> 8);
	}

	private static int getInt(byte[] b, int iOffset)
	{
		return (b[iOffset] & 0xFF) | (b[iOffset + 1] & 0xFF) << 8 | (b[iOffset + 2] & 0xFF) << 16 | (b[iOffset + 3] & 0xFF) << 24;
	}

	private static int fourCC(String strId)
	{
		return strId.charAt(0) | strId.charAt(1) << 8 | strId.charAt(2) << 16 | strId.charAt(3) << 24;
	}

	private static void putFourCC(byte[] b, int iOffset, String strId)
	{
		putInt(b, iOffset, fourCC(strId));
	}

	private static String fourCCAt(byte[] b, int iOffset)
	{
		return new String(new char[] { (char)(b[iOffset] & 0xFF), (char)(b[iOffset + 1] & 0xFF), (char)(b[iOffset + 2] & 0xFF), (char)(b[iOffset + 3] & 0xFF) });
	}
}
