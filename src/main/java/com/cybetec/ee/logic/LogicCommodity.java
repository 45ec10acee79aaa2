package com.cybetec.ee.logic;

import com.cybetec.ee.models.Commodity;

import org.json.JSONObject;

/**
 * A commodity read from one "commoditys" entry of the mall list; a missing key reads as an empty
 * string or 0.
 */
public class LogicCommodity extends Commodity {
    public LogicCommodity(JSONObject jsob) {
        set_id(jsob.optString("_id"));
        setName(jsob.optString("name"));
        // optInt also reads a number given as a string, and gives 0 when the value is not a
        // number.
        setPrice(jsob.optInt("price"));
        setDetail(jsob.optString("detail"));
        setType(jsob.optString("type"));
        setSort(jsob.optInt("sort"));
        setIcon(jsob.optString("icon"));
    }
}
