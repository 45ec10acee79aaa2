/*
 * Keeps one process-wide WeChat API object, created and registered on its first request, and a
 * stored app key. The sender and the callback activity read both through the package-private
 * getters.
 */
package com.baidu.sharesdk.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 该类是微信API的封装包装类，用于做数据传递以及避免多处IWXAPI实例的创建。
 *
 */
public class WXAPIWrapper {

    private static final Object     syncObject = new Object();

    private static IWXAPI           singleton  = null;

    private static String appKey     = null;

    static String getAppKey() {
        // Null maps to an empty string, so callers can test the length without a null check.
        return appKey == null ? "" : appKey;
    }

    static IWXAPI getIWXAPI() {
        return singleton;
    }

    /**
     * 获得微信IWXAPI，调用者不需要判断微信是否安装，并且可以避免重复创建微信IWXAPI
     *
     * @param context 用户应用的上下文
     * @param appId 第三方应用的唯一标识
     * @return 微信IWXAPI的封装实例
     */
    public static IWXAPI getInstance(Context context, String appId) {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("the argument context can not be null!");
        }

        // The lock ensures creation and registerApp happen once, even when the first calls arrive
        // at the same time. Later calls return that first instance whatever appId they pass.
        synchronized (syncObject) {
            if (singleton == null) {
                singleton = WXAPIFactory.createWXAPI(context, appId, true);
                // 将该app注册到微信
                singleton.registerApp(appId);
            }
        }

        return singleton;
    }

    public static void setAppKey(String key) {
        appKey = key;
    }
}
