/*
 * Small sequential IDs for the Android client variants, numbered apart from the PUSH_CLIENT_TYPE
 * codes: PENGANTAI_PRO is 1 here but 150 there, and TVT_BELTALIA is 17 here but 51 there, so a
 * value from one set cannot stand in for the other. No constant here takes 8 or 11.
 */
package com.beldevo.network;

final class PUSH_ID_TYPE
{
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_PRO    = 1;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_HD     = 2;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_CMS_HD = 3;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_IPC    = 4;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENT = 5;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENTM = 6;
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_NVMS   = 7;
    public static final int PUSH_CLIENT_ANDROID_US02_PRO         = 9;
    public static final int PUSH_CLIENT_ANDROID_US02_HD          = 10; 
    public static final int PUSH_CLIENT_ANDROID_US09_PRO         = 12;
    public static final int PUSH_CLIENT_ANDROID_US61_PRO       	 = 13;

    public static final int PUSH_CLIENT_ANDROID_RU04_PRO   		 = 14;
    public static final int PUSH_CLIENT_ANDROID_IL03_PRO		 = 15;
    public static final int PUSH_CLIENT_ANDROID_IL03_HD     	 = 16;
    
    public static final int PUSH_CLIENT_ANDROID_TVT_BELTALIA    = 17;
}
