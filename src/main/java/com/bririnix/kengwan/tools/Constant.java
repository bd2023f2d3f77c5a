package com.bririnix.kengwan.tools;

/**
 * App settings. The flags can be set with system properties of the same name in lower case.
 */
public class Constant {

    // 1 mobile games only, 2 H5 games only, 3 both
    public static int GAMET_TYPE = Integer.getInteger("gamet_type", 3);
    // 1 shows the home tab
    public static int HOME_DISCOUNT_STATUS = Integer.getInteger("home_discount_status", 1);
    public static int HOME_SERVER_STATUS = Integer.getInteger("home_server_status", 1);
    public static int HOME_RANKING_STATUS = Integer.getInteger("home_ranking_status", 1);
    public static int HOME_CLASS_STATUS = Integer.getInteger("home_class_status", 1);
    // 1 shows the rebate button on the game detail
    public static int ZHEKOU_FANLI_STATUS = Integer.getInteger("zhekou_fanli_status", 1);
    // The game type the home page shows: 1 mobile games, 2 H5 games
    public static int CHANGE_GAME_TYPE = 1;

    public static final String TAG_SY = "sy";
    public static final String TAG_H5 = "h5";
    public static final String TAG_ZK = "zk";
    public static final String TAG_QF = "qf";
    public static final String TAG_PH = "ph";
    public static final String TAG_FL = "fl";
}
