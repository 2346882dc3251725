package com.qiyukf;

import android.view.View;

import com.qiyukf.unicorn.api.ConsultationContentItem;
import com.qiyukf.unicorn.api.ConsultationContentOrder;

import java.util.Collections;
import java.util.List;

final class ConsultationOrderClickListener implements View.OnClickListener {

    final ConsultationContentOrder order;
    final ConsultationOrderView owner;

    @Override
    // android.view.View.OnClickListener
    public final void onClick(View view) {
        List items = order.getItems();
        // A null item list is treated as empty. Only the first item is passed on, or null when
        // there is none.
        if (items == null) {
            items = Collections.emptyList();
        }
        ConsultationOrderView.handleItemClick(owner, items.isEmpty() ? null : (ConsultationContentItem) items.get(0), order);
    }

    ConsultationOrderClickListener(ConsultationOrderView owner, ConsultationContentOrder order) {
        this.owner = owner;
        this.order = order;
    }
}
