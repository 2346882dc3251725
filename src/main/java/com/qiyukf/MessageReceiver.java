package com.qiyukf;

/** What a ServiceKeeper keeps for a service id. */
public interface MessageReceiver {
}
