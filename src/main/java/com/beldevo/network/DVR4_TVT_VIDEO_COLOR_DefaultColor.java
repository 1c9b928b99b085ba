package com.beldevo.network;

/**
 * Element type of DVR4_TVT_VIDEO_COLOR.defaultColor[6]. The holder only lays out its fields, and
 * no code reads or writes this type's, so it declares none.
 */
class DVR4_TVT_VIDEO_COLOR_DefaultColor {
}
