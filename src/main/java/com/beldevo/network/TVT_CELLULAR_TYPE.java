/*
 * Integer codes 0 through 6 that name the cellular network technology; they are sequential values
 * rather than single bits.
 */
package com.beldevo.network;

// 无线广域网类型
class TVT_CELLULAR_TYPE {
	public final static int TVT_CELLULAR_TYPE_GPRS = 0x00; // GPRS
	public final static int TVT_CELLULAR_TYPE_EVDO = 0x01; // EVDO
	public final static int TVT_CELLULAR_TYPE_CDMA2000 = 0x02; // CDMA2000
	public final static int TVT_CELLULAR_TYPE_WCDMA = 0x03; // WCDMA
	public final static int TVT_CELLULAR_TYPE_WCDMA_H = 0x04;// WCDMA-H
	public final static int TVT_CELLULAR_TYPE_LTE = 0x05; // LTE
	public final static int TVT_CELLULAR_TYPE_TD_LTE = 0x06; // TD-LTE
}
