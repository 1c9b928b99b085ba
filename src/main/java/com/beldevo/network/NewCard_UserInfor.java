/*
 * Lays out the login request as 108 bytes: 50 for username, 50 for userpassword, then connectType
 * and clientVersion as 4-byte ints after MyUtil.ntohl, so 50 + 50 + 4 + 4 matches GetStructSize.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * @注释：通信协议中的用户数据请求结构
 */
class NewCard_UserInfor {
    byte[] username=new byte[50];
    byte[] userpassword=new byte[50];
    int	connectType;
	int clientVersion;

    //协议中用户信息结构固定的长度
    public static int GetStructSize()
    {    	
    	return 108; 
    }

	//将这个类的字段按顺序转换为字节组
	public byte[] serialize() throws IOException {
        // 将连接的参数转换为输出流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        
        MyUtil m_util = new MyUtil();
        
        // username
        dos.write(username, 0, 50);
        // userpassword
        dos.write(userpassword, 0, 50);
        
        //connectType
        connectType = m_util.ntohl(connectType);
        // connectType, and clientVersion below, keep the ntohl result once serialize returns; both
        // byte arrays must hold at least 50 bytes.
        dos.writeInt(connectType);
        
        //clientVersion
        clientVersion = m_util.ntohl(clientVersion);
        dos.writeInt(clientVersion);
        

        baos.close();
        dos.close();
        return baos.toByteArray();

    }
	
}
