/*
 * Holds a list of servlet cookies, a callBack string and an ssoString as plain settable values,
 * and toString prints all three.
 */
package com.pelvaro.cpbm.platform.model;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.Cookie;

public class SsoObject {

    @Override
    public String toString() {
        // The cookie list prints through List.toString, which calls each Cookie's own toString in
        // turn.
        return "SsoObject [cookies=" + cookies + ", callBack=" + callBack + ", ssoString=" + ssoString + "]";
    }

    /**
     * Starts as an empty list, and setCookies swaps in the caller's list as given.
     */
    private List<Cookie> cookies = new ArrayList<Cookie>();
    private String callBack;
    private String ssoString;

    public String getCallBack() {
        return callBack;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public String getSsoString() {
        return ssoString;
    }

    public void setSsoString(String ssoString) {
        this.ssoString = ssoString;
    }

    public List<Cookie> getCookies() {
        return cookies;
    }

    public void setCookies(List<Cookie> cookies) {
        this.cookies = cookies;
    }

}
