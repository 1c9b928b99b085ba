package com.beldevo.network;

/**
 * Element type of DVR4_TVT_DISK_CONFIG.disk[32]. The holder only lays out its fields, and no code
 * reads or writes this type's, so it declares none.
 */
class DVR4_TVT_DISK_INFO {
}
