package com.beldevo.network;

/**
 * Authority part of DVR4_TVT_USER_GROUP. The group's serialize and deserialize leave it out, and
 * no code reads or writes its fields, so it declares none.
 */
class DVR4_TVT_AUTHORITY {
}
