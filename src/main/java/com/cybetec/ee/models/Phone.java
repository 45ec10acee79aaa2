/*
 * Gathers device, network and app details once and caches them in the static singleton `PHONE`.
 * The first `getPhone` call with a non-null context builds it. Every later call returns the cached
 * object whatever context is passed, so the values reflect the moment of that first call. A null
 * context before the first build returns null. `LogicMall.loadMall` reads `operator` from this
 * object. `phoneNum` is never filled here and stays null unless set through its setter.
 */
package com.cybetec.ee.models;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class Phone {
    /**
     * Process-wide cache that `getPhone` fills on first use and returns from then on.
     */
    private static Phone PHONE;
    private String version;/*系统SDK版本*/
    private String operator;/*运营商号*/
    private String imei;/*IMEI*/
    private String mac;/*MAC*/
    private String model;/*终端型号*/
    private String network;/*网络状态*/
    private String ipaddress;/*用户ip地址*/
    private String phoneNum;/*手机号码*/
    private String packgaename;/*应用包名*/
    private String appversion;/*应用版本号*/
    private String appname;/*应用名称*/

    public static Phone getPhone(Context ctx){
        // Both conditions must hold to build: a null context never creates the instance, and an
        // existing instance is never rebuilt.
        if(PHONE == null && ctx != null){
            PHONE = new Phone();
            // `Build.VERSION.SDK` is the API level as a string, so `version` holds text such as
            // "19".
            PHONE.setVersion(Build.VERSION.SDK);

            TelephonyManager tm = (TelephonyManager) ctx
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator code is stored as is and later sent as the `operator` parameter
            // when the mall is loaded.
            String operator = tm.getSimOperator();

            PHONE.setOperator(operator);
            PHONE.setImei(tm.getDeviceId());
            PHONE.setModel(Build.MODEL);

            ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Starts as "2G". It becomes "3G" when mobile data is connected or connecting, and
            // "wifi" when Wi-Fi is connected or connecting. Wi-Fi is checked last, so it wins:
            // with both connected the result is "wifi". With neither active the label stays "2G",
            // even with no connection at all.
            String network = "2G";
            // `getNetworkInfo` returns null on devices without that network type, so each type is
            // checked before its state is read.
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) {
                NetworkInfo.State mobileState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (mobileState == NetworkInfo.State.CONNECTED ||
                        mobileState == NetworkInfo.State.CONNECTING) {
                    network = "3G";
                }
            }
            if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) {
                NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (wifiState == NetworkInfo.State.CONNECTED ||
                        wifiState == NetworkInfo.State.CONNECTING) {
                    network = "wifi";
                }
            }
            PHONE.setNetwork(network);

            WifiManager wifiManager = (WifiManager) ctx
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String macAddress = info.getMacAddress();
            PHONE.setMac(macAddress);

            try {
                // Walks every interface and address and overwrites `ipaddress` for each
                // non-loopback one, so the last address enumerated wins, whether IPv4 or IPv6.
                // With no such address, `ipaddress` stays null.
                for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                    NetworkInterface intf = en.nextElement();
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress()) {
                            PHONE.setIpaddress(inetAddress.getHostAddress().toString());
                        }
                    }
                }
            } catch (SocketException ex) {
                Log.e("WifiPreference IpAddress", ex.toString());
            }

            PackageManager pm = ctx.getPackageManager();
            PackageInfo packageInfo = null;
            ApplicationInfo applicationInfo = null;
            // Both lookups use flags 0, which need no extra package data. A
            // `NameNotFoundException` leaves both infos null, and the app fields below are then
            // skipped.
            try {
                packageInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
                applicationInfo = pm.getApplicationInfo(ctx.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if(packageInfo != null){
                PHONE.setAppversion(packageInfo.versionName);
                PHONE.setPackgaename(packageInfo.packageName);
                // Concatenating with "" turns the label `CharSequence` into a `String`.
                PHONE.setAppname("" + pm.getApplicationLabel(applicationInfo));
            }
        }
        return PHONE;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppversion() {
        return appversion;
    }

    public String getImei() {
        return imei;
    }

    public String getIpaddress() {
        return ipaddress;
    }

    public String getMac() {
        return mac;
    }

    public String getModel() {
        return model;
    }

    public String getNetwork() {
        return network;
    }

    public String getOperator() {
        return operator;
    }

    public String getPackgaename() {
        return packgaename;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getVersion() {
        return version;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setIpaddress(String ipaddress) {
        this.ipaddress = ipaddress;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPackgaename(String packgaename) {
        this.packgaename = packgaename;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
