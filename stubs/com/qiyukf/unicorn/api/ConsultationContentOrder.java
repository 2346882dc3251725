// Stand-in for the SDK's consultation order (com.qiyukf.unicorn.api.ConsultationContentOrder, not
// served): an order and its items.
package com.qiyukf.unicorn.api;

import java.util.List;

public class ConsultationContentOrder {

    private final List<ConsultationContentItem> items;

    public ConsultationContentOrder(List<ConsultationContentItem> items) {
        this.items = items;
    }

    public List<ConsultationContentItem> getItems() {
        return items;
    }
}
