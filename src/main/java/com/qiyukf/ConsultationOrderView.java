/*
 * Builds a vertical list with one TextView row per order, in the list's order, each at least 48 dp
 * high. A row's click listener gets this view and its order, and handleItemClick passes them on to
 * the listener given at construction.
 */
package com.qiyukf;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qiyukf.unicorn.api.ConsultationContentItem;
import com.qiyukf.unicorn.api.ConsultationContentOrder;

import java.util.List;

/** The orders a user may ask about, a row each (its first item); a tap hands the order to the listener. */
public class ConsultationOrderView extends LinearLayout {

    public interface OnOrderClickListener {
        void onOrderClick(ConsultationContentItem item, ConsultationContentOrder order);
    }

    private final OnOrderClickListener listener;

    public ConsultationOrderView(Context context, List<ConsultationContentOrder> orders, OnOrderClickListener listener) {
        super(context);
        this.listener = listener;
        setOrientation(VERTICAL);
        for (ConsultationContentOrder order : orders) {
            TextView row = new TextView(context);
            row.setMinHeight(ScreenUtils.dpToPx(context, 48));
            // An order with a null or empty item list shows an empty row rather than failing on
            // get(0).
            row.setText(order.getItems() == null || order.getItems().isEmpty() ? "" : order.getItems().get(0).getTitle());
            row.setOnClickListener(new ConsultationOrderClickListener(this, order));
            addView(row);
        }
    }

    /**
     * Static and package-visible so the row's click listener can reach the private listener field.
     */
    static void handleItemClick(ConsultationOrderView view, ConsultationContentItem item, ConsultationContentOrder order) {
        view.listener.onOrderClick(item, order);
    }
}
