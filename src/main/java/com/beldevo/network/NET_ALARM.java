/*
 * Holds one parsed alarm: its source channel, time and abnormal type, the record channels, outputs
 * and presets it triggers, and five on/off switches. Each string starts empty and each switch
 * starts false.
 */
package com.beldevo.network;

import java.util.ArrayList;

/**
 * One alarm of the queryAlarmStatus reply, as NET_ALARM_STATUS reads it.
 */
class NET_ALARM
{
	public NET_ALARM_CHANNELS sourceChl = new NET_ALARM_CHANNELS();
	public String alarmTime = "";
	public String abnormalType = "";
	public ArrayList<NET_ALARM_CHANNELS> triggerRecChls = new ArrayList<NET_ALARM_CHANNELS>();
	public String triggerAlarmOutNames = "";
	public String triggerPresetNames = "";
	public boolean snapSwitch;
	public boolean buzzerSwitch;
	public boolean popVideoSwitch;
	public boolean popMsgSwitch;
	public boolean emailSwitch;
}
