/*
 * Holds DDNS settings as two shorts followed by four fixed-length byte arrays, and converts them
 * to and from that byte layout.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_NETWORK_STATUS_DDNS
{
	  public short enable;
      public short interval;
      public byte[] DDNSServer;
      public byte[] hostDomain;
      public byte[] userName;
      public byte[] deviceURL;

      /**
       * The array lengths 260, 260, 132 and 260 fix the serialized size. GetStructSize counts the
       * same lengths: 4+260+260+132+260 = 916 bytes.
       */
      public DVR4_TVT_NETWORK_STATUS_DDNS()
      {
      	  DDNSServer = new byte[256+4];
          hostDomain = new byte[256+4];
          userName = new byte[128+4];
          deviceURL = new byte[256+4];
      }


      public byte[] serialize() throws IOException 
      {  
      	ByteArrayOutputStream baos = new ByteArrayOutputStream();
      	DataOutputStream dos = new DataOutputStream(baos);
      	// serialize writes the shorts with DataOutputStream.writeShort, which is big-endian, while
      	// deserialize decodes them with MyUtil.bytes2short, so the two directions use different
      	// conversion code.
      	dos.writeShort((enable));
      	dos.writeShort((interval));
      	dos.write(DDNSServer);
      	dos.write(hostDomain);
      	dos.write(userName);
    	dos.write(deviceURL);
         
      	return baos.toByteArray();
      }
      
      public static DVR4_TVT_NETWORK_STATUS_DDNS deserialize(byte[] data, int iReadBefore) throws IOException 
      {
      	ByteArrayInputStream bais = new ByteArrayInputStream(data);
         	DataInputStream dis = new DataInputStream(bais);

         	DVR4_TVT_NETWORK_STATUS_DDNS iReturn = new DVR4_TVT_NETWORK_STATUS_DDNS();
         	MyUtil m_util = new MyUtil();
         	
         	// Two bytes are enough because only the shorts pass through this buffer. The four
         	// arrays are read straight into the new object's fields.
         	byte[] testbyte = new byte[2];
            
         	// Advances the stream past the first iReadBefore bytes. The nested call in
         	// DVR4_TVT_NETWORK_STATUS passes 0, so nothing is skipped there.
         	dis.read(data, 0, iReadBefore);

         	dis.read(testbyte, 0, 2);
         	iReturn.enable = m_util.bytes2short(testbyte);
         	dis.read(testbyte, 0, 2);
         	iReturn.interval = m_util.bytes2short(testbyte);
         	dis.read(iReturn.DDNSServer, 0, iReturn.DDNSServer.length);
         	dis.read(iReturn.hostDomain, 0, iReturn.hostDomain.length);
         	dis.read(iReturn.userName, 0, iReturn.userName.length);
         	dis.read(iReturn.deviceURL, 0, iReturn.deviceURL.length);
  
      	bais.close();
      	dis.close();
      	
      	return iReturn;
      }
      
      public static int GetStructSize()
      {
          return 2*2+256+4+256+4+128+4+256+4;
      }
}
