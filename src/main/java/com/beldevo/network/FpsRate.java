package com.beldevo.network;

/**
 * Entry of GlobalUnit.m_iFpsRate; nothing reads or fills one yet.
 */
class FpsRate
{
}
