// Stand-in for the SDK's consultation item (com.qiyukf.unicorn.api.ConsultationContentItem, not
// served): one line of an order the user may ask about.
package com.qiyukf.unicorn.api;

public class ConsultationContentItem {

    private final String title;

    public ConsultationContentItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
