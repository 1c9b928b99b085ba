package com.beldevo.network;

/**
 * One line of log.txt as LogView lists it: time, type and text.
 */
class LogInformation
{
	public String m_strInforTime = "";
	public String m_strInforType = "";
	public String m_strInformation = "";
}
