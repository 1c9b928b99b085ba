/*
 * Wi-Fi authentication mode codes, numbered 1 to 4 from open through WPA2-PSK; 0 is not assigned.
 */
package com.beldevo.network;

class TVT_WIFI_AUTH_MODE {
	
	public final static int TVT_WIFI_AUTH_OPEN                     = 1;//开放式,无加密
	public final static int TVT_WIFI_AUTH_SHARE                    = 2;//共享式,需要KEY,每一个KEY值,用字符串表
	public final static int TVT_WIFI_AUTH_WPA_PSK             = 3;//自动算法式（TKIP或者AES）
	public final static int TVT_WIFI_AUTH_WPA2_PSK          = 4;//自动算法式（TKIP或者AES）
}
