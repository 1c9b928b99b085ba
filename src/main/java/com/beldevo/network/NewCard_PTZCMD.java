package com.beldevo.network;

/**
 * The PC card's PTZ body (cmd 0x13cf), which ServerNewCard.sendPtzCommand writes by hand: three
 * little-endian 16-bit values, channel, command and control, 6 bytes. A one-byte channel goes in
 * front of it, so the head's len is GetStructSize() + 1.
 */
class NewCard_PTZCMD {
	public static int GetStructSize() {
		return 6;
	}
}
