/*
 * Decodes a fixed 200-byte record from a byte array, starting at an offset the caller gives, into
 * int, byte and raw byte-array fields in declaration order. Four-byte values go through
 * MyUtil.bytes2int and single bytes through readByte. The MAC, device name and trailing block are
 * copied as raw bytes. GetStructSize returns the same total that deserialize consumes.
 */
package com.beldevo.network;

import com.beldevo.server.MyUtil;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

class IPC_NET_LOGIN_SUCCESS_REPLY{
    int ConfigDataLen;
    int PTZPresetNum;
    int PTZCruiseNum;
    int PTZPresetNumForCruise;
    int PresetNameMaxLen;
    int CruiseNameMaxLen;
    byte bSupportPTZ;
    byte videoFormat;
    byte sensorInNum;
    byte alarmOutNum;
    byte ucStreamCount;
    byte bSupportSnap;
    byte noused;
    byte ucLiveAudioStream;
    byte ucTalkAudioStream;
    byte audioEncodeType;
    byte audioBitWidth;
    byte audioChannel;
    int dwAudioSample;
    int UserRight;
    int softwareVer;
    int buildDate;
    byte[] MAC = new byte[6];
    /**
     * Raw bytes: deserialize does no character decoding or terminator search, so all 34 bytes keep
     * whatever padding the record carries.
     */
    byte[]deviceName=new byte[34];
    int nCustomerID;
    byte defBrightness;
    byte defContrast;
    byte defHue;
    byte defSaturation;
    byte nosupportPTZ;
    byte bSpeedDomePTZ;
    byte framerate;
    byte bSupportSetSubStream;
    byte[]noused1=new byte[96];

    //sizeof(IPC_NET_LOGIN_SUCCESS_REPLY)
    public static int GetStructSize() {
        // Byte count deserialize reads: six ints (24) + twelve single bytes (12) + four ints (16)
        // + MAC 6 + name 34 + one int (4) + eight single bytes (8) + 96 trailing bytes = 200.
        return 200;
    }

    public static IPC_NET_LOGIN_SUCCESS_REPLY deserialize(final byte b[],final int iReadBefore)throws IOException{
        ByteArrayInputStream bais = new ByteArrayInputStream(b);
        DataInputStream dis = new DataInputStream(bais);
        IPC_NET_LOGIN_SUCCESS_REPLY daHead=new IPC_NET_LOGIN_SUCCESS_REPLY();
        MyUtil m_util=new MyUtil();
        // skip the bytes that precede this struct
        dis.read(b, 0, iReadBefore);
        // The buffer is 100 bytes, but each 4-byte read refills only its first four positions. The
        // other 96 stay zero, and the whole array is what gets passed to bytes2int.
        byte[]  testbyte=new byte[100];

        dis.read(testbyte, 0, 4);//ConfigDataLen
        daHead.ConfigDataLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//PTZPresetNum
        daHead.PTZPresetNum = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//PTZCruiseNum
        daHead.PTZCruiseNum = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//PTZPresetNumForCruise
        daHead.PTZPresetNumForCruise = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//PresetNameMaxLen
        daHead.PresetNameMaxLen = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//CruiseNameMaxLen
        daHead.CruiseNameMaxLen = m_util.bytes2int(testbyte);

        // readByte throws EOFException when the array runs out. The bulk read calls around it
        // instead just return fewer bytes, so a short array fails here but not at the int fields.
        daHead.bSupportPTZ = dis.readByte();

        daHead.videoFormat = dis.readByte();

        daHead.sensorInNum = dis.readByte();

        daHead.alarmOutNum = dis.readByte();

        daHead.ucStreamCount = dis.readByte();

        daHead.bSupportSnap = dis.readByte();

        daHead.noused = dis.readByte();

        daHead.ucLiveAudioStream = dis.readByte();

        daHead.ucTalkAudioStream = dis.readByte();

        daHead.audioEncodeType = dis.readByte();

        daHead.audioBitWidth = dis.readByte();

        daHead.audioChannel = dis.readByte();

        dis.read(testbyte, 0, 4);//dwAudioSample
        daHead.dwAudioSample = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//UserRight
        daHead.UserRight = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//softwareVer
        daHead.softwareVer = m_util.bytes2int(testbyte);

        dis.read(testbyte, 0, 4);//buildDate
        daHead.buildDate = m_util.bytes2int(testbyte);

        // Reads straight into the field arrays. The counts 6, 34 and 96 must stay no larger than
        // the declared array sizes, or read throws IndexOutOfBoundsException.
        dis.read(daHead.MAC, 0, 6);//MAC

        dis.read(daHead.deviceName, 0, 34);//deviceName

        dis.read(testbyte, 0, 4);//nCustomerID
        daHead.nCustomerID = m_util.bytes2int(testbyte);

        daHead.defBrightness = dis.readByte();

        daHead.defContrast = dis.readByte();

        daHead.defHue = dis.readByte();

        daHead.defSaturation = dis.readByte();

        daHead.nosupportPTZ = dis.readByte();

        daHead.bSpeedDomePTZ = dis.readByte();

        daHead.framerate = dis.readByte();

        daHead.bSupportSetSubStream = dis.readByte();

        dis.read(daHead.noused1, 0, 96);//noused1

        bais.close();
        dis.close();
        return daHead;
    }

}
