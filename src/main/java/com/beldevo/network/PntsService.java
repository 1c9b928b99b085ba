/*
 * Registers this phone and its push-enabled devices with the PNTS server on a background thread.
 * Each DeviceItem that is non-null, has a MAC and has both push flags set becomes one
 * PROVIDER_INFO record. These records are collected in baos first, so their count and size are
 * known before anything is sent. The thread then writes, in order, a PUSH_MSG_HEADER, a
 * PUSH_MSG_INFO of type APP_PUSH_DEVICE_TOKEN_INFO, a DEVICE_TOKEN_INFO_PNTS carrying the app
 * token data, and the provider records. It reads shared state from GlobalUnit, PushMessageService
 * and PushMessageProduct, and it does nothing when no server address is set.
 */
package com.beldevo.network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

public class PntsService 
{
	private static final String APP_CLIENT_ID = "慧眼";

	public void SendPntsMessage()
	{
		new Thread()
		{
			@Override
			public void run() 
			{
				super.run();
				
				if (PushMessageProduct.PNTS_ADDRESS == null)
				{
					return;
				}
				
				Socket iSocket = null;
				
				try 
				{
					iSocket = new Socket();
					
					SocketAddress socketAddress = new InetSocketAddress(PushMessageProduct.PNTS_ADDRESS, PushMessageProduct.PNTS_SERVER_PORT);
					
					// The connect gives up after 20 seconds; a timeout throws an IOException,
					// which is caught below.
					iSocket.connect(socketAddress, 20000);
					
					DataOutputStream iDataOut = new DataOutputStream(iSocket.getOutputStream());
					
					ArrayList<DeviceItem> iDeviceList = GlobalUnit.m_GlobalItem.getDeviceList();
					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();  
					
					DataOutputStream dos = new DataOutputStream(baos); 

					for (int i = 0; i < iDeviceList.size(); i++)
					{
						DeviceItem iDeviceItem = iDeviceList.get(i);
						
						if ((iDeviceItem != null) && (!iDeviceItem.m_strMac.equals("")) && iDeviceItem.m_bPushDevice && iDeviceItem.m_bOpenPushState)
						{
							PROVIDER_INFO info = new PROVIDER_INFO();
							
							// The MAC with dashes removed becomes the provider ID; its bytes must
							// fit into info.providerId.
							byte[] providerId = iDeviceItem.m_strMac.replace("-", "").getBytes();
							
							System.arraycopy(providerId, 0, info.providerId, 0, providerId.length);
							info.ulOpenPushChannel = iDeviceItem.m_lOpenPushChannel;
							dos.write(info.serialize(), 0, PROVIDER_INFO.GetStructSize());
						}
					}
					
					// This byte count of all provider records gives the record count and decides
					// whether the records are sent.
					int iProviderSize = baos.size();
					
					APP_TOKEN_INFO iTokenInfo = new APP_TOKEN_INFO();
					iTokenInfo.clientOSType = 1;
					iTokenInfo.pushClientType = PUSH_CLIENT_TYPE.PUSH_CLIENT_ANDROID_TVT_BELTALIA;
					// Each string goes in as its default-charset bytes, and every target array
					// must be at least that long or arraycopy throws; the same single ID fills
					// both token and guid.
					System.arraycopy(APP_CLIENT_ID.getBytes(), 0, iTokenInfo.clientAppId, 0, APP_CLIENT_ID.getBytes().length);
					iTokenInfo.tokenLen = PushMessageService.m_strSingleID.getBytes().length;
					System.arraycopy(PushMessageService.m_strSingleID.getBytes(), 0, iTokenInfo.token, 0, iTokenInfo.tokenLen);
				
					iTokenInfo.guidLen = PushMessageService.m_strSingleID.getBytes().length;
					System.arraycopy(PushMessageService.m_strSingleID.getBytes(), 0, iTokenInfo.guid, 0, iTokenInfo.guidLen);
					System.arraycopy(GlobalUnit.m_strLanguage.getBytes(), 0, iTokenInfo.language, 0, GlobalUnit.m_strLanguage.getBytes().length);
					System.arraycopy(GlobalUnit.m_strPhoneVersion.getBytes(), 0, iTokenInfo.OSVersion, 0, GlobalUnit.m_strPhoneVersion.getBytes().length);
					System.arraycopy(GlobalUnit.m_strVersionName.getBytes(), 0, iTokenInfo.softVersion, 0, GlobalUnit.m_strVersionName.getBytes().length);
					
					DEVICE_TOKEN_INFO_PNTS iPntsTokenInfo = new DEVICE_TOKEN_INFO_PNTS();
					iPntsTokenInfo.appTokenInfo = iTokenInfo;
					// For example, three records of PROVIDER_INFO size S give 3S bytes and a count
					// of 3.
					iPntsTokenInfo.providerInfoNum = (iProviderSize == 0) ? 0 : (iProviderSize / PROVIDER_INFO.GetStructSize());

					PUSH_MSG_INFO iMsgInfo = new PUSH_MSG_INFO();
					// msgLen counts the token block and the provider records, and the header's
					// dataLen adds the 12-byte info block on top. With 3 providers, dataLen is T +
					// 3S + 12, where T and S are the two struct sizes.
					iMsgInfo.msgLen = DEVICE_TOKEN_INFO_PNTS.GetStructSize() + iPntsTokenInfo.providerInfoNum * PROVIDER_INFO.GetStructSize();
					iMsgInfo.isRequest = 1;
					iMsgInfo.msgType  = PUSH_MSG_TYPE.APP_PUSH_DEVICE_TOKEN_INFO;

					PUSH_MSG_HEADER iMsgHeader = new PUSH_MSG_HEADER();
					iMsgHeader.startFlag	= 0x31313131;
					iMsgHeader.dataLen	= iMsgInfo.msgLen + PUSH_MSG_INFO.GetStructSize();

					iDataOut.write(iMsgHeader.serialize());
					iDataOut.write(iMsgInfo.serialize());
					iDataOut.write(iPntsTokenInfo.serialize());

					if (iProviderSize > 0)
					{
						iDataOut.write(baos.toByteArray());
					}
					
					iDataOut.flush();
					baos.close();
					dos.close();
					// On an IOException the socket is closed in the finally block.
					iSocket.close();
					
				} catch (IOException e) 
				{
					e.printStackTrace();
				}
				finally
				{
					if (iSocket != null)
					{
						try
						{
							iSocket.close();
						} catch (IOException e)
						{
							e.printStackTrace();
						}
					}
				}
			}
		}.start();
	}
}
