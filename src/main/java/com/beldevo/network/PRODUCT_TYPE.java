/*
 * Defines integer product-model codes as compile-time constants, with no methods or state. The
 * values are written partly in hex and partly in decimal, and most models of one series take
 * consecutive codes. Because static final int fields with constant initializers are inlined into
 * the code that uses them, changing a value means recompiling every user. The class is
 * package-private, so only com.beldevo.network can name these fields.
 */
package com.beldevo.network;

/**
 * @注释：随心看客户端产品类型定义
 */
class PRODUCT_TYPE {
	/**
	 * Hex 0x2A12 is 10770 in decimal, which falls between the decimal AE_SL codes 10765 to 10767
	 * and the AS_SL_A codes that start at 10780 further down.
	 */
	public static final int	TD_2004AL								= 0x2A12;
	/**
	 * The SE_S codes 0x64 to 0x67 are 100 to 103, and TD_2324SE_S lower down takes 0x67, the value
	 * after TD_2316SE_S at 0x66.
	 */
	public static final  int TD_2304SE_S    							= 	0X64;		  //2304SE_S
	public static final  int TD_2308SE_S    							= 	0X65;		  //2308SE_S
	/**
	 * SE_B codes run 0x78, 0x79, 0x7A, that is 120 to 122, with the 2308 and 2316 models listed
	 * further down.
	 */
	public static final  int TD_2304SE_B    							= 	0X78;		  //2304SE_B
	/**
	 * CDS codes 0x96 to 0x98 are 150, 151 and 152.
	 */
	public static final  int TD_2304CDS    							= 	0X96;		  //2304CDS
	public static final  int TD_2308CDS    							= 	0X97;		  //2308CDS
	public static final  int TD_2316CDS    							= 	0X98;		  //2316CDS
	/**
	 * SS_B codes 0xA0 and 0xA1 are 160 and 161, and TD_2316SS_B further down continues the run at
	 * 0xA2, which is 162.
	 */
	public static final  int TD_2304SS_B    							= 	0XA0;		  //2304SS_B
	public static final  int TD_2308SS_B    							= 	0XA1;		  //2308SS_B
	/**
	 * SS_SL codes 0xA5 and 0xA6 are 165 and 166, apart from TD_2304SS_SL_3515A at 0xB7, which is
	 * 183.
	 */
	public static final  int TD_2304SS_SL    								= 	0XA5;		  //2304SS_SL
	public static final  int TD_2308SS_SL    								= 	0XA6;		  //2308SS_SL
	public static final  int TD_2304SS_SL_3515A    			= 	0XB7;		  //2304SS_SL_3515A	
	/**
	 * The SS_C run is 0xB4, 0xB5 and, further down, 0xB6, that is 180 to 182; upper-case or
	 * lower-case hex digits give the same value.
	 */
	public static final  int TD_2304SS_C									= 		0xb4;
	public static final  int TD_2308SS_C									= 		0xB5;
	/**
	 * SDI codes 0xBE and 0xBF are 190 and 191.
	 */
	public static final  int TD_2304SS_SDI							=0xBE;
	public static final  int TD_2308SS_SDI							=0xBF;
	public static final  int TD_2316SS_B    							= 	0XA2;		  //2316SS_B
	public static final  int TD_2316SS_C									=0xB6;
	/**
	 * SE codes 0xC8 to 0xCA are 200 to 202.
	 */
	public static final  int TD_2304SE    								=   0xC8;		     //2304SE
	public static final  int TD_2308SE    								=   0xC9;		     //2308SE
	public static final  int TD_2316SE    								=   0xCA;		     //2316SE
	public static final  int TD_2308SE_B  							 	=   0X79;		  //2308SE_B
	public static final  int TD_2316SE_B  							 	=   0X7A;		  //2316SE_B
	public static final  int TD_2316SE_S  							 	=     0X66;		  //2316SE_S
	/**
	 * SE_C codes 0xB9 to 0xBB are 185 to 187, just after 0xB7 used above.
	 */
	public static final  int TD_2304SE_C  							 	= 	0XB9;		  //2304SE_C
	public static final  int TD_2308SE_C  							 	= 	0XBA;		  //2308SE_C
	public static final  int TD_2316SE_C  							 	= 	0XBB;		  //2316SE_C	
	public static final  int TD_2324SE_S  							 	= 	0X67;		  //2324SE_S	
	/**
	 * 0xAF is 175, between the SS_SL run at 165 and the SS_C run at 180.
	 */
	public static final  int TD_2304HS    								= 	0XAF;		  //2304HS
	/**
	 * HE codes 0x190 to 0x192 are 400 to 402.
	 */
	public static final  int TD_2304HE								= 	0x190;		  //2304HE
	public static final  int TD_2308HE								    =	0x191;		  //2308HE
	public static final  int TD_2316HE									=	0x192;		  //2316HE
	/**
	 * 0x3E8 is 1000, and 0x3EB to 0x3ED are 1003 to 1005, leaving 1001 and 1002 to the FD_4A codes
	 * near the end.
	 */
	public static final  int TD_2504FD								=	0X3E8;		  //2504FD
	public static final  int TD_2508FD								=   0X3EB;		  //2508FD
	public static final  int TD_2516FD								=   0X3EC;		  //2516FD
	public static final  int TD_2516FD_IP								=   0X3ED;		  //2516FD_IP
	/**
	 * ME_A codes 0x15E to 0x160 are 350 to 352.
	 */
	public static final  int TD_2304ME_A									=  0x15E ;   //2304ME_A
	public static final  int TD_2308ME_A									=  0x15F ;   //2308ME_A
	public static final  int TD_2316ME_A									=  0x160 ;   //2316ME_A
	/**
	 * 0x138 is 312, following the ME_B codes 0x136 and 0x137 (310 and 311) declared below; the BH
	 * codes 0x140 to 0x142 are 320 to 322, with the 2308 model further down.
	 */
	public static final  int TD_2316ME_B									=  0x138;														
	public static final  int TD_2316ME_BH								= 	0X142;
	public static final	 int TD_2304ME_BH								=	0X140;	
	/**
	 * 0x258 to 0x25a are 600 to 602.
	 */
	public static final  int TD_2504ME								=	0X258;		  //2504ME
	public static final  int TD_2508ME								=   0X259;		  //2508ME
	public static final  int TD_2516ME								=   0X25a;		  //2516ME
	public static final  int TD_2304ME_B									=  0x136 ;   //2304ME_B
	public static final  int TD_2308ME_B									=  0x137 ;   //2308ME_B
	
