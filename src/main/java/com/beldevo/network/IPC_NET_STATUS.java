/*
 * Decodes an 8-byte record holding two ints, chnn and status, from a byte array at an offset the
 * caller gives. Each 4-byte slice goes through MyUtil.bytes2int, and GetStructSize returns the 8
 * bytes that deserialize consumes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IPC_NET_STATUS {
    int chnn;
    int status;
    //sizeof(IPC_NET_STATUS)
    public static int GetStructSize() {
        return 8;
    }

    public static IPC_NET_STATUS deserialize(final byte b[],final int iReadBefore)throws IOException{
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        MyUtil m_util=new MyUtil();
        IPC_NET_STATUS daHead=new IPC_NET_STATUS();

        // skip the bytes that precede this struct
        dis.read(b, 0, iReadBefore);
        byte[]  testbyte=new byte[4];

        dis.read(testbyte, 0, 4);//chnn
        daHead.chnn = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//status
        daHead.status = m_util.bytes2int(testbyte);

        bais.close();
        dis.close();
        return daHead;
    }
}
