/*
 * Integer result codes for push replies: zero means success, one means failure.
 */
package com.beldevo.network;

final class PUSH_DATA_REPLY
{
	public static final int PUSH_SUCCESS = 0;
	public static final int PUSH_FAIL    = 1;
}
