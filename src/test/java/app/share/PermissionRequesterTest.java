/*
 * Exercises PermissionRequester.requestPermission against a local PayBackendServer whose base URL
 * reaches the code through the v5pay.baseUrl system property. Stage 0 first pre-orders with the
 * backend and hands the order text to AliPay. If the backend has no entry for the price type, or
 * the charged amount disagrees with the listed price, it falls back to legacy Pay. Stage 1 goes
 * straight to legacy Pay. The callback's outcome lands in an AtomicReference that awaitResult
 * polls while idling the main looper. Static state in Pay, AliPay and PermissionRequester is reset
 * before each test, and the property and server are cleared after.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.bridanix.graphic.bean.UserModel;
import com.bridanix.library.pay.Pay;
import com.bridanix.library.pay.ali.AliPay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicReference;

import app.pay.PayBackendServer;
import app.store.UserStore;

@RunWith(RobolectricTestRunner.class)
public class PermissionRequesterTest {
    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    /**
     * Null means no callback has fired yet; onSuccess sets true and onFailure sets false.
     */
    private final AtomicReference<Boolean> result = new AtomicReference<>();
    private final PermissionCallback callback = new PermissionCallback() {
        public void onSuccess(String message) { result.set(true); }
        public void onFailure() { result.set(false); }
    };
    private Activity activity;
    private PayBackendServer server;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserModel user = new UserModel();
        user.uid = "u1";
        user.md5 = "tok";
        // The saved user supplies the uid and token that the request sends, which is why the
        // checks expect userCode u1 and a "Bearer tok" header.
        UserStore.saveUser(activity, user);
        Pay.lastOrder = null;
        AliPay.ISingleton.get().lastOrderInfo = null;
        // requesting is static, so a value left by an earlier test would otherwise carry over.
        PermissionRequester.requesting = false;
    }

    @After
    public void tearDown() {
        System.clearProperty("v5pay.baseUrl");
        Pay.setPaid(false);
        if (server != null) server.close();
    }

    private void serve(String aliPrice, String charged) throws Exception {
        // An entry exists only for price type 3, so type 4 finds none. aliPrice and charged are
        // the two amounts that the mismatch test sets apart.
        server = new PayBackendServer(APP_ID).price(3, aliPrice, charged, 1, 2).start();
        System.setProperty("v5pay.baseUrl", server.baseUrl());
    }

    private void awaitResult() throws InterruptedException {
        // Polls at most 300 times at 50 ms each, about 15 seconds in all, and stops as soon as a
        // result is set. Idling the main looper each round delivers callbacks posted to it.
        for (int i = 0; i < 300 && result.get() == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void stage0PreOrdersWithTheBackendAndHandsTheOrderToAliPay() throws Exception {
        serve("9.9", "9.90");
        PermissionRequester.requestPermission(activity, 3, 0, callback);
        awaitResult();

        // The callback reports failure, yet requesting stays set and no legacy order is made,
        // because the order went to AliPay instead.
        assertEquals(false, result.get());
        assertTrue(PermissionRequester.requesting);
        assertNull(Pay.lastOrder);
        String order = AliPay.ISingleton.get().lastOrderInfo;
        // The order text begins with the app id and carries the charged amount from the backend,
        // 9.90.
        assertTrue(order, order.startsWith("app_id=" + APP_ID + "&") && order.contains("9.90"));
        assertEquals("Bearer tok", server.lastAuthorization);
        JSONObject body = server.lastBody;
        assertEquals(152, body.getIntValue("productId"));
        assertEquals(3, body.getIntValue("priceType"));
        assertEquals(1, body.getIntValue("payMethod"));
        assertEquals("APP", body.getString("tradeType"));
        assertEquals(1, body.getIntValue("isContinuePay"));
        assertEquals(2, body.getIntValue("privilegeLevel"));
        assertEquals("u1", body.getString("userCode"));
        assertEquals("tok", body.getString("accessToken"));
        assertEquals("android", body.getString("platform"));
        assertEquals(111, body.getIntValue("innerVersion"));
        assertTrue(body.get("deviceNumber") instanceof JSONObject);
    }

    @Test
    public void priceTypeWithoutEntryFallsBackToLegacyPay() throws Exception {
        serve("9.9", "9.90");
        PermissionRequester.requestPermission(activity, 4, 0, callback);
        awaitResult();

        assertEquals(false, result.get());
        // The legacy order records the endpoint, the price type and a trailing number equal to
        // stage plus one: 4 and 1 here, while the stage 1 test gives 2.
        assertEquals("fizz /auth/pay/perOrder 4 1", Pay.lastOrder);
        assertNull(AliPay.ISingleton.get().lastOrderInfo);
    }

    @Test
    public void orderAmountMismatchFallsBackToLegacyPay() throws Exception {
        // A listed 9.9 against a charged 19.90 disagrees, so the pre-order is dropped for legacy
        // Pay.
        serve("9.9", "19.90");
        PermissionRequester.requestPermission(activity, 3, 0, callback);
        awaitResult();

        assertEquals("fizz /auth/pay/perOrder 3 1", Pay.lastOrder);
        assertNull(AliPay.ISingleton.get().lastOrderInfo);
    }

    @Test
    public void stage1PaysThroughLegacyAtOnceAndSuccessClearsRequesting() {
        // Pay reports payment at once, so the callback fires before requestPermission returns and
        // no polling is needed.
        Pay.setPaid(true);
        PermissionRequester.requestPermission(activity, 5, 1, callback);

        assertEquals("fizz /auth/pay/perOrder 5 2", Pay.lastOrder);
        assertEquals(true, result.get());
        assertFalse(PermissionRequester.requesting);
    }
}
