/*
 * Tests for how EvaluationSubmitCallback and RobotEvaluationCallback handle a server reply.
 * listen() collects saved messages from the receive-message event and collects the accounts handed
 * to both evaluation listeners into told; stop() removes the observer. submit() builds an
 * evaluation of session 7 and calls onResult directly with a chosen code and the text "Thanks!",
 * so no request is sent. Each test then checks the saved messages, the per-account session state
 * and the code and result passed on to the caller.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.qiyukf.nimlib.sdk.RequestCallbackWrapper;
import com.qiyukf.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.session.MessageImpl;
import com.qiyukf.unicorn.UnicornCore;
import com.qiyukf.unicorn.protocol.attach.request.EvaluationAttachment;
import com.qiyukf.unicorn.protocol.attach.request.RobotEvaluatorSubmitAttachment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    final List<MessageImpl> saved = new ArrayList<>();
    final List<String> told = new ArrayList<>();
    /**
     * The callback appends code and result as a pair, so one reply adds two entries.
     */
    final List<Object> results = new ArrayList<>();
    final ObserverDispatcher.Observer observer = event -> saved.add((MessageImpl) event);
    final RequestCallbackWrapper<Object> callback = new RequestCallbackWrapper<Object>() {
        @Override
        public void onResult(int code, Object result, Throwable exception) {
            results.add(code);
            results.add(result);
        }
    };

    @Before
    public void listen() {
        ObserverDispatcher.observe("MsgServiceObserve/observeReceiveMessage", observer, true);
        UnicornCore.getInstance().setEvaluationListener(told::add);
        UnicornCore.getInstance().setRobotEvaluationListener(told::add);
    }

    @After
    public void stop() {
        ObserverDispatcher.observe("MsgServiceObserve/observeReceiveMessage", observer, false);
    }

    EvaluationAttachment clicked;

    /** Submits an evaluation of session 7 from a message of the chat; the chat's current session is given. */
    EvaluationAttachment submit(String account, long currentSession, int code, boolean clickedHere) throws Exception {
        // The chat's current session is set first. A value other than 7 means the evaluated
        // session is no longer the current one.
        SessionStateManager.setSessionId(account, currentSession);
        clicked = new EvaluationAttachment(7, null);
        MessageImpl message = YsfMessageFactory.createMessage(account, SessionTypeEnum.Ysf, clicked);
        // clickedHere makes the origin the very message being updated; otherwise the origin is a
        // separate message carrying the same attachment.
        MessageImpl origin = clickedHere ? message : YsfMessageFactory.createMessage(account, SessionTypeEnum.Ysf, clicked);
        EvaluationAttachment pre = new EvaluationAttachment(7, new JSONObject());
        // Calling onResult directly stands in for the server's answer to the submit.
        new EvaluationSubmitCallback(message, "Very good", clicked, pre, account, origin, callback)
                .onResult(code, "Thanks!", null);
        return pre;
    }

    @Test
    public void evaluationReplySavesThanksAndState() throws Exception {
        EvaluationAttachment pre = submit("acc", 7, 200, false);
        // The clicked attachment is expected to carry clickEvaluator true.
        assertTrue(new JSONObject(clicked.toJson(false)).getBoolean("clickEvaluator"));
        assertEquals("Very good", saved.get(0).getContent());
        assertEquals(MsgStatusEnum.success, saved.get(0).getStatus());
        assertEquals("Thanks!", pre.getEvaluationConfig().getJson().getString("richTextThanks"));
        // The second saved message holds an evaluation attachment whose showEvaluationButton flag
        // is checked.
        JSONObject button = new JSONObject(((EvaluationAttachment) saved.get(1).getAttachment()).toJson(false));
        assertEquals(1, button.getInt("showEvaluationButton"));
        assertEquals(2, SessionStateManager.getEvaluationState("acc"));
        assertEquals(-1, SessionStateManager.getEvaluationFlag("acc"));
        assertEquals(List.of("acc"), told);
        assertEquals(List.of(200, "Thanks!"), results);
    }

    @Test
    public void code201HidesTheButtonAndIsPassedOnAs200() throws Exception {
        // Code 201 saves a hidden button (0), yet the caller still receives 200.
        submit("acc201", 7, 201, false);
        JSONObject button = new JSONObject(((EvaluationAttachment) saved.get(1).getAttachment()).toJson(false));
        assertEquals(0, button.getInt("showEvaluationButton"));
        assertEquals(200, results.get(0));
    }

    @Test
    public void failureOrOlderSessionLeavesTheState() throws Exception {
        // With code 500 and the chat on session 9, nothing is saved and no listener is told, but
        // the caller still gets 500 and the text.
        submit("failed", 9, 500, false);
        assertTrue(saved.isEmpty());
        assertTrue(told.isEmpty());
        assertEquals(List.of(500, "Thanks!"), results);

        // the clicked message itself still tells the listener when the chat moved on
        submit("older", 8, 200, true);
        assertEquals(2, saved.size());
        assertEquals(0, SessionStateManager.getEvaluationState("older"));
        assertEquals(List.of("older"), told);
    }

    @Test
    public void robotEvaluationReplySavesThanksAndState() throws Exception {
        SessionStateManager.setSessionId("bot", 3);
        RobotEvaluatorSubmitAttachment attachment = new RobotEvaluatorSubmitAttachment(3, new JSONObject());
        // Session 3 matches the attachment's session, so the reply updates the state.
        new RobotEvaluationCallback(attachment, "bot", callback).onResult(200, "Thank you", null);
        assertEquals("Thank you", attachment.getRobotEvaluationConfig().getJson().getString("messageThanks"));
        assertEquals(attachment, saved.get(0).getAttachment());
        assertEquals(saved.get(0).getUuid(), SessionStateManager.getEvaluationMessageId("bot"));
        assertEquals(2, SessionStateManager.getEvaluationState("bot"));
        assertEquals(List.of("bot"), told);
        assertEquals(List.of(200, "Thank you"), results);
    }

    @Test
    public void robotEvaluationFailureOrOlderSession() {
        // A 408 reply tells the listener but saves no message and records no evaluation message
        // id.
        new RobotEvaluationCallback(new RobotEvaluatorSubmitAttachment(3, null), "botFail", callback)
                .onResult(408, null, null);
        assertTrue(saved.isEmpty());
        assertNull(SessionStateManager.getEvaluationMessageId("botFail"));
        assertEquals(List.of("botFail"), told);
        assertEquals(408, results.get(0));

        // The chat is on session 4 while the attachment is for session 3, so the message is saved
        // but the state stays 0.
        SessionStateManager.setSessionId("botOld", 4);
        new RobotEvaluationCallback(new RobotEvaluatorSubmitAttachment(3, null), "botOld", callback)
                .onResult(200, "ok", null);
        assertEquals(1, saved.size());
        assertEquals(0, SessionStateManager.getEvaluationState("botOld"));
    }
}
