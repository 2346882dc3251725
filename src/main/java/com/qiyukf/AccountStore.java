/*
 * Keeps the logged-in account for the whole process; the field is volatile, so a value set on one
 * thread is seen by readers on others.
 */
package com.qiyukf;

/**
 * The IM account the link is logged in as; empty before the first login.
 */
public final class AccountStore {
    private static volatile String currentAccount = "";

    private AccountStore() {
    }

    public static String getCurrentAccount() {
        return currentAccount;
    }

    static void setCurrentAccount(String account) {
        currentAccount = account;
    }
}
