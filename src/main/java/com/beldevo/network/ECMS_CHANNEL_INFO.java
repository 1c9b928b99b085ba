/*
 * Plain holder for one video channel's properties: owning node ID, channel number, video size and
 * encoding, audio, talk and PTZ support flags, IP address and a username, with no logic of its
 * own.
 */
package com.beldevo.network;

class ECMS_CHANNEL_INFO
{
    /**
     * Starts as a fresh GUID, so nodeID is non-null on a new instance, while both String fields
     * start as null.
     */
    public GUID nodeID = new GUID();                ///< 节点ID                                
    public int iChannel;                            ///< 通道号                            
    public int iVideoWidth;                            ///< 视频宽度                            
    public int iVideoHeight;                        ///< 视频高度                            
    public int iEncodeType;                            ///< 视频编码类型                            
    public boolean bAudio;                                ///< 是否支持音频                            
    public boolean bTalk;                                ///< 是否支持对讲                            
    public boolean bPTZ;                                ///< 是否支持PTZ控制                        
    public String strIP;                            ///< IP地址                            
    public String username;
}
