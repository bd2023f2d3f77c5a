/*
 * Describes one game's detail: identity, discount, SDK version, download count and state, type
 * name, size, score, tag and introduction lines, screenshots, collect flag and screen orientation.
 * Every field is private and has only a getter, so other code can read the fields but never set
 * them.
 */
package com.bririnix.kengwan.bean;

import java.util.List;

public class GameDetBean {

    private String game_id;
    private String game_name;
    private String icon;
    private int discount_type;
    private String discount;
    private int sdk_version;
    private int dow_num;
    private int down_status;
    private String game_type_name;
    private List<String> introduction;
    private List<String> tag_name;
    private String game_size;
    private String game_score;
    private List<ScreenshotBean> screenshot;
    private int is_collect;
    private int screen_type;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getIcon() {
        return icon;
    }

    public int getDiscount_type() {
        return discount_type;
    }

    public String getDiscount() {
        return discount;
    }

    public int getSdk_version() {
        return sdk_version;
    }

    public int getDow_num() {
        return dow_num;
    }

    public int getDown_status() {
        return down_status;
    }

    public String getGame_type_name() {
        return game_type_name;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it reach this object.
     */
    public List<String> getIntroduction() {
        return introduction;
    }

    public List<String> getTag_name() {
        return tag_name;
    }

    public String getGame_size() {
        return game_size;
    }

    public String getGame_score() {
        return game_score;
    }

    public List<ScreenshotBean> getScreenshot() {
        return screenshot;
    }

    public int getIs_collect() {
        return is_collect;
    }

    // 1 portrait, 2 landscape
    public int getScreen_type() {
        return screen_type;
    }

    /**
     * A screenshot, reduced to the image url that GameDetPicRecyAdapter loads with Glide.
     */
    public static class ScreenshotBean {

        public String url;
    }
}
