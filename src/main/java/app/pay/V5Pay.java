/*
 * Starts a payment for a price type: payMethod 1 runs a pre-order on a background thread against
 * the HTTPS pay service, checks the returned Alipay order string against the matching price entry
 * and the expected app id, and then hands it to AliPay transferPayment on the UI thread. Every
 * other payMethod goes straight to the Pay.perOrder flow. In the background path, the price list
 * is fetched first using the same base parameters as the order request. A missing price entry, a
 * failed response or a verification error switches to the Pay.perOrder flow, posted back to the UI
 * thread. Every request goes through postJson with a bearer token taken from the stored user's md5
 * field.
 */
package app.pay;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bridanix.graphic.bean.UserModel;
import com.bridanix.library.base.iml.Callback;
import com.bridanix.library.pay.Pay;
import com.bridanix.library.pay.ali.AliPay;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import app.share.DeviceInfo;
import app.store.UserStore;

public class V5Pay {
    /**
     * Both endpoints pass through withBase before use, so only their path after the host is fixed.
     */
    private static final String PRE_ORDER_URL = "https://service.example/api/v1/pay/per-order";
    private static final String PRICE_CONFIG_URL = "https://service.example/api/v1/start-info/get-price-type";
    private static final String EXPECTED_ALIPAY_APP_ID = "YOUR_ALIPAY_APP_ID";
    private static final String TAG = "V5Pay";

    /**
     * Builds the fields shared by the price lookup and the pre-order request. timeStamp is in
     * whole seconds since the epoch, a non-numeric channel number becomes 0, and an empty or
     * unparsable device number becomes an empty JSON object. Throws if the app's own package info
     * cannot be read; the caller's catch then uses the Pay.perOrder flow.
     */
    private static JSONObject buildBaseParams(Activity activity,
                                              UserModel userModel,
                                              String accessToken) throws PackageManager.NameNotFoundException {
        JSONObject obj = new JSONObject();
        obj.put("productId", 152);
        obj.put("channelNo", parseIntSafe(DeviceInfo.getChannelNo(activity)));
        obj.put("userCode", userModel != null ? userModel.uid : "");
        obj.put("accessToken", accessToken);
        obj.put("platform", "android");
        obj.put("timeStamp", System.currentTimeMillis() / 1000);
        obj.put("innerVersion", getVersionCode(activity));
        obj.put("deviceId", DeviceInfo.getDeviceId(activity));
        obj.put("deviceNumber", parseJsonSafe(DeviceInfo.getDeviceNumber(activity)));
        return obj;
    }

    /**
     * Returns the first entry whose priceNo equals priceType and whose aliPrice is positive. For
     * example, with entries {priceNo 3, aliPrice 0} and {priceNo 3, aliPrice 18.0}, priceType 3
     * picks the second. Returns null on a failed or empty response, a missing data array or no
     * match, and null makes the caller skip the pre-order.
     */
    private static JSONObject findPriceConfig(JSONObject base, String accessToken, int priceType) throws IOException {
        JSONObject response = postJson(PRICE_CONFIG_URL, base, accessToken);
        if (response == null || !response.getBooleanValue("isSucceed")) {
            return null;
        }
        JSONArray data = response.getJSONArray("data");
        if (data == null) {
            return null;
        }
        for (Object element : data) {
            // A non-object element in data throws ClassCastException here, which the caller's
            // catch turns into the Pay.perOrder flow.
            JSONObject item = (JSONObject) element;
            if (item.getIntValue("priceNo") == priceType
                    && item.getDoubleValue("aliPrice") > 0) {
                return item;
            }
        }
        return null;
    }

    // Checks that the order string targets the expected Alipay app and the configured price
    private static void verifyAlipayOrder(String payInfo, BigDecimal expectedAmount)
            throws IOException {
        // extractFormValue returns an empty string for an absent app_id, so an order without one
        // is rejected here.
        if (!EXPECTED_ALIPAY_APP_ID.equals(extractFormValue(payInfo, "app_id"))) {
            throw new IOException("unexpected Alipay appId");
        }
        JSONObject biz = JSON.parseObject(extractFormValue(payInfo, "biz_content"));
        // A missing biz_content or total_amount leaves actualAmount null, which is rejected just
        // like a different amount.
        BigDecimal actualAmount = biz == null ? null : biz.getBigDecimal("total_amount");
        // compareTo ignores scale, so 18.0 and 18.00 count as equal, where BigDecimal.equals would
        // not.
        if (expectedAmount == null || actualAmount == null
                || expectedAmount.compareTo(actualAmount) != 0) {
            throw new IOException("Alipay order amount does not match price configuration");
        }
    }

