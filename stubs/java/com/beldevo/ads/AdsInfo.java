package com.beldevo.ads;

/**
 * Stands in for the vendor's advert service's AdsInfo: one advert as SuperCamLogin shows it.
 * AdsType "picture" (ResFile: the picture's file), "video" or "webLink" (AdsContent: the page);
 * ClickJumpLink: where a click on it leads.
 */
public class AdsInfo
{
	public String AdsType = "";
	public String ResFile = "";
	public String AdsContent = "";
	public String ClickJumpLink = "";
}