	/**
	 * HD codes 0x384, 0x387 and 0x388 are 900, 903 and 904, while 901 and 902 go to the HD_4A
	 * codes near the end.
	 */
	public static final  int TD_2504HD								=	0x384;		  //2504HD
	public static final  int TD_2508HD								=   0x387;		  //2508HD
	public static final  int TD_2516HD								=   0x388;		  //2516HD
	
	/**
	 * MD codes run 0x1F4 and then 0x1F8 to 0x1FB, that is 500 and 504 to 507; 501 to 503 are the
	 * MD_4A codes near the end.
	 */
	public static final  int TD_2404MD								=	0x1F4;		  //2404MD
	public static final  int TD_2408MD								=   0x1F8;		  //2408MD
	public static final  int TD_2416MD								=   0x1F9;		  //2416MD
	public static final  int TD_2424MD								=   0x1FA;		  //2424MD
	public static final  int TD_2432MD								=   0x1FB;		  //2432MD
	/**
	 * 0x320 to 0x322 are 800 to 802.
	 */
	public static final  int TD_2504MD								=   0x320;		  //2504MD
	public static final  int TD_2508MD								=   0x321;		  //2508MD
	public static final  int TD_2516MD								=   0x322;		  //2516MD
	
	/**
	 * ME codes 0x12C to 0x12E are 300 to 302.
	 */
	public static final  int TD_2304ME									=	0x12C;			//2304ME
	public static final  int TD_2308ME									=   0x12D;			//2308ME
	public static final  int TD_2316ME									=   0x12E;			//2316ME
	/**
	 * HC codes 0x2ee to 0x2f0 are 750 to 752, while the HC_B pair 0x2C7 and 0x2C8 below are 711
	 * and 712.
	 */
	public static final  int TD_2504HC								=	0x2ee;	//2504HC
	public static final	 int TD_2508HC								=   0X2ef;	//2508HC
	public static final  int TD_2516HC								=   0X2f0;	//2516HC
	public static final	 int TD_2508HC_B								=   0X2C7;	//2508HC_B
	public static final  int TD_2516HC_B								=   0X2C8;	//2516HC_B


