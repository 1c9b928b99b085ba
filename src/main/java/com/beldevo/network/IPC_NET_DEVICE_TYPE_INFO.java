/*
 * Decodes a fixed 64-byte device type record from a byte array, starting at an offset the caller
 * gives, into plain int fields. deserialize opens a stream over the array and moves past
 * iReadBefore bytes. It then reads sixteen 4-byte values in field order, turning each into an int
 * with MyUtil.bytes2int. GetStructSize returns the same byte count that deserialize consumes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IPC_NET_DEVICE_TYPE_INFO {
    int headFlag;       /**< 协议头标记 */
    int devicetype;      /**< 设备NVR/DVR/IPC类型 */
    int producttype;    /**< 设备所属自主产品类型 */
    int netprotrocolver; /**< 网络协议版本 */
    int configver;       /**< 设备配置及结构版本 */
    int deviceID;        /**< 设备 ID */
    int encryptType;     /**< 传输过程加密算法 */
    int encryptParam;    /**< 传输过程加密参数 */
    /**
     * Holds the last eight 4-byte values of the record, filled in index order by the loop at the
     * end of deserialize.
     */
    int [] ulReserve=new int[8];	/**< 预留 */

    //sizeof(IPC_NET_DEVICE_TYPE_INFO)
    public static int GetStructSize() {
        // Equals the bytes deserialize reads after the offset: eight named ints (32 bytes) plus
        // eight reserve ints (32 bytes) is 64. Change this together with deserialize if a field is
        // added.
        return 64;
    }

    public static IPC_NET_DEVICE_TYPE_INFO deserialize(final byte b[],final int iReadBefore)throws IOException{
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        MyUtil m_util=new MyUtil();
        IPC_NET_DEVICE_TYPE_INFO dDeviceTypeInfo=new IPC_NET_DEVICE_TYPE_INFO();
        // skip the bytes that precede this struct
        dis.read(b, 0, iReadBefore);

        // One 4-byte buffer is reused for every field. If the array ends early, read fills fewer
        // bytes or none and returns without throwing, so the buffer keeps the bytes of the
        // previous field.
        byte[]  testbyte=new byte[4];
        dis.read(testbyte, 0, 4);//headFlag
        dDeviceTypeInfo.headFlag = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//devicetype
        dDeviceTypeInfo.devicetype = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//producttype
        dDeviceTypeInfo.producttype = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//netprotrocolver
        dDeviceTypeInfo.netprotrocolver = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//configver
        dDeviceTypeInfo.configver = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//deviceID
        dDeviceTypeInfo.deviceID = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//encryptType
        dDeviceTypeInfo.encryptType = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//encryptParam
        dDeviceTypeInfo.encryptParam = m_util.bytes2int(testbyte);

        for(int i=0;i<8;i++)
        {
            dis.read(testbyte, 0, 4);//ulReserve
            dDeviceTypeInfo.ulReserve[i] = m_util.bytes2int(testbyte);
        }

        bais.close();
        dis.close();
        return dDeviceTypeInfo;
    }

}
