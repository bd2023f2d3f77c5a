/*
 * Names each backend endpoint as the base address plus a fixed path under /api/game or /api/user.
 */
package com.bririnix.kengwan.http;

public class HttpCom {

    // The backend's address: the "domain" setting, by default the backend stand-in on this machine.
    public static String domainUrl = System.getProperty("domain", "http://127.0.0.1:18765");

    /**
     * These constants are computed once, when the class loads, from domainUrl's value at that
     * moment; assigning domainUrl later leaves every URL here unchanged.
     */
    public static final String GAME_DETAIL = domainUrl + "/api/game/detail";
    public static final String GAME_COLLECT = domainUrl + "/api/game/collect";
    public static final String GAME_SERVER_DETAIL = domainUrl + "/api/game/server";
    public static final String GAME_GIFT_DETAIL = domainUrl + "/api/game/gift";
    public static final String GAME_NEWS_DETAIL = domainUrl + "/api/game/news";
    public static final String GUESS_LIKE = domainUrl + "/api/game/guess";
    public static final String GET_DOWN_URL = domainUrl + "/api/game/down_url";
    public static final String DOWN_GAME_MARK = domainUrl + "/api/game/down_mark";
    public static final String GAME_LIST = domainUrl + "/api/game/list";
    public static final String GAME_REBATE = domainUrl + "/api/game/rebate";
    public static final String GAME_VOUCHER = domainUrl + "/api/game/voucher";
    public static final String RECEIVE_VOUCHER = domainUrl + "/api/game/receive_voucher";
    public static final String GET_USER_INFO = domainUrl + "/api/user/info";
    public static final String USER_LOGIN = domainUrl + "/api/user/login";
    public static final String GET_AUTH_CODE = domainUrl + "/api/user/auth_code";
}
