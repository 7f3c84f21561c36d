/*
 * Read-only brand list row holding the id, name, company and thumbnail address. BrandTest expects
 * the row at position 2 to open the detail screen with id 3.
 */
package com.dorlebex.gzhs.bean;

/**
 * 品牌列表项
 */
public class BrandBean {
    private int id;
    private String title;
    private String company;
    private String thumb;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCompany() {
        return company;
    }

    public String getThumb() {
        return thumb;
    }
}
