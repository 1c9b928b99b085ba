/*
 * Decodes a 24-byte header of six ints from a byte array at an offset the caller gives: data id,
 * total packet count, total length, packet index, current length and data type. deserialize reads
 * the six 4-byte values in declaration order through MyUtil.bytes2int.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** CMD_BASENUM_DATA 类命令公共定制头*/
class IPC_NetCombineData {
    /**
     * Nothing here checks dwIndex against dwTotalPack or dwLen against dwTotalLen; each value
     * comes back exactly as bytes2int produced it.
     */
    int dwDataID;                //数据ID
    int dwTotalPack;             //总包数
    int dwTotalLen;              //数据总长度
    int dwIndex;                 //当前包索引
    int dwLen;                   //当前数据长度
    int dwDataType;              //数据类型

    //sizeof(IPC_NetCombineData)
    public static int GetStructSize() {
        // Six ints of four bytes each: 6 × 4 = 24, exactly what deserialize reads after the
        // offset.
        return 24;
    }

    public static IPC_NetCombineData deserialize(final byte b[],final int iReadBefore)throws IOException{
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        MyUtil m_util=new MyUtil();
        IPC_NetCombineData daHead=new IPC_NetCombineData();

        // skip the bytes that precede this struct
        dis.read(b, 0, iReadBefore);
        byte[]  testbyte=new byte[4];

        dis.read(testbyte, 0, 4);//dwDataID
        daHead.dwDataID = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//dwTotalPack
        daHead.dwTotalPack = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//dwTotalLen
        daHead.dwTotalLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//dwIndex
        daHead.dwIndex = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//dwLen
        daHead.dwLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//dwDataType
        daHead.dwDataType = m_util.bytes2int(testbyte);

        bais.close();
        dis.close();
        return daHead;
    }
}