	/**
	 * MD_B codes 0x208 to 0x20c are 520 to 524, listed here with the highest value, 524, first.
	 */
	public static final  int TD_2432MD_B								=   0x20c;		 //2432MD_B
	public static final  int TD_2404MD_B								=   0x208;		 //2404MD_B
	public static final  int TD_2408MD_B								=   0x209;		 //2408MD_B
	public static final  int TD_2416MD_B								=   0x20a;		 //2416MD_B
	public static final  int TD_2424MD_B								=   0x20b;		 //2424MD_B
	   	
	/**
	 * 0x2bf is 703, right after the HE codes 0x2bc to 0x2be (700 to 702) declared below.
	 */
	public static final  int TD_2504HE_M							    =	0x2bf;		  //2504HE_M
	
	/**
	 * 0x168 and 0x169 are 360 and 361.
	 */
	public static final  int TD_2304ME_C								=	0x168;		  //2304ME_C
	public static final  int TD_2308ME_C								=	0x169;		  //2308ME_C
	public static final  int TD_2316ME_C								=	0x106;		  //2316ME_C
	/**
	 * 0x7530 is 30000 in decimal.
	 */
	public static final  int TD_S201										=	0x7530;		 //S201

	public static final  int   TD_2504HE   						 	=	0x2bc;		 //2504HE
	public static final  int   TD_2508HE   						 	=	0x2bd;		 //2508HE
	public static final  int   TD_2516HE   						 	=	0x2be;		 //2516HE
		
	/**
	 * HE_B codes 0x2d0 to 0x2d2 and 0x2d4 are 720 to 722 and 724; 723 belongs to TD_2508HE_B_3521
	 * near the end.
	 */
	public static final  int   TD_2504HE_B   						 	=	0x2d0;		 //2504HE-B
	public static final  int   TD_2508HE_B   						 	=	0x2d1;		 //2508HE-B
	public static final  int   TD_2516HE_B   						 	=	0x2d2;		 //2516HE-B
	public static final  int   TD_2524HE_B   							=	0x2d4;		 //2524HE-B
	
	/**
	 * 0x2D6 and 0x2D7 are 726 and 727, and the N100 codes 0x2DA to 0x2dc, which are 730 to 732,
	 * are declared in the order 731, 730, 732.
	 */
	public static final int TD_2508HE_L									=		0x2D6;
	public static final int TD_2516HE_L									=		0x2D7;
	public static final int TD_2508HE_B_N100							=0x2db;
	public static final int TD_2504HE_B_N100							=0x2DA;
	public static final int TD_2516HE_B_N100							=0x2dc;
	
	public static final int TD_2532HE_B 							=		0x2d5;
	/**
	 * 10005 is decimal and follows TD_2508HE_C_3521 at 0x2713 (10003) and TD_2524HE_C at 10004.
	 */
	public static final int TD_2532HE_C 							=		10005;
	
	/**
	 * 0x141 is 321, the middle of the BH run 320 to 322 declared above.
	 */
	public static final int TD_2308ME_BH								=		0x141;
	
	public static final int TD_2504HE_L							=		0x2D5;					//2504HE_L,
	
