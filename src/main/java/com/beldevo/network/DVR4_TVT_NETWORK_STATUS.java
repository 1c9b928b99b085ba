/*
 * Carries a network status record made of four shorts, an ethernet count, a multicast block, six
 * ethernet blocks, a DDNS block and a UPnP block, and converts it to bytes and back in that order.
 * Each nested block is encoded by its own serialize and deserialize methods. GetStructSize adds
 * the sizes of the nested blocks to those of the top-level fields.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_NETWORK_STATUS 
{
	public short bSupportNTP;
    public short bEnableNTP;
  
    public short httpPort;
    public short dataPort;
    public int ethNum;
    public DVR4_TVT_NETWORK_STATUS_MultiCast multiCast;
    /**
     * The constructor always creates six empty slots. ethNum is stored separately and does not
     * limit how many slots are written or read.
     */
    public DVR4_TVT_NETWORK_STATUS_Ethernet[] ethernet;
    public DVR4_TVT_NETWORK_STATUS_DDNS DDNS;
    public DVR4_TVT_NETWORK_STATUS_UPNP UPNP;

    public DVR4_TVT_NETWORK_STATUS()
    {
        this.multiCast = new DVR4_TVT_NETWORK_STATUS_MultiCast();
        this.ethernet = new DVR4_TVT_NETWORK_STATUS_Ethernet[6];
        this.DDNS = new DVR4_TVT_NETWORK_STATUS_DDNS();
        this.UPNP = new DVR4_TVT_NETWORK_STATUS_UPNP();
    }


    public byte[] serialize() throws IOException 
    {  
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	MyUtil m_util = new MyUtil();
    	
       	// The four shorts go through MyUtil.short2bytes, while ethNum goes through MyUtil.ntohl
       	// and then writeInt, so shorts and the int use different conversion helpers.
       	byte[] testbyte = m_util.short2bytes(bSupportNTP);
       	dos.write(testbyte);
       	testbyte = m_util.short2bytes(bEnableNTP);
       	dos.write(testbyte);
       	testbyte = m_util.short2bytes(httpPort);
       	dos.write(testbyte);
       	testbyte = m_util.short2bytes(dataPort);
       	dos.write(testbyte);
       	dos.writeInt(m_util.ntohl(ethNum));
       	dos.write(multiCast.serialize());

        for(int i=0; i<ethernet.length; i++)
        {
              // An empty slot is filled with a new default ethernet block before it is written.
              // All six blocks are therefore always written, and afterwards the array holds no
              // nulls.
              if (ethernet[i] == null) ethernet[i] = new DVR4_TVT_NETWORK_STATUS_Ethernet();
              dos.write(ethernet[i].serialize());
        }

    	dos.write(DDNS.serialize());
    	dos.write(UPNP.serialize());
       
    	return baos.toByteArray();
    }
    
    public static DVR4_TVT_NETWORK_STATUS deserialize(byte[] data, int iReadBefore) throws IOException 
    {
    	ByteArrayInputStream bais = new ByteArrayInputStream(data);
       	DataInputStream dis = new DataInputStream(bais);

       	DVR4_TVT_NETWORK_STATUS iReturn = new DVR4_TVT_NETWORK_STATUS();
       	MyUtil m_util = new MyUtil();
       	
       	// The scratch buffer is sized to the DDNS block (916 bytes), so every part read into it
       	// must fit within that size, including the multicast, ethernet and UPnP blocks.
       	byte[] testbyte = new byte[DVR4_TVT_NETWORK_STATUS_DDNS.GetStructSize()];
          
       	// Advances the stream past the first iReadBefore bytes, so the record is read starting at
       	// that offset.
       	dis.read(data, 0, iReadBefore);

       	dis.read(testbyte, 0, 2);
       	iReturn.bSupportNTP = m_util.bytes2short(testbyte);
       	dis.read(testbyte, 0, 2);
       	iReturn.bEnableNTP = m_util.bytes2short(testbyte);
       	dis.read(testbyte, 0, 2);
       	iReturn.httpPort = m_util.bytes2short(testbyte);
       	dis.read(testbyte, 0, 2);
       	iReturn.dataPort = m_util.bytes2short(testbyte);

       	dis.read(testbyte, 0, 4);
       	iReturn.ethNum = m_util.bytes2int(testbyte);
       	
       	dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_MultiCast.GetStructSize());
       	iReturn.multiCast = DVR4_TVT_NETWORK_STATUS_MultiCast.deserialize(testbyte, 0);
       	
       	// Reads exactly six ethernet blocks whatever ethNum says, which matches the six that
       	// serialize writes.
       	for(int i=0; i<iReturn.ethernet.length; i++)
        {
           dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_Ethernet.GetStructSize());
           iReturn.ethernet[i] = DVR4_TVT_NETWORK_STATUS_Ethernet.deserialize(testbyte, 0);
        }
       	
       	dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_DDNS.GetStructSize());
       	iReturn.DDNS = DVR4_TVT_NETWORK_STATUS_DDNS.deserialize(testbyte, 0);
       	dis.read(testbyte, 0, DVR4_TVT_NETWORK_STATUS_UPNP.GetStructSize());
       	iReturn.UPNP = DVR4_TVT_NETWORK_STATUS_UPNP.deserialize(testbyte, 0);
        
    	bais.close();
    	dis.close();
    	
    	return iReturn;
    }
    
    public static int GetStructSize()
    {
        // 4*3 = 12 bytes covers the four shorts (2+2+2+2) and ethNum (4). One multicast block, six
        // ethernet blocks, one DDNS block and one UPnP block are added to that.
        int dwSize =  4*3 
                      + DVR4_TVT_NETWORK_STATUS_MultiCast.GetStructSize() 
                      + DVR4_TVT_NETWORK_STATUS_Ethernet.GetStructSize()*6 
                      + DVR4_TVT_NETWORK_STATUS_DDNS.GetStructSize() 
                      + DVR4_TVT_NETWORK_STATUS_UPNP.GetStructSize();
        return dwSize;
    }
}
