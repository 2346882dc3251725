/*
 * Handles the outcome of an account login request. On success it logs the account, may move
 * messages from a previously stored account, saves the account, user data and token, and then
 * reports back. Each of the three callbacks finishes by posting one notifyLoginResult call to the
 * main-thread handler: 200 after success, the received code on failure and 1000 on an exception.
 */
package com.qiyukf;

import android.text.TextUtils;

import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.unicorn.api.YSFUserInfo;

final class AccountLoginCallback implements RequestCallback<LoginResult> {
    final AccountManager owner;
    final YSFUserInfo userInfo;

    AccountLoginCallback(AccountManager manager, YSFUserInfo userInfo) {
        this.owner = manager;
        this.userInfo = userInfo;
    }

    @Override
    public final void onSuccess(LoginResult result) {
        AccountManager.onLoginSucceeded(this.owner);
        AbsUnicornLog.i("AccountManager", "MixSDK qiyu account:" + result.getLoginInfo().getAccount());
        // Migration runs only when the manager has no current user id yet and the incoming info
        // names one. The account stored for that user id is the source, and the account now
        // current is the target.
        if (TextUtils.isEmpty(this.owner.currentUserId) && !TextUtils.isEmpty(this.userInfo.userId)) {
            String previousAccount = UnicornPreferences.getAccountForUser(this.userInfo.userId);
            if (!TextUtils.isEmpty(previousAccount)) {
                NIMClient.getService(MsgService.class).migrateMessages(previousAccount, AccountStore.getCurrentAccount(), true);
            }
        }
        AccountManager.saveAccount(this.owner, this.userInfo.userId, AccountStore.getCurrentAccount());
        UnicornPreferences.saveUserData(this.userInfo.data);
        String authToken = this.userInfo.authToken;
        if (authToken != null) {
            UnicornPreferences.saveAuthToken(authToken);
        }
        // Reporting is deferred to the main thread, so listeners run there only after all the
        // storage calls above have returned.
        MainThreadHandler.getHandler().post(() -> notifySuccess());
    }

    @Override
    public final void onFailed(int code) {
        MainThreadHandler.getHandler().post(() -> notifyResult(code));
    }

    @Override
    public final void onException(Throwable e) {
        MainThreadHandler.getHandler().post(() -> notifyException());
    }

    private void notifyException() {
        AccountManager.notifyLoginResult(this.owner, 1000);
    }

    private void notifySuccess() {
        AccountManager.notifyLoginResult(this.owner, 200);
    }

    private void notifyResult(int code) {
        AccountManager.notifyLoginResult(this.owner, code);
    }
}
