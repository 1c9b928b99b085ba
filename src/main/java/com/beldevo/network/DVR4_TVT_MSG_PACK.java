/*
 * Holds a fixed-layout message header and converts it to and from bytes. serialize writes, in
 * order, the protocol version, five ints, two version structs, two device IDs, five fixed-length
 * byte arrays and the data length. deserialize skips a prefix and then reads back the same order.
 * GetStructSize reports the total header length as a constant.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class DVR4_TVT_MSG_PACK
{
    /**
     * Set to ServerDVR4Header.TVT_PROTOCOL_VER by the constructor. Because it is a long, serialize
     * encodes it through MyUtil.unsingedInt2byte instead of writeInt.
     */
    public long msgProtocolVer;
    public int sourceProductType;
    public int destProductType;
    public DVR4_TVT_PRODUCT_VER sourceDeviceVer;
    public DVR4_TVT_PRODUCT_VER destDeviceVer;
    /**
     * The constructor fixes each array's length at 68, 68, 68, 36 and 16 bytes, and both serialize
     * and deserialize use the arrays' current lengths. Replacing an array with one of another size
     * therefore changes the header length away from GetStructSize.
     */
    public byte[] sourceDeviceSN;
    public byte[] destDeviceSN;
    public byte[] accoutID;
    public byte[] password;
    public byte[] guid;
    
    public int msgType;
    public int msgID;
    public int ackFlag;
    public int sourceDeviceID;
    public int destDeviceID;
    public int msgDataLen;


    public DVR4_TVT_MSG_PACK()
    {
    	this.msgProtocolVer             = ServerDVR4Header.TVT_PROTOCOL_VER;
    	this.sourceDeviceVer 			= new DVR4_TVT_PRODUCT_VER();
    	this.destDeviceVer 				= new DVR4_TVT_PRODUCT_VER();
    	this.sourceDeviceSN 			= new byte[64+4];
		this.destDeviceSN 				= new byte[64+4];
    	this.accoutID 					= new byte[64+4];
    	this.password 					= new byte[32+4];
    	this.guid 						= new byte[12+4];
    }

    public byte[] serialize() throws IOException 
    {  
    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
    	DataOutputStream dos = new DataOutputStream(baos);
    	MyUtil m_util = new MyUtil();
    	
    	byte[] testbyte = m_util.unsingedInt2byte(msgProtocolVer);

    	dos.write((testbyte));
    	// Each int is passed through MyUtil.ntohl and the result is stored back in the field
    	// before writeInt. After serialize, the object's int fields hold the converted values
    	// rather than those the caller set.
    	msgType = m_util.ntohl(msgType);
    	dos.writeInt((msgType)); 
    	msgID = m_util.ntohl(msgID);
    	dos.writeInt((msgID)); 
    	ackFlag = m_util.ntohl(ackFlag);
    	dos.writeInt((ackFlag)); 
    	sourceProductType = m_util.ntohl(sourceProductType);
    	dos.writeInt((sourceProductType)); 
    	destProductType = m_util.ntohl(destProductType);
    	dos.writeInt((destProductType)); 
    	dos.write(sourceDeviceVer.serialize());    	
    	dos.write(destDeviceVer.serialize());    	
    	sourceDeviceID = m_util.ntohl(sourceDeviceID);
    	dos.writeInt((sourceDeviceID));
    	destDeviceID = m_util.ntohl(destDeviceID);
    	dos.writeInt((destDeviceID));
    	dos.write(sourceDeviceSN, 0, sourceDeviceSN.length);
    	dos.write(destDeviceSN, 0, destDeviceSN.length);
    	dos.write(accoutID, 0, accoutID.length);
    	dos.write(password, 0, password.length);    	
    	dos.write(guid, 0, guid.length);
    	msgDataLen = m_util.ntohl(msgDataLen);
    	dos.writeInt((msgDataLen));
      
    	return baos.toByteArray();
    }
    
    /**
     * data must hold the header starting at offset iReadBefore. The fields are then read in
     * exactly the order serialize writes them.
     */
    public static DVR4_TVT_MSG_PACK deserialize(byte[] data, int iReadBefore) throws IOException 
    {
    	DVR4_TVT_MSG_PACK pPack = new DVR4_TVT_MSG_PACK();
    	ByteArrayInputStream bais = new ByteArrayInputStream(data);
       	DataInputStream dis = new DataInputStream(bais);
       	MyUtil m_util = new MyUtil();
       	
       	// Advances the stream past the first iReadBefore bytes. The bytes read are copied onto the
       	// start of data, which already holds those same bytes.
       	dis.read(data, 0, iReadBefore);

       	// This 24-byte scratch buffer is reused for every int and for each version struct.
       	// DVR4_TVT_PRODUCT_VER.GetStructSize() must therefore not exceed 24, or the read into it
       	// throws IndexOutOfBoundsException.
       	byte[] testbyte = new byte[24];
       	dis.read(testbyte, 0, 4);
       	pPack.msgProtocolVer =  m_util.bytes2int(testbyte);
       	dis.read(testbyte, 0, 4);
       	pPack.msgType = m_util.bytes2int(testbyte);
       	dis.read(testbyte, 0, 4);
       	pPack.msgID = m_util.bytes2int(testbyte);
       	dis.read(testbyte, 0, 4);
       	pPack.ackFlag = m_util.bytes2int(testbyte);    	
       	dis.read(testbyte, 0, 4);
       	pPack.sourceProductType = m_util.bytes2int(testbyte);
       	dis.read(testbyte, 0, 4);
       	pPack.destProductType = m_util.bytes2int(testbyte);
  
       	// Each version struct is decoded from offset 0 of the bytes just read into the scratch
       	// buffer, so its deserialize skips no prefix.
       	dis.read(testbyte, 0, DVR4_TVT_PRODUCT_VER.GetStructSize());
       	pPack.sourceDeviceVer = DVR4_TVT_PRODUCT_VER.deserialize(testbyte, 0);
       	dis.read(testbyte, 0, DVR4_TVT_PRODUCT_VER.GetStructSize());
       	pPack.destDeviceVer = DVR4_TVT_PRODUCT_VER.deserialize(testbyte, 0);

       	dis.read(testbyte, 0, 4);
       	pPack.sourceDeviceID = m_util.bytes2int(testbyte);
       	dis.read(testbyte, 0, 4);
       	pPack.destDeviceID = m_util.bytes2int(testbyte);
       		
       	dis.read(pPack.sourceDeviceSN, 0, pPack.sourceDeviceSN.length);
       	dis.read(pPack.destDeviceSN, 0, pPack.destDeviceSN.length);
       	dis.read(pPack.accoutID, 0, pPack.accoutID.length);
       	dis.read(pPack.password, 0, pPack.password.length);      	
       	dis.read(pPack.guid, 0, pPack.guid.length);

       	dis.read(testbyte, 0, 4);
       	pPack.msgDataLen = m_util.bytes2int(testbyte);
       
    	bais.close();
    	dis.close();
    	
    	return pPack;
    }

    /**
     * The fixed fields add up to 292 bytes: five ints and the version (24), two device IDs (8),
     * the five arrays (68+68+68+36+16 = 256) and msgDataLen (4). The remaining 48 of the 340 bytes
     * belong to the two version structs.
     */
    public static int GetStructSize()
    {
    	return 340;
    }


}
