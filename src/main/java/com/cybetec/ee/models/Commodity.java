/*
 * Plain holder of one mall item's fields, with a getter and setter for each; LogicCommodity fills
 * it through the setters from a JSON entry, and nothing here checks the values.
 */
package com.cybetec.ee.models;

/**
 * One item of the mall. price is in hundredths of a yuan; type "游戏币" puts it on the shop's coin
 * tab.
 */
public class Commodity {
    /**
     * The service's id of the item, read from the JSON key _id.
     */
    private String _id;
    private String name;
    /**
     * Kept as an int, so a price of 600 means 6.00 yuan; LogicCommodity reads a missing price as
     * 0.
     */
    private int price;
    private String detail;
    private String type;
    private int sort;
    private String icon;

    public String get_id() {
        return _id;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }

    public int getSort() {
        return sort;
    }

    public String getType() {
        return type;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setType(String type) {
        this.type = type;
    }
}
