/*
 * Reads a NAT server address and port from a byte array. After skipping iReadBefore bytes, it
 * takes a 64-byte address buffer and then two bytes that MyUtil.bytes2short turns into the port,
 * 66 bytes in all.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class Nat_Server_Info {
    public byte[] szAddr = new byte[64];
    public short sPort;

    public static Nat_Server_Info deserialize(byte[] data, int iReadBefore) throws IOException {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        Nat_Server_Info daHead = new Nat_Server_Info();
        MyUtil m_util = new MyUtil();

        //skip first bytes
        dis.read(data, 0, iReadBefore);

        byte[] testbyte = new byte[2];

        dis.read(daHead.szAddr, 0, daHead.szAddr.length);
        dis.read(testbyte, 0, 2);
        daHead.sPort = m_util.bytes2short(testbyte);

        bais.close();
        dis.close();

        return daHead;
    }
}