	/**
	 * 0x2713 is 10003, the value just after the LE codes 0x2710 to 0x2712 further down.
	 */
	public static final int TD_2508HE_C_3521							=		0x2713;					//2508HE-C_3521->TDHE-3521D1P8->MQ3D1P8->DQ3D1P8
	
	/**
	 * 0xC355 and 0xC356 are 50005 and 50006, inside the decimal 50000 range used by the NS_C,
	 * PD_C16 and NE_C codes below, without taking any of their values.
	 */
	public static final int TD_3004D1_4P									=		0xC355;					//3004D1_4P->DQ3D1P4
	public static final int TD_3008D1_8P									=		0xC356;					//3008D1_8P->DQ3D1P8
	
	//硬盘录像机	
	public static final int  TD_2008_SL							=		0x00AB;					//2008_SL
	/**
	 * 0X2A17 is 10775, five above TD_2004AL's 10770.
	 */
	public static final int  TD_2008AS							=		0X2A17;					//2008AS_S
	
	/* BL系列产品 */
		
	public static final int  TD_2504HS_BL					=	0X2F8;					//2504HS-BL
	/**
	 * BL codes 0X2F8 to 0X2FA are 760 to 762.
	 */
	public static final int  TD_2508HS_BL					=   0X2F9;					//2508HS-BL
	public static final int  TD_2516HS_BL					=   0X2FA;					//2516HS-BL
	    
	/**
	 * 0X29CC and 0X29CD are 10700 and 10701, between TD_2716XE_S at 10692 and TD_2704XD_S at 10710
	 * below.
	 */
	public static final int  TD_5104C							=		0X29CC;					//5104C
	public static final int  TD_5108C							=		0X29CD;					//5108C
	    
	/**
	 * Decimal 170 is 0xAA, one below TD_2008_SL's 0xAB (171).
	 */
	public static final int TD_2004_SL						=			170;   // 2004SL	    
	    
	/**
	 * From here most codes are decimal, and the 27xx families sit in blocks five or ten apart,
	 * each giving its three or four models consecutive values, such as 10745 to 10747 here.
	 */
	public static final int  TD_2704AS_S					=		10745;
	public static final int  TD_2708AS_S					=		10746;
	public static final int  TD_2716AS_S					=		10747;
	    
	/* SL系列*/		
	public static final int TD_2704AS_SL                               =        10725;// 2704AS_SL
	/**
	 * 10727 is declared before 10726 on the next declaration, so the source order is not the
	 * numeric order.
	 */
	public static final int TD_2716AS_SL                               =        10727;// 2716AS_SL
	    
	public static final int TD_2708AS_SL                               =        10726;// 2708AS_SL
	    
	/* C系列*/
	public static final int TD_2704AE_SL                               =        10765;// 2704AE_SL
	public static final int TD_2708AE_SL                               =        10766;// 2708AE_SL
	public static final int TD_2716AE_SL                               =        10767;// 2716AE_SL
	   
	/* BN系列*/
	public static final int TD_2704AS_SL_A                             =        10780;// 2704AS_SL_A
	/**
	 * The SL_A block 10780 to 10782 and the S_A block 10785 to 10787 below are five apart.
	 */
	public static final int TD_2708AS_SL_A                             =        10781;// 2708AS_SL_A
	public static final int TD_2716AS_SL_A                             =        10782;// 2716AS_SL_A
	    
	/* BN系列*/
	public static final int TD_2704AS_S_A                              =        10785;// 2704AS_S_A
	public static final int TD_2708AS_S_A                              =        10786;// 2708AS_S_A
	public static final int TD_2716AS_S_A                              =        10787;// 2716AS_S_A
	    
	/**
	 * PL, AC_PL and AE_PL step by five, starting at 10790, 10795 and 10800.
	 */
	public static final int TD_2704AS_PL                               =        10790;// 2704AS_PL
	public static final int TD_2708AS_PL                               =        10791;// 2708AS_PL
	public static final int TD_2716AS_PL                               =        10792;// 2716AS_PL
	    
