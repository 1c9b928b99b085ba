/*
 * Message kinds for the PNTS push server: alarm or advert.
 */
package com.beldevo.network;

class PUSH_MSG_TYPE_PNTS
{
	public static final int PUSH_MSG_TYPE_ALARM = 0;
	public static final int PUSH_MSG_TYPE_ADVERT = 1;
}
