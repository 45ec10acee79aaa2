/*
 * Holds one mall as read from the service: four header texts set one by one, and payment configs
 * and commodities that only grow through addConfig and addCommodities.
 */
package com.cybetec.ee.models;

import java.util.ArrayList;

/**
 * The mall: header text, the payment configs and the commodities. Both lists exist from the start,
 * so they can be sorted in place.
 */
public class Mall {
    private String phone;
    private String company;
    private String title;
    private String news;
    private ArrayList<Config> configs = new ArrayList<Config>();
    private ArrayList<Commodity> commodities = new ArrayList<Commodity>();

    /**
     * Appends without a duplicate check, so adding an item twice lists it twice.
     */
    public void addCommodities(Commodity commodity){
        commodities.add(commodity);
    }

    public void addConfig(Config config){
        configs.add(config);
    }

    /**
     * Returns the list itself, not a copy, so sorting or editing it changes what the mall holds.
     */
    public ArrayList<Commodity> getCommodities() {
        return commodities;
    }

    public String getCompany() {
        return company;
    }

    /**
     * The same live list as the field, so callers see later additions.
     */
    public ArrayList<Config> getConfigs() {
        return configs;
    }

    public String getNews() {
        return news;
    }

    public String getPhone() {
        return phone;
    }

    public String getTitle() {
        return title;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
