/*
 * Static lookup tables of time zones: timeZoneList holds POSIX-style TZ rule strings and
 * timeZoneDstList flags the same positions, so one index selects both a zone string and its
 * daylight-saving flag.
 */
package com.beldevo.configure.NVMS;

public class CONFIG_HEADER
{
	/**
	 * Both arrays hold 60 entries and must stay the same length. A flag is true exactly where the
	 * string carries comma-separated transition rules: index 2 "HAST10HADT,M3.2.0,M11.1.0" is true
	 * and index 0 "GMT+12" is false. Inserting or removing a zone means editing both arrays at the
	 * same position.
	 */
	public static String[] timeZoneList = new String[] {
	"GMT+12", "GMT+11", "HAST10HADT,M3.2.0,M11.1.0", "AKST9AKDT,M3.2.0,M11.1.0",
			"PST8PDT,M3.2.0,M11.1.0", "MST7MDT,M3.2.0,M11.1.0", "CST6CDT,M3.2.0,M11.1.0", "CST6CDT,M4.1.0,M10.5.0",
			"CST5CDT,M3.2.0/0,M11.1.0/1", "EST5EDT,M3.2.0,M11.1.0", "VET4:30", "CST4CDT,M3.2.0,M11.1.0",
			"AMT4AMST,M10.3.0/0,M2.3.0/0", "AST4", "PYT4PYST,M10.1.0/0,M4.2.0/0", "CLT4CLST,M10.2.0/0,M3.2.0/0",
			"NST3:30NDT,M3.2.0,M11.1.0", "BRT3BRST,M10.3.0/0,M2.3.0/0", "ART3", "WGT3WGST,M3.5.6/22,M10.5.6/23",
			"UYT3UYST,M10.1.0,M3.2.0", "FNT2", "AZOT1AZOST,M3.5.0/0,M10.5.0/1", "GMT0BST,M3.5.0/1,M10.5.0",
			"CET-1CEST,M3.5.0,M10.5.0/3", "WAT-1WAST,M9.1.0,M4.1.0", "EET-2EEST,M3.5.0/3,M10.5.0/4", "EET-2",
			"IST-2IDT,M3.5.5/2,M10.5.0/2", "SAST-2", "EET-2EEST,M3.5.0/0,M10.5.0/0", "EET-2EEST,M3.5.5/0,M10.5.5/0",
			"AST-3", "IRST-3:30IRDT-4:30,J80/0,J264/0", "AZT-4AZST,M3.5.0/4,M10.5.0/5", "GST-4", "MSK-4", "AFT-4:30",
			"PKT-5", "IST-5:30", "NPT-5:45", "ALMT-6", "MMT-6:30", "WIT-7", "CST-8", "WST-8", "JST-9", "CST-9:30",
			"CST-9:30CST,M10.1.0,M4.1.0/3", "YAKT-10", "EST-10EST,M10.1.0,M4.1.0/3", "SBT-11", "NFT-11:30",
			"NZST-12NZDT,M9.5.0,M4.1.0/3", "FJT-12,M10.5.0,M1.3.0/3", "PETT-12PETST,M3.5.0,M10.5.0/3", "MHT-12",
			"CHAST-12:45CHADT,M9.5.0/2:45,M4.1.0/3:45", "TOT-13", "SST-13SDT,M9.5.0/3,M4.1.0/4" };
	// Parallel to timeZoneList: whether each zone observes daylight saving time
	public static boolean[] timeZoneDstList = new boolean[] { false, false, true, true, true, true, true, true, true,
			true, false, true, true, false, true, true, true, true, false, true, true, false, true, true, true, true,
			true, false, true, false, true, true, false, true, true, false, false, false, false, false, false, false,
			false, false, false, false, false, false, true, false, true, false, false, true, true, true, false, true,
			false, true };
}
