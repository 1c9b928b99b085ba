/*
 * Direction codes 1 and 2, lying strictly between the range begin 0 and end 3.
 */
package com.beldevo.network;

class ROUTE_DIRECT_DEF
{ 
	public static final int ROUTE_DIRECT_DEF_RANGE_BEGIN = 0;

	public static final int DEST_REPLY_SOURCE = ROUTE_DIRECT_DEF_RANGE_BEGIN + 1;	// 目标返回源
	public static final int FROM_SOURCE_TO_DEST  = ROUTE_DIRECT_DEF_RANGE_BEGIN + 2;	// 源到目标

	public static final int ROUTE_DIRECT_DEF_RANGE_END	= ROUTE_DIRECT_DEF_RANGE_BEGIN + 3;
}
