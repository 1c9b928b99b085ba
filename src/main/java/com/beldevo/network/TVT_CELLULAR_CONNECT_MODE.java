/*
 * Integer codes for the cellular connection mode, either long-lived or active.
 */
package com.beldevo.network;

// 无线广域网连接模式
class TVT_CELLULAR_CONNECT_MODE {
	public final static int TVT_CELLULAR_CONNECT_LONG = 0x01; // 长连接模式
	public final static int TVT_CELLULAR_CONNECT_ACTIVE = 0x02; // 主动模式
}
