package com.beldevo.network;

/**
 * Element type of the five [64] arrays of DVR4_TVT_RECORD_SCHEDULE_CONFIG. The holder only lays
 * out its fields, and no code reads or writes this type's, so it declares none.
 */
class DVR4_TVT_SCHEDULE {
}
