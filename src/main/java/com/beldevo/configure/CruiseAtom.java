package com.beldevo.configure;

import java.util.ArrayList;

/**
 * A PTZ cruise as the app keeps it (ServerBase.m_PtzCruiseArray), with its points.
 */
public class CruiseAtom {
	public int m_iCruiseInChannel;		// 0-based channel
	public int m_iCruiseIndex;
	public int m_iPrsetsNumInCrusie;
	public String m_strCrusieName = "";
	public ArrayList<PresetAtom> m_PresetArray = new ArrayList<PresetAtom>();
}
