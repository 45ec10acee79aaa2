/*
 * Holds one per-method order code: `icode`, the `method` it belongs to, and `sort`. Both
 * constructors read the same keys, and missing keys become "" or 0. The string constructor also
 * throws `JSONException` when the text is not a JSON object.
 */
package com.cybetec.ee.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Code {
    private String icode;
    private String method;
    private int sort;

    public Code(String jsobs) throws JSONException {
        JSONObject jsob = new JSONObject(jsobs);
        this.icode = jsob.optString("icode");
        this.method = jsob.optString("method");
        this.sort = jsob.optInt("sort");
    }

    public Code(JSONObject jsob) {
        this.icode = jsob.optString("icode");
        this.method = jsob.optString("method");
        this.sort = jsob.optInt("sort");
    }

    public String getIcode() {
        return icode;
    }

    public String getMethod() {
        return method;
    }

    public int getSort() {
        return sort;
    }

}
