/*
 * Fetches a shop's catalogue from the server and turns the JSON reply into a mall model.
 * `loadMall` posts the app and phone identifiers to the list endpoint. On success the reply goes
 * through the constructor, which copies the text fields, builds the payment configs, sorts them by
 * `sort`, and adds the commodities. A network failure and a parse error that raises
 * `JSONException` both end in `onLoadMallFail`, so the handler gets exactly one callback per
 * request.
 */
package com.cybetec.ee.logic;

import com.cybetec.ABCSPay;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.Phone;
import com.cybetec.handler.LoadMallHandler;
import com.cybetec.handler.MyJsonHttpHandler;
import com.loopj.android.http.RequestParams;

import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMall extends Mall{
    public LogicMall(JSONObject jsob) throws JSONException {
        setPhone(jsob.optString("phone"));
        setCompany(jsob.optString("company"));
        setTitle(jsob.optString("title"));
        setNews(jsob.optString("news"));
        // Each entry of `pays` becomes a `Config`. The list order is then replaced by the sort
        // below, so the server's array order has no effect.
        JSONArray ja_con = jsob.optJSONArray("pays");
        for (int i = 0; i < ja_con.length(); i++) {
            Config config = new Config(ja_con.optJSONObject(i));
            addConfig(config);
        }
        // Orders configs ascending by `sort`; for example, sorts 3, 1, 2 end up as 1, 2, 3.
        // `LogicMallOrder.show` relies on this order when it lists payment methods.
        Collections.sort(getConfigs(), new Comparator<Config>() {
            @Override
            public int compare(Config config1, Config config2) {
                return config1.getSort() - config2.getSort();
            }
        });
        JSONArray ja = jsob.optJSONArray("commoditys");
        for (int i = 0; i < ja.length(); i++) {
            // `getJSONObject` throws `JSONException` for a non-object element. That exception
            // leaves the constructor and reaches the catch in `loadMall`'s success callback.
            LogicCommodity comm = new LogicCommodity(ja.getJSONObject(i));
            addCommodities(comm);
        }
    }

    public static void loadMall(App app, Phone phone, final LoadMallHandler handler){
        final String url = "https://shop.example:8081/1.0.4/mall/list";
        RequestParams params = new RequestParams();
        params.put("appid",app.getAppid());
        params.put("appkey",app.getAppkey());
        params.put("channel",app.getChannel());
        params.put("operator",phone.getOperator());

        // Each override calls `super` first and then forwards the outcome to the caller's
        // `LoadMallHandler`.
        ABCSPay.post(url, params, new MyJsonHttpHandler("utf8") {
            @Override
            public void onFail(String des) {
                super.onFail(des);
                handler.onLoadMallFail(des);
            }

            @Override
            public void onSuccess(JSONObject response) {
                super.onSuccess(response);
                try {
                    LogicMall mall = new LogicMall(response);
                    handler.onLoadMallSuccess(mall);
                } catch (JSONException e) {
                    e.printStackTrace();
                    handler.onLoadMallFail(e.getMessage());
                }
            }
        });
    }
}
