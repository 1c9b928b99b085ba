/*
 * Holds a record schedule configuration as plain fields: six shorts followed by five arrays of 64
 * DVR4_TVT_SCHEDULE slots, all of which start out null.
 */
package com.beldevo.network;

class DVR4_TVT_RECORD_SCHEDULE_CONFIG {		
	public short		recv;
	public short		cameraNum;
	public  short		supportSensor;			
	public  short		supportMotion;
	public  short		supportShelter;
	public  short		supportIVS;

	public  DVR4_TVT_SCHEDULE[]		schedule= new DVR4_TVT_SCHEDULE[64];
	public  DVR4_TVT_SCHEDULE[]		motion= new DVR4_TVT_SCHEDULE[64];
	public  DVR4_TVT_SCHEDULE[]		shelter= new DVR4_TVT_SCHEDULE[64];
	public  DVR4_TVT_SCHEDULE[]		sensor= new DVR4_TVT_SCHEDULE[64];
	public  DVR4_TVT_SCHEDULE[]		ivs= new DVR4_TVT_SCHEDULE[64];
}
