/*
 * Integer identifiers for configuration sections: 0 to 8 run in sequence, and the two NVMS
 * sections are numbered from 100.
 */
package com.beldevo.network;

class CONFIGURE_ITEM {
	static final int LOCAL =0;
	static final int BASIC =1;
	static final int LIVE =2;
	static final int RECORD =3;
	static final int SCHEDULE =4;
	static final int ALARM =5;
	static final int NETWORK =6;
	static final int PTZ =7;
	static final int USER =8;
	static final int NVMS_BASIC = 100;
	static final int  NVMS_RECORD = 101;
}
