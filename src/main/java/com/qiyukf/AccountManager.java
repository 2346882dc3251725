/*
 * Sends a login request carrying the user id and auth token. On a successful reply it stores the
 * account the server returns in AccountStore, then hands a LoginResult to AccountLoginCallback; a
 * failure code or a runtime error goes to that callback instead. The static helpers act on the
 * manager they are given. notifyLoginResult answers the Dispatcher made by the latest login call,
 * so login must come first.
 */
package com.qiyukf;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.YSFUserInfo;

/**
 * Logs the app's user in over the IM link (the server gives the account) and reports the result.
 */
public final class AccountManager {
    /** The user the SDK is logged in for; null before the first login. */
    String currentUserId;
    private Dispatcher loginReply;

    public void login(YSFUserInfo userInfo, RequestCallback<Void> callback) {
        // Each call replaces the dispatcher, so a later notifyLoginResult answers only the most
        // recent caller.
        loginReply = new Dispatcher(callback);
        AccountLoginCallback login = new AccountLoginCallback(this, userInfo);
        BasePacket request = new BasePacket() {
            @Override
            public byte getServiceId() {
                return 2;
            }

            @Override
            public byte getCommandId() {
                return 2;
            }

            @Override
            public PacketBody toPacket() {
                return new PacketBody().putString(userInfo.userId).putString(userInfo.authToken);
            }
        };
        RequestManager.getInstance().send(new RequestHandler(request) {
            @Override
            public void handle(BaseCommand command) {
                if (!command.isSuccess()) {
                    login.onFailed(command.getResCode());
                    return;
                }
                try {
                    // Stored first so that LoginResult, which is built from AccountStore, carries
                    // the new account.
                    AccountStore.setCurrentAccount(((ResultCommand) command).getResult());
                    login.onSuccess(new LoginResult(AccountStore.getCurrentAccount()));
                } catch (RuntimeException e) {
                    login.onException(e);
                }
            }
        });
    }

    static void onLoginSucceeded(AccountManager manager) {
        UploadBase.log("login succeeded, user " + manager.currentUserId);
    }

    static void saveAccount(AccountManager manager, String userId, String account) {
        UnicornPreferences.saveAccountForUser(userId, account);
        manager.currentUserId = userId;
    }

    static void notifyLoginResult(AccountManager manager, int code) {
        manager.loginReply.reply(code);
    }
}
