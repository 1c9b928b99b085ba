/*
 * Values for Login's m_bLoginDevice, naming which page started the login.
 */
package com.beldevo.network;

final class LoginState
{
    public static final int LOGIN_STATE_LOGIN_DEVICE = 0;
    public static final int LOGIN_STATE_CMS_DEVICE = 1;
    public static final int LOGIN_STATE_ALARM_DEVICE = 2;
}
