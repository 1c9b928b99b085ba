/*
 * Encodes and decodes 4-bit IMA ADPCM blocks. Decoding keeps no state between calls: each block's
 * head gives the starting predictor and step index, and every code then moves both through the
 * tables. Encoding keeps predictor and step index in fields across calls and writes them into each
 * block's head before coding, so a decoder that starts from that head tracks the encoder exactly;
 * InitEncode restarts that state.
 */
package com.beldevo.network;

/**
 * IMA/DVI ADPCM codec (WAVEFORMATEX tag 17): 4 bits per sample. A block is a 4-byte head
 * (predicted sample as a little-endian short, step index, reserved byte) followed by the codes,
 * two per byte, the low nibble first; it decodes to 16-bit little-endian PCM. A block may come
 * behind the 4-byte HiSilicon audio head, which is taken off first.
 */
public class G711Decode
{
	private static final int[] INDEX_TABLE = { -1, -1, -1, -1, 2, 4, 6, 8, -1, -1, -1, -1, 2, 4, 6, 8 };
	/**
	 * Step sizes for indexes 0 to 88; every index is clamped to that range before it is used here.
	 */
	private static final int[] STEP_TABLE = {
		7, 8, 9, 10, 11, 12, 13, 14, 16, 17, 19, 21, 23, 25, 28, 31, 34, 37, 41, 45,
		50, 55, 60, 66, 73, 80, 88, 97, 107, 118, 130, 143, 157, 173, 190, 209, 230, 253, 279, 307,
		337, 371, 408, 449, 494, 544, 598, 658, 724, 796, 876, 963, 1060, 1166, 1282, 1411, 1552, 1707, 1878, 2066,
		2272, 2499, 2749, 3024, 3327, 3660, 4026, 4428, 4871, 5358, 5894, 6484, 7132, 7845, 8630, 9493, 10442, 11487, 12635, 13899,
		15289, 16818, 18500, 20350, 22385, 24623, 27086, 29794, 32767 };

	private int m_iDecodeLength = 0;
	private int m_iEncodeLength = 0;
	private int m_iEncodePredicted = 0;
	private int m_iEncodeIndex = 0;

	public void InitEncode()
	{
		m_iEncodePredicted = 0;
		m_iEncodeIndex = 0;
	}

	public void Destroy()
	{
		InitEncode();
	}

	public byte[] DecodeOneAudio(byte[] data, int iDataLen)
	{
		int iOffset = IPCameraAudioCodec.HiSiliconHeadLength(data, iDataLen);
		if (iDataLen - iOffset < 4)
		{
			m_iDecodeLength = 0;
			return new byte[0];
		}
		int predicted = (short) ((data[iOffset] & 0xff) | (data[iOffset + 1] << 8));
		// A head byte of 128 or more is negative as a Java byte and clamps to 0.
		int index = Math.min(Math.max(data[iOffset + 2], 0), 88);
		iOffset += 4;
		// Each code byte yields two samples of two bytes, so 10 code bytes after the head decode
		// to 40 bytes.
		byte[] out = new byte[(iDataLen - iOffset) * 4];
		int o = 0;
		for (int i = iOffset; i < iDataLen; i++)
		{
			for (int n = 0; n < 2; n++)
			{
				int code = (n == 0) ? (data[i] & 0x0f) : ((data[i] >> 4) & 0x0f);
				int step = STEP_TABLE[index];
				// Example: with step 7 and code 5, diff is 0 + 7 + 1 = 8, so the predictor rises
				// by 8 and the index by 4.
				int diff = step >> 3;
				if ((code & 4) != 0) diff += step;
				if ((code & 2) != 0) diff += step >> 1;
				if ((code & 1) != 0) diff += step >> 2;
				predicted += ((code & 8) != 0) ? -diff : diff;
				predicted = Math.min(Math.max(predicted, -32768), 32767);
				index = Math.min(Math.max(index + INDEX_TABLE[code], 0), 88);
				out[o++] = (byte) predicted;
				out[o++] = (byte) (predicted >> 8);
			}
		}
		m_iDecodeLength = o;
		return out;
	}

	public byte[] EncodeOneAudio(byte[] data, int iDataLen)
	{
		int iSamples = iDataLen / 2;
		// The head plus one nibble per sample, rounded up: 320 PCM bytes are 160 samples and give
		// 84 bytes.
		byte[] out = new byte[4 + (iSamples + 1) / 2];
		out[0] = (byte) m_iEncodePredicted;
		out[1] = (byte) (m_iEncodePredicted >> 8);
		out[2] = (byte) m_iEncodeIndex;
		out[3] = 0;
		for (int i = 0; i < iSamples; i++)
		{
			int sample = (short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8));
			int step = STEP_TABLE[m_iEncodeIndex];
			int diff = sample - m_iEncodePredicted;
			int code = 0;
			if (diff < 0)
			{
				code = 8;
				diff = -diff;
			}
			int delta = step >> 3;
			// Each bit taken here adds to delta the same amount the decoder adds to diff, so both
			// sides arrive at the same new predictor.
			if (diff >= step) { code |= 4; diff -= step; delta += step; }
			if (diff >= step >> 1) { code |= 2; diff -= step >> 1; delta += step >> 1; }
			if (diff >= step >> 2) { code |= 1; delta += step >> 2; }
			m_iEncodePredicted += ((code & 8) != 0) ? -delta : delta;
			m_iEncodePredicted = Math.min(Math.max(m_iEncodePredicted, -32768), 32767);
			m_iEncodeIndex = Math.min(Math.max(m_iEncodeIndex + INDEX_TABLE[code], 0), 88);
			if ((i & 1) == 0)
				out[4 + i / 2] = (byte) code;
			else
				out[4 + i / 2] |= (byte) (code << 4);
		}
		m_iEncodeLength = out.length;
		return out;
	}

	public int GetDecodeAudioLength()
	{
		return m_iDecodeLength;
	}

	public int GetEncodeAudioLength()
	{
		return m_iEncodeLength;
	}
}
