/*
 * Wi-Fi encryption type codes, numbered 1 to 4: none, TKIP, AES and WEP.
 */
package com.beldevo.network;

class TVT_WIFI_ENCRYPTION_TYPE {

	public final static int TVT_WIFI_ENCRYPTION_NONE              = 1;
	public final static int TVT_WIFI_ENCRYPTION_TKIP                = 2;
	public final static int TVT_WIFI_ENCRYPTION_AES                  = 3;
	public final static int TVT_WIFI_ENCRYPTION_WEP                  = 4;
}
