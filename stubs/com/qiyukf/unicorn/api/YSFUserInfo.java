// Stand-in for the SDK's user info (com.qiyukf.unicorn.api, not served): who the app's user is.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
    public String authToken;
}
