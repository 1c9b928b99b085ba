/*
 * Builds and parses the 16-byte packet header: four marker bytes, then cmd, len and reserve as
 * 4-byte ints, so 4 + 3×4 = 16, as GetStructSize reports. serialize passes each int through
 * MyUtil.ntohl and writes it with DataOutputStream. deserialize skips a prefix given by the caller
 * and rebuilds the ints with MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @注释：通信协议中的包头结构(16字节)
 * @abstract 发送数据时的数据头，后面可能带有附加数据。其中包含了附加
 * 数据的长度，该长度表示的只是数据长度，(cmd, len, reserve各4字节)
 */
class NewCard_PackDataHeader {
    
    //包头标识符, "TVTN"占了4个字节
    byte[]	flag=new byte[4];  
    //传递命令
    int	cmd;  
    //附加数据（存储区）的长度
    int len;
    //保留字
    int	reserve;
    
    NewCard_PackDataHeader() {
    		
    		// serialize writes these marker bytes as they are, and deserialize overwrites them
    		// with the received bytes.
    		flag[0]=84;
    		flag[1]=86;
    		flag[2]=84;
    		flag[3]=78;
    		cmd = 0;
    		len = 0;
    		reserve = 0;
     }
    //协议中包头固定的长度
    public static int GetStructSize()
    {    	
    	return 16;
    }

	//将这个类的字段按顺序转换为字节组
	public  byte[] serialize() throws IOException 
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        MyUtil m_util = new MyUtil();
        //flag
        dos.write(flag, 0, 4);
        //cmd
        cmd = m_util.ntohl(cmd);
        // cmd keeps the ntohl result after serialize, and len and reserve below do the same, so
        // after the call the fields no longer hold the values set before it.
        dos.writeInt(cmd);
        
        //len
        len = m_util.ntohl(len);
        dos.writeInt(len);
        //reserve
        reserve = m_util.ntohl(reserve);
        dos.writeInt(reserve);
        
        baos.close();
        dos.close();
        return baos.toByteArray();
		
	}
	
	//将字节组按顺序转换为这个类的相应的字段，每个字段占用的字节数都是已知的
	public static NewCard_PackDataHeader deserialize(byte[] data, int iReadBefore) throws IOException {
        //将连接的参数转换为输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        //定义转换中需要用到的相关变量
        MyUtil m_util = new MyUtil();
        
        NewCard_PackDataHeader daHead = new NewCard_PackDataHeader();
        // The stream reads from data itself, so this copies the first iReadBefore bytes onto
        // themselves and only moves the stream past them; data needs at least iReadBefore + 16
        // bytes.
        dis.read(data, 0, iReadBefore);
        
        //flag
        dis.read(daHead.flag, 0, 4);
        
        //cmd
        byte[] testbyte = new byte[4];
        dis.read(testbyte, 0, 4);
		daHead.cmd = m_util.bytes2int(testbyte);
		
		//len
        dis.read(testbyte, 0, 4);
		daHead.len = m_util.bytes2int(testbyte);
		
		//reserve
        dis.read(testbyte, 0, 4);
		daHead.reserve = m_util.bytes2int(testbyte);
		
		bais.close();
		dis.close();

        //将包中的相关数据赋给daHead对应的变量
        return daHead;
    }

	
}