	public static final int TD_2704AC_PL                               =        10795;// 2704AC_PL
	public static final int TD_2708AC_PL                               =        10796;// 2708AC_PL
	public static final int TD_2716AC_PL                               =        10797;// 2716AC_PL
	    
	public static final int TD_2704AE_PL                               =        10800;// 2704AE_PL
	public static final int TD_2708AE_PL                               =        10801;// 2708AE_PL
	public static final int TD_2716AE_PL                               =        10802;// 2716AE_PL
	    
	/**
	 * TD_PL takes four codes, 10750 to 10753, and TD_P at 10755 to 10757 follows it.
	 */
	public static final int TD_2704TD_PL                               =        10750;// 2704TD_PL
	public static final int TD_2708TD_PL                               =        10751;// 2708TD_PL
	public static final int TD_2716TD_PL                               =        10752;// 2716TD_PL
	public static final int TD_2732TD_PL                               =        10753;// 2732TD_PL
	public static final int TD_2704TD_P                                =        10755;// 2704TD_P
	public static final int TD_2708TD_P                                =        10756;// 2708TD_P
	public static final int TD_2716TD_P                                =        10757;// 2716TD_P
	/**
	 * TE_M at 10760 to 10762 falls between TD_P and the AE_SL codes 10765 to 10767 declared above.
	 */
	public static final int TD_2704TE_M                                =        10760;// 2704TE_M
	public static final int TD_2708TE_M                                =        10761;// 2708TE_M
	public static final int TD_2716TE_M                                =        10762;// 2716TE_M
	/**
	 * TS_SL 10730 to 10732 and TS_PL 10740 to 10742 fill the gaps around the AS_SL codes 10725 to
	 * 10727 and the AS_S codes 10745 to 10747.
	 */
	public static final int TD_2704TS_SL                               =        10730;// 2704TS_SL
	public static final int TD_2708TS_SL                               =        10731;// 2708TS_SL
	public static final int TD_2716TS_SL                               =        10732;// 2716TS_SL
	public static final int TD_2704TS_PL                               =        10740;// 2704TS_PL
	public static final int TD_2708TS_PL                               =        10741;// 2708TS_PL
	public static final int TD_2716TS_PL                               =        10742;// 2716TS_PL
	
	/**
	 * 10600 sits apart; the XE and XD blocks run mostly in steps of ten from 10640 to 10720, with
	 * TD_2708XE_MH at 10643 and TD_2708XE_P at 10648 inside the XE_M block.
	 */
	public static final int TD_2704HD                                  =        10600;// 2704HD
	public static final int TD_2704XE_M                                =        10640;// 2704XE_M
	public static final int TD_2708XE_M                                =        10641;// 2708XE_M
	public static final int TD_2716XE_M                                =        10642;// 2716XE_M
	public static final int TD_2708XE_MH                               =        10643;// 2708XE_MH
	public static final int TD_2708XE_P                                =        10648;// 2708XE_P
	public static final int TD_2704XE_L                                =        10650;// 2704XE_L
	public static final int TD_2708XE_L                                =        10651;// 2708XE_L
	public static final int TD_2716XE_L                                =        10652;// 2716XE_L
	public static final int TD_2704XD_L                                =        10660;// 2704XD_L
	public static final int TD_2708XD_L                                =        10661;// 2708XD_L
	public static final int TD_2716XD_L                                =        10662;// 2716XD_L
	public static final int TD_2704XD_M                                =        10670;// 2704XD_M
	public static final int TD_2708XD_M                                =        10671;// 2708XD_M
	public static final int TD_2716XD_M                                =        10672;// 2716XD_M
	public static final int TD_2704XD_P                                =        10680;// 2704XD_P
	public static final int TD_2708XD_P                                =        10681;// 2708XD_P
	public static final int TD_2716XD_P                                =        10682;// 2716XD_P
	/**
	 * No XE or XD block takes 10700, because that value belongs to TD_5104C, written as 0X29CC
	 * above.
	 */
	public static final int TD_2704XE_S                                =        10690;// 2704XE_S
	public static final int TD_2708XE_S                                =        10691;// 2708XE_S
	public static final int TD_2716XE_S                                =        10692;// 2716XE_S
	public static final int TD_2704XD_S                                =        10710;// 2704XD_S
	public static final int TD_2708XD_S                                =        10711;// 2708XD_S
	public static final int TD_2716XD_S                                =        10712;// 2716XD_S
	public static final int TD_2704XS_SL                               =        10720;// 2704XS_SL
	public static final int TD_2708XS_SL                               =        10721;// 2708XS_SL
	public static final int TD_2716XS_SL                               =        10722;// 2716XS_SL
	
