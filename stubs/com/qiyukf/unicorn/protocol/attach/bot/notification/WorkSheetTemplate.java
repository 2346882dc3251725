// Stand-in for the SDK's work-sheet template model (com.qiyukf.unicorn.protocol.attach.bot
// .notification.WorkSheetTemplate, not served): its category tree.
package com.qiyukf.unicorn.protocol.attach.bot.notification;

import java.util.List;

/**
 * A work-sheet category tree node; hasChildren treats a null or an empty child list alike.
 */
public class WorkSheetTemplate {

    public static class CategoryItemBean {
        private long id;
        private String name;
        private List<CategoryItemBean> children;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<CategoryItemBean> getChildren() {
            return children;
        }

        public void setChildren(List<CategoryItemBean> children) {
            this.children = children;
        }

        public boolean hasChildren() {
            return children != null && !children.isEmpty();
        }
    }
}
