package com.beldevo.network;

/**
 * type of ServerList
 */
public class ServerListType {
    /**
     *  CMS_EditSingleSavedServerList  Single CMS Edit mode
     */
    public static final int SERVER_LIST_TYPE_CMS_SAVED = 20;
    /**
     *  Favorite List of CMS Main function list
     */
    public static final int SERVER_LIST_TYPE_FAV_CMS = 50;
    /**
     *  ServerListType of Main function list
     */
    public static final int SERVER_LIST_TYPE_FAV_NORMAL = 70;
    /**
     * Login List
     */
    public static final int SERVER_LIST_TYPE_LOGIN = 60;
    /**
     * type of setting device
     */
    public static final int SERVER_LIST_TYPE_MULTI_SAVED = 40;
    /**
     * Saved list
     */
    public static final int SERVER_LIST_TYPE_NORMAL_SAVED = 30;
    /**
     * Edit a single saved list
     */
    public static final int SERVER_LIST_TYPE_NORMAL_SINGLE_SAVED_EDIT = 10;
    /**
     * Push list
     */
    public static final int SERVER_LIST_TYPE_PUSH = 80;
}