	//光端机产品
	public static final int   TD_2504HD_C   		 	                         =	  0x38E;
	/**
	 * HD_C codes 0x38E to 0x392 are 910 to 914.
	 */
	public static final int   TD_2508HD_C  	 	                         =	  0x38F;
	public static final int   TD_2516HD_C   		 	                         =	  0x390;
	public static final int   TD_2524HD_C  									 =	  0x391; 
	public static final int   TD_2532HD_C  									 =	  0x392; 
	/**
	 * The 4A codes fill gaps left above: FD_4A takes 1001 and 1002, HD_4A takes 901 and 902, and
	 * MD_4A takes 501 to 503.
	 */
	public static final int   TD_2508FD_4A                             =   0x3E9;     //2508FD_4A
	public static final int   TD_2516FD_4A                             =   0x3EA;     //2516FD_4A
	public static final int   TD_2508HD_4A                             =   0x385;     //2508HD_4A
	public static final int   TD_2516HD_4A                             =   0x386;     //2516HD_4A
	public static final int   TD_2408MD_4A                             =   0x1F5;     //2408MD_4A
	public static final int   TD_2416MD_4A                             =   0x1F6;     //2416MD_4A
	public static final int   TD_2432MD_4A                             =   0x1F7;     //2432MD_4A
	/**
	 * 0x2d3 is 723, the one value absent from the HE_B run 720 to 724 above.
	 */
	public static final int	 TD_2508HE_B_3521					=	0x2d3;					//2508HE-B_3521->TDHE-3521D1P8->MQ3D1P8->DQ3D1P8
	/**
	 * The SDI codes are decimal: 770, then 735 to 737, listed in the order 736, 737, 735.
	 */
	public static final int	TD_2532HD_SDI		= 770;	//2532HD_SDI
	public static final int	TD_2512HE_SDI		= 736;	//2512HE_SDI
	public static final int	TD_2524HE_SDI		= 737;	//2524HE_SDI
	public static final int	TD_2508HE_SDI		= 735;	//2508HE_SDI
	
	 /**
	  * 新型号，通过新增型号支持类型判断，以方便区分产品的型号
	  */
	 public static final int TD_NXP04				=  1050;  // 4路解码器	
	 /**
	  * 1050 to 1052 come after the FD codes, which end at 1005.
	  */
	 public static final int TD_NXP08				=  1051;  // 8路解码器
	 public static final int TD_2516FD_S			=  1052;  // 2516FD_S


	 /**
	  * 客户端新支持产品型号，通过新增型号支持类型判断，以方便区分产品的型号
	  */	 
	 public static final   int TD_2604LE    =       0X2710;   //2604LE
	 /**
	  * The LE codes 0X2710 to 0X2712 are 10000 to 10002, LD_S 0X2774 to 0X2776 are 10100 to 10102,
	  * and LD 0X27D8 to 0X27DB are 10200 to 10203.
	  */
	 public static final   int TD_2608LE    =       0X2711;   //2608LE
	 public static final   int TD_2616LE    =       0X2712;   //2616LE
	 
	 
	 public static final   int TD_2604LD_S   =       0X2774;   //2604LD-S 
	 public static final   int TD_2608LD_S   =       0X2775;   //2608LD-S 
	 public static final   int TD_2616LD_S   =       0X2776;   //2616LD-S
	 
	
	 public static final   int TD_2604LD   =       0X27D8;   //2604LD
	 public static final   int TD_2608LD   =       0X27D9;   //2608LD
	 public static final   int TD_2616LD   =       0X27DA;   //2616LD

