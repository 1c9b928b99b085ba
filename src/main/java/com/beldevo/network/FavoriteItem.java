package com.beldevo.network;

import java.util.ArrayList;

/**
 * One favourite group: its name, whether it is the selected group, and the devices with their
 * favourite channels (favchannel.txt).
 */
class FavoriteItem
{
	public String m_strFaviriteName = "";
	public boolean m_bGroupSelect = false;
	public ArrayList<ServerListItem> m_iServerItem = new ArrayList<ServerListItem>();
	public int iFavCHCount = 0;
}
