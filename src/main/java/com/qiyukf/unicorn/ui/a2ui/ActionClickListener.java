/*
 * Handles a tap on a card action. It reads the action object from its data source and ignores the
 * tap when the card has no listener or is disabled. For "link" actions it passes a resolved link
 * to the listener. For "submit" actions it validates and collects the fields named in params, then
 * hands them to the listener with a data snapshot.
 */
package com.qiyukf.unicorn.ui.a2ui;

import android.view.View;

import com.qiyukf.ActionDataSource;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

final class ActionClickListener implements View.OnClickListener {
    final A2uiCardView cardView;
    final ActionDataSource resolver;
    final JSONObject scope;
    final List params;

    @Override
    public final void onClick(View view) {
        JSONObject action = resolver.getJsonObject("action");
        // A missing action yields type "", which the type check below rejects before action is
        // dereferenced.
        String type = action == null ? "" : action.optString("type", "");
        if (cardView.listener == null || cardView.disabled) {
            return;
        }
        if (!"link".equals(type) && !"submit".equals(type)) {
            return;
        }
        if ("link".equals(type)) {
            JSONObject payload = action.optJSONObject("payload");
            String link = A2uiCardView.resolveLink(cardView, payload, scope);
            // A link that resolves to null or empty is ignored.
            if (link != null && link.length() > 0) {
                cardView.listener.onLink(link);
                return;
            }
            return;
        }
        // Nothing is submitted when validation of the params fields fails.
        if (A2uiCardView.validateFields(cardView, params)) {
            String actName = action.optString("name", "");
            Map<String, Object> fields = A2uiCardView.collectFields(cardView, params);
            Map<String, Object> snapshot = cardView.dataSource.snapshot();
            cardView.listener.onSubmit(actName, fields, snapshot, params);
        }
    }

    ActionClickListener(A2uiCardView cardView, ActionDataSource resolver, JSONObject scope, List params) {
        this.cardView = cardView;
        this.resolver = resolver;
        this.scope = scope;
        this.params = params;
    }
}
