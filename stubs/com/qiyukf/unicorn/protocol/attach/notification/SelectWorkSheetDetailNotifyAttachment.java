// Stand-in for the SDK's work-sheet detail notification (com.qiyukf.unicorn.protocol.attach
// .notification.SelectWorkSheetDetailNotifyAttachment, not served): the fields a work sheet asks
// for. A field's options are JSON [{"text": ...}].
package com.qiyukf.unicorn.protocol.attach.notification;

public class SelectWorkSheetDetailNotifyAttachment {

    public static class WorkSheetAppendFieldItem {
        private final long customFieldId;
        private final String name;
        private final int type;
        private final String options;

        public WorkSheetAppendFieldItem(long customFieldId, String name, int type, String options) {
            this.customFieldId = customFieldId;
            this.name = name;
            this.type = type;
            this.options = options;
        }

        public long getCustomFieldId() {
            return customFieldId;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public String getOptions() {
            return options;
        }
    }
}