    /**
     * Only payMethod 1 takes the pre-order path, on a new thread named v5-pay-order because it
     * does blocking network I/O. Any other payMethod is passed to payViaLibrary on the calling
     * thread. The callback is handed on to whichever flow ends up running.
     */
    public static void pay(final Activity activity,
                           final int priceType,
                           final int payMethod,
                           final Callback<Boolean> callback) {
        if (payMethod != 1) {
            payViaLibrary(activity, priceType, payMethod, callback);
            return;
        }
        new Thread(() -> preOrderThenPay(activity, priceType, payMethod, callback),
                "v5-pay-order").start();
    }

    /**
     * Entry point used both for payMethods other than 1 and as the fallback of the pre-order path.
     */
    private static void payViaLibrary(Activity activity,
                                      int priceType,
                                      int payMethod,
                                      Callback<Boolean> callback) {
        Pay.perOrder(activity, "fizz", "/auth/pay/perOrder", priceType, payMethod, callback);
    }

    /**
     * Runs on the worker thread. Each failure, thrown or returned as null, ends in postLegacyPay,
     * and a verified order ends in launchAliPayOnUi.
     */
    private static void preOrderThenPay(Activity activity,
                                        int priceType,
                                        int payMethod,
                                        Callback<Boolean> callback) {
        try {
            UserModel userModel = UserStore.getUser(activity);
            // UserStore.getUser substitutes an empty model rather than returning null, so the
            // token is the stored md5 field, which may be empty; an empty token makes postJson
            // send no Authorization header.
            String accessToken = userModel == null ? "" : userModel.md5;

            JSONObject base = buildBaseParams(activity, userModel, accessToken);
            JSONObject priceConfig = findPriceConfig(base, accessToken, priceType);
            if (priceConfig == null) {
                Log.w(TAG, "V5 price is not configured for priceType=" + priceType
                        + "; using legacy payment");
                postLegacyPay(activity, priceType, payMethod, callback);
                return;
            }
            // Rebuilt rather than reusing base, so the order body gets its own timeStamp taken
            // after the price lookup; productId is then set again to the same value.
            JSONObject params = buildBaseParams(activity, userModel, accessToken);
            params.put("productId", 152);
            params.put("priceType", priceType);
            params.put("tradeType", "APP");
            params.put("payMethod", payMethod);
            // isContinuePay and privilegeLevel come from the matched price entry; getIntValue
            // yields 0 when the entry lacks them.
            params.put("isContinuePay", priceConfig.getIntValue("isContinuePay"));
            params.put("privilegeLevel", priceConfig.getIntValue("privilegeLevel"));
            params.put("orderAdvance", "");

            JSONObject response = postJson(PRE_ORDER_URL, params, accessToken);
            if (response == null || !response.getBooleanValue("isSucceed")) {
                // The server's message becomes the exception text when present; otherwise a fixed
                // text is used.
                String message = response == null ? "empty response" : response.getString("message");
                throw new IOException(TextUtils.isEmpty(message) ? "pre-order failed" : message);
            }
            JSONObject data = response.getJSONObject("data");
            if (data == null) {
                throw new IOException("missing payment data");
            }
            // body is the URL-encoded Alipay order string of key=value pairs joined by &, read by
            // extractFormValue during verification.
            String body = data.getString("body");
            if (TextUtils.isEmpty(body)) {
                throw new IOException("missing payment parameters");
            }
            // An order whose app id or amount differs from the price entry throws here and is
            // never launched; the catch below then uses the Pay.perOrder flow.
            verifyAlipayOrder(body, priceConfig.getBigDecimal("aliPrice"));

            launchAliPayOnUi(activity, body, callback);
        } catch (Exception e) {
            Log.e(TAG, "V5 pre-order failed: " + e.getMessage());
            postLegacyPay(activity, priceType, payMethod, callback);
        }
    }

    /**
     * Posts to the UI thread because the caller is on the worker thread.
     */
    private static void postLegacyPay(Activity activity,
                                      int priceType,
                                      int payMethod,
                                      Callback<Boolean> callback) {
        activity.runOnUiThread(() ->
                payViaLibrary(activity, priceType, payMethod, callback));
    }

