/*
 * Read-only brand detail. It has one plain string per text field and a list of exhibition
 * pictures, which BrandTest expects in the detail screen's picture list.
 */
package com.dorlebex.gzhs.bean;

import java.util.List;

/**
 * 品牌详情
 */
public class RecommentDetailBean {
    private String thumb;
    private String title;
    private String full_name;
    private String sales_volume;
    private String set_time;
    private String main_brand;
    private String address;
    private String phone;
    /**
     * Each picture carries its own width and height, and the detail screen uses them to size the
     * picture's view.
     */
    private List<BannerBean> exhibition;

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public String getSet_time() {
        return set_time;
    }

    public String getMain_brand() {
        return main_brand;
    }

    public String getAddress() {
        return address;
    }

    public List<BannerBean> getExhibition() {
        return exhibition;
    }

    public String getPhone() {
        return phone;
    }
}
