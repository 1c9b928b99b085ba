package com.beldevo.ads;

import com.beldevo.clientupdate.ClientUpdate;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stands in for the vendor's advert service client (SuperCamLogin's start-up advert); the service
 * is not rebuilt and nothing is fetched. An advert is there only when one has been placed in the
 * folder that Initial names: a picture ads.png (or ads.jpg) and its link, the first line of
 * ads.txt. Else GetAdsInfo gives none.
 */
public class ClientAds
{
	private static ClientAds Instances = new ClientAds();

	private boolean m_bInitState = false;
	private String m_strAdsPath = null;

	public static ClientAds GetClientAds()
	{
		return Instances;
	}

	public boolean GetClientState()
	{
		return m_bInitState;
	}

	public String GenAppId(String custName, int plateType)
	{
		return ClientUpdate.GetClientUpdate().GenAppId(custName, plateType);
	}

	public void Initial(String tokenId, String appId, String appVerNum, String strAdsPath)
	{
		m_strAdsPath = strAdsPath;
		m_bInitState = true;
	}

	public AdsInfo GetAdsInfo()
	{
		File iPicture = new File(m_strAdsPath, "ads.png");
		if (!iPicture.isFile())
		{
			iPicture = new File(m_strAdsPath, "ads.jpg");
		}
		if (!iPicture.isFile())
		{
			return null;
		}
		AdsInfo iAdsInfo = new AdsInfo();
		iAdsInfo.AdsType = "picture";
		iAdsInfo.ResFile = iPicture.getPath();
		try
		{
			BufferedReader br = new BufferedReader(new FileReader(new File(m_strAdsPath, "ads.txt")));
			String strLink = br.readLine();
			br.close();
			iAdsInfo.ClickJumpLink = (strLink == null) ? "" : strLink.trim();
		}
		catch (IOException e)
		{
			// a picture without a link: a click leads nowhere
		}
		return iAdsInfo;
	}

	/**
	 * The service would fetch newer adverts here; the stand-in has none to fetch.
	 */
	public void UpdateAds()
	{
	}
}
