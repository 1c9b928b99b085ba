package com.beldevo.network;

/**
 * Directional and lens moves, numbered 1 to 14. None of them takes an action argument.
 */
class ECMS_PTZ_MOVE
{
    public static final int ECMS_PTZ_MOVE_TOP = 1;                    ///< PTZ向上移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_BOTTOM = 2;                     ///< PTZ向下移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_LEFT = 3;                     ///< PTZ向左移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_RIGHT = 4;                    ///< PTZ向右移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_LEFT_TOP = 5;                ///< PTZ向左上移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_LEFT_BOTTOM = 6;            ///< PTZ向左下移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_RIGHT_TOP = 7;            ///< PTZ向右上移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_RIGHT_BOTTOM = 8;            ///< PTZ向右下移动    <无动作参数>
    public static final int ECMS_PTZ_MOVE_FOCUSNEAR = 9;            ///< PTZ调焦近        <无动作参数>
    public static final int ECMS_PTZ_MOVE_FOCUSFAR = 10;            ///< PTZ调焦远        <无动作参数>
    public static final int ECMS_PTZ_MOVE_ZOOMIN = 11;                ///< PTZ调倍放大        <无动作参数>
    public static final int ECMS_PTZ_MOVE_ZOOMOUT = 12;            ///< PTZ调倍缩小        <无动作参数>
    public static final int ECMS_PTZ_MOVE_IRISOPEN = 13;            ///< PTZ调光圈放大    <无动作参数>
    public static final int ECMS_PTZ_MOVE_IRISCLOSE = 14;            ///< PTZ调光圈缩小    <无动作参数>
}
