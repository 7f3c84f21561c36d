/*
 * Read-only image record: an image address, a link target and a pixel size. The getters are its
 * only members, so it is filled by setting the fields directly, and any of them may be missing.
 */
package com.dorlebex.gzhs.bean;

/**
 * 图片：广告位与内容配图
 */
public class BannerBean {
    private String imageurl;
    private String url;
    private int width;
    private int hight;

    public String getImageurl() {
        return imageurl;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHight() {
        return hight;
    }
}
