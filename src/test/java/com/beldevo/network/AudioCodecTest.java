package com.beldevo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Base64;

import org.junit.Test;

/** The device audio codecs the live and talk jobs decode and encode with. */
public class AudioCodecTest {
	/** {@code samples} samples of 1 kHz + 300 Hz, 16-bit little-endian. */
	static byte[] tone(int samples) {
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			short v = (short) (9000 * Math.sin(2 * Math.PI * 1000 * i / 8000) + 5000 * Math.sin(2 * Math.PI * 300 * i / 8000));
			pcm[2 * i] = (byte) v;
			pcm[2 * i + 1] = (byte) (v >> 8);
		}
		return pcm;
	}

	/** Signal-to-noise ratio in dB of b against a (16-bit little-endian). */
	static double snr(byte[] a, byte[] b, int len) {
		double s = 0, n = 0;
		for (int i = 0; i + 1 < len; i += 2) {
			int x = (short) ((a[i] & 0xff) | (a[i + 1] << 8));
			int y = (short) ((b[i] & 0xff) | (b[i + 1] << 8));
			s += (double) x * x;
			n += (double) (x - y) * (x - y);
		}
		return 10 * Math.log10(s / n);
	}

	@Test
	public void alawRoundTripAndHiSiliconHead() {
		IPCameraAudioCodec codec = new IPCameraAudioCodec();
		byte[] pcm = tone(800);
		byte[] alaw = codec.EncodeOneAudio(pcm, pcm.length);
		assertEquals(800, codec.GetEncodeAudioLength());
		assertEquals((byte) 0xD5, codec.EncodeOneAudio(new byte[2], 2)[0]);	// G.711: 0 is 0xD5
		byte[] back = codec.DecodeOneAudio(alaw, alaw.length);
		assertEquals(1600, codec.GetDecodeAudioLength());
		assertTrue(snr(pcm, back, 1600) > 30);
		// the same data behind the 4-byte HiSilicon head (00 01 <words> 00) decodes the same
		byte[] framed = new byte[4 + 320];
		framed[1] = 1;
		framed[2] = (byte) 160;
		System.arraycopy(alaw, 0, framed, 4, 320);
		byte[] fromFramed = codec.DecodeOneAudio(framed, framed.length);
		assertEquals(640, codec.GetDecodeAudioLength());
		byte[] plain = codec.DecodeOneAudio(alaw, 320);
		assertArrayEquals(plain, java.util.Arrays.copyOf(fromFramed, 640));
	}

	@Test
	public void adpcmRoundTrip() {
		G711Decode codec = new G711Decode();
		codec.InitEncode();
		byte[] pcm = tone(1600);
		byte[] adpcm = codec.EncodeOneAudio(pcm, pcm.length);
		assertEquals(4 + 800, codec.GetEncodeAudioLength());
		byte[] back = new G711Decode().DecodeOneAudio(adpcm, adpcm.length);
		assertTrue(snr(pcm, back, pcm.length) > 20);
	}

	/** The tone as another G.726 implementation encoded it (ffmpeg, g726le, 32 kbit/s) decodes back to the tone. */
	@Test
	public void g726DecodesLikeTheReference() {
		byte[] g726 = Base64.getDecoder().decode(
				"f3eHiHcn38wu8ovcLyPf/HUj4e4xFIvd/vG822M28i5kJa66Hc+ZuzE14T92Iu/dH9GZyh0Szh12MvH/MhObud3fnNxTRvMSVTW9qu3eqdpPROIiVibB2x7fmqofI+4eZEbU0TLxnKns/8z8UkYjPlIjvavu/crbIjQvP1MU380erZrL4RLub2Ul8eEkv+j7He3cH2VBEUJEHcn83qvKPjTCEWVF/esfxIzdLh6x71RFERxSEpyr0fK63GJD8R9GJbzrTMGq2iIk3k1z49IdTh66yvHU3SpzIe//IyOr6/zUycxTM+E+ZSTdyyHPiv09Ee49chHR0THRrcrx8bzsdSH/7xUTrdsdwZvMIzX+PmUV39sRwYrd4iHePTRGHe4z46q6HtHL+mMl4vFlIr3KLt2byyMV4U1lQ93NEtGZrPIRzjtVJtIuUT+avP/h2hlSJfEeNvW92i3fudozM9FbNSbO7T6zqrry8649cxLhLSESurv/0pveY0MePWMTvdoeoo3uPxHR4UYz3s0T0rnJEQ==");
		G726Decode decoder = new G726Decode();
		decoder.InitAudioDecode();
		byte[] pcm = decoder.DecodeOneAudio(g726, g726.length);
		assertEquals(1600, decoder.GetDecodeAudioLength());
		assertTrue(snr(tone(800), pcm, 1600) > 18);	// the other implementation's own decoder gets 20.3 dB
	}
}
