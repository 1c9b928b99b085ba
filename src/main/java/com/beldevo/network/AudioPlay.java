/*
 * Wraps one streaming AudioTrack for 8 kHz mono playback. initAudioPlay builds the track and
 * starts it, startAudioPlay queues each decoded chunk, and stopAudioPlay releases the track and
 * clears the field. After that, chunks are dropped until initAudioPlay runs again.
 */
package com.beldevo.network;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Plays the decoded device audio (or talk audio): 8 kHz mono, 16-bit little-endian PCM, or
 * unsigned 8-bit PCM when initAudioPlay is given false.
 */
public class AudioPlay
{
	static final int SAMPLE_RATE = 8000;
	private AudioTrack m_AudioTrack = null;

	public void initAudioPlay(boolean bPCM16)
	{
		int iEncoding = bPCM16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
		int iBufferSize = AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, iEncoding);
		// getMinBufferSize returns a negative error code when it cannot size a buffer. In that
		// case 8000 is used instead, so the track gets 16000 bytes: one second of 16-bit audio at
		// 8 kHz.
		if (iBufferSize <= 0)
			iBufferSize = SAMPLE_RATE;
		m_AudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
				iEncoding, iBufferSize * 2, AudioTrack.MODE_STREAM);
		m_AudioTrack.play();
	}

	public void startAudioPlay(byte[] data, int iDataLen)
	{
		if (m_AudioTrack != null && data != null && iDataLen > 0)
			m_AudioTrack.write(data, 0, Math.min(iDataLen, data.length));
	}

	public void stopAudioPlay()
	{
		if (m_AudioTrack != null)
		{
			try {
				// stop() throws IllegalStateException on a track that never initialised. The catch
				// lets release() still run.
				m_AudioTrack.stop();
				m_AudioTrack.flush();
			} catch (IllegalStateException e) {
			}
			m_AudioTrack.release();
			m_AudioTrack = null;
		}
	}
}
