/*
 * Read-only entry used for both recommendations and news items: id, title, link, thumbnail,
 * description and an optional list of pictures.
 */
package com.dorlebex.gzhs.bean;

import java.util.List;

/**
 * 推荐与资讯列表项
 */
public class RecommentBean {
    private int id;
    private String title;
    private String url;
    private String thumb;
    private String description;
    /**
     * Can be null: HomeTest builds an entry from "[{}]", which leaves every field at its default,
     * and TrendsAdapter still counts it as one row.
     */
    private List<BannerBean> pictures;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getThumb() {
        return thumb;
    }

    public String getDescription() {
        return description;
    }

    public List<BannerBean> getPictures() {
        return pictures;
    }
}
