/*
 * Decodes a 24-byte header of six ints from a byte array, starting iReadBefore bytes in: data ID,
 * total packet count, total length, index, length and data type, each converted from four bytes by
 * MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class NetCombineData {
    int dwDataID;
    int dwTotalPack;
    int dwTotalLen;
    int dwIndex;
    int dwLen;
    int dwDataType;

    /**
     * Six four-byte fields give 24, the number of bytes deserialize consumes after the skipped
     * prefix.
     */
    public static int GetStructSize() { return 24; }

    public static NetCombineData deserialize(byte[] data, int iReadBefore) throws IOException {

        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        MyUtil m_util = new MyUtil();

        NetCombineData daHead = new NetCombineData();

        //skip first bytes
        dis.read(data, 0, iReadBefore);

        // One four-byte buffer is reused for every field, since each value is converted before the
        // next read overwrites it.
        byte[] testbyte = new byte[4];

        dis.read(testbyte, 0, 4);
        daHead.dwDataID = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);
        daHead.dwTotalPack = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);
        daHead.dwTotalLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);
        daHead.dwIndex = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);
        daHead.dwLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);
        daHead.dwDataType = m_util.bytes2int(testbyte);

        bais.close();
        dis.close();

        return daHead;
    }
}
