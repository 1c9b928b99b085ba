package com.beldevo.network;

//客户端类型
final class PUSH_CLIENT_TYPE
{
	/**
	 * BEGIN and END bound a block and are not client types themselves. A code c belongs to a block
	 * when BEGIN < c < END.
	 */
	public static final int PUSH_CLIENT_TVT_BEGIN            = 0;				//起始
	/**
	 * END is 7 here, so this block's Android codes 50 and 51 fall outside BEGIN..END. A range
	 * check on this block would not match them.
	 */
	public static final int PUSH_CLIENT_TVT_END              = 7;				//结束
	
	public static final int PUSH_CLIENT_IOS_TVT_FREE                        = 1;				//	IOS 免费用户
	public static final int PUSH_CLIENT_IOS_TVT_PRO	                 	   	= 2;				//	IOS 专业用户
	public static final int PUSH_CLIENT_IOS_TVT_PROHD						= 3;	            //	IOS 专业HD用户 
	public static final int PUSH_CLIENT_IOS_TVT_CMS_HD						= 4;				//	IOS CMS_HD用户 
	public static final int PUSH_CLIENT_IOS_TVT_BELTALIA					= 5;	            //	IOS SMARTEYES用户
	/**
	 * Android codes in a block start at BEGIN+50. For this block that is 0+50 = 50.
	 */
	public static final int PUSH_CLIENT_ANDROID_TVT_PRO	                 	= 50;				//	Android 专业用户
	public static final int PUSH_CLIENT_ANDROID_TVT_BELTALIA				= 51;	            //	Android SMARTEYES用户
	
																			
	/**
	 * END is 157, one past the last Android code 156, so the range check takes in both platforms.
	 */
	public static final int PUSH_CLIENT_PENGANTAI_BEGIN            			= 100;				//起始
	public static final int PUSH_CLIENT_PENGANTAI_END              			= 157;				//结束
																			
	public static final int PUSH_CLIENT_IOS_PENGANTAI_FREE                  = 101;				//	IOS 免费用户
	public static final int PUSH_CLIENT_IOS_PENGANTAI_IPC                   = 102;	 			//	IOS 免费专业版用户
	public static final int PUSH_CLIENT_IOS_PENGANTAI_PRO	                	= 103;				//	IOS 专业用户
	public static final int PUSH_CLIENT_IOS_PENGANTAI_HD						= 104;	            //	IOS 专业版HD用户 
	public static final int PUSH_CLIENT_IOS_PENGANTAI_CMS					   	= 105;				//	IOS CMS版用户 
	public static final int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENT				= 106;	            //	IOS SuperClient用户
	public static final int PUSH_CLIENT_IOS_PENGANTAI_SUPERCLIENTM				= 107;	            //	IOS SuperClientM用户
	public static final int PUSH_CLIENT_IOS_PENGANTAI_NVMS						= 108;	            //	IOS NVMS用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_PRO                	= 150;				//  Android 专业用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_HD           			= 151;				//  Android 专业版HD用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_CMS_HD				= 152;	 			//  Android CMS版HD用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_IPC              	    = 153;				//  Android 免费专业版用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENT			= 154;	            //	Android SuperClient用户
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_SUPERCLIENTM			= 155;	            //	Android SuperClientM用户	
	public static final int PUSH_CLIENT_ANDROID_PENGANTAI_NVMS					= 156;	            //  Android 网络输入机

	
	/**
	 * Blocks are not listed in numeric order here: 500 comes before 200, 300 and 400. Use the
	 * values, not the order of the lines, when finding a free block.
	 */
	public static final int PUSH_CLIENT_RU04_BEGIN            = 500;				//RU04起始
	public static final int PUSH_CLIENT_RU04_END              = 551;				//RU04结束
	
	public static final int PUSH_CLIENT_IOS_RU04_PRO                        = 501;				//	IOS RU04 专业用户
	public static final int PUSH_CLIENT_ANDROID_RU04_PRO	                 = 550;				//	Android RU04 专业用户
	
	public static final int PUSH_CLIENT_US02_BEGIN            = 200;				//US02起始
	public static final int PUSH_CLIENT_US02_END              = 252;				//US02结束
	
	public static final int PUSH_CLIENT_IOS_US02_PRO                        = 201;				//	IOS US02 专业用户
	public static final int PUSH_CLIENT_IOS_US02_HD                         = 202;				//	IOS US02 专业HD用户
	public static final int PUSH_CLIENT_ANDROID_US02_PRO	                = 250;				//	Android US02 专业用户
	public static final int PUSH_CLIENT_ANDROID_US02_HD	                 	= 251;				//	Android US02 专业HD用户
	 

	public static final int PUSH_CLIENT_US09_BEGIN				= 300;				//	Begin US09
	public static final int PUSH_CLIENT_US09_END			 	= 351;				//	End US09
	
	public static final int PUSH_CLIENT_IOS_US09_PRO	 		= 301;				//	  IOS US09 用户
	public static final int PUSH_CLIENT_ANDROID_US09_PRO	 	= 350;				//	Android US09 专业用户
	
	public static final int	PUSH_CLIENT_US61_BEGIN				= 400;			//	Begin US61
	public static final int	PUSH_CLIENT_US61_END				= 451;			//	End US61
	
	public static final int	PUSH_CLIENT_IOS_US61_PRO			= 401;				//是IOS PRO客户端
	public static final int	PUSH_CLIENT_ANDROID_US61_PRO		= 450;		//是Android PRO客户端
	/**
	 * The iOS codes in this block run 401, 402 even though 402 is listed after the Android code.
	 */
	public static final int	PUSH_CLIENT_IOS_US61_CMS_HD			= 402;
	
	public static final int	PUSH_CLIENT_IL03_BEGIN				= 600;			//	Begin IL03
	public static final int	PUSH_CLIENT_IL03_END			    = 652;			//	End IL03	
	
	public static final int	PUSH_CLIENT_IOS_IL03_PRO			= 601;				//是IOS PRO客户端
	public static final int	PUSH_CLIENT_IOS_IL03_HD				= 602;		//	IOS客户端
	
	public static final int	PUSH_CLIENT_ANDROID_IL03_PRO		= 650;			
	public static final int	PUSH_CLIENT_ANDROID_IL03_HD			= 651;		//	Android客户端
	
	/**
	 * This block reuses the BELTALIA name with its own codes. It is separate from 5 and 51 in the
	 * first block.
	 */
	public static final int PUSH_CLIENT_BELTALIA_BEGIN			= 700;				//SMARTEYES起始
	public static final int PUSH_CLIENT_BELTALIA_END             = 703;				//SMARTEYES结束
	
	public static final int PUSH_CLIENT_IOS_BELTALIA                        = 701;			//	IOS SMARTEYES用户
	/**
	 * The gap from END is only 1 here, so Android here is 702 rather than BEGIN+50.
	 */
	public static final int PUSH_CLIENT_ANDROID_BELTALIA	                 = 702;			//	Android SMARTEYES用户
}
