package com.qiyukf.unicorn.ui.a2ui;

import android.view.View;

import com.qiyukf.ActionDataSource;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class ActionClickListener implements View.OnClickListener {
    final A2uiCardView cardView;
    final ActionDataSource resolver;
    final JSONObject action;
    final List params;

    @Override
    public final void onClick(View view) {
        // The type is read before the guards. A missing action or type becomes "" and falls
        // through to the ignore branch.
        JSONObject jsonObject = resolver.getJsonObject("action");
        String str = jsonObject == null ? "" : jsonObject.optString("type", "");
        // Nothing happens without a listener, while the card is disabled, or for types other than
        // "link" and "submit".
        if (cardView.listener == null || cardView.disabled) {
            return;
        }
        if (!"link".equals(str) && !"submit".equals(str)) {
            return;
        }
        if ("link".equals(str)) {
            JSONObject optJSONObject = jsonObject.optJSONObject("payload");
            String str2 = A2uiCardView.resolveLink(cardView, optJSONObject, action);
            // A null or empty resolved link is ignored.
            if (str2 != null && str2.length() > 0) {
                cardView.listener.onLink(str2);
                return;
            }
            return;
        }
        // Submit fires only when validation passes. The listener then gets the action name, the
        // collected fields, a data snapshot and the same params list.
        if (A2uiCardView.validateFields(cardView, params)) {
            A2uiCardView.OnActionListener
                    onActionListener = cardView.listener;
            String actName = jsonObject.optString("name", "");
            Map<String, Object> fields = A2uiCardView.collectFields(cardView, params);
            Map<String, Object> snapshot = cardView.dataSource.snapshot();
            List paramsRef = params;
            onActionListener.onSubmit(actName, fields, snapshot, paramsRef);
        }
    }

    ActionClickListener(A2uiCardView cardView, ActionDataSource actionDataSource, JSONObject jSONObject, List list) {
        this.cardView = cardView;
        this.resolver = actionDataSource;
        this.action = jSONObject;
        this.params = list;
    }
}
