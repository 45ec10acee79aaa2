/*
 * Plain holder for the fields of one payment order: fee and service codes, device data, app
 * identity, amount and callback details. There is no logic. Every getter returns what its setter
 * stored, and unset fields stay null, 0 or false.
 */
package com.cybetec.ee.models;

public class Order {
    private String feename;
    private String serviceid;/*服务编码*/
    private String cpId;
    private String channelid;/*渠道编码*/
    private String version;
    private String imei;/*IMEI*/
    private String mac;/*MAC*/
    private String model;/*终端型号*/
    private String ipaddress;/*用户ip地址*/
    private String phone;/*手机号码*/
    private String uname;
    private String appname;/*App名称*/
    private String appid;/*App的ID*/
    private String channel;/*渠道id*/
    /**
     * `money` is an `int`, unlike `Commodity.getPrice` passed to `submitOrder`, whose type is not
     * shown here.
     */
    private int money;
    private String packagename;
    /**
     * The boolean is named `isDebug`, so its accessors are `isDebug()` and `setDebug()`.
     */
    private boolean isDebug;
    private String detail;
    private String company;
    private String callback;
    private String extData;
    /**
     * `isDeal` is a `String`, not a boolean, and is stored exactly as given.
     */
    private String isDeal;
    /**
     * `ydmmchannel` shares its name with the code value that `LogicMallOrder.show` passes to
     * `submitOrder`.
     */
    private String ydmmchannel;
    private String cpExtData;
    /**
     * `method` holds the same kind of name that `Config.getMethod` returns, such as `ydmm` or
     * `iux`.
     */
    private String method;

    public String getAppid() {
        return appid;
    }

    public String getAppname() {
        return appname;
    }

    public String getCallback() {
        return callback;
    }

    public String getChannel() {
        return channel;
    }

    public String getChannelid() {
        return channelid;
    }

    public String getCompany() {
        return company;
    }

    public String getCpExtData() {
        return cpExtData;
    }

    public String getCpId() {
        return cpId;
    }

    public String getDetail() {
        return detail;
    }

    public String getExtData() {
        return extData;
    }

    public String getFeename() {
        return feename;
    }

    public String getImei() {
        return imei;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getIsDeal() {
        return isDeal;
    }

    public String getMac() {
        return mac;
    }

    public String getMethod() {
        return method;
    }

    public String getModel() {
        return model;
    }

    public int getMoney() {
        return money;
    }

    public String getPackagename() {
        return packagename;
    }

    public String getPhone() {
        return phone;
    }

    public String getServiceid() {
        return serviceid;
    }

    public String getUname() {
        return uname;
    }

    public String getVersion() {
        return version;
    }

    public String getYdmmchannel() {
        return ydmmchannel;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCpExtData(String cpExtData) {
        this.cpExtData = cpExtData;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public void setFeename(String feename) {
        this.feename = feename;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setIsDeal(String isDeal) {
        this.isDeal = isDeal;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceid(String serviceid) {
        this.serviceid = serviceid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setYdmmchannel(String ydmmchannel) {
        this.ydmmchannel = ydmmchannel;
    }
}
