/*
 * Builds a user from JSON login data. `optString` yields "" for a missing `uname`, so the name
 * falls back to `userName` when `uname` is empty or absent.
 */
package com.cybetec.ee.logic;

import com.cybetec.ee.models.User;

import org.json.JSONObject;

public class LogicUser extends User{

    public LogicUser(JSONObject jsob) {
        setToken(jsob.optString("token"));
        setUname(jsob.optString("uname").equals("") ? jsob.optString("userName") : jsob.optString("uname"));
        setUpass(jsob.optString("upass"));
    }
}
