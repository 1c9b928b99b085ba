/*
 * Implements the client side of a binary device protocol whose configuration queries travel as XML
 * inside a fixed command. Outgoing traffic is one DataHead, an ECMS_PACKCMD command header and a
 * payload. Incoming bytes in the base class buffer are cut into single or multi-part packets by
 * onReceiveDataPackage, dispatched by command() and then handed to the stream, XML or failure
 * parsers. The connection runs in order: a 64-byte preamble, login (0x101), ready (0x102), XML
 * queries and then the channel list that unlocks live, audio, talk, playback and PTZ requests. XML
 * requests run one at a time: m_iCurrentType marks the outstanding one, and a timer drains a
 * locked wait list.
 */
package com.beldevo.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ServerNVMS extends ServerBase
{
    /**
     * Every outgoing DataHead carries this flag, including the empty keepalive head built by
     * sendTimeMessage.
     */
    private final int HEADFLAG = 0x31313131;			//包头标志
    private final int AUDIO_FORMAT_G711 = 6;            //G711格式
    private final int AUDIO_FORMAT_ADPCM = 0x11;        //ADPCM格式

    /**
     * These struct sizes serve as byte offsets into receive buffers: a normal packet's payload
     * starts at DATASIZE + CMDSIZE after the read index, and a reassembled one starts at CMDSIZE.
     */
    private final int DATASIZE = DataHead.GetStructSize();   //数据包头结构体大小
    private final int	CMDSIZE = ECMS_PACKCMD.GetStructSize();				//命令包头结构体大小
    private final int EXTEND_TASK_SIZE = ECMS_PACKCMD_EXTEND_TASK.GetStructSize();
    private final int STREAM_HEADER_SIZE = STREAM_HEADER_INFO.GetStructSize();
    private final int FRAME_HEADER_SIZE = FRAME_HEADER_INFO.GetStructSize();

    /**
     * createCmdID pre-increments this, so the first command ID sent is 0x101.
     */
    private int startID = 0x100;

    private GUID							GUID_NULL = GUID.GetNullGUID();

    /**
     * A nonzero value means an XML request of that type is waiting for its reply. EncodeXMLPacket
     * queues new requests while it is set, and ParseXML or a failed 0x91B reply clears it back to
     * 0.
     */
    private int						m_iCurrentType = 0;                   //当前命令类型
    private String						m_strUserName = null;			//登陆时的用户名
    private String						m_strPassword = null;			//登陆时的密码
    private boolean							m_bLoginDevice = false;			//是否是登陆设备，区别于搜索设备

    /**
     * One entry per channel, indexed by channel number minus one. It is allocated only in
     * ParseChannelInfo, so audio handling and the channel setters need the channel list to have
     * arrived first.
     */
    private int[]						m_iHardware = null;             //每个通道是否使用硬件解码
    /**
     * The piece count announced by the first piece of a combined packet; reassembly finishes when
     * a piece's dwIndex equals it.
     */
    private int						m_iPackTotalIndex = 0;
    private int							NETCOMIBINESIZE = NetCombineData.GetStructSize();
    /**
     * Set from the successful login reply. Every stream, PTZ, talk and playback request reads its
     * nodeID or remoteNodeID, so those calls depend on login having succeeded.
     */
    private ECMS_LOGIN_SUCCESS_INFO					m_iLoginReply = null;

    /**
     * Set back to true on each audio open, so the first audio packet after that decides between
     * the hardware header callback and the local player.
     */
    private boolean							m_bFirstAudio = true;				//是否是第一次接收音频数据
    private IPCameraAudioCodec         m_G711Decode = null;
    private G711Decode             m_ADPCMDecode = null;

    /**
     * Audio encode type taken from the latest frame extension; -1 means none is known yet. Values
     * 1, 3 and 4 go through m_G711Decode, 0 and 2 through m_ADPCMDecode, and any other value is
     * neither played nor encoded.
     */
    private int							m_iAudioFormat = -1;

    /**
     * Maps a one-based channel number to the task GUID of the live stream opened on it, so a stop
     * request or a failed open can be matched to the same task.
     */
    private Map<Integer, GUID> m_iStreamMap = new HashMap<Integer, GUID>();
    /**
     * The audio, talk and playback task GUIDs are regenerated on each start, and stop or control
     * packets reuse them so the device can tie them to the running task.
     */
    private GUID                             m_iAudioTaskGuid = GUID.GetRandomGUID();
    private GUID                             m_iTalkTaskGuid = GUID.GetRandomGUID();
    private GUID                             m_iPlaybackGuid = GUID.GetRandomGUID();
    /**
     * Preset and cruise entries for all channels are appended here and filtered by channel GUID
     * when counted.
     */
    private ArrayList<ECMS_PTZ_PRESET_INFO>	m_iPresetList = new ArrayList<ECMS_PTZ_PRESET_INFO>();
    private ArrayList<ECMS_PTZ_CRUISE_INFO> m_iCruiseList = new ArrayList<ECMS_PTZ_CRUISE_INFO>();
    /**
     * Filled by ParseChannelInfo with channel numbers 1..n in the order the device lists them; it
     * is the source for every channel number to GUID lookup.
     */
    private ArrayList<ECMS_CHANNEL_INFO> m_iChannelList = new ArrayList<ECMS_CHANNEL_INFO>();

    private DeviceItem m_iDeviceItem = new DeviceItem();

    private ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_iChlEncodeList = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
    private ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> m_iCurChlEncodeList = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();

    private ArrayList<NET_DISK_DETAIL_INFO> m_iDiskList = new ArrayList<NET_DISK_DETAIL_INFO>();

    /**
     * A copy of the record search parameters plus the bitmask position reached, kept between
     * requestData calls.
     */
    private byte[] m_iRequestRemoteData = null;
    private int m_iSearchIndex = 0;
    private int m_iSearchChannel = 0;

    /**
     * The lock guards m_iCurrentType checks and m_iWaitList, because EncodeXMLPacket runs on the
     * caller's thread while the timer task drains the list on the timer thread.
     */
    public ReentrantLock m_iWaitLock = new ReentrantLock();
    private ArrayList<WaitItemInfo> m_iWaitList = new ArrayList<WaitItemInfo>();
    public Timer	    m_iWaitTimer = null;
    public TimerTask		m_iWaitTimerTask = null;
	/*
		类说明：构造函数
		输入：
			iNotify：协议接口,用于获取连接状态和数据回调
			iLogin：登陆接口,用于搜索服务器时回调用户登陆结果
			username：用户名
			password：密码
			bLoginDevice：是否是连接服务器,区别于搜索服务器
		输出：无
	*/
    public ServerNVMS(ServerInterface iNotify, SocketInterface iLogin, String username, String password, boolean bLoginDevice) {
        // The G711 and ADPCM codec objects are created once here and reused for both decoding
        // received audio and encoding talk audio.
        m_Notify = iNotify;
        m_LoginNotify = iLogin;
        m_strUserName = username;
        m_strPassword = password;
        m_bLoginDevice = bLoginDevice;
        m_G711Decode = new IPCameraAudioCodec();
        m_ADPCMDecode = new G711Decode();
    }

    /**
     * Returns the device node GUID for a one-based channel number by linear search, or null when
     * the channel is unknown, for example before the channel list has been parsed; callers treat
     * null as "send nothing".
     */
    @Override
    public GUID     GetChannelGUID(int iChannel)
    {
        for (int i = 0; i < m_iChannelList.size(); i++)
        {
            ECMS_CHANNEL_INFO pInfo = m_iChannelList.get(i);
            if (pInfo != null)
            {
                if (pInfo.iChannel == iChannel)
                {
                    return pInfo.nodeID;
                }
            }
        }
        return null;
    }

    /**
     * Reverse of GetChannelGUID. It returns 0 when no channel matches, and because numbering
     * starts at 1, callers such as ParseAlarmState read 0 as "unknown node".
     */
    @Override
    public int	 GetChannelIndex(GUID iGuid)
    {
        for (int i = 0; i < m_iChannelList.size(); i++)
        {
            ECMS_CHANNEL_INFO pInfo = m_iChannelList.get(i);
            if (pInfo != null)
            {
                if (pInfo.nodeID.equals(iGuid))
                {
                    return pInfo.iChannel;
                }
            }
        }
        return 0;
    }
    /**
     * Updates only the first entry with that channel number. requestLive passes zeros on stop, so
     * the next video frame's real size counts as a change and triggers a fresh format-head
     * notification.
     */
    private void SetChannelSize(int iChannel, int width, int height, int iEncodeType)
    {
        for (int i = 0; i < m_iChannelList.size(); i++)
        {
            ECMS_CHANNEL_INFO pInfo = m_iChannelList.get(i);
            if (pInfo != null)
            {
                if (pInfo.iChannel == iChannel)
                {
                    pInfo.iVideoWidth = width;
                    pInfo.iVideoHeight = height;
                    pInfo.iEncodeType = iEncodeType;
                    m_iChannelList.set(i, pInfo);
                    break;
                }
            }
        }
    }

    /**
     * Returns the list's own object rather than a copy, so callers that change its width or height
     * change the stored channel state.
     */
    private ECMS_CHANNEL_INFO	 GetChannelInfo(GUID iGuid)
    {
        for (int i = 0; i < m_iChannelList.size(); i++)
        {
            ECMS_CHANNEL_INFO pInfo = m_iChannelList.get(i);
            if (pInfo != null)
            {
                if (pInfo.nodeID.equals(iGuid))
                {
                    return pInfo;
                }
            }
        }
        return null;
    }
	
	/*
		类说明：创建命令ID
		输入：无
		输出：无
	*/
    public int createCmdID() {
        // If the increment overflows int and goes negative, the value is below 0x100 and restarts
        // at 0x100, keeping IDs inside 0x100..Integer.MAX_VALUE.
        startID++;
        if (startID > Math.pow(2, 32) - 1 || startID < 0x100)
            startID = 0x100;
        return startID;
    }
	
	/*
		类说明：重置协议接口
		输入：
			iNotify：协议接口
		输出：无
	*/	
    @Override
    public void setInterface(ServerInterface iNotify) {
        m_Notify = iNotify;
    }
	
	/*
		类说明：获取协议接口
		输入：无
		输出：协议接口
	*/	
    @Override
    public ServerInterface getInterface() {
        return m_Notify;
    }
	
	/*
		类说明：连接服务器成功
		输入：无
		输出：无
	*/
    @Override
    public void isConnectOk() {
        // Called from onReceiveDataPackage once the 64-byte preamble has been skipped; it starts
        // the login exchange with the constructor's credentials.
        authentication(m_strUserName, m_strPassword);
    }

    @Override
    public void onSocketDisconnect()
    {
        // Closes this side before telling the global registry, keyed by server address, that the
        // link dropped.
        closeConnection();
        GlobalUnit.m_GlobalItem.OnSocketDisconnect(m_strServerAddress);
    }
	/*
		类说明：用户验证
		输入：
			username：用户名
			password：用户密码
		输出：无
	*/
    private void authentication(String username, String password) {
        // Node type 3 or 4 is chosen from GlobalUnit.m_iLoginType. Name and password are copied as
        // platform-default bytes into fixed arrays, so a byte form longer than the field makes
        // System.arraycopy throw IndexOutOfBoundsException.
        ECMS_NET_LOGIN_INFO iLoginInfo = new ECMS_NET_LOGIN_INFO();
        iLoginInfo.byTestLogin = 0;
        iLoginInfo.nodeType = (GlobalUnit.m_iLoginType == 0) ? 3 : 4;
        iLoginInfo.nodeID = GUID_NULL;
        iLoginInfo.destNodeID = GUID_NULL;
        System.arraycopy(username.getBytes(),0,iLoginInfo.username,0,username.getBytes().length);
        System.arraycopy(password.getBytes(),0,iLoginInfo.password,0,password.getBytes().length);

        try {
            // The reply to 0x101 arrives through command(). Success stores m_iLoginReply and sends
            // the ready command; failure sets GlobalUnit.iLoginFailCode in ParseFailCommand.
            EncodeSendPacket(0x101, 0, iLoginInfo.serialize(), ECMS_NET_LOGIN_INFO.GetStructSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void SendReadyCmd()
    {
        // Sent only after a successful login reply. Its own success reply (0x102) starts the XML
        // query timer and the first configuration queries.
        ECMS_NET_READY_INFO iReadyInfo = new ECMS_NET_READY_INFO();
        iReadyInfo.uniqueIdentifier = GUID_NULL;
        iReadyInfo.bNeedCfgPack = 0;

        try {
            EncodeSendPacket(0x102, 0, iReadyInfo.serialize(), ECMS_NET_READY_INFO.GetStructSize());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void SendAuthCmd()
    {

    }

    /**
     * Builds DataHead + ECMS_PACKCMD + payload. iLen counts everything after the DataHead, while
     * dwDataLen is the caller's iBufferLen, which stream callers give without the leading extend
     * task. For example, requestLive sends EXTEND_TASK_SIZE + ctrl bytes but announces only the
     * ctrl size. Every command asks for a reply and gets a fresh ID.
     */
    public void EncodeSendPacket(int iCmdType, int iExtend, byte[] iBuffer, int iBufferLen)
    {
        ECMS_PACKCMD iPackcmd = new ECMS_PACKCMD();
        iPackcmd.byExtendInfo = (byte)iExtend;
        iPackcmd.byHasReply = 1;
        iPackcmd.dwCmdID = createCmdID();
        iPackcmd.dwCmdType = iCmdType;
        iPackcmd.dwDataLen = iBufferLen;

        DataHead iDataHead = new DataHead();
        iDataHead.headFlag = HEADFLAG;
        iDataHead.iLen = CMDSIZE + iBuffer.length;


        // An IOException while building the frame is dropped silently, so nothing is sent and the
        // caller is not told.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iDataHead.serialize(), 0, DATASIZE);
            dos.write(iPackcmd.serialize(), 0, CMDSIZE);
            dos.write(iBuffer, 0, iBuffer.length);
            sendMessage(baos.toByteArray(), baos.size());
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {

        }
    }
	
	/*
		类说明：数据包接收接口，解析协议包数据
		输入：m_SocketData：数据接收包对象
		输出：无
	*/	
    @Override
    public boolean onReceiveDataPackage(SocketEngine m_SocketData) {
        // Consumes at most one packet from the base-class buffer per call. It returns true when
        // the read index moved and false when more bytes are needed or the buffer is empty.
        boolean bProcessed = false;
        if (m_DataBufferWriteIndex == m_DataBufferReadIndex || m_Databuf3 == null || m_DataBufferReadIndex >= m_DataBufferWriteIndex)
            return bProcessed;
        // The first 64 bytes after connecting are a preamble that is skipped whole before any
        // DataHead is parsed; until that many have arrived nothing is consumed.
        if (iCheckViesion == false && m_DataBufferWriteIndex < 64)
            return bProcessed;

        if (iCheckViesion == false && m_DataBufferWriteIndex >= 64)
        {
            m_DataBufferReadIndex += 64;
            iCheckViesion = true;
            isConnectOk();
            bProcessed = true;
        }
        else if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE)
        {
            try {
                DataHead iDataHead = DataHead.deserialize(m_Databuf3, m_DataBufferReadIndex);
                // A head with length 0 is the keepalive echo of sendTimeMessage; only the head
                // itself is consumed.
                if (iDataHead.iLen == 0)
                {
                    if (m_Notify != null)
                        m_Notify.onHeadFlag();
                    m_DataBufferReadIndex += DATASIZE;
                    bProcessed = true;
                }
                else if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE)
                {
                    // Length -1 marks one piece of a combined packet. A NetCombineData header
                    // follows, then dwLen bytes that are appended to m_OneFrameDate until the last
                    // piece.
                    if (iDataHead.iLen == -1)
                    {
                        if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + NETCOMIBINESIZE)
                        {
                            NetCombineData iCombineData = NetCombineData.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE);
                            // Piece index 1 starts a new message, so the total is taken and the
                            // assembly offset reset. For a 3-piece message the pieces append at 0,
                            // len1 and len1+len2, and after piece 3 the whole buffer is
                            // dispatched.
                            if (iCombineData.dwIndex == 1)
                            {
                                m_iPackTotalIndex = iCombineData.dwTotalPack;
                                m_iOneFrameLength = 0;
                            }
                            if ((m_DataBufferWriteIndex - m_DataBufferReadIndex) >= (DATASIZE + NETCOMIBINESIZE + iCombineData.dwLen))
                            {
                                System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + NETCOMIBINESIZE, m_OneFrameDate, m_iOneFrameLength, iCombineData.dwLen);
                                m_iOneFrameLength += iCombineData.dwLen;
                                if (iCombineData.dwIndex == m_iPackTotalIndex)
                                {
                                    // The reassembled buffer starts directly with the command
                                    // header, with no DataHead, which is why large payloads are
                                    // read at offset CMDSIZE elsewhere.
                                    ECMS_PACKCMD iPackcmd = ECMS_PACKCMD.deserialize(m_OneFrameDate, 0);
                                    m_iOneFrameLength = 0;
                                    command(iPackcmd.dwCmdType, iPackcmd.dwDataLen, iPackcmd.byExtendInfo, true);
                                }
                                m_DataBufferReadIndex += DATASIZE + NETCOMIBINESIZE + iCombineData.dwLen;
                                bProcessed = true;
                            }
                        }
                    }
                    else if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + CMDSIZE)
                    {
                        // The command header is read as soon as it is present, but dispatch waits
                        // until the full iLen bytes after the head have arrived.
                        ECMS_PACKCMD iPackcmd = ECMS_PACKCMD.deserialize(m_Databuf3, DATASIZE + m_DataBufferReadIndex);
                        if (m_DataBufferWriteIndex - m_DataBufferReadIndex >= DATASIZE + iDataHead.iLen)
                        {
                            // command() reads the payload at the current read index + DATASIZE +
                            // CMDSIZE, so the index must move forward only after dispatch.
                            command(iPackcmd.dwCmdType, iPackcmd.dwDataLen, iPackcmd.byExtendInfo, false);
                            m_DataBufferReadIndex += DATASIZE + iDataHead.iLen;
                            bProcessed = true;
                        }
                    }
                }
            } catch (IOException e) {

            }
        }
        return bProcessed;
    }

    /**
     * Failure payloads are always read from the normal receive buffer at the payload offset,
     * whatever bLarge says.
     */
    private void ParseFailCommand(int iCmdType, int dataLen, boolean bLarge) throws IOException
    {
        ECMS_NET_REPLY_RESULT iFailResult = ECMS_NET_REPLY_RESULT.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE);
        // Masking off the top four bits leaves the base command number, so a reply is matched with
        // the same case value as the request that caused it.
        int iTempCmdType = iCmdType & 0x0FFFFFFF;
        System.out.println("iTempCmdType = " + iTempCmdType + ",iFailResult.dwResult = " + iFailResult.dwResult);

        switch (iTempCmdType)
        {
            // A failed login maps the device result code onto one of the app's fail codes (2, 4 or
            // 5) before reporting state 1 to the login listener.
            case 0x101:
                if (iFailResult.dwResult == 536870947 || iFailResult.dwResult == 536870948)
                    GlobalUnit.iLoginFailCode = 2;
                else if (iFailResult.dwResult == 536870950)
                    GlobalUnit.iLoginFailCode = 4;
                else
                    GlobalUnit.iLoginFailCode = 5;

                if (m_LoginNotify != null) {
                    m_LoginNotify.onSocketInformation(1, null);
                }
                break;
            case 0x102:
                if (m_LoginNotify != null) {
                    m_LoginNotify.onSocketInformation(1, null);
                }
                break;
            // A failed stream open is either the audio task, reported as information 11, or a live
            // video task. The live task is found by matching its GUID against m_iStreamMap entries
            // for channels 1..m_iTotalChannelCount and reported as an empty video callback for
            // that channel.
            case 0x501:
                System.out.println("请求打开视频流失败!");
                ECMS_PACKCMD_EXTEND_TASK iTask = ECMS_PACKCMD_EXTEND_TASK.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE);
                if (iTask.taskguid.equals(m_iAudioTaskGuid))
                {
                    if (m_Notify != null) {
                        m_Notify.onInformation(this, 11);
                    }
                }
                else
                {
                    for (int i = 0; i < m_iTotalChannelCount; i++)
                    {
                        GUID iTaskGuid = m_iStreamMap.get(i + 1);
                        if (iTaskGuid != null)
                        {
                            if (iTaskGuid.equals(iTask.taskguid) == true)
                            {
                                ECMS_CHANNEL_INFO iChannelInfo = GetChannelInfo(iTask.cmdextend.destID);
                                if (m_Notify != null)
                                    m_Notify.onVideoData(iChannelInfo.iChannel, null, 0, 0L, true, 0, 0, 0L, this, 0, 0);
                                break;
                            }
                        }
                    }
                }
                break;
            case 0x701:
                if (m_Notify != null)
                    m_Notify.RequestTalkResult(false);
                break;
        }
    }

    private void command(int iCmdType, int dataLen, int iExtendInfo, boolean bLarge) throws IOException {

        // Reply kind 3 sends the command to the failure parser; kind 2 is treated as success in
        // the login, ready and stream cases.
        int iCmdReplyType = ServerNVMSHeader.GetCmdProcType(iCmdType);
        int iTempCmdType = iCmdType & 0x0FFFFFFF;

        if (iCmdReplyType == 3)
        {
            // A failed XML reply clears the outstanding-request marker here, because ParseXML,
            // which normally clears it, is not reached on this path.
            if (iTempCmdType == 0x91B)
                m_iCurrentType = 0;
            ParseFailCommand(iCmdType, dataLen, bLarge);
        }
        else
        {
            switch (iTempCmdType)
            {
                case 0x101:
                    if (iCmdReplyType == 2)
                    {
                        m_iLoginReply = ECMS_LOGIN_SUCCESS_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE);
                        SendReadyCmd();
                    }
                    break;
                case 0x102:
                    if (iCmdReplyType == 2)
                    {
                        // The timer must run before these requests. Only the first, queryBasicCfg,
                        // is sent at once; the other two go to the wait list because
                        // m_iCurrentType is already set, and the timer sends them one by one as
                        // replies arrive.
                        StartWaitXMLRequest();
                        EncodeXMLPacket(0x100D, "queryBasicCfg", "");
                        EncodeXMLPacket(0x1009, "queryNetStatus", "");
                        RequestChannelInfo();
                    }
                    break;
                case 0x501:
                    if (iCmdReplyType == 2)
                    {
                        System.out.println("请求视频流成功！");
                    }
                    break;
                case 0x502:
                    if (iCmdReplyType == 2)
                    {
                        System.out.println("请求关闭视频流成功！");
                    }
                    break;

                // The talk start reply sets up local playback and recording, so microphone data
                // only begins flowing after the device accepts the talk task.
                case 0x701:
                    initAudioPlayer(true, false);
                    initAudioRecorder();
                    startAudioRecorder();
                    if (m_Notify != null)
                        m_Notify.RequestTalkResult(true);
                    System.out.println("请求打开对讲流成功！");
                    break;
                case 0x702:
                    System.out.println("请求关闭对讲流成功！");
                    break;
                case 0x801:
                    // The record count is the payload length divided by the record struct size,
                    // for example 3 * size bytes giving 3 records. Large replies are passed from
                    // m_OneFrameDate at offset CMDSIZE.
                    int iCount = dataLen / RECORD_EVENT_LOG.GetStructSize();
                    if (m_Notify != null)
                    {
                        if (bLarge == false)
                            m_Notify.onSearchLiveData(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE, iCount);
                        else
                            m_Notify.onSearchLiveData(m_OneFrameDate, CMDSIZE, iCount);
                    }
                    // Resumes the channel search with the saved parameters. If the previous call
                    // already covered every channel, the saved data is null and this returns at
                    // once.
                    requestData(m_iSearchChannel, m_iRequestRemoteData);
                    break;
                // Playback start reply: buffered frames are dropped before the new playback stream
                // arrives, and information 9 is reported.
                case 0x803:
                    clearFrame();
                    if (m_Notify != null) {
                        m_Notify.onInformation(this, 9);
                    }
                    break;
                case 0x91B:
                    // The XML text is decoded with the platform charset, and any bytes before the
                    // XML declaration are cut off before parsing.
                    String strMessage = bLarge ? new String(m_OneFrameDate, CMDSIZE, dataLen) : new String(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE, dataLen);
                    int iIndex = strMessage.indexOf("<?xml");
                    if (iIndex != -1)
                        strMessage = strMessage.substring(iIndex);
                    ParseXML(strMessage);
                    break;
                // Alarm state updates the bit masks first and then notifies with information 2, so
                // listeners read the updated masks.
                case 0xA01:
                    NET_ALARM_STATE_INFO iAlarmInfo = NET_ALARM_STATE_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE);
                    ParseAlarmState(iAlarmInfo);
                    if (m_Notify != null)
                        m_Notify.onInformation(this, 2);
                    break;
                case 0xA02:
                    NODE_CONNECT_STATE.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE);
                    break;
                case 0xB03:
                    // Preset and cruise records follow an extend task in the payload, so the count
                    // uses dataLen alone and each record sits at EXTEND_TASK_SIZE + i * record
                    // size.
                    int iPresetSize = ECMS_PTZ_PRESET_INFO.GetStructSize();
                    iCount = dataLen / iPresetSize;
                    for (int i = 0; i < iCount; i++)
                    {
                        ECMS_PTZ_PRESET_INFO iPresetInfo = null;
                        if (bLarge == true)
                            iPresetInfo = ECMS_PTZ_PRESET_INFO.deserialize(m_OneFrameDate, CMDSIZE + EXTEND_TASK_SIZE + i * iPresetSize);
                        else
                            iPresetInfo = ECMS_PTZ_PRESET_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + EXTEND_TASK_SIZE + i * iPresetSize);
                        m_iPresetList.add(iPresetInfo);
                    }
                    break;
                case 0xB04:
                    int iCruiseSize = ECMS_PTZ_CRUISE_INFO.GetStructSize();
                    iCount = dataLen / iCruiseSize;
                    for (int i = 0; i < iCount; i++)
                    {
                        ECMS_PTZ_CRUISE_INFO iCruiseInfo = null;
                        if (bLarge == true)
                            iCruiseInfo = ECMS_PTZ_CRUISE_INFO.deserialize(m_OneFrameDate, CMDSIZE + EXTEND_TASK_SIZE + i * iCruiseSize);
                        else
                            iCruiseInfo = ECMS_PTZ_CRUISE_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + EXTEND_TASK_SIZE + i * iCruiseSize);
                        m_iCruiseList.add(iCruiseInfo);
                    }
                    // Receiving cruise data clears the base-class flag that asks for PTZ data to
                    // be requested.
                    m_bNeedRequestPtz = false;
                    break;
                // Stream data: 0x10001 has stream headers right after the command header, 0x20001
                // has an extend task before them, and talk data uses the first layout.
                case 0x10001:
                    ParseDataPacket(bLarge, 0);
                    break;
                case 0x20001:
                    ParseDataPacket(bLarge, EXTEND_TASK_SIZE);
                    break;
                case 0x30001:
                case 0x300003:
                    System.out.println("对讲流数据");
                    ParseDataPacket(bLarge, 0);
                    break;
            }
        }
    }

    /**
     * The payload layout is [iExtendBefore bytes][stream header][frame header][byExtInfoLen
     * extension bytes][dwRealFrameLen frame bytes]; iFrameIndex walks these sections in that
     * order.
     */
    private void ParseDataPacket(boolean bLarge, int iExtendBefore) throws IOException
    {
        STREAM_HEADER_INFO iHeaderInfo = null;
        FRAME_HEADER_INFO iFrame = null;
        int iFrameIndex = iExtendBefore;
        if (bLarge)
        {
            iHeaderInfo = STREAM_HEADER_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
            iFrameIndex += STREAM_HEADER_SIZE;
            iFrame = FRAME_HEADER_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
            iFrameIndex += FRAME_HEADER_SIZE;
        }
        else
        {
            iHeaderInfo = STREAM_HEADER_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);
            iFrameIndex += STREAM_HEADER_SIZE;
            iFrame = FRAME_HEADER_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);
            iFrameIndex += FRAME_HEADER_SIZE;
        }

        // Stream types match the streamType values this class sends: 1/2 main or sub live video
        // (requestLive), 6 live audio (sendAudioCommand), 7 playback (requestRemoteLiveData) and 8
        // talk (sendTalkCommand).
        switch (iHeaderInfo.byStreamType)
        {
            case 0x01:
            case 0x02:
                // Only frame type 0 is handled for live video; frames whose node GUID maps to no
                // channel are dropped.
                if (iFrame.byFrameType == 0)
                {
                    boolean bKeyFrame = false;
                    ECMS_CHANNEL_INFO iChannelInfo = GetChannelInfo(iHeaderInfo.nodeID);
                    if (iChannelInfo != null)
                    {
                        if (iHeaderInfo.byIsKeyFrame == 1)
                            bKeyFrame = true;
                        if (iFrame.byExtInfoLen > 0)
                        {
                            FRAME_VIDEO_EXTENSION_INFO iExtendInfo = null;
                            if (bLarge == true)
                                iExtendInfo = FRAME_VIDEO_EXTENSION_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
                            else
                                iExtendInfo = FRAME_VIDEO_EXTENSION_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);

                            if (m_FramePlaying == false && bKeyFrame == true) {
                                startFrameThread();
                            }
                            int iEncodeType = 0;
                            // The encode type is 1 only for this one encode value and 0 for every
                            // other value.
                            if (iExtendInfo.dwVideoEncodeType == 0x43564548)
                                iEncodeType = 1;
                            // A change in width, height or encode type against the stored channel
                            // state sends one format-head callback. For example, after a stop
                            // reset to 0x0, the first 1280x720 frame triggers it and later
                            // 1280x720 frames do not.
                            if (iExtendInfo.swVideoWidth != iChannelInfo.iVideoWidth || iExtendInfo.swVideoHeight != iChannelInfo.iVideoHeight || iEncodeType != iChannelInfo.iEncodeType)
                            {
                                if (m_Notify != null)
                                    m_Notify.onVideoDataFormatHead(iChannelInfo.iChannel, iExtendInfo.swVideoWidth, iExtendInfo.swVideoHeight, this, iEncodeType, bKeyFrame, iHeaderInfo.dwSendFrameIndex, 0);

                                if (m_FramePlaying == false)
                                    startFrameThread();

                                SetChannelSize(iChannelInfo.iChannel, iExtendInfo.swVideoWidth, iExtendInfo.swVideoHeight, iEncodeType);
                            }
                            iChannelInfo.iVideoWidth = iExtendInfo.swVideoWidth;
                            iChannelInfo.iVideoHeight = iExtendInfo.swVideoHeight;
                            // The frame data begins after the extension bytes, whose length comes
                            // from the frame header.
                            iFrameIndex += iFrame.byExtInfoLen;
                        }

                        if (bLarge == false)
                            System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex, m_FrameData, 0, iFrame.dwRealFrameLen);
                        else
                            System.arraycopy(m_OneFrameDate, CMDSIZE + iFrameIndex, m_FrameData, 0, iFrame.dwRealFrameLen);
                        // The frame is copied into the shared m_FrameData before addFrame, so that
                        // buffer is reused for every video frame.
                        addFrame(iChannelInfo.iChannel, m_FrameData, iFrame.dwRealFrameLen, iFrame.ftDevTime.GetTime(), bKeyFrame, iChannelInfo.iVideoWidth, iChannelInfo.iVideoHeight, iFrame.ftECMSTime.GetTime(), this, iHeaderInfo.dwSendFrameIndex, 0);
                    }
                }
                break;
            case 0x06:
                ECMS_CHANNEL_INFO iChannelInfo = GetChannelInfo(iHeaderInfo.nodeID);
                if (iChannelInfo != null)
                {
                    if (iFrame.byExtInfoLen > 0)
                    {
                        FRAME_AUDIO_EXTENSION_INFO iExtendInfo = null;
                        if (bLarge == true)
                            iExtendInfo = FRAME_AUDIO_EXTENSION_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
                        else
                            iExtendInfo = FRAME_AUDIO_EXTENSION_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);
                        // The audio format is updated from every frame extension that carries one,
                        // so the codec choice follows the stream.
                        m_iAudioFormat = iExtendInfo.wAudioEncodeType;
                        iFrameIndex += FRAME_AUDIO_EXTENSION_INFO.GetStructSize();
                    }
                    if (m_bFirstAudio == true)
                    {
                        // On the first audio packet, a channel flagged for hardware decoding on a
                        // phone version below 16 gets a header callback with the mapped format.
                        // Every other case starts the local player instead. m_iHardware is indexed
                        // by channel minus one.
                        if (m_iHardware[iChannelInfo.iChannel - 1] == 1 && GlobalUnit.m_iPhoneVersion < 16)
                        {
                            if (m_Notify != null) {
                                if (m_iAudioFormat == 3 || m_iAudioFormat == 1 || m_iAudioFormat == 4)
                                    m_Notify.onAudioDataHeader(iChannelInfo.iChannel, AUDIO_FORMAT_G711);
                                else if (m_iAudioFormat == 0 || m_iAudioFormat == 2)
                                    m_Notify.onAudioDataHeader(iChannelInfo.iChannel, AUDIO_FORMAT_ADPCM);
                            }
                        }
                        else
                            initAudioPlayer(true, true);
                        m_bFirstAudio = false;
                    }

                    if (m_bFirstAudio == false)
                    {
                        if (bLarge == false)
                            System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex, m_AudioDate, 0, iFrame.dwRealFrameLen);
                        else
                            System.arraycopy(m_OneFrameDate, CMDSIZE + iFrameIndex, m_AudioDate, 0, iFrame.dwRealFrameLen);

                        if (m_bOpenAudio == true)
                        {
                            // The decode lock also guards m_bOpenAudio and m_bOpenTalk changes.
                            // Each branch unlocks before calling out to the listener or the
                            // player, so playback does not hold the lock.
                            m_audioDecodeLock.lock();
                            if (m_iAudioFormat == 3 || m_iAudioFormat == 1 || m_iAudioFormat == 4)
                            {
                                // In the hardware path raw encoded audio is passed to the listener
                                // with m_CurAudioChannel; in the local path it is decoded to PCM
                                // first.
                                if (m_iHardware[iChannelInfo.iChannel - 1] != 0 && GlobalUnit.m_iPhoneVersion < 16)
                                {
                                    m_audioDecodeLock.unlock();
                                    if (m_Notify != null) {
                                        m_Notify.onAudioData(m_CurAudioChannel, m_AudioDate, iFrame.dwRealFrameLen, iFrame.ftDevTime.GetTime(), iFrame.ftECMSTime.GetTime());
                                    }
                                }
                                else
                                {
                                    byte[] m_bAudioData = this.m_bAudioData;
                                    byte[] AudioOut = m_G711Decode.DecodeOneAudio(m_AudioDate, iFrame.dwRealFrameLen);
                                    int iAudioOutLen = m_G711Decode.GetDecodeAudioLength();

                                    m_audioDecodeLock.unlock();
                                    playPCM(AudioOut, iAudioOutLen, true);
                                    AudioOut = null;
                                }
                            } else if (m_iAudioFormat == 0 || m_iAudioFormat == 2)
                            {
                                byte[] m_bAudioData = this.m_bAudioData;
                                byte[] AudioOut = m_ADPCMDecode.DecodeOneAudio(m_AudioDate, iFrame.dwRealFrameLen);
                                int iAudioOutLen = m_ADPCMDecode.GetDecodeAudioLength();

                                m_audioDecodeLock.unlock();
                                if (m_iHardware[iChannelInfo.iChannel - 1] != 0 && GlobalUnit.m_iPhoneVersion < 16)
                                {
                                    if (m_Notify != null) {
                                        m_Notify.onAudioData(iChannelInfo.iChannel, AudioOut, iAudioOutLen, iFrame.ftDevTime.GetTime(), iFrame.ftECMSTime.GetTime());
                                    }
                                }
                                else
                                {
                                    playPCM(AudioOut, iAudioOutLen, true);
                                    AudioOut = null;
                                }
                            } else
                                m_audioDecodeLock.unlock();
                        }
                    }
                }
                break;
            case 0x07:
                // Playback frames of types 1, 2 and 3 are skipped. Dimensions are refreshed on key
                // frames or when an extension is present and kept in the shared
                // m_iVideoWidth/m_iVideoHeight.
                if (iFrame.byFrameType != 1
                        && iFrame.byFrameType != 2
                        && iFrame.byFrameType != 3)
                {
                    boolean bKeyFrame = false;
                    if (iHeaderInfo.byIsKeyFrame == 1)
                        bKeyFrame = true;
                    if (bKeyFrame == true || iFrame.byExtInfoLen > 0)
                    {
                        FRAME_VIDEO_EXTENSION_INFO iExtendInfo = null;
                        if (bLarge == true)
                            iExtendInfo = FRAME_VIDEO_EXTENSION_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
                        else
                            iExtendInfo = FRAME_VIDEO_EXTENSION_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);
                        if (m_FramePlaying == false && bKeyFrame == true) {
                            startFrameThread();
                        }
                        m_iVideoWidth = iExtendInfo.swVideoWidth;
                        m_iVideoHeight = iExtendInfo.swVideoHeight;
                    }
                    iFrameIndex += iFrame.byExtInfoLen;

                    if (bLarge == true)
                        System.arraycopy(m_OneFrameDate, CMDSIZE + iFrameIndex, m_FrameData, 0, iFrame.dwRealFrameLen);
                    else
                        System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex, m_FrameData, 0, iFrame.dwRealFrameLen);

                    // The channel is found from the node GUID and is 0 when the node is unknown;
                    // the timestamp comes from the stream header's record time instead of the
                    // device time.
                    int iChannel = GetChannelIndex(iHeaderInfo.nodeID);
                    addFrame(iChannel, m_FrameData, iFrame.dwRealFrameLen, iHeaderInfo.ftRecTime.GetTime(), bKeyFrame, m_iVideoWidth, m_iVideoHeight, iFrame.ftECMSTime.GetTime(), this, iHeaderInfo.dwSendFrameIndex, 0);
                }
                break;
            case 0x08:
                // Talk audio is decoded and played with false as the last playPCM argument, while
                // live audio uses true. The lock stays held across playPCM here.
                if (iFrame.byExtInfoLen > 0)
                {
                    FRAME_AUDIO_EXTENSION_INFO iExtendInfo = null;
                    if (bLarge == true)
                        iExtendInfo = FRAME_AUDIO_EXTENSION_INFO.deserialize(m_OneFrameDate, CMDSIZE + iFrameIndex);
                    else
                        iExtendInfo = FRAME_AUDIO_EXTENSION_INFO.deserialize(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex);
                    m_iAudioFormat = iExtendInfo.wAudioEncodeType;
                    iFrameIndex += FRAME_AUDIO_EXTENSION_INFO.GetStructSize();
                }
                if (bLarge == false)
                    System.arraycopy(m_Databuf3, m_DataBufferReadIndex + DATASIZE + CMDSIZE + iFrameIndex, m_AudioDate, 0, iFrame.dwRealFrameLen);
                else
                    System.arraycopy(m_OneFrameDate, CMDSIZE + iFrameIndex, m_AudioDate, 0, iFrame.dwRealFrameLen);

                if (m_bOpenAudio == true)
                {
                    m_audioDecodeLock.lock();
                    if (m_iAudioFormat == 3 || m_iAudioFormat == 1 || m_iAudioFormat == 4) {
                        byte[] m_bAudioData = this.m_bAudioData;
                        byte[] AudioOut = m_G711Decode.DecodeOneAudio(m_AudioDate, iFrame.dwRealFrameLen);
                        int iAudioOutLen = m_G711Decode.GetDecodeAudioLength();

                        playPCM(AudioOut, iAudioOutLen, false);
                        AudioOut = null;
                    }
                    else if (m_iAudioFormat == 0 || m_iAudioFormat == 2) {
                        byte[] m_bAudioData = this.m_bAudioData;
                        byte[] AudioOut = m_ADPCMDecode.DecodeOneAudio(m_AudioDate, iFrame.dwRealFrameLen);
                        int iAudioOutLen = m_ADPCMDecode.GetDecodeAudioLength();

                        playPCM(AudioOut, iAudioOutLen, false);
                    }
                    m_audioDecodeLock.unlock();
                }
                break;
        }
    }
	
	/*
		类说明：发送空包
		输入：无
		输出：无
	*/	
    @Override
    public void sendTimeMessage() {
        // A head with length 0 and no command header; the receive path handles the device's
        // matching empty head as a keepalive.
        DataHead	m_head = new DataHead();
        m_head.headFlag = HEADFLAG;
        m_head.iLen = 0;
        try
        {
            sendMessage(m_head.serialize(), DATASIZE);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：设置图片硬件解码
		输入：
			iChannel：通道
			bHardware：是否用硬件解码
		输出：无
	*/	
    @Override
    public void SetHardware(int iChannel, boolean bHardware) {
        // Accepts one-based channels 1..m_iHardware.length and ignores others, for example 0 or a
        // value above the channel count.
        if (iChannel <= m_iHardware.length && iChannel > 0)
            m_iHardware[iChannel - 1] = (bHardware) ? 1 : 0;
    }
	
	/*
		类说明：设置通道
		输入：
			iChannel：通道
			bFirstTime:是否是第一次切换通道
			bStopChannel:是否是发送停止命令
			bMainStream:是否是主码流
		输出：无
	*/
    @Override
    public void setChannel(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream)
    {
        // Hardware decoding is switched off for the channel before each live request. The array
        // index assumes a one-based channel within range.
        m_iHardware[iChannel - 1] = 0;
        requestLive(iChannel, bFirstTime, bStopChannel, bMainStream);
    }
	
	/*
		类说明：设置镜头,多镜头,不能单独设置
		输入：
			iChannel：通道
			bFirstTime:是否是第一次切换通道
			bStopChannel:是否是发送停止命令
			bMainStream:是否是主码流
		输出：无
	*/
    @Override
    public void setChannel1(int iChannel, boolean bFirstTime, boolean bStopChannel, boolean bMainStream) {
        // iChannel is a bitmask with bit i meaning channel i+1. For example 0b101 requests
        // channels 1 and 3, and at most 32 channels are covered.
        int bit;
        for (int i = 0; i < m_iTotalChannelCount && i < 32; i++) {
            bit = (iChannel >> i) & 1;
            if(bit == 1)
            {
                requestLive(i + 1, bFirstTime, bStopChannel, bMainStream);
                m_iHardware[i] = 0;
            }
        }
    }

    /**
     * iChannel is one-based. A start makes a new task GUID and records it per channel; a stop
     * takes and removes the recorded GUID and resets the stored size, so stopping a channel with
     * no recorded start sends nothing.
     */
    private void requestLive(int iChannel, boolean bFirstLive, boolean bStop, boolean bMainStream)
    {
        int iCmdType;
        GUID iTaskGuid;
        if (bStop)
        {
            iCmdType = 0x502;
            iTaskGuid = m_iStreamMap.get(iChannel);
            m_iStreamMap.remove(iChannel);
            SetChannelSize(iChannel, 0, 0, 0);
        }
        else
        {
            iCmdType = 0x501;
            iTaskGuid = GUID.GetRandomGUID();
            m_iStreamMap.put(iChannel, iTaskGuid);
        }
        if (iTaskGuid == null)
        {
            System.out.println("requestLive iTaskGuid is NULL!");
            return;
        }
        GUID channelID = GetChannelGUID(iChannel);
        if (channelID == null)
        {
            System.out.println("requestLive channelID is NULL!");
            return;
        }

        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = iTaskGuid;
        // The task field isStart is 1 to start and 2 to stop; the same coding is used for audio,
        // talk and playback tasks.
        iTask.isStart = (byte)((bStop) ? 2 : 1);
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = channelID;

        NET_STREAM_CTRL_INFO iStreamInfo = new NET_STREAM_CTRL_INFO();
        iStreamInfo.byPlayAudio = 0;
        iStreamInfo.streamType = (bMainStream) ? 1 : 2;
        iStreamInfo.chNO = 0;
        iStreamInfo.iNode_ID.nodeID_GUID = channelID;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(iStreamInfo.serialize(), 0, NET_STREAM_CTRL_INFO.GetStructSize());
            // The announced data length covers only the stream control block, not the extend task
            // written before it.
            EncodeSendPacket(iCmdType, 2, baos.toByteArray(), NET_STREAM_CTRL_INFO.GetStructSize());
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：发送音频命令
		输入：
			iCurChannel：请求的通道
			bOpenAudio：是否打开声音
			bMainStream:是否是主码流
		输出：无
	*/
    @Override
    public void sendAudioCommand(int iCurChannel, boolean bOpenAudio, boolean bMainStream)
    {
        // iCurChannel is one-based. m_bOpenAudio is set under the decode lock so an in-progress
        // decode finishes before audio is switched off.
        GUID channelID = GetChannelGUID(iCurChannel);
        if (channelID == null)
            return;
        m_audioDecodeLock.lock();
        m_bOpenAudio = bOpenAudio;
        m_audioDecodeLock.unlock();
        m_bOpenAudio = bOpenAudio;
        if (m_bOpenAudio == true)
            m_CurAudioChannel = iCurChannel;
        else
        {
            m_CurAudioChannel = 0;
            exitAudioPlayer(true);
            m_iAudioFormat = -1;
        }

        // Only an open makes a new audio task GUID and re-arms first-packet handling; a close
        // reuses the last GUID so the device can find the task.
        if (bOpenAudio)
        {
            m_iAudioTaskGuid = GUID.GetRandomGUID();
            m_bFirstAudio = true;
        }

        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iAudioTaskGuid;
        iTask.isStart = (byte)((!bOpenAudio) ? 2 : 1);
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = channelID;

        NET_STREAM_CTRL_INFO iStreamInfo = new NET_STREAM_CTRL_INFO();
        iStreamInfo.byPlayAudio = 0;
        iStreamInfo.streamType = 6;
        iStreamInfo.chNO = 0;
        iStreamInfo.iNode_ID.nodeID_GUID = channelID;
        int iAudioCmdType = (bOpenAudio) ? 0x501 : 0x502;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(iStreamInfo.serialize(), 0, NET_STREAM_CTRL_INFO.GetStructSize());
            EncodeSendPacket(iAudioCmdType, 2, baos.toByteArray(), NET_STREAM_CTRL_INFO.GetStructSize());
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：发送对讲指令
		输入：
			bStart：是否打开对讲，true是打开，false时关闭  
		输出：无
	*/
    @Override
    public void sendTalkCommand(boolean bStart) {
        // A stop tears down the local player and recorder before the stop command; a start only
        // makes a new task GUID, and local audio is set up later when the 0x701 success reply
        // arrives.
        if (bStart == false)
        {
            exitAudioPlayer(false);
            exitAudioRecorder();
        }
        else
            m_iTalkTaskGuid = GUID.GetRandomGUID();
        m_audioDecodeLock.lock();
        m_bOpenTalk = bStart;
        m_audioDecodeLock.unlock();
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iTalkTaskGuid;
        iTask.isStart = (byte)((bStart) ? 1 : 2);
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        // Talk is addressed to the remote node from the login reply rather than to a channel node.
        iTask.cmdextend.destID = m_iLoginReply.remoteNodeID;

        NET_STREAM_CTRL_INFO iStreamInfo = new NET_STREAM_CTRL_INFO();
        iStreamInfo.byPlayAudio = 0;
        iStreamInfo.streamType = 8;
        iStreamInfo.chNO = 0;
        iStreamInfo.iNode_ID.nodeID_GUID = m_iLoginReply.remoteNodeID;
        int iCmdType;
        if (bStart)
            iCmdType = 0x701;
        else
            iCmdType = 0x702;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(iStreamInfo.serialize(), 0, NET_STREAM_CTRL_INFO.GetStructSize());
            EncodeSendPacket(iCmdType, 2, baos.toByteArray(), NET_STREAM_CTRL_INFO.GetStructSize());
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    //发送对讲数据
    @Override
    public void sendTalkData(byte[] data, int iDataLen)
    {
        // Encodes microphone PCM with the codec matching the last received audio format. With
        // format -1 or any other unknown value the length stays 0 and nothing is sent, and nothing
        // is sent while talk is off.
        byte[] AudioIn = null;
        int iAudioInLen = 0;
        if (m_iAudioFormat == 3 || m_iAudioFormat == 1 || m_iAudioFormat == 4)
        {
            m_audioDecodeLock.lock();
            if (m_bOpenTalk == false || m_G711Decode == null)
            {
                m_audioDecodeLock.unlock();
                return;
            }
            AudioIn = m_G711Decode.EncodeOneAudio(data, iDataLen);
            iAudioInLen = m_G711Decode.GetEncodeAudioLength();
            m_audioDecodeLock.unlock();
        }
        else if (m_iAudioFormat == 0 || m_iAudioFormat == 2)
        {
            m_audioDecodeLock.lock();
            if (m_bOpenTalk == false || m_ADPCMDecode == null)
            {
                m_audioDecodeLock.unlock();
                return;
            }
            byte[] bData = new byte[iDataLen];
            AudioIn = m_ADPCMDecode.EncodeOneAudio(data, iDataLen);
            iAudioInLen = m_ADPCMDecode.GetEncodeAudioLength();
            m_audioDecodeLock.unlock();
        }
        if (iAudioInLen == 0)
            return;

        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iTalkTaskGuid;
        // isStart 5 marks a data packet inside the running talk task, as in replyRemoteLiveData.
        iTask.isStart = 5;
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = m_iLoginReply.remoteNodeID;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0,EXTEND_TASK_SIZE);
            dos.write(AudioIn, 0, iAudioInLen);
            // The announced length is the encoded audio only, excluding the extend task ahead of
            // it.
            EncodeSendPacket(0x30001, 2, baos.toByteArray(), iAudioInLen);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：发送录像回放搜索命令
		输入：
			iChannel：通道
			data:搜索录像的参数和时间
		输出：无
	*/
    @Override
    public void requestData(int iChannel, byte[] data) {
        // iChannel is a bitmask of channels to search. The first call caches a copy of the
        // parameters and the mask; one 0x801 search is then sent per set bit from m_iSearchIndex
        // upward, each carrying data followed by a record event control block.
        if (data == null)
            return;
        if (m_iRequestRemoteData == null)
        {
            m_iSearchChannel = iChannel;
            m_iRequestRemoteData = new byte[data.length];
            System.arraycopy(data, 0, m_iRequestRemoteData, 0, data.length);
        }
        int channel;
        while (m_iSearchIndex < m_iTotalChannelCount)
        {
            // For example, with 4 channels and iChannel 0b0110, searches go to channels 2 and 3
            // and bits 0 and 3 are skipped.
            channel = (iChannel >> m_iSearchIndex) & 1;
            if (channel == 1)
            {
                GUID iChannelID = GetChannelGUID(m_iSearchIndex + 1);
                if (iChannelID != null)
                {
                    NET_REC_EVENT_CTRL_INFO iRecInfo = new NET_REC_EVENT_CTRL_INFO();
                    iRecInfo.byChannelNum = 1;
                    iRecInfo.iNodeID.nodeID_GUID = iChannelID;
                    iRecInfo.byWithDataLen = 1;
                    int iCmdType = 0x801;
                    try
                    {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        DataOutputStream dos = new DataOutputStream(baos);
                        dos.write(data, 0, data.length);
                        dos.write(iRecInfo.serialize(), 0, NET_REC_EVENT_CTRL_INFO.GetStructSize());
                        EncodeSendPacket(iCmdType, 0, baos.toByteArray(), baos.size());
                        dos.close();
                        baos.close();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            m_iSearchIndex++;

        }
        // After every channel has been visited the search state is reset, so a later 0x801 reply
        // calling back in finds no cached parameters and returns.
        if (m_iSearchIndex == m_iTotalChannelCount)
        {
            m_iSearchIndex = 0;
            m_iSearchChannel = 0;
            m_iRequestRemoteData = null;
        }
        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：请求录像回放流
		输入：
			iCmdType：命令类型
			data:参数和时间
			iChannel：通道
		输出：无
	*/
    @Override
    public void requestRemoteLiveData(int iCmdType, byte[] data, int iChannel)
    {
        // iChannel is zero-based here, hence the +1. Only command 0x803 starts a new playback task
        // with a new GUID; any other command type is sent as a stop (isStart 2) of the current
        // playback task.
        GUID channelID = GetChannelGUID(iChannel + 1);
        if (channelID == null)
            return;
        boolean bStart = false;
        if (iCmdType == 0x803)
        {
            m_iPlaybackGuid = GUID.GetRandomGUID();
            bStart = true;
        }
        System.out.println("ServerNVMS requestRemoteLiveData bStart = " + bStart);
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iPlaybackGuid;
        iTask.isStart = (byte)((bStart) ? 1 : 2);
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID =m_iLoginReply.remoteNodeID;

        NET_STREAM_CTRL_INFO iStreamInfo = new NET_STREAM_CTRL_INFO();
        iStreamInfo.byPlayAudio = 0;
        iStreamInfo.streamType = 7;
        iStreamInfo.chNO = 0;
        iStreamInfo.iNode_ID.nodeID_GUID = channelID;
        iStreamInfo.byReserve[0] = 1;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            if (data != null)
            {
                dos.write(data, 0, data.length);
            }
            dos.write(iStreamInfo.serialize(), 0, NET_STREAM_CTRL_INFO.GetStructSize());
            // The announced length is everything after the extend task: the optional caller data
            // plus the stream control block.
            EncodeSendPacket(iCmdType, 2, baos.toByteArray(), baos.size() - EXTEND_TASK_SIZE);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：请求录像回放流流控
		输入：
			data:流控参数
		输出：无
	*/
    @Override
    public void replyRemoteLiveData(byte[] data){
        // Sends flow control data as command 0x808 inside the current playback task; data must not
        // be null.
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iPlaybackGuid;
        iTask.isStart = 5;
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = m_iLoginReply.remoteNodeID;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(data, 0, data.length);
            EncodeSendPacket(0x808, 2, baos.toByteArray(), baos.size() - EXTEND_TASK_SIZE);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：录像回放流速度控制,可以控制观看速度
		输入：
			cmdType：命令类型
			data:速度
		输出：无
	*/
    @Override
    public void requestRemoteLiveSpeed(int cmdType, byte[] data){
        // Sends a caller-chosen command with isStart 1 inside the current playback task, with data
        // counted in the announced length.
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = m_iPlaybackGuid;
        iTask.isStart = 1;
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = m_iLoginReply.remoteNodeID;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(data, 0, data.length);
            EncodeSendPacket(cmdType, 2, baos.toByteArray(), baos.size() - EXTEND_TASK_SIZE);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Maps the app's PTZ command index to the device sub-command. Pairs 1/2 and 3/4 map to 3/4 and
     * 1/2, 11 and 12 are swapped, 0 (stop) becomes 0x64, 16/22/23 become XML command types, and
     * any unlisted index yields 0.
     */
    private int GetNVMSCommand(int iCommandType)
    {
        int iCommand = 0;
        switch (iCommandType)
        {
            case 0:
                iCommand = 0x64;
                break;
            case 1:
                iCommand = 3;
                break;
            case 2:
                iCommand = 4;
                break;
            case 3:
                iCommand = 1;
                break;
            case 4:
                iCommand = 2;
                break;
            case 5:
                iCommand = 5;
                break;
            case 6:
                iCommand = 6;
                break;
            case 7:
                iCommand = 7;
                break;
            case 8:
                iCommand = 8;
                break;
            case 9:
                iCommand = 9;
                break;
            case 10:
                iCommand = 10;
                break;
            case 11:
                iCommand = 12;
                break;
            case 12:
                iCommand = 11;
                break;
            case 13:
                iCommand = 13;
                break;
            case 14:
                iCommand = 14;
                break;
            case 16:
                iCommand = 0x1004;
                break;
            case 22:
                iCommand = 0x1005;
                break;
            case 23:
                iCommand = 0x1006;
                break;
        }
        return iCommand;
    }

    /**
     * Gives the XML action name for the same indexes; 0 and any unlisted index give an empty
     * string.
     */
    private String GetNVMSType(int iCommandType){
        String iCommand = "";
        switch (iCommandType)
        {
            case 1:
                iCommand = "Left";
                break;
            case 2:
                iCommand = "Right";
                break;
            case 3:
                iCommand = "Up";
                break;
            case 4:
                iCommand = "Down";
                break;
            case 5:
                iCommand = "LeftUp";
                break;
            case 6:
                iCommand = "LeftDown";
                break;
            case 7:
                iCommand = "RightUp";
                break;
            case 8:
                iCommand = "RightDown";
                break;
            case 9:
                iCommand = "Near";
                break;
            case 10:
                iCommand = "Far";
                break;
            case 11:
                iCommand = "ZoomOut";
                break;
            case 12:
                iCommand = "ZoomIn";
                break;
            case 13:
                iCommand = "IrisOpen";
                break;
            case 14:
                iCommand = "IrisClose";
                break;
            case 16:
                iCommand = "goToPtzPreset";
                break;
            case 22:
                iCommand = "runPtzCruise";
                break;
            case 23:
                iCommand = "stopPtzCruise";
                break;
        }
        return iCommand;
    }
	
	/*
		类说明：发送预置点命令
		输入：
			iChannel：操作通道
			iCommand:命令类型
			iPointIndex:预置点序号 
			iSpeed:速度
		输出：无
	*/	
    @Override
    public void RequestPtz(int iChannel, int iCommand, int iPointIndex, int iSpeed)
    {
        // iChannel is zero-based and the preset index is sent one-based. For example iCommand 16
        // with iPointIndex 0 sends goToPtzPreset with index 1; a stop cruise (0x1006, input 23)
        // sends only the channel ID.
        GUID iChannelID = GetChannelGUID(iChannel + 1);
        if (iChannelID == null)
            return;

        String strCommandType = GetNVMSType(iCommand);
        int iCommandType = GetNVMSCommand(iCommand);
        String strContent;
        if (iCommandType == 0x1006)
            strContent = String.format("<content><chlId>{%s}</chlId></content>", iChannelID.GetGuidString());
        else
            strContent = String.format("<content><chlId>{%s}</chlId><index>%s</index><speed>%s</speed></content>", iChannelID.GetGuidString(), String.valueOf(iPointIndex + 1), String.valueOf(iSpeed));
        EncodeXMLPacket(iCommandType, strCommandType, strContent);
    }
	
	/*
		类说明：发送云台转动命令
		输入：
			iCommandType：命令类型，0表示停止
			iControlType:命令
			iCurChannel:操作通道
			ptzSpeed:速度 
		输出：无
	*/
    @Override
    public void sendPtzCommand(int iCommandType, int iControlType, int iCurChannel, int ptzSpeed) {
        // iCurChannel is one-based. Command type 0 is sent as a task stop (isStart 2) carrying
        // sub-command 0x64; any other type is a start with its mapped sub-command and speed.
        GUID iChannelID = GetChannelGUID(iCurChannel);
        if (iChannelID == null)
            return;
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = GUID.GetRandomGUID();
        iTask.isStart = (byte)((iCommandType == 0) ? 2 : 1);
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = iChannelID;

        NET_PTZ_CTRL_INFO iPtzCtrlData = new NET_PTZ_CTRL_INFO();
        iPtzCtrlData.dwSubCmdType = GetNVMSCommand(iCommandType);
        iPtzCtrlData.chID = iChannelID;
        iPtzCtrlData.dwParam = 0;
        iPtzCtrlData.dwSpeed = ptzSpeed;
        iPtzCtrlData.chNO = 0;
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            dos.write(iPtzCtrlData.serialize(), 0, NET_PTZ_CTRL_INFO.GetStructSize());
            EncodeSendPacket(0xB01, 2, baos.toByteArray(), baos.size() - EXTEND_TASK_SIZE);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
	
	/*
		类说明：发送命令请求球机预置点和巡航
		输入：无
		输出：无
	*/	
    @Override
    public void RequestPTZPresetAndCruise()
    {
        // Queues a preset query and a cruise query for each channel. Only the first may go out at
        // once; the rest wait for the timer, one reply at a time.
        for (int i = 0; i < m_iTotalChannelCount; i++)
        {
            QueryPtzSubConfigure(i + 1, 0x1002);
            QueryPtzSubConfigure(i + 1, 0x1003);
        }
    }

    /**
     * Command types other than 0x1002 and 0x1003 are sent with an empty action name.
     */
    private void QueryPtzSubConfigure(int iChannel, int iCmdType)
    {
        GUID iChannelID = GetChannelGUID(iChannel);
        if (iChannelID == null)
            return;
        String strType = "";
        if (iCmdType == 0x1002)
            strType = "queryChlPresetList";
        else if (iCmdType == 0x1003)
            strType = "queryChlCruiseList";
        String strMessage = String.format("<condition><chlId>{%s}</chlId></condition>",iChannelID.GetGuidString());
        EncodeXMLPacket(iCmdType, strType, strMessage);
    }

	
	/*
		类说明：获取预置点数量
		输入：
			iChannel：通道
		输出：预置点数量
	*/	
    @Override
    public int getPresetCount(int iChannel) {
        // Counts stored presets whose chID equals the one-based channel's GUID; it returns 0 for
        // an unknown channel.
        GUID iChannelGUID = this.GetChannelGUID(iChannel);
        if (iChannelGUID == null)
            return 0;
        int iPresetCount = 0;
        ECMS_PTZ_PRESET_INFO iPresetInfo = null;
        int iCount = m_iPresetList.size();
        for (int i = 0; i < iCount; i++)
        {
            iPresetInfo = m_iPresetList.get(i);
            if (iChannelGUID.equals(iPresetInfo.chID))
                iPresetCount++;
        }
        return iPresetCount;
    }
	
	/*
		类说明：获取巡航数量
		输入：
			iChannel：通道
		输出：巡航数量
	*/	
    @Override
    public int getCruiseCount(int iChannel) {
        GUID iChannelGUID =  this.GetChannelGUID(iChannel);
        if (iChannelGUID == null)
            return 0;
        int iCruiseCount = 0;
        ECMS_PTZ_CRUISE_INFO iCruiseInfo = null;
        int iCount = m_iCruiseList.size();
        for (int i = 0; i < iCount; i++)
        {
            iCruiseInfo = m_iCruiseList.get(i);
            if (iChannelGUID.equals(iCruiseInfo.chID))
                iCruiseCount++;
        }
        return iCruiseCount;
    }
	
	/*
		类说明：请求修改命令
		输入：
			iChannel：操作通道
			iCmdType:命令类型
			data:命令参数 
			iDataLen:参数长度
		输出：无
	*/	
    @Override
    public void RequestControl(int iChannel, int iCmdType, byte[] data, int iDataLen){
        // The extend task is addressed to the channel node, and the caller's first iDataLen bytes
        // follow it as the payload.
        GUID iChannelID = GetChannelGUID(iChannel);
        if (iChannelID == null)
            return;
        ECMS_PACKCMD_EXTEND_TASK iTask = new ECMS_PACKCMD_EXTEND_TASK();
        iTask.cmdextend.byDirect = 2;
        iTask.taskguid = GUID.GetRandomGUID();
        iTask.isStart = 1;
        iTask.cmdextend.guidLink = GUID.GetRandomGUID();
        iTask.cmdextend.sourceID = m_iLoginReply.nodeID;
        iTask.cmdextend.destID = iChannelID;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.write(iTask.serialize(), 0, EXTEND_TASK_SIZE);
            if (data != null)
                dos.write(data, 0, iDataLen);
            EncodeSendPacket(iCmdType, 2, baos.toByteArray(), baos.size() - EXTEND_TASK_SIZE);
            dos.close();
            baos.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only active alarms are recorded. A one-based channel becomes a bit index, so an alarm of
     * type 1 on channel 3 sets bit 2 of the motion mask; types 2 and 3 set the sensor and
     * video-loss masks, and no bit is cleared here.
     */
    private void ParseAlarmState(NET_ALARM_STATE_INFO iAlarmInfo)
    {
        if (iAlarmInfo.byisAlarm == 0)
            return;
        int iChannel = GetChannelIndex(iAlarmInfo.nodeID);
        if (iChannel != 0)
        {
            iChannel--;
            long sensor;
            long motion;
            long videoLoss;
            System.out.println("iChannel = " + iChannel + ",iAlarmInfo.alarmType," + iAlarmInfo.alarmType);
            if (iAlarmInfo.alarmType == 1)
            {
                motion = getMontion();
                motion |= 1L << iChannel;
                setMontion(motion);
            }
            else if (iAlarmInfo.alarmType == 2)
            {
                sensor = getSensor();
                sensor |= 1L << iChannel;
                setSensor(sensor);
            }
            else if (iAlarmInfo.alarmType == 3)
            {
                videoLoss = getVideoLoss();
                videoLoss |= 1L << iChannel;
                setVideoLoss(videoLoss);
            }
        }
    }

    private void RequestChannelInfo()
    {
        // The channel list reply drives ParseChannelInfo, which completes the login sequence.
        EncodeXMLPacket(0x1001, "queryDevList", "<requireField><name/><ip/></requireField>");
    }

    @Override
    public void RequestNetworkItem() {
        EncodeXMLPacket(0x1026, "queryNetStatus", "");
        EncodeXMLPacket(0x1013, "queryNetPortCfg", "");
    }

    @Override
    public void RequestUsersItem() {

    }

    /**
     * True only when the first status element's first child text is exactly "success"; a missing
     * element or empty status counts as failure.
     */
    private boolean GetResponseStatus(String strMessage)
    {
        boolean z = false;
        NodeList iNodeList = ServerNVMSHeader.GetNodeList(strMessage, "status");
        if (iNodeList != null)
        {
            Node iNode = iNodeList.item(0);
            if (iNode != null)
            {
                if (iNode.hasChildNodes() == true)
                {
                    if (iNode.getFirstChild().getNodeValue().equals("success"))
                        z = true;
                }
            }
        }
        return z;
    }
	/*
		类说明：解析接收到的xml
		输入：strMessage xml
		输出：无
	*/	
    private void ParseXML(String strMessage)
    {
        // XML replies carry no command type in their framing, so the type of the one outstanding
        // request is taken as the reply's type. Clearing it lets the wait timer send the next
        // queued request.
        int iCmdType = m_iCurrentType;
        m_iCurrentType = 0;
        // Save commands go on even when the status is not success, so the listener can be told
        // that the save failed.
        boolean bSaveCmd = iCmdType == 0x1015 || iCmdType == 0x1016 || iCmdType == 0x1018 || iCmdType == 0x101A
                || iCmdType == 0x101C || iCmdType == 0x1020 || iCmdType == 0x1022 || iCmdType == 0x1024;
        if (GetResponseStatus(strMessage) == false && bSaveCmd == false)
            return;
        switch (iCmdType)
        {
            // Type 0x1000 fills device fields; 0x100D (basic config) reuses the same parser.
            case 0x1000:
                //解析设备信息
                ParseDevice(strMessage);
                break;
            case 0x1001:
                ParseChannelInfo(strMessage);
                break;
            case 0x1002:
                ParsePresetInfo(strMessage);
                break;
            case 0x1003:
                ParseCruiseInfo(strMessage);
                break;
            case 0x1007:
            case 0x1008:
            case 0x100A:
            case 0x100B:
            case 0x1013:
            case 0x1014:
            case 0x1026:
                // These status and query replies go to the listener as raw XML bytes in the
                // platform charset.
                if (m_Notify != null)
                    m_Notify.ReplyDeviceData(iCmdType, strMessage.getBytes(), strMessage.getBytes().length);
                break;
            case 0x1009:
                ParseNetInfo(strMessage);
                break;
            case 0x100C:
                ParseDiskInfo(strMessage);
                break;
            case 0x100D:
                ParseBasicCfg(strMessage);
                break;
            case 0x100E:
            case 0x1010:
            case 0x1019:
            case 0x101B:
            case 0x101D:
            case 0x101F:
            case 0x1021:
            case 0x1023:
                if (m_Notify != null)
                    m_Notify.Server_QueryConfigureParams(iCmdType, strMessage.getBytes(), strMessage.getBytes().length);
                break;
            case 0x100F:
                ParseNodeEncodeCfg(strMessage);
                break;
            case 0x1011:
                ParseEncodeInfo(strMessage);
                break;
            case 0x1015:
            case 0x1016:
            case 0x1018:
            case 0x101A:
            case 0x101C:
            case 0x1020:
            case 0x1022:
            case 0x1024:
                boolean bSucc = GetResponseStatus(strMessage);
                if (m_Notify != null)
                    m_Notify.Server_SaveConfigureResult(bSucc);
                break;
            case 0x1025:
                if (m_Notify != null)
                    m_Notify.Server_QueryConfigureParams(iCmdType, strMessage.getBytes(), strMessage.getBytes().length);
                break;
        }
    }

    private NodeList GetNodeList(String strMessage, String tagName)
    {
        return ServerNVMSHeader.GetNodeList(strMessage, tagName);
    }

    private void ParseDevice(String strMessage)
    {
        // Reads each child of the content elements into m_iDeviceItem. Numeric fields use
        // Integer.parseInt, so non-numeric text throws NumberFormatException out of the parse;
        // empty elements are skipped.
        NodeList nodeList = GetNodeList(strMessage, "content");
        if (nodeList != null)
        {
            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node item = nodeList.item(i);
                NodeList properties = item.getChildNodes();
                for (int j = 0; j < properties.getLength(); j++) {
                    Node property = properties.item(j);
                    String nodeName = property.getNodeName();
                    if (property.getFirstChild() == null)
                        continue;
                    if (nodeName.equals("id"))
                        continue;
                    else if (nodeName.equals("productType"))
                        m_iDeviceItem.m_iNetProductType = Integer.parseInt(property.getFirstChild().getNodeValue());
                    else if (nodeName.equals("kenerlVersion"))
                        m_iDeviceItem.m_iKernelVersion = property.getFirstChild().getNodeValue();
                    else if (nodeName.equals("softwareVersion"))
                        m_iDeviceItem.m_iSoftVersion = property.getFirstChild().getNodeValue();
                    else if (nodeName.equals("hardwareVersion"))
                        m_iDeviceItem.m_sHardVersion = property.getFirstChild().getNodeValue();
                    else if (nodeName.equals("alarmOutCount"))
                        m_iDeviceItem.m_iTotalAlarmOutputChannelCount = Integer.parseInt(property.getFirstChild().getNodeValue());
                    else if (nodeName.equals("name"))
                        m_iDeviceItem.m_strDeviceName = property.getFirstChild().getNodeValue();
                    else if (nodeName.equals("launchDate"))
                        m_iDeviceItem.m_iSoftBuildDate = property.getFirstChild().getNodeValue();
                    else if(nodeName.equals("deviceNumber"))
                        m_iDeviceItem.m_iDeviceID = Integer.parseInt(property.getFirstChild().getNodeValue());
                    else if (nodeName.equals("mcuVersion"))
                        m_iDeviceItem.m_iMCUVersion = property.getFirstChild().getNodeValue();
                }
            }
        }
    }

    private void ParseNetInfo(String strMessage){
        NET_NETWORK_STATUS iNetworkStatus = NET_NETWORK_STATUS.deserialize(strMessage);
        if(m_iDeviceItem != null)
            m_iDeviceItem.m_strMac = iNetworkStatus.MAC.replaceAll(":", "-");
    }

    /**
     * The channel count comes from the total attribute of the first content element. Channel
     * numbers 1, 2, 3... are given to item elements in document order, and each item's id
     * attribute loses its braces before becoming a GUID.
     */
    private void ParseChannelInfo(String strMessage)
    {
        int iChannelCount;
        NodeList nodeList = GetNodeList(strMessage, "content");
        int iChannelIndex = 1;
        if (nodeList != null)
        {
            iChannelCount = Integer.parseInt(((Element)nodeList.item(0)).getAttribute("total"));
            nodeList = nodeList.item(0).getChildNodes();

            for (int i = 0; i < nodeList.getLength(); i++)
            {
                Node item = nodeList.item(i);
                if (item.getNodeName().equals("item"))
                {
                    ECMS_CHANNEL_INFO info = new ECMS_CHANNEL_INFO();
                    info.nodeID = GUID.GetGUID(((Element)nodeList.item(i)).getAttribute("id").replace("{", "").replace("}", ""));
                    info.iChannel = iChannelIndex;
                    iChannelIndex++;
                    NodeList properties = item.getChildNodes();
                    for (int j = 0; j < properties.getLength(); j++)
                    {
                        Node property = properties.item(j);
                        String nodeName = property.getNodeName();
                        if (property.getFirstChild() == null)
                            continue;
                        if (nodeName.equals("name"))
                            info.username = property.getFirstChild().getNodeValue();
                        else if (nodeName.equals("ip"))
                            info.strIP = property.getFirstChild().getNodeValue();
                    }
                    System.out.println(info.nodeID.GetGuidString() + ",name = " + info.username + ",IP = " + info.strIP);
                    m_iChannelList.add(info);
                }
            }
            // The device is described as a fixed type-10 server with PTZ, record and audio state
            // support and one sensor and alarm output.
            m_iDeviceItem.m_iTotalChannelCount = iChannelCount;
            m_iDeviceItem.m_iTotalAudioChannelCount = iChannelCount;
            m_iDeviceItem.m_bSupportAudioState = true;
            m_iDeviceItem.m_iSeverType = 10;
            m_iDeviceItem.m_ServerClient = this;
            m_iDeviceItem.m_bLoginDevice = m_bLoginDevice;
            m_iDeviceItem.m_bSupportPTZ = true;
            m_iDeviceItem.m_bSupportRecordState = true;
            m_iDeviceItem.m_bSupportTalkState = false;
            setChannelCount(m_iDeviceItem.m_iTotalChannelCount);
            setServerType(m_iDeviceItem.m_iSeverType);
            m_iDeviceItem.m_iTotalSensorChannelCount = 1;
            m_iDeviceItem.m_iTotalAlarmOutputChannelCount = 1;
            // The hardware flag array is sized here from the announced total; the audio and
            // channel setters index it.
            m_iHardware = new int[m_iDeviceItem.m_iTotalChannelCount];
            setControlsubstream(true);
            // This is where a login is reported successful. The listeners are told, the keepalive
            // and connection check timers start, and PTZ presets and cruises are requested.
            if (m_LoginNotify != null) {
                m_LoginNotify.onSocketInformation(0, m_iDeviceItem);
            }
            if (m_Notify != null) {
                m_Notify.onInformation(this, 0);
            }

            createMessageTimer();
            createCheckConnectTimer();
            RequestPTZPresetAndCruise();
        }
    }

    private void ParsePresetInfo(String strMessage)
    {
        // Presets and cruises are appended to the stored lists; a null parse result adds nothing.
        ArrayList<ECMS_PTZ_PRESET_INFO> iPresetList = ECMS_PTZ_PRESET_INFO.deserialize(strMessage);
        if (iPresetList != null)
            m_iPresetList.addAll(iPresetList);
    }

    private void ParseCruiseInfo(String strMessage)
    {
        ArrayList<ECMS_PTZ_CRUISE_INFO> iCruiseList = ECMS_PTZ_CRUISE_INFO.deserialize(strMessage);
        if (iCruiseList != null)
            m_iCruiseList.addAll(iCruiseList);
    }

    /**
     * Only the first item of the list is requested and an empty list sends nothing; each reply is
     * routed by ParseXML according to its type.
     */
    @Override
    public void RequestConfigureItemParams(ArrayList<Integer> iConfgureItemArray, boolean bDefault) {
        if (iConfgureItemArray.size() > 0)
        {
            int iConfigureItem = iConfgureItemArray.get(0);
            switch (iConfigureItem)
            {
                case 0x1007:
                    RequestChlStatus();
                    break;
                case 0x1008:
                    RequestRecStatus();
                    break;
                case 0x100A:
                    RequestAlarmStatus();
                    break;
                case 0x100B:
                    RequestStorage();
                    break;
                case 0x100C:
                    RequestDisk();
                    break;
                case 0x100E:
                    RequestTimeCfg();
                    break;
                case 0x100F:
                    RequestNodeEncodeCfg();
                    break;
                case 0x1010:
                    RequestRecDistributeCfg();
                    break;
                case 0x1025:
                    RequestBasicCfg();
                    break;
                case 0x1026:
                    RequestNetStatus();
                    break;
            }
        }
    }

    /**
     * Passes a caller-built request straight into the XML queue.
     */
    @Override
    public void RequestConfigureItemParams(int iCmdType, String strType, String strMessage) {
        EncodeXMLPacket(iCmdType, strType, strMessage);
    }

    private void RequestChlStatus()
    {
        EncodeXMLPacket(0x1007, "queryChlStatus", "");
    }

    private void RequestRecStatus()
    {
        EncodeXMLPacket(0x1008, "queryRecStatus", "");
    }

    private void RequestNetStatus()
    {
        EncodeXMLPacket(0x1026, "queryNetStatus", "");
    }

    private void RequestAlarmStatus()
    {
        EncodeXMLPacket(0x100A, "queryAlarmStatus", "");
    }

    private void RequestStorage()
    {
        EncodeXMLPacket(0x100B, "queryStorageDevInfo", "");
    }

    private void ParseStorage(String strMessage)
    {

    }

    private void RequestDisk()
    {
        EncodeXMLPacket(0x100C, "queryDiskStatus", "");
    }

    private void RequestBasicCfg()
    {
        EncodeXMLPacket(0x1025, "queryBasicCfg", "");
    }

    /**
     * Basic config replies carry the same content fields as device info, so ParseDevice fills
     * m_iDeviceItem from them.
     */
    private void ParseBasicCfg(String strMessage)
    {
        ParseDevice(strMessage);
    }

    private void RequestTimeCfg()
    {
        EncodeXMLPacket(0x100E, "queryTimeCfg", "");
    }

    private void ParseTimeCfg(String strMessage)
    {

    }

    private void RequestNodeEncodeCfg()
    {
        EncodeXMLPacket(0x100F, "queryNodeEncodeInfo", "");
    }

    private void ParseNodeEncodeCfg(String strMessage)
    {

    }

    private void RequestRecDistributeCfg()
    {
        EncodeXMLPacket(0x1010, "queryRecordDistributeInfo", "");
    }

    /**
     * Forwards the disk XML to the listener, then queues a storage query and one detail query per
     * disk. For example, two disks queue three requests, sent one per reply.
     */
    private void ParseDiskInfo(String strMessage)
    {
        ArrayList<NET_DISK_DETAIL_INFO> iDiskList = NET_DISK_DETAIL_INFO.deserialize(strMessage);
        if (m_Notify != null)
            m_Notify.ReplyDeviceData(0x100C, strMessage.getBytes(), strMessage.getBytes().length);
        EncodeXMLPacket(0x100B, "queryStorageDevInfo", "");

        String nodeID;
        String strContent;
        for (int i = 0; i < iDiskList.size(); i++)
        {
            nodeID = iDiskList.get(i).nodeID.GetGuidString();
            strContent = "<condition><diskId>{" + nodeID + "}</diskId></condition>";
            EncodeXMLPacket(0x1014, "queryDiskDetailInfo", strContent);
        }
    }

    /**
     * The comma list in subStreamQualityNote becomes the bit-rate table, for example "256,512"
     * becomes {256, 512}; without it nothing is produced. Each content item then adds a
     * CHN_VIDEO_ENCODE_INFO for its channel, followed by one detail record per res element under
     * subCaps, all in one byte stream for the listener.
     */
    private void ParseEncodeInfo(String strMessage)
    {
        NodeList iQualityNodeList = ServerNVMSHeader.GetNodeList(strMessage, "subStreamQualityNote");
        int[] lBitRateStream = null;
        if (iQualityNodeList != null)
        {
            Node node = iQualityNodeList.item(0);
            String qualityNode = node.getFirstChild().getNodeValue();
            String[] qualityNodes = qualityNode.split(",");
            lBitRateStream = new int[qualityNodes.length];
            for (int i = 0; i < qualityNodes.length; i++)
                lBitRateStream[i] = Integer.parseInt(qualityNodes[i]);
        }
        if (lBitRateStream != null)
        {
            GUID iGuid;
            int iChannel;
            CHN_VIDEO_ENCODE_INFO iChannelInfo;
            CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo;
            byte[] resolutionData;
            NodeList iContentNodes = ServerNVMSHeader.GetNodeList(strMessage, "content");
            if (iContentNodes != null)
            {
                Node iItemNode = iContentNodes.item(0);
                if (iItemNode == null)
                    return ;
                if (iItemNode.hasChildNodes() == true)
                {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(baos);
                    NodeList iItemNodes = iItemNode.getChildNodes();
                    for (int i = 0; i < iItemNodes.getLength(); i++)
                    {
                        Node iNode = iItemNodes.item(i);
                        String strNodeName = iNode.getNodeName();
                        if (strNodeName.equals("item") == true)
                        {
                            Element iElement = (Element)iItemNodes.item(i);
                            NodeList items;
                            iGuid = GUID.GetGUID(iElement.getAttribute("id").replace("{", "").replace("}", ""));
                            iChannel = GetChannelIndex(iGuid);
                            iChannelInfo = new CHN_VIDEO_ENCODE_INFO();
                            iChannelInfo.channel = iChannel;
                            try {
                                dos.write(iChannelInfo.serialize(), 0, CHN_VIDEO_ENCODE_INFO.GetStructSize());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (iNode.hasChildNodes() == true) {
                                items = iNode.getChildNodes();
                                int iQuality = 0;
                                for (int j = 0; j < items.getLength(); j++) {
                                    Node node = items.item(j);
                                    if (node.getFirstChild() == null)
                                        continue;
                                    String nodeName = node.getNodeName();
                                    if (nodeName.equals("subCaps")) {
                                        if (node.hasChildNodes() == true) {
                                            NodeList caps = node.getChildNodes();
                                            for (int k = 0; k < caps.getLength(); k++)
                                            {
                                                Node capNode = caps.item(k);
                                                if (node.getFirstChild() != null)
                                                {
                                                    if (capNode.getNodeName().equals("res"))
                                                    {
                                                        iEncodeInfo = new CHN_VIDEO_ENCODE_INFO_DETAIL();
                                                        iEncodeInfo.nodeID = iGuid;
                                                        // Each resolution record takes its frame rate from
                                                        // the res element's fps attribute and its name from
                                                        // the element text; quality stays 0 and every record
                                                        // gets the whole bit-rate table.
                                                        iEncodeInfo.rate = Integer.parseInt(((Element) caps.item(k)).getAttribute("fps"));
                                                        iEncodeInfo.quality = iQuality;
                                                        System.arraycopy(lBitRateStream, 0, iEncodeInfo.lBitRateStream, 0, lBitRateStream.length);
                                                        resolutionData = capNode.getFirstChild().getNodeValue().getBytes();
                                                        System.arraycopy(resolutionData, 0, iEncodeInfo.resolution, 0, resolutionData.length);
                                                        try {
                                                            dos.write(iEncodeInfo.serialize(), 0, CHN_VIDEO_ENCODE_INFO_DETAIL.GetStructSize());
                                                        } catch (IOException e) {
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    if (m_Notify != null)
                        m_Notify.ReplyChannelVideoIncode(baos.toByteArray(), baos.size(), false, true, this);
                }
            }
        }
    }

    /**
     * Every 100 ms, if no XML request is outstanding, at most one queued request is sent, oldest
     * first. The task and the timer cancel themselves once iCheckViesion is false.
     */
    private void StartWaitXMLRequest()
    {
        m_iWaitTimer = new Timer();
        m_iWaitTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (m_iCurrentType == 0)
                {
                    m_iWaitLock.lock();
                    int iCount = m_iWaitList.size();
                    if (iCount > 0)
                    {
                        WaitItemInfo info = m_iWaitList.get(0);
                        ServerNVMS.this.EncodeXMLPacket(info.iCmdType, info.strType, info.strMessage);
                        m_iWaitList.remove(0);
                    }
                    m_iWaitLock.unlock();
                }
                if (iCheckViesion == false) {
                    cancel();
                    m_iWaitTimer.cancel();
                }
            }
        };
        m_iWaitTimer.schedule(m_iWaitTimerTask, 100, 100);
    }

    /**
     * Checking and setting m_iCurrentType under the lock makes "send now or queue" one atomic step
     * against the timer thread. A sent request is wrapped in the XML request envelope behind an
     * API_CONFIG_INFO header carrying the action name, and goes out as command 0x91B.
     */
    private void EncodeXMLPacket(int iCmdType, String strType, String strMessage)
    {
        m_iWaitLock.lock();
        if (m_iCurrentType != 0)
        {
            WaitItemInfo info = new WaitItemInfo();
            info.iCmdType = iCmdType;
            info.strType = strType;
            info.strMessage = strMessage;
            m_iWaitList.add(info);
            m_iWaitLock.unlock();
        }
        else
        {
            // The marker is set before sending so a reply or another caller sees the request as
            // outstanding even while the bytes are still being written.
            m_iCurrentType = iCmdType;
            m_iWaitLock.unlock();
            System.out.println("strType = " + strType);
            API_CONFIG_INFO apiInfo = new API_CONFIG_INFO();
            System.arraycopy("admin".getBytes(), 0, apiInfo.username, 0, "admin".getBytes().length);
            System.arraycopy(strType.getBytes(), 0, apiInfo.strCMD, 0, strType.getBytes().length);
            String strContent = String.format("<?xml version='1.0' encoding='utf-8'?><request version='1.0' systemType='NVMS-9000' clientType='MOBILE' url='%s'>%s</request>", strType, strMessage);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.write(apiInfo.serialize(), 0, API_CONFIG_INFO.GetStructSize());
                dos.write(strContent.getBytes(), 0, strContent.getBytes().length);
                EncodeSendPacket(0x91B, 0, baos.toByteArray(), baos.size());
                dos.close();
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void RequestChannelVideoEncodeInfo(int iChannel)
    {
        // iChannel is zero-based; the encode reply is handled by ParseEncodeInfo.
        GUID iChannelID = GetChannelGUID(iChannel + 1);
        if (iChannelID != null)
        {
            String strType = "queryNodeEncodeInfo";
            String strMessage = "<condition><chlId>{" + iChannelID.GetGuidString() + "}</chlId></condition><requireField><subCaps/><sub/><subStreamQualityNote/></requireField>";
            EncodeXMLPacket(0x1011, strType, strMessage);
        }
    }

    @Override
    public ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> GetChnEncodeList(int iChannel)
    {
        // iChannel is one-based. It returns a new list of the stored encode records for that
        // channel's GUID, empty when the channel is unknown.
        ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL> iChnEncodeList = new ArrayList<CHN_VIDEO_ENCODE_INFO_DETAIL>();
        GUID iChannelID = GetChannelGUID(iChannel);
        if (iChannelID != null)
        {
            CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo;
            for (int i = 0; i < m_iChlEncodeList.size(); i++)
            {
                iEncodeInfo = m_iChlEncodeList.get(i);
                if (iEncodeInfo == null)
                    continue;
                if (iEncodeInfo.nodeID.equals(iChannelID))
                    iChnEncodeList.add(iEncodeInfo);
            }
        }
        return iChnEncodeList;
    }

    @Override
    public CHN_VIDEO_ENCODE_INFO_DETAIL GetChnCurrentEncode(int iChannel)
    {
        // It returns a new empty record when the channel is unknown or nothing matches, so callers
        // never get null.
        CHN_VIDEO_ENCODE_INFO_DETAIL iChnList = new CHN_VIDEO_ENCODE_INFO_DETAIL();
        GUID iChannelID = GetChannelGUID(iChannel);
        if (iChannelID != null)
        {
            CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo;
            for (int i = 0; i < m_iCurChlEncodeList.size(); i++)
            {
                iEncodeInfo = m_iChlEncodeList.get(i);
                if (iEncodeInfo == null)
                    continue;
                if (iEncodeInfo.nodeID.equals(iChannelID))
                {
                    iChnList = iEncodeInfo;
                    break;
                }
            }
        }
        return iChnList;
    }

    @Override
    public void RequestModifyChannelVideoEncodeInfo(long iChannel, byte[] pdata)
    {
        // iChannel is zero-based, and pdata must hold a CHN_VIDEO_ENCODE_INFO followed by a detail
        // record, the layout ParseEncodeInfo produces. String.trim strips the NUL padding of the
        // fixed resolution field, and the first bit-rate entry is sent as QoI.
        GUID iChannelID = GetChannelGUID((int)(iChannel + 1));
        if (iChannelID != null)
        {
            try {
                CHN_VIDEO_ENCODE_INFO_DETAIL iEncodeInfo = CHN_VIDEO_ENCODE_INFO_DETAIL.deserialize(pdata, CHN_VIDEO_ENCODE_INFO.GetStructSize());
                System.out.println("iEncodeInfo.resolution = " + new String(iEncodeInfo.resolution) + ",iEncodeInfo.rate = " + iEncodeInfo.rate + ",iEncodeInfo.lBitRateStream[0] = " + iEncodeInfo.lBitRateStream[0]);
                String resolution = new String(iEncodeInfo.resolution, "UTF-8").trim();
                String strMessage = String.format("<content type=\"list\" total=\"1\"><item id=\"{%s}\"><sub res=\"%s\" fps=\"%s\" QoI=\"%s\"></sub></item></content>",
                        iChannelID.GetGuidString(),
                        resolution,
                        String.valueOf(iEncodeInfo.rate),
                        String.valueOf(iEncodeInfo.lBitRateStream[0]));
                EncodeXMLPacket(0x1012, "editNodeEncodeInfo", strMessage);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void RequestEnterConfigure() {
        // No packet is sent; entering configuration is reported as successful at once.
        if (m_Notify != null)
            m_Notify.Server_EnterConfigureResult(true);
    }

    @Override
    public void RequestSaveConfigureItemParams(int iCmdType, String strType, String strMessage) {
        // Save requests go through the XML queue, and their reply is reported through
        // Server_SaveConfigureResult by ParseXML.
        EncodeXMLPacket(iCmdType, strType, strMessage);
    }

    /**
     * One XML request waiting in m_iWaitList until no other request is outstanding.
     */
    class WaitItemInfo
    {
        public int iCmdType;
        public String strType = "";
        public String strMessage = "";
    }
}
