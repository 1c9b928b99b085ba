package com.beldevo.network;

/**
 * G.711 A-law codec: one A-law byte per sample, decoded to 16-bit little-endian PCM (two bytes
 * per sample) and back. Data that starts with the 4-byte HiSilicon audio head (00 01 n 00, n =
 * the bytes after it in 16-bit words) has the head taken off before decoding; the DVR4 encoder
 * puts that head in front of what it encodes.
 */
public class IPCameraAudioCodec
{
	private int m_iDecodeLength = 0;
	private int m_iEncodeLength = 0;

	public byte[] DecodeOneAudio(byte[] data, int iDataLen)
	{
		int iOffset = HiSiliconHeadLength(data, iDataLen);
		int iSamples = iDataLen - iOffset;
		byte[] out = new byte[iSamples * 2];
		for (int i = 0; i < iSamples; i++)
		{
			short sample = ALawToLinear(data[iOffset + i]);
			out[2 * i] = (byte) sample;
			out[2 * i + 1] = (byte) (sample >> 8);
		}
		m_iDecodeLength = out.length;
		return out;
	}

	public byte[] EncodeOneAudio(byte[] data, int iDataLen)
	{
		int iSamples = iDataLen / 2;
		byte[] out = new byte[iSamples];
		for (int i = 0; i < iSamples; i++)
			out[i] = LinearToALaw((short) ((data[2 * i] & 0xff) | (data[2 * i + 1] << 8)));
		m_iEncodeLength = out.length;
		return out;
	}

	public byte[] DVR4DecodeOneAudio(byte[] data, int iDataLen)
	{
		return DecodeOneAudio(data, iDataLen);
	}

	public byte[] DVR4EncodeOneAudio(byte[] data, int iDataLen)
	{
		byte[] alaw = EncodeOneAudio(data, iDataLen);
		byte[] out = new byte[alaw.length + 4];
		out[0] = 0;
		out[1] = 1;
		out[2] = (byte) (alaw.length / 2);
		out[3] = 0;
		System.arraycopy(alaw, 0, out, 4, alaw.length);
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

	static int HiSiliconHeadLength(byte[] data, int iDataLen)
	{
		if (iDataLen > 4 && data[0] == 0 && data[1] == 1 && data[3] == 0 && data[2] == (byte) ((iDataLen - 4) / 2))
			return 4;
		return 0;
	}

	static short ALawToLinear(byte alaw)
	{
		int a = (alaw ^ 0x55) & 0xff;
		int t = (a & 0x0f) << 4;
		int seg = (a & 0x70) >> 4;
		if (seg == 0)
			t += 8;
		else
			t = (t + 0x108) << (seg - 1);
		return (short) ((a & 0x80) != 0 ? t : -t);
	}

	static byte LinearToALaw(short pcm)
	{
		int sample = pcm >> 3;			// 13-bit magnitude range
		int mask;
		if (sample >= 0)
			mask = 0xD5;
		else
		{
			mask = 0x55;
			sample = -sample - 1;
		}
		int seg = 0;
		while (seg < 8 && sample > (0x20 << seg) - 1)
			seg++;
		if (seg >= 8)
			return (byte) (0x7F ^ mask);
		int aval = seg << 4;
		if (seg < 2)
			aval |= (sample >> 1) & 0x0f;
		else
			aval |= (sample >> seg) & 0x0f;
		return (byte) (aval ^ mask);
	}
}
