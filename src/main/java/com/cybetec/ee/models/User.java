package com.cybetec.ee.models;

/**
 * A mall user; LogicUser fills it from JSON.
 */
public class User {
    private String token;
    private String uname;
    private String upass;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUpass(String upass) {
        this.upass = upass;
    }
}