	 public static final   int TD_2616LD_IP  =		 0x27DB;   //2616LD-IP
	 /**
	  * 10004 falls between TD_2508HE_C_3521 at 10003 and TD_2532HE_C at 10005.
	  */
	 public static final   int TD_2524HE_C = 10004;			//2524HE-C
	 
	 /**
	  * The 28xx codes start at 20000, and within a family they mostly rise by one per model, with
	  * families starting on multiples of ten.
	  */
	 public static final int TD_2804NE			=20000;/**< 2804NE*/
	 public static final int TD_2804NE_L		=20010;/**< 2804NE_L*/
	 public static final int TD_2808NE			=20001;/**< 2808NE*/
	 public static final int TD_2808NE_A		=20012;/**< 2808NE-A*/
	 public static final int TD_2816NE			=20002;/**< 2816NE*/
	 public static final int TD_2816NE_A		=20013;/**< 2816NE-A*/

	 
	 public static final int TD_2804PE_M		=20090;/**< 2804PE_M*/

	 /**
	  * 20014 to 20017 continue the NE_A and NE_B run after 20012 and 20013 above.
	  */
	 public static final int TD_2832NE_A		=  20014;  //2832NE-A
	 public static final int TD_2816NE_B		=  20015;  //2816NE-B
	 
	 public static final int TD_2824NE_A		=  20017;  //2824NE-A
	 
	 /**
	  * ND takes 20050 to 20052, and TD_2824PD_A and TD_2832PD_A further down take 20053 and 20054
	  * right after it.
	  */
	 public static final int TD_2804ND			=  20050;  //2804ND
	 public static final int TD_2808ND			=  20051;  //2808ND
	 public static final int TD_2816ND			=  20052;  //2816ND
	 
	 public static final int TD_2804ND_A		=  20020;  //2804ND-A
	 public static final int TD_2808ND_A		=  20021;  //2808ND-A
	 public static final int TD_2816ND_A		=  20022;  //2816ND-A
	 public static final int TD_2824ND_A		=  20023;  //2824ND-A
	 public static final int TD_2832ND_A		=  20024;  //2832ND-A

	 /**
	  * ND_M takes 20070 to 20072, while the AM codes jump to 20093 and 20094.
	  */
	 public static final int TD_2804ND_M		=  20070;  //2804ND-M
	 public static final int TD_2808ND_M		=  20071;  //2808ND-M
	 public static final int TD_2816ND_M		=  20072;  //2816ND-M
	 public static final int TD_2824ND_AM		=  20093;  //2824ND-AM
	 public static final int TD_2832ND_AM		=  20094;  //2832ND-AM
	 
	 /**
	  * The 50000 range holds NS_C 50000 to 50002, PD_C16 50010, NE_C 50020 to 50022, ND_C 50030
	  * and 50031, PS_C4 50040 and 50041, PS_C8 50050 and 50051, and PE_C8 50060 and 50061.
	  */
	 public static final int TD_2808PS_C4		=  50041;  //2808PS-C4
	 
	 public static final int TD_2816NS_C		=  50000;  //2816NS-C
	 public static final int TD_2808NS_C		=  50002;  //2808NS-C
	 public static final int TD_2804NS_C		=  50001;  //2804NS-C
	 public static final int TD_2808NE_C		=  50021;  //2808NE-C 
	 public static final int TD_2816NE_C		=  50022;  //2816NE-C
	 public static final int TD_2832NE_C		=  50020;  //2832NE-C 
	 /**
	  * 20083 and 20084 follow the ND_P codes 20080 to 20082 declared below.
	  */
	 public static final int TD_2824NE_AM		=  20083;  //2824NE-AM
	 public static final int TD_2832NE_AM		=  20084;  //2832NE-AM
	 
