/*
 * Callbacks for tapping a push message item and for a failed login.
 */
package com.beldevo.network;

interface PushMessageInterface
{
	void MessageItemClick(int iMessageType, String m_strUserName, String m_strPassword, String m_strIP, int iPort, long rockLong);
	
	void MessageLoginFail();
}
