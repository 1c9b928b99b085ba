package com.beldevo.network;

/**
 * @注释：厂商类型信息
 */
class PROVIDER_TYPE_INFO {
    /**
     * This class has no serialize method or size method, so its fields are only held in memory
     * here.
     */
    public byte[] providerId=new byte[20];//厂商ID值
    //厂商所在地区域代码
    public int areaId;
    public int configver;//配置版本
    public int serverPort;
    public byte[] serverIP=new byte[25];
    
    public int companyId;//厂商的id
    public int devicetype;//设备类型
    public int producttype;//产品型号
    public int netprotrocolver;//网络流处理版本号
    
    public int dwLG;	//逻辑组ID号
    //加密类型
    public int encryptType;
    //加密参数
    public int encryptParam;
    public int dwUDPDefaultVideoStream;	//UDP默认视频码流
    /**
     * Six reserve ints, compared with eight in PROVIDER_INFO.
     */
    public int[] ulReserve=new int[6];
    
}
