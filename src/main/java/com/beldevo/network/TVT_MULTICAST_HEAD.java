/*
 * Builds and parses the 16-byte header that comes before multicast messages: four 32-bit words for
 * flag, version, command and parameter length. serialize writes the words through MyUtil.ntohl and
 * DataOutputStream, while deserialize reads them back through MyUtil.bytes2int without that
 * conversion.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class TVT_MULTICAST_HEAD {
	public int headFlag;	    //头标志PACKAGE_HEAD_FLG
	public int version;     //版本
	public int cmd;			//命令
	public int paramLen;  //消息参数长度
	  
	  public static int GetStructSize()
	  {
	    return 16;
	  }
	  
		  /**
		   * headFlag, cmd and paramLen are overwritten with their converted values, so calling
		   * serialize twice on one object converts them twice.
		   */
		  public  byte[] serialize() throws IOException {
			    ByteArrayOutputStream baos = new ByteArrayOutputStream();  
			    DataOutputStream dos = new DataOutputStream(baos);   
			    
			    MyUtil m_util = new MyUtil();
			    
			    headFlag=m_util.ntohl(headFlag);
			    dos.writeInt(headFlag);
			    //版本字段固定写入此值，不使用version成员
			    dos.writeInt(0x7B7B9EEF);
			    
			    cmd=m_util.ntohl(cmd);
			    dos.writeInt(cmd);
			    
			    paramLen=m_util.ntohl(paramLen);
			    dos.writeInt(paramLen);
			    
			    baos.close();
			    dos.close();			    
		      return baos.toByteArray();      
		  }	  
		  
		  public static TVT_MULTICAST_HEAD deserialize(byte[] data,int offset) throws IOException {
			    ByteArrayInputStream bais = new ByteArrayInputStream(data); 
				DataInputStream dis = new DataInputStream(bais);
				
				MyUtil m_util = new MyUtil();
				
				TVT_MULTICAST_HEAD info = new TVT_MULTICAST_HEAD();
													
				// Skips offset bytes by reading them back over the start of data, which leaves
				// data unchanged.
				dis.read(data,0,offset);
				
				byte[] testbyte=new byte[4];		
												
				dis.read(testbyte,0,4); 
				info.headFlag=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.version=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.cmd=m_util.bytes2int(testbyte);
				
				dis.read(testbyte,0,4); 
				info.paramLen=m_util.bytes2int(testbyte);
				
				    return info;  
		  		}


}
