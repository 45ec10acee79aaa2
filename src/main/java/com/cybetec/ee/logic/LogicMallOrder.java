/*
 * Models one placed order and drives payment for a single commodity. The constructor stores the
 * order id and its per-method codes in the inherited list and map. `show` passes each mall config
 * through `filterConfig`, using the code map and the commodity price. Each surviving config is
 * stamped with the mall's company, phone and title. With exactly one config, `show` submits
 * straight to `ABCSPay`; otherwise it opens a `PaymentTypes` chooser and adds every surviving
 * method to it. `filterConfig` returns the same object it receives, so the stamping changes the
 * config objects held in the mall's own list.
 */
package com.cybetec.ee.logic;

import android.content.Context;

import com.cybetec.ABCSPay;
import com.cybetec.ee.models.App;
import com.cybetec.ee.models.Code;
import com.cybetec.ee.models.Commodity;
import com.cybetec.ee.models.Config;
import com.cybetec.ee.models.Mall;
import com.cybetec.ee.models.MallOrder;
import com.cybetec.ee.views.PaymentTypes;
import com.cybetec.handler.PaymentHandler;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogicMallOrder extends MallOrder {
    public LogicMallOrder(JSONObject jsob) throws JSONException {
        setOrder(jsob.optString("order"));
        JSONArray ja = jsob.optJSONArray("codes");
        // Codes are added through `addCode`, which keys them by method. A later code with the same
        // method replaces the earlier one in the map.
        for(int i = 0 ; i < ja.length() ; i++){
            Code code = new Code(ja.getJSONObject(i));
            addCode(code);
        }
    }

    /**
     * Returns the given config unchanged, or null when it must not be offered. Methods `ydmm`,
     * `tykj`, `bjkd`, `coolpad` and `wo` survive only if `codes` has an entry under that method
     * name. `iux` is dropped when the price is above 3000. All other methods pass. For example,
     * `wo` with no `wo` key gives null; `iux` at price 3001 gives null, and at 3000 it is kept.
     */
    public Config filterConfig(Config _config, HashMap<String, Code> codes, Commodity commodity){
        Config config = _config;
        // The empty branch is the pass-through case: methods outside the five listed need no code.
        if(!config.getMethod().equals("ydmm") && !config.getMethod().equals("tykj")
                && !config.getMethod().equals("bjkd") && !config.getMethod().equals("coolpad")
                && !config.getMethod().equals("wo")){

        }else{
            if(codes.get(config.getMethod()) == null){
                config = null;
            }
        }
        if(config != null){
            // The price limit is checked only for a config that survived the code check above.
            if(config.getMethod().equals("iux")){
                if(commodity.getPrice() > 3000){
                    config = null;
                }
            }
        }
        return config;
    }

    public void show(Context ctx, Mall mall, App app, Commodity commodity, String extdata, final PaymentHandler handler){
        ArrayList<Config> cons = mall.getConfigs();

        // A single config skips the chooser, so filtering it out ends the payment with
        // `onPaymentFail`. A mall with no configs goes to the `else` branch and shows an empty
        // chooser.
        if(cons.size() == 1){
            Config con = filterConfig(cons.get(0), getCodemap(), commodity);
            if(con == null){
                handler.onPaymentFail("缺少支付方式");
                return;
            }
            con.setCompany(mall.getCompany());
            con.setPhone(mall.getPhone());
            con.setAppName(mall.getTitle());
            // Uses the `icode` of the code registered for this method, or an empty string when
            // there is none, because `submitOrder` receives it as a plain argument.
            String ydmmchannel = getCodemap().get(con.getMethod()) == null ? "" : getCodemap().get(con.getMethod()).getIcode();
            ABCSPay.getInstance().submitOrder(ctx, con.getMethod(), app.getChannel(), getOrder(), extdata, commodity.getName(),
                    commodity.getPrice(), mall.getCompany(), ydmmchannel, con.getCpId(), handler);
        }else {
            // The dialog is shown first and filled afterwards with text and one entry per
            // surviving method.
            final PaymentTypes list = new PaymentTypes(ctx, handler);
            list.show();
            list.setName(commodity.getName());
            list.setDetail(commodity.getDetail());
            list.setMsg(mall.getNews());
            for (int j = 0 ; j < cons.size(); j++){
                Config con = filterConfig(cons.get(j), getCodemap(), commodity);
                if(con != null){
                    con.setCompany(mall.getCompany());
                    con.setPhone(mall.getPhone());
                    con.setAppName(mall.getTitle());
                    // The code argument can be null for methods that `filterConfig` lets through
                    // without a code.
                    list.addMethod(ctx, con, app, this,
                            commodity,
                            mall,
                            getCodemap().get(con.getMethod()),
                            extdata,
                            handler);
                }else {
                    continue;
                }
            }
        }
    }
}
