/*
 * Decodes the device information block sent at login into capability flags, channel and alarm
 * counts, PTZ limits, image defaults and identification fields. deserialize skips iReadBefore
 * bytes, then reads four flag bytes, integer fields through MyUtil.bytes2int, a 64-byte PTZ mask
 * and a 6-byte MAC in a fixed order that must match the sender's layout. GetStructSize reports the
 * length of that layout.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NewCard_LoginInfor {

	 byte bSupportPlayback;
	 byte bSupportRecord;
	 byte bHaveTwowayAduio;
	 byte bIsPAL;
	 int softwareVer;                                 //softwareVersion
	 int buildDate;                                    //软件版本日期
	 int videoInputNum;                               //Video input
	 int audioCH;                                     //Audio input
	 int audioCHMask;                                 //Audio input mask
	 int sensorInNum;                                 //alarminput
	 int alarmOutNum;                                 //alarmoutput
	 byte[] PTZMask = new byte[64];                     //PTZ Mask
	 int PTZPresetNum;                                //PTZ presetbit
	 int PTZCruiseNum;                                //PTZ cruise number
	 int PTZPresetNumForCruise;                       //cruise number for PTZ preset  
	 int PresetNameMaxLen;                            //Maximum length of preset name
	 int CruiseNameMaxLen;                            //Maximum length of cruise name
	 int ConfigDataLen;                               //How long the configuration file(.tfg) is
     int UserRight;
	 int gridWidth;
     int gridHeight;
     int xPixel;
     int yPixel;
	 int defaultBright;
     int defaultContrast;
     int defaultHue;
     int defaultSaturation;
     int ulFastSupportSize;
     int ulSlowSupportSize;
     int ulThirdSupportSize;
     byte[] DeviceMAC = new byte[6];
     int toolFuncMask;
     int ProductType;
     int serverOS_ver;  

     /**
      * Although this is an instance method, it builds and returns a fresh object and never touches
      * the fields of the one it is called on, so callers must use the return value.
      */
     public NewCard_LoginInfor deserialize(byte[] data, int iReadBefore) throws IOException{

         ByteArrayInputStream bais = new ByteArrayInputStream(data);

         MyUtil m_util = new MyUtil();

         DataInputStream dis = new DataInputStream(bais);
         //skip first bytes
         dis.read(data, 0, iReadBefore);

         // The skip read above copies the first iReadBefore bytes of data onto themselves, leaving
         // the array unchanged while moving the stream to the start of the block.
         NewCard_LoginInfor serverInfo = new NewCard_LoginInfor();
 		// The four flags are read as raw single bytes, so no byte-order conversion applies. They
 		// occupy offsets 0 to 3 of the block.
 		serverInfo.bSupportPlayback = dis.readByte();
 		serverInfo.bSupportRecord = dis.readByte();
 		serverInfo.bHaveTwowayAduio = dis.readByte();
 		serverInfo.bIsPAL = dis.readByte();
 		

 		// A single four-byte buffer is reused for every int, each converted before the next read
 		// overwrites it.
 		byte[] testbyte = new byte[4];

         // softwareVer starts at offset 4. With seven ints from here, alarmOutNum ends at offset
         // 31.
         dis.read(testbyte, 0, 4);
         serverInfo.softwareVer = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.buildDate = m_util.bytes2int(testbyte);    
         dis.read(testbyte, 0, 4);
         serverInfo.videoInputNum = m_util.bytes2int(testbyte);                    
         dis.read(testbyte, 0, 4);
 		 serverInfo.audioCH = m_util.bytes2int(testbyte);                       
 		 dis.read(testbyte, 0, 4);
 		 serverInfo.audioCHMask = m_util.bytes2int(testbyte);                   
 		 dis.read(testbyte, 0, 4);
         serverInfo.sensorInNum = m_util.bytes2int(testbyte);                  
         dis.read(testbyte, 0, 4);
         serverInfo.alarmOutNum = m_util.bytes2int(testbyte);                    
         // The PTZ mask fills offsets 32 to 95, so the PTZPresetNum that follows starts at 96.
         dis.read(serverInfo.PTZMask, 0, 64);                  
         dis.read(testbyte, 0, 4);
         serverInfo.PTZPresetNum = m_util.bytes2int(testbyte);                   
         dis.read(testbyte, 0, 4);
         serverInfo.PTZCruiseNum = m_util.bytes2int(testbyte);                                      
         dis.read(testbyte, 0, 4);
         serverInfo.PTZPresetNumForCruise = m_util.bytes2int(testbyte);                       
         dis.read(testbyte, 0, 4);
         serverInfo.PresetNameMaxLen = m_util.bytes2int(testbyte);                           
         dis.read(testbyte, 0, 4);
         serverInfo.CruiseNameMaxLen = m_util.bytes2int(testbyte);                           
         dis.read(testbyte, 0, 4);
         serverInfo.ConfigDataLen = m_util.bytes2int(testbyte);                               
         dis.read(testbyte, 0, 4);
         serverInfo.UserRight = m_util.bytes2int(testbyte);                               
         dis.read(testbyte, 0, 4);
         serverInfo.gridWidth = m_util.bytes2int(testbyte); 
         dis.read(testbyte, 0, 4);
         serverInfo.gridHeight = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.xPixel = m_util.bytes2int(testbyte); 
         dis.read(testbyte, 0, 4);
         serverInfo.yPixel = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.defaultBright = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.defaultContrast = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.defaultHue = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.defaultSaturation = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         serverInfo.ulFastSupportSize = m_util.bytes2int(testbyte); 
         dis.read(testbyte, 0, 4);
         serverInfo.ulSlowSupportSize = m_util.bytes2int(testbyte);
         dis.read(testbyte, 0, 4);
         // ulThirdSupportSize is the last int before the MAC and ends at offset 167, so the MAC
         // occupies 168 to 173 and the padding 174 to 175.
         serverInfo.ulThirdSupportSize = m_util.bytes2int(testbyte);
         // The 6-byte MAC breaks 4-byte alignment. Two padding bytes follow it before the
         // next field.
         dis.read(serverInfo.DeviceMAC, 0, 6);
         // Dropping this skip would shift toolFuncMask, ProductType and serverOS_ver by two bytes
         // and decode each from the wrong bytes.
         dis.skipBytes(2);
         // toolFuncMask, ProductType and serverOS_ver sit at offsets 176, 180 and 184, so the last
         // field ends at 187, the final byte counted by GetStructSize.
         dis.read(testbyte, 0, 4);
         serverInfo.toolFuncMask = m_util.bytes2int(testbyte);                                       
         dis.read(testbyte, 0, 4);
         serverInfo.ProductType = m_util.bytes2int(testbyte);                                       
         dis.read(testbyte, 0, 4);
         serverInfo.serverOS_ver  = m_util.bytes2int(testbyte);                                              

         // These streams only wrap the byte array. The returned object keeps its own PTZMask and
         // DeviceMAC arrays, filled by the reads above.
         bais.close();
         dis.close();
         
         return serverInfo;
 	}

	/**
	 * 4 flag bytes + 28 ints × 4 + 64 mask + 6 MAC + 2 padding = 188 bytes read. The value
	 * returned is 188, matching what the method reads.
	 */
	public static int GetStructSize() {
		return 188;
	}
}
