/*
 * Static, process-wide state kept in four concurrent maps keyed by account: the helpdesk session
 * id, the evaluation state, the evaluation flag and the evaluation message uuid. Each numeric
 * getter unboxes with a default of 0 when nothing is stored, and getEvaluationMessageId returns
 * null instead. Nothing in this class removes an entry, so values last until the process ends.
 */
package com.qiyukf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Per session account (the chat's sessionId): the id of its current helpdesk session (0 when
 * none is known) and the state of its evaluation.
 */
public final class SessionStateManager {
    private static final Map<String, Long> SESSION_IDS = new ConcurrentHashMap<>();
    private static final Map<String, Integer> EVALUATION_STATES = new ConcurrentHashMap<>();
    private static final Map<String, Integer> EVALUATION_FLAGS = new ConcurrentHashMap<>();
    private static final Map<String, String> EVALUATION_MESSAGE_IDS = new ConcurrentHashMap<>();

    private SessionStateManager() {
    }

    public static void setSessionId(String account, long sessionId) {
        // ConcurrentHashMap rejects null keys, so a null account throws NullPointerException here
        // and in every other method of this class.
        SESSION_IDS.put(account, sessionId);
    }

    public static long getSessionId(String account) {
        Long id = SESSION_IDS.get(account);
        // The 0 fallback avoids unboxing null; a stored 0 and a missing entry look the same to
        // callers.
        return id == null ? 0 : id;
    }

    /**
     * The argument order is state first, then account, which is the reverse of setSessionId and
     * saveEvaluationMessageId.
     */
    public static void setEvaluationState(int state, String account) {
        EVALUATION_STATES.put(account, state);
    }

    public static int getEvaluationState(String account) {
        Integer state = EVALUATION_STATES.get(account);
        return state == null ? 0 : state;
    }

    public static void setEvaluationFlag(int flag, String account) {
        EVALUATION_FLAGS.put(account, flag);
    }

    public static int getEvaluationFlag(String account) {
        Integer flag = EVALUATION_FLAGS.get(account);
        return flag == null ? 0 : flag;
    }

    public static void saveEvaluationMessageId(String account, String uuid) {
        EVALUATION_MESSAGE_IDS.put(account, uuid);
    }

    public static String getEvaluationMessageId(String account) {
        return EVALUATION_MESSAGE_IDS.get(account);
    }
}
