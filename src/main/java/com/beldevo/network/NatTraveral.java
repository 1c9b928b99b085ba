/*
 * Wraps a handle from the NatTraveral native library, which is loaded once when the class
 * initializes. The constructor obtains the handle from Initialize, and each public method passes
 * it with its arguments to the matching native call. Destroy sets the handle to -1, after which
 * SetContent, SendData and GetRecvData return 0 without calling native code.
 */
package com.beldevo.network;

public class NatTraveral {
    static {
        System.loadLibrary("NatTraveral");
    }

    private long m_lHandle = 0;

    public NatTraveral() {
        m_lHandle = Initialize();
    }

    public int SetContent(String pDeviceNO, String strServerIP, int iServerPort, int iDirectType) {
        if (m_lHandle == -1) return 0;

        return SetValue(m_lHandle, pDeviceNO, strServerIP, iServerPort, iDirectType);
    }

    public int SendData(byte[] pBuffer, int iLen) {
        if (m_lHandle == -1) return 0;
        return SendData(m_lHandle, pBuffer, iLen);
    }

    public int GetRecvData(byte[] pBuffer, int iLen) {
        if (m_lHandle == -1) return 0;
        return RecvData(m_lHandle, pBuffer, iLen);
    }

    public void Destroy() {
        Destroy(m_lHandle);
        m_lHandle = -1;
    }

    public int GetHandle() {
        // The long handle is cast to int, so only its low 32 bits are returned.
        return (int) m_lHandle;
    }

    public int GetVersionType(String pDeviceNO, String strServerIP, int iServerPort, byte[] pNatInfo) {
        return GetVersionType(m_lHandle, pDeviceNO, strServerIP, iServerPort, pNatInfo);
    }

    private static native long Initialize();

    private static native int SetValue(long ptr, String pDeviceNO, String strServerIP, int iServerPort, int iDirectType);

    private static native int SendData(long ptr, byte[] pBuffer, int iLen);

    private static native int RecvData(long ptr, byte[] pBuffer, int iLen);

    private static native int Destroy(long ptr);

    private static native int GetVersionType(long ptr, String pDeviceNO, String pstrIP, int iPort, byte[] nat_type_no);
}
