package com.beldevo.configure;

/**
 * A PTZ preset as the app keeps it (ServerBase.m_PtzPointArray, or as a point of a CruiseAtom).
 */
public class PresetAtom {
	public int m_iPresetInChannel;		// 0-based channel
	public int m_bPresetEnable;
	public int m_iPresetIndex;
	public String m_strPresetName = "";
	public int m_iWellSpeed;
	public int m_iWellTime;
}
