/*
 * Gives the app key from UnicornCore as the client id; no instance can be made.
 */
package com.qiyukf;

import com.qiyukf.unicorn.UnicornCore;

/** The client that HTTP-DNS answers are fetched for: the app, by its key. */
final class ClientIdentity {

    private ClientIdentity() {
    }

    static String getId() {
        return UnicornCore.getAppKey();
    }
}
