/*
 * Codes for the clientOSType field of the token records.
 */
package com.beldevo.network;

final class CLIENT_OS_TYPE {
    public static final int CLIENT_OS_IOS      = 0;
    public static final int CLIENT_OS_ANDROID  = 1;
}
