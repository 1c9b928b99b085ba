/*
 * Packs a PTZ control request of four ints (channel, speed, command type, parameter) into a
 * 16-byte array, passing each through MyUtil.ntohl before DataOutputStream writes it.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

class NET_PTZ_CTRL {
    int             chnn;                                                           // channel number
    int		  		speed;														// speed
    int             cmdType;                                                        // control data type
    int             cmdPara;                                                        // control parameter

    /**
     * Four ints of four bytes each give the 16 bytes that serialize produces.
     */
    public static int GetStructSize() { return 16; }

    public byte[] serialize() throws IOException{
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        MyUtil m_util = new MyUtil();

        // Each field is overwritten with its converted value, so after serialize the object no
        // longer holds what the caller set.
        chnn =m_util.ntohl(chnn);
        dos.writeInt(chnn);

        speed =m_util.ntohl( speed );
        dos.writeInt(speed);
          
        cmdType =m_util.ntohl( cmdType);
        dos.writeInt(cmdType);           
        cmdPara =m_util.ntohl(  cmdPara );
        dos.writeInt(cmdPara);           
        baos.close();
        dos.close();

        return baos.toByteArray();
    }
}
