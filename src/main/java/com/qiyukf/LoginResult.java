/*
 * An immutable holder built from an account string; the nested LoginInfo is made once in the
 * constructor and the same object is returned every time.
 */
package com.qiyukf;

/**
 * What a login gives: the account it logged in as.
 */
public final class LoginResult {
    private final LoginInfo loginInfo;

    /**
     * Package-private, so only code in this package can create results.
     */
    LoginResult(String account) {
        loginInfo = new LoginInfo(account);
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static final class LoginInfo {
        private final String account;

        LoginInfo(String account) {
            this.account = account;
        }

        public String getAccount() {
            return account;
        }
    }
}
