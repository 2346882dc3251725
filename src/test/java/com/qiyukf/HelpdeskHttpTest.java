/*
 * Tests the helpdesk HTTP client against a HelpdeskServer started before each test, with the
 * client's global default URL pointed at it. Every call reports through an Outcome, a
 * RequestCallback that records a success result, a failure code or an exception, then releases a
 * latch. Tests must call await() before reading any field. The /echo route sends back the method,
 * query and body it received, so tests can check what the client actually sent. Other routes read
 * from or seed the server's apps, unreadMessages and customFields maps.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.UnicornCore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskHttpTest {

    /** Records the one outcome of a request. */
    static final class Outcome implements RequestCallback<Object> {
        /**
         * Has a count of one, so the first callback releases await(). A later callback would only
         * overwrite fields.
         */
        final CountDownLatch done = new CountDownLatch(1);
        Object result;
        int code;
        Throwable exception;

        @Override
        public void onSuccess(Object result) {
            this.result = result;
            // Success is also recorded as code 200, so a test can assert 200 without telling which
            // callback ran, as initAppRegistersTheAppWithTheHelpdesk does.
            code = 200;
            done.countDown();
        }

        @Override
        public void onFailed(int code) {
            this.code = code;
            done.countDown();
        }

        @Override
        public void onException(Throwable exception) {
            this.exception = exception;
            done.countDown();
        }

        Outcome await() throws InterruptedException {
            // Fails the test with "no outcome" if no callback came within 10 seconds. Returns this
            // so a read can follow in one expression.
            assertTrue("no outcome", done.await(10, TimeUnit.SECONDS));
            return this;
        }
    }

    /**
     * A new server is started for every test, so routes replaced by one test (via on) do not carry
     * into the next.
     */
    HelpdeskServer server;

    @Before
    public void startServer() throws Exception {
        // Started on port 0; baseUrl() is read afterwards so the URL names the server that is
        // actually running.
        server = new HelpdeskServer().start(0);
        // This is global client state shared by every test. non200AndNoServerEndInExceptions
        // overwrites it, and only the next setUp restores it.
        UnicornCore.getOptions().unicornAddress.defaultUrl = server.baseUrl();
        // The echo reply puts the request's method, its query map as an object and its body
        // decoded as UTF-8 into the JSON the client receives.
        server.on("/echo", request -> HelpdeskServer.ok(new JSONObject()
                .put("method", request.method).put("query", new JSONObject(request.query))
                .put("body", new String(request.body, "UTF-8"))));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void clientSendsQueryAndJsonAndReadsTheAnswer() throws Exception {
        // LinkedHashMap keeps the insertion order of the parameters.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "x y");
        // A parameter with an empty value; the query assertion below shows it is left out of the
        // request.
        params.put("empty", "");
        Outcome get = new Outcome();
        YsfHttpClient.getAsync("/echo", params, (RequestCallback) get);
        // The reply is JSON text whose "result" field holds the object the echo handler built.
        JSONObject echo = new JSONObject((String) get.await().result).getJSONObject("result");
        assertEquals("GET", echo.getString("method"));
        // "x y" arrives with its space intact, and "empty" is absent, so the query holds one key
        // only.
        assertEquals("{\"a\":\"x y\"}", echo.getJSONObject("query").toString());

        Outcome post = new Outcome();
        YsfHttpClient.postJsonAsync("/echo", "{\"k\":1}", (RequestCallback) post);
        echo = new JSONObject((String) post.await().result).getJSONObject("result");
        assertEquals("POST", echo.getString("method"));
        assertEquals("{\"k\":1}", echo.getString("body"));
        // syncGet returns the raw reply text, which carries "code":200 when the route answers.
        assertTrue(YsfHttpClient.syncGet("/echo", new HashMap()).contains("\"code\":200"));
    }

    @Test
    public void ipFallbackSendsTheRequestsMethodToTheResolvedIp() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("q", "1");
        Outcome outcome = new Outcome();
        // The resolved IP is fed straight into HttpIpCallback. The request it then sends must keep
        // POST as its method and keep its query parameters.
        new HttpIpCallback(outcome, "/echo", "POST", params).onSuccess("127.0.0.1");
        JSONObject echo = new JSONObject((String) outcome.await().result).getJSONObject("result");
        assertEquals("POST", echo.getString("method"));
        assertEquals("1", echo.getJSONObject("query").getString("q"));
    }

    @Test
    public void non200AndNoServerEndInExceptions() throws Exception {
        try {
            // No route is registered for /nowhere, so syncGet throws HttpRequestException; null
            // parameters are accepted.
            YsfHttpClient.syncGet("/nowhere", null);
            fail();
        } catch (HttpRequestException expected) {
        }
        Outcome missing = new Outcome();
        // The asynchronous form of the same failure reaches onException, not onFailed.
        YsfHttpClient.postAsync("/nowhere", null, (RequestCallback) missing);
        assertTrue(missing.await().exception != null);

        // Nothing listens at the base URL.
        HelpdeskServer gone = new HelpdeskServer().start(0);
        // The URL keeps the port of a server that is closed on the next line, so the connection is
        // refused.
        UnicornCore.getOptions().unicornAddress.defaultUrl = gone.baseUrl();
        gone.close();
        Outcome offline = new Outcome();
        YsfHttpClient.getAsync("/echo", null, (RequestCallback) offline);
        // The ConnectException reaches the callback as is, not wrapped.
        assertTrue(offline.await().exception instanceof java.net.ConnectException);
    }

    @Test
    public void initAppRegistersTheAppWithTheHelpdesk() throws Exception {
        Outcome outcome = new Outcome();
        new InitAppTask(outcome).execute();
        assertEquals(200, outcome.await().code);
        // The server keeps each registered app under its key, and its package name and version are
        // checked.
        JSONObject app = server.apps.get("graphic-local");
        assertEquals("com.bridanix.graphic", app.getString("packageName"));
        assertEquals("1.1.1", app.getString("version"));
    }

    @Test
    public void sendTaskGetsTheConversationsUnreadMessages() throws Exception {
        // Seeds one unread message for conversation c1, which SendTask reads from the session.
        server.unreadMessages.put("c1", new JSONArray("[{\"msg\":\"hi\"}]"));
        UnicornSession session = new UnicornSession();
        session.conversationId = "c1";
        Outcome outcome = new Outcome();
        new SendTask(session, "k", outcome).execute();
        // On success the callback result is the JSONArray itself, not the reply text.
        assertEquals("hi", ((JSONArray) outcome.await().result).getJSONObject(0).getString("msg"));
    }

    @Test
    public void resultCodeOtherThan200AndBadJsonAreFailures() throws Exception {
        // A failure reply's code, 403 here, is handed to onFailed unchanged.
        server.on("/webapi/user/unreadMessages", request -> HelpdeskServer.fail(403));
        Outcome refused = new Outcome();
        HttpClient.sendRequest("c1", refused, "k");
        assertEquals(403, refused.await().code);

        // A reply that is not JSON also ends in onFailed, with code 500 rather than an exception.
        server.on("/webapi/user/unreadMessages", request -> "not json");
        Outcome bad = new Outcome();
        HttpClient.sendRequest("c1", bad, "k");
        assertEquals(500, bad.await().code);
    }

    @Test
    public void leaveMessageFieldsLoadIntoCustomFields() throws Exception {
        // updateTime is beyond the int range and "extra" is an unknown key. Neither stops the
        // field from loading, and description is absent, so its getter gives null.
        server.customFields.put("graphic-local", new JSONArray(
                "[{\"id\":7,\"name\":\"Phone\",\"required\":1,\"type\":2,\"updateTime\":5000000000,\"extra\":1}]"));
        Outcome outcome = new Outcome();
        HttpClient.getLeaveCustomFields("graphic-local", outcome);
        // The result is a List of CustomField in reply order.
        CustomField field = (CustomField) ((List) outcome.await().result).get(0);
        assertEquals(7, field.getId());
        assertEquals("Phone", field.getName());
        assertEquals(1, field.getRequired());
        assertEquals(2, field.getType());
        assertNull(field.getDescription());

        // As with unread messages, a refused reply's code, 501, reaches onFailed.
        server.on("/webapi/user/getLeaveCustomfield", request -> HelpdeskServer.fail(501));
        Outcome refused = new Outcome();
        HttpClient.getLeaveCustomFields("graphic-local", refused);
        assertEquals(501, refused.await().code);
    }
}
