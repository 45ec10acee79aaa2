package com.cybetec.ee.models;

/**
 * The app as the mall service knows it: id, key and channel, sent with the mall-list request.
 */
public class App {
    private String appid;
    private String appkey;
    private String channel;

    /**
     * Values are kept as given, including null.
     */
    public App(String appid, String appkey, String channel) {
        this.appid = appid;
        this.appkey = appkey;
        this.channel = channel;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getChannel() {
        return channel;
    }
}
