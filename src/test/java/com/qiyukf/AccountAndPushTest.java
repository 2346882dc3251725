/*
 * Robolectric tests for account login and push-token commits against a local ImServer fake, plus
 * the check of whether Honor push can run. setUp starts a fresh server and passes its port to the
 * client through the "ysf.im.port" system property, and tearDown closes the server and clears the
 * property. Each asynchronous request reports through the shared callback into the results queue.
 * result() takes from that queue while idling the main looper, so callbacks posted there can run.
 * Tests then read the outcome back from SharedPreferences, from the message table and from the
 * server's recorded fields.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.qiyukf.nimlib.sdk.ysf.YsfService;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.nimlib.session.MsgDBHelper;
import com.qiyukf.unicorn.api.YSFUserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountAndPushTest {
    private ImServer server;
    /**
     * Success is stored as 200 and a failure as its code, so every outcome can be compared as one
     * int.
     */
    private final BlockingQueue<Integer> results = new LinkedBlockingQueue<>();
    private final RequestCallback<Void> callback = new RequestCallback<Void>() {
        @Override
        public void onSuccess(Void result) {
            results.add(200);
        }

        @Override
        public void onFailed(int code) {
            results.add(code);
        }

        // An exception adds nothing to the queue, so a request that throws shows up as the "no
        // result" failure of result() once its wait runs out.
        @Override
        public void onException(Throwable exception) {
        }
    };

    @Before
    public void setUp() throws IOException {
        server = new ImServer().start();
        // The port is read from the started server, so the property must be set after start and
        // before any login or push request.
        System.setProperty("ysf.im.port", String.valueOf(server.getPort()));
    }

    @After
    public void tearDown() throws IOException {
        server.close();
        // Clearing the property keeps a later test from reaching the port of this closed server.
        System.clearProperty("ysf.im.port");
    }

    /** The next result, running the main looper while it waits. */
    private int result() throws InterruptedException {
        // At most 200 rounds of a 50 ms poll bound the wait to about 10 seconds. Idling first runs
        // any main-looper task that delivers the callback.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Integer code = results.poll(50, TimeUnit.MILLISECONDS);
            if (code != null) {
                return code;
            }
        }
        throw new AssertionError("no result");
    }

    private static YSFUserInfo user(String userId, String token) {
        YSFUserInfo user = new YSFUserInfo();
        user.userId = userId;
        // This JSON string is expected back verbatim under USER_DATA after login.
        user.data = "[{\"key\":\"real_name\"}]";
        user.authToken = token;
        return user;
    }

    private static int messagesOf(String account) {
        // Only the number of matching rows counts; try-with-resources closes the cursor.
        try (Cursor cursor = MsgDBHelper.getDatabase().rawQuery("SELECT uuid FROM msghistory WHERE account = ?", new String[]{account})) {
            return cursor.getCount();
        }
    }

    @Test
    public void loginMovesTheUsersEarlierMessagesAndKeepsTheAccount() throws Exception {
        // The server accepts only token t1 for u1, so the later login with "bad" is refused with
        // 403.
        server.tokens.put("u1", "t1");
        // The message is saved while "old" is current and mapped to u1, so login is expected to
        // move it to the server's account acc-u1, leaving none under "old".
        AccountStore.setCurrentAccount("old");
        UnicornPreferences.saveAccountForUser("u1", "old");
        NIMClient.getService(YsfService.class).saveMessageToLocal(new MessageImpl("m1", MsgTypeEnum.text, MsgDirectionEnum.In, null), false);

        AccountManager manager = new AccountManager();
        manager.login(user("u1", "t1"), callback);
        assertEquals(200, result());
        assertEquals("acc-u1", UnicornPreferences.getAccountForUser("u1"));
        SharedPreferences prefs = UnicornPreferences.prefs();
        assertEquals("t1", prefs.getString(UnicornPreferences.AUTH_TOKEN, null));
        assertEquals("[{\"key\":\"real_name\"}]", prefs.getString(UnicornPreferences.USER_DATA, null));
        assertEquals(1, messagesOf("acc-u1"));
        assertEquals(0, messagesOf("old"));

        // after a restart, the same user's second login keeps the messages of its account
        manager = new AccountManager();
        // A new manager stands for a restart. The count staying at 1 shows a repeated login
        // neither duplicates nor drops the moved message.
        manager.login(user("u1", "t1"), callback);
        assertEquals(200, result());
        assertEquals(1, messagesOf("acc-u1"));

        // Same manager, wrong token: the server's refusal arrives as code 403.
        manager.login(user("u1", "bad"), callback);
        assertEquals(403, result());
    }

    @Test
    public void pushTokenIsCommittedAndTheResultReported() throws Exception {
        PushManager manager = new PushManager();
        SharedPreferences prefs = PushPreferences.prefs(null);
        // enable returns a token listener; handing it a token starts the commit whose outcome
        // reaches the callback.
        manager.enable(10000, callback).onTokenResult(new PushToken(7, "tok"));
        assertEquals(200, result());
        // The server records the token's type and value joined by a colon.
        assertEquals("7:tok", server.pushToken);
        assertEquals("tok", prefs.getString(PushPreferences.PUSH_TOKEN, null));
        assertTrue(prefs.getBoolean(PushPreferences.TOKEN_COMMITTED, false));

        // Replaces the server's reply to the request keyed 3 and 9 with resCode 500. The next
        // commit fails with 500, and the stored token stays "tok".
        server.on(3, 9, (reply, in) -> {
            reply.resCode = 500;
            return new PacketBody();
        });
        manager.enable(10000, callback).onTokenResult(new PushToken(7, "refused"));
        assertEquals(500, result());
        assertEquals("tok", prefs.getString(PushPreferences.PUSH_TOKEN, null));

        // An empty token is expected to fail with code 3.
        manager.enable(10000, callback).onTokenResult(new PushToken(7, ""));
        assertEquals(3, result());

        // no token in time: 408, and a token after it is not committed
        MixPushTokenListener late = manager.enable(100, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(408, result());
        late.onTokenResult(new PushToken(7, "late"));
        // A 500 ms poll that stays empty shows that the late token produces no second outcome.
        assertNull(results.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    public void honorPushRunsOnAnHonorDeviceWithItsServiceDeclared() {
        Context context = ContextHolder.getContext();
        HonorPushPlatform platform = new HonorPushPlatform(11);
        // Robolectric's default manufacturer is not HONOR, so the platform reports itself
        // unavailable.
        assertFalse(platform.isAvailable(context));
        ShadowBuild.setManufacturer("HONOR");
        assertTrue(platform.isAvailable(context));
        // Once the HONOR manufacturer is set, availability also depends on this declared service;
        // removing it makes the platform unavailable again.
        shadowOf(context.getPackageManager()).removeService(
                new ComponentName(context, "com.qiyukf.nimlib.mixpush.honor.HonorPushService"));
        assertFalse(platform.isAvailable(context));
    }
}
