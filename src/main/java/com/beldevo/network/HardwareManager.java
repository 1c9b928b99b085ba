package com.beldevo.network;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The one object that knows whether this phone decodes H.264 in hardware. SuperCamLogin has it
 * look at the phone's decoders once at start (ReadDeviceHardware).
 */
public class HardwareManager
{
	private static HardwareManager m_iHardwareManager = null;
	private boolean m_bHardwareDecode = false;

	public static synchronized HardwareManager GetHardwareManager()
	{
		if (m_iHardwareManager == null)
			m_iHardwareManager = new HardwareManager();
		return m_iHardwareManager;
	}

	public void ReadDeviceHardware()
	{
		m_bHardwareDecode = false;
		for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos())
		{
			if (info.isEncoder() || !info.isHardwareAccelerated())
				continue;
			for (String strType : info.getSupportedTypes())
			{
				if (strType.equalsIgnoreCase("video/avc"))
					m_bHardwareDecode = true;
			}
		}
	}
}
