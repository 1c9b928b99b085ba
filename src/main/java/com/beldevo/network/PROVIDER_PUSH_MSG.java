/*
 * Converts a 74-byte push message to and from bytes: 50 bytes of msg, then six ints, so 50 + 6×4 =
 * 74, as GetStructSize reports. serialize passes each int through MyUtil.ntohl, keeps the result
 * in the field and writes it with DataOutputStream. deserialize skips a prefix given by the caller
 * and reads the same order back with MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @注释：客户端需要推送的信息
 */
final class PROVIDER_PUSH_MSG {
    /**
     * The array's length, not msgLen, sets how many bytes serialize writes and deserialize reads.
     */
    public  byte[] msg=new byte[50];//客户端需要推送的信息
    public int msgLen;//msg的长度
    public int badage;//图标角标
    public int msgType;//消息类型
    public int msgValue;//消息值
    public int paramLen;//参数长度
    public int time;//时间
    
    
	//将这个类的字段按顺序转换为字节组
	public byte[] serialize() throws IOException {
		
		// 将连接的参数转换为输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        MyUtil m_util = new MyUtil();
        //msg
        dos.write(msg, 0, msg.length);
        //msgLen
        msgLen = m_util.ntohl(msgLen); 
        // msgLen and each int after it keep the ntohl result once serialize returns.
        dos.writeInt(msgLen);
        
        //badage
        badage = m_util.ntohl(badage); 
        dos.writeInt(badage);
     
        //msgType
        msgType = m_util.ntohl(msgType); 
        dos.writeInt(msgType);
        
       //msgValue
        msgValue = m_util.ntohl(msgValue); 
        dos.writeInt(msgValue);
        
        //paramLen
        paramLen = m_util.ntohl(paramLen); 
        dos.writeInt(paramLen);
        
       //time
        time = m_util.ntohl(time); 
        dos.writeInt(time);
        return baos.toByteArray();
		
	}
	
	//将字节组按顺序转换为这个类的相应的字段，每个字段占用的字节数都是已知的
	public static  PROVIDER_PUSH_MSG deserialize(byte[] data, int iReadBefore) throws IOException {
        //将连接的参数转换为输入流
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
         
        PROVIDER_PUSH_MSG daHead = new PROVIDER_PUSH_MSG();
        MyUtil m_util = new MyUtil();
        // The stream reads from data itself, so this copies the first iReadBefore bytes onto
        // themselves and only moves the stream past them; data needs at least iReadBefore + 74
        // bytes.
        dis.read(data, 0, iReadBefore);
     
        //定义转换中需要用到的相关变量
        byte[] testbyte = new byte[4];
      //msg  --- 共50个字节
		dis.read(daHead.msg, 0, daHead.msg.length);
       
		//msgLen
        dis.read(testbyte, 0, 4);
		daHead.msgLen = m_util.bytes2int(testbyte);
		//badage
        dis.read(testbyte, 0, 4);
		daHead.badage = m_util.bytes2int(testbyte);
		//msgType
        dis.read(testbyte, 0, 4);
		daHead.msgType = m_util.bytes2int(testbyte);
		//msgValue
        dis.read(testbyte, 0, 4);
		daHead.msgValue = m_util.bytes2int(testbyte);
		//paramLen
        dis.read(testbyte, 0, 4);
		daHead.paramLen= m_util.bytes2int(testbyte);
		//time
        dis.read(testbyte, 0, 4);
		daHead.time = m_util.bytes2int(testbyte);
	    bais.close();
		dis.close();
        //将包中的相关数据赋给daHead对应的变量
        return daHead;
    }
 
    //协议中固定的长度
    public static int GetStructSize() {
        return 74; 
    }
}
