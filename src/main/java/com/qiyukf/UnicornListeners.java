/*
 * Groups two callback interfaces, each passing one string: a session id for evaluation, or a
 * session account for robot evaluation.
 */
package com.qiyukf;

/** Listeners that the host app sets on the SDK (UnicornCore) for evaluation events. */
public final class UnicornListeners {

    private UnicornListeners() {
    }

    public interface EvaluationListener {
        void onEvaluationEvent(String sessionId);
    }

    public interface RobotEvaluationListener {
        void onRobotEvaluationEvent(String sessionAccount);
    }
}
