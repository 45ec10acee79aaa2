/*
 * Describes one payment method a mall offers. The two JSON constructors read identical keys, and
 * missing ones become "", 0 or false. The seven-argument constructor leaves `cpId`, `cpCode` and
 * `token` null and `debug` false. `appName`, `phone` and `company` are never read from JSON;
 * `LogicMallOrder.show` copies them from the mall just before offering the config. `mappid` is set
 * only through its setter. All fields are mutable, so a config shared through the mall's list
 * carries any stamping into later reads.
 */
package com.cybetec.ee.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {
    private String appid;
    private String appkey;
    /**
     * `method` is the key matched against `Code.method` in the order's code map and tested by
     * `filterConfig`'s method rules.
     */
    private String method;
    private String name;
    private String detail;
    private String icon;
    /**
     * `appName` stays null until `show` sets it to the mall title; `phone` and `company` likewise
     * stay null until set from the mall.
     */
    private String appName;
    private String phone;
    private String company;
    /**
     * Sort key for `LogicMall`'s ascending sort of the mall's config list; an absent `sort` reads
     * as 0, which places the config first.
     */
    private int sort;
    /**
     * `cpId` is passed as the last identifier to `ABCSPay.submitOrder` in the single-config path
     * of `show`.
     */
    private String cpId;
    private String cpCode;
    private String token;
    private boolean debug;
    /**
     * No constructor assigns `mappid`, so it is null unless `setMappid` is called.
     */
    private String mappid;

    /**
     * Parses the text first, so malformed input throws before any field is assigned.
     */
    public Config(String jsobs) throws JSONException {
        JSONObject jsob = new JSONObject(jsobs);
        this.appid = jsob.optString("appid");
        this.appkey = jsob.optString("appkey");
        this.method = jsob.optString("method");
        this.name = jsob.optString("name");
        this.detail = jsob.optString("detail");
        this.icon = jsob.optString("icon");
        this.sort = jsob.optInt("sort");
        this.cpId = jsob.optString("cpId");
        this.cpCode = jsob.optString("cpCode");
        this.token = jsob.optString("token");
        // `optBoolean` is false for a missing key and for values it cannot read as a boolean.
        this.debug = jsob.optBoolean("debug");
    }

    public Config(String appid, String appkey, String method,String name,String detail,String icon,int sort) {
        this.appid = appid;
        this.appkey = appkey;
        this.method = method;
        this.name = name;
        this.detail = detail;
        this.icon = icon;
        this.sort = sort;
    }

    public Config(JSONObject jsob) {
        this.appid = jsob.optString("appid");
        this.appkey = jsob.optString("appkey");
        this.method = jsob.optString("method");
        this.name = jsob.optString("name");
        this.detail = jsob.optString("detail");
        this.icon = jsob.optString("icon");
        this.sort = jsob.optInt("sort");
        this.cpId = jsob.optString("cpId");
        this.cpCode = jsob.optString("cpCode");
        this.token = jsob.optString("token");
        this.debug = jsob.optBoolean("debug");
    }

    public String getAppName() {
        return appName;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public String getCompany() {
        return company;
    }

    public String getCpCode() {
        return cpCode;
    }

    public String getCpId() {
        return cpId;
    }

    public String getDetail() {
        return detail;
    }

    public String getIcon() {
        return icon;
    }

    public String getMappid() {
        return mappid;
    }

    public String getMethod() {
        return method;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public int getSort() {
        return sort;
    }

    public String getToken() {
        return token;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCpCode(String cpCode) {
        this.cpCode = cpCode;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMappid(String mappid) {
        this.mappid = mappid;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
