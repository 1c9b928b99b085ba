package com.beldevo.network;

class NVMS_FRAME_TYPE {
	/**
	 * These are frame kinds that go with stream data. The numbers must match the peer's values.
	 */
	public  static final  int VIDEO =0;								//video data type
	public  static final  int AUDIO =1;                                  //audio data type
	public  static final  int CMD_FRAME =2;								//control data type
	public  static final  int DIRECT_DISPLAY =3;						//direct display flag
	public  static final  int PREDECOD =4;                             //Enable predecode rules
}