    private static void launchAliPayOnUi(Activity activity,
                                         String payInfo,
                                         Callback<Boolean> callback) {
        activity.runOnUiThread(() ->
                launchAliPay(activity, callback, payInfo));
    }

    /**
     * The runnable posted by launchAliPayOnUi may run after the activity has finished or been
     * destroyed; then the callback gets false and Alipay is not started.
     */
    private static void launchAliPay(Activity activity,
                                     Callback<Boolean> callback,
                                     String payInfo) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            notifyCallback(callback, false);
            return;
        }
        AliPay.ISingleton.get().transferPayment(activity, payInfo, callback);
    }

    private static void notifyCallback(Callback<Boolean> callback, boolean success) {
        if (callback != null) callback.callback(success);
    }

    /**
     * On API 28 and later this reads getLongVersionCode and truncates it to int; older releases
     * read the deprecated versionCode field.
     */
    private static int getVersionCode(Activity activity) throws PackageManager.NameNotFoundException {
        PackageManager pm = activity.getPackageManager();
        PackageInfo packageInfo = pm.getPackageInfo(activity.getPackageName(), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return (int) packageInfo.getLongVersionCode();
        } else {
            return packageInfo.versionCode;
        }
    }

    // The system property v5pay.baseUrl, when set, replaces the scheme and host of the pay URLs.
    private static String withBase(String url) {
        String base = System.getProperty("v5pay.baseUrl");
        // indexOf('/', 8) finds the first slash after the host, so for PRE_ORDER_URL the kept part
        // is /api/v1/pay/per-order and the result is base followed by that path.
        return base == null ? url : base + url.substring(url.indexOf('/', "https://".length()));
    }

    // POSTs the JSON body and parses the response; non-2xx responses throw
    private static JSONObject postJson(String urlString, JSONObject body, String accessToken) throws IOException {
        HttpsURLConnection connection = null;
        try {
            connection = (HttpsURLConnection) new URL(withBase(urlString)).openConnection(); // NOSONAR - explicitly HTTPS.
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // A token that already starts with "Bearer " is sent unchanged, so the prefix is never
            // doubled.
            if (!TextUtils.isEmpty(accessToken)) {
                String token = accessToken.startsWith("Bearer ") ? accessToken : "Bearer " + accessToken;
                connection.setRequestProperty("Authorization", token);
            }
            byte[] payload = body.toJSONString().getBytes(StandardCharsets.UTF_8);
            // Sends Content-Length up front without buffering the body; the length must match the
            // bytes written below.
            connection.setFixedLengthStreamingMode(payload.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(payload);
            }
            int code = connection.getResponseCode();
            // Error bodies come from getErrorStream, which can be null; readStream turns null into
            // an empty string. The error body is read but then discarded, and only the status code
            // is reported.
            InputStream input = code >= 200 && code < 300
                    ? connection.getInputStream() : connection.getErrorStream();
            String responseBody = readStream(input);
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code);
            }
            // An empty body may parse to null, and both callers check for null before reading
            // fields.
            return JSON.parseObject(responseBody);
        } finally {
            // Runs on every exit path, including thrown exceptions.
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Joins lines with no separator because readLine drops line breaks; for JSON bodies those
     * breaks are only whitespace.
     */
    private static String readStream(InputStream input) throws IOException {
        if (input == null) return "";
        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(input, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        }
        return result.toString();
    }

    /**
     * Splits on & and takes the first item whose text before its first = equals key. The rest is
     * URL-decoded as UTF-8, and one leading and one trailing double quote are stripped, so
     * biz_content=%22%7B%7D%22 gives {}. Items with no = or an empty key are skipped, and an
     * absent key yields an empty string.
     */
    private static String extractFormValue(String body, String key) throws UnsupportedEncodingException {
        for (String item : body.split("&")) {
            int index = item.indexOf('=');
            if (index > 0 && key.equals(item.substring(0, index))) {
                return URLDecoder.decode(item.substring(index + 1), "UTF-8")
                        .replaceAll("^\"|\"$", "");
            }
        }
        return "";
    }

    /**
     * Empty input or text that fails to parse both give an empty object, so a bad device number
     * never fails the request.
     */
    private static JSONObject parseJsonSafe(String value) {
        if (TextUtils.isEmpty(value)) {
            return new JSONObject();
        }
        try {
            return JSON.parseObject(value);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Null, empty, non-numeric or out-of-range text all give 0.
     */
    private static int parseIntSafe(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