	  public static final int TD_2832ND_C		=  50031;  //2832ND-C
	 public static final int TD_2816ND_C		=  50030;  //2816ND-C
	 public static final int TD_2832NE_B		=  20016;  //2832NE_B
	 public static final int TD_2808PS_C8		=  50050;  //2808PS_C8
	 public static final int TD_2816PS_C8		=  50051;  //2816PS_C8
	 public static final int TD_2804PS_C4		=  50040;  //2804PS_C4
	 public static final int TD_2816PE_C8		=  50060;  //2816PE_C8
	 public static final int TD_2832PE_C8		=  50061;  //2832PE_C8
	 
	 public static final int TD_2804PE_A		=  20040;  //2804PE_A
	 public static final int TD_2808PE_A		=  20041;  //2808PE_A
	 public static final int TD_2816PE_A		=  20042;  //2816PE_A
	 public static final int TD_2824PE_A		=  20043;  //2824PE_A
	 public static final int TD_2832PE_A		=  20044;  //2832PE_A
	 
	 /**
	  * Each AL code sits 70 above its A code: PE_A 20040 to 20044 against PE_AL 20110 to 20114,
	  * and PS_A 20030 to 20032 against PS_AL 20100 to 20102.
	  */
	 public static final int TD_2804PE_AL		=  20110;
	 public static final int TD_2808PE_AL		=  20111;
	 public static final int TD_2816PE_AL		=  20112;
	 public static final int TD_2824PE_AL		=  20113;
	 public static final int TD_2832PE_AL		=  20114;
	 
	 public static final int TD_2808PE_M		=  20901;  //2808PE-M
	 public static final int TD_2816PE_M		=  20902;  //2816PE-M
	 
	 public static final int TD_2804PS_A		=  20030;  //2804PS_A
	 public static final int TD_2808PS_A		=  20031;  //2808PS_A
	 public static final int TD_2816PS_A		=  20032;  //2816PS_A
	 
	 public static final int TD_2804PS_AL		=   20100;
	 public static final int TD_2808PS_AL		=   20101;
	 public static final int TD_2816PS_AL		=   20102;
	 
	 /**
	  * ND_L 20060 to 20062 and ND_P 20080 to 20082 continue the ND families, spaced ten apart
	  * after ND at 20050.
	  */
	 public static final int TD_2804ND_L		=   20060;  //2804ND_L
	 public static final int TD_2808ND_L		=   20061;  //2808ND_L
	 public static final int TD_2816ND_L		=   20062;  //2816ND_L
	 public static final int TD_2804ND_P		=  20080;   //2804ND-P
	 public static final int TD_2808ND_P		=  20081;   //2808ND-P
	 public static final int TD_2816ND_P		=  20082;   //2816ND-P
	 
	 /**
	  * PD_A covers 20140 to 20142 for three models, while the 2824 and 2832 models take 20053 and
	  * 20054.
	  */
	 public static final int TD_2804PD_A			=  20140;  //2804PD-A
	 public static final int TD_2808PD_A			=  20141;  //2808PD-A
	 public static final int TD_2816PD_A			=  20142;  //2816PD-A
	 public static final int TD_2824PD_A				=  20053;  //2824PD-A
	 public static final int TD_2832PD_A			=  20054;  //2832PD-A
	 
	 /**
	  * PD_A16 takes four consecutive codes, 20120 to 20123.
	  */
	 public static final int TD_2808PD_A16		=  20120;  //2808PD-A16
	 public static final int TD_2816PD_A16		=  20121;  //2816PD-A16
	 public static final int TD_2824PD_A16		=  20122;  //2824PD-A16
	 public static final int TD_2832PD_A16		=  20123;  //2832PD-A16
	 
	 public static final int TD_2832PD_C16		=  50010;  //2832PD-C16
	 
	 /**
	  * 21000 and 21001 start a separate 21000 range.
	  */
	 public static final int TD_7004SB		=  21000;  //7004SB
	 public static final int TD_7008SB		=  21001;  //7008SB
}
