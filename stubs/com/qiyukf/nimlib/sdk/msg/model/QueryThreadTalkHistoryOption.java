// Stand-in for the IM SDK's thread-history query options (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.model;

public class QueryThreadTalkHistoryOption {
    private long fromTime;
    private long toTime;
    private long excludeMessageServerId;
    private int limit;
    private QueryDirectionEnum direction = QueryDirectionEnum.QUERY_OLD;
    private boolean persist;

    public long getFromTime() {
        return fromTime;
    }

    public void setFromTime(long fromTime) {
        this.fromTime = fromTime;
    }

    public long getToTime() {
        return toTime;
    }

    public long getExcludeMessageServerId() {
        return excludeMessageServerId;
    }

    public void setExcludeMessageServerId(long excludeMessageServerId) {
        this.excludeMessageServerId = excludeMessageServerId;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public QueryDirectionEnum getDirection() {
        return direction;
    }

    public void setDirection(QueryDirectionEnum direction) {
        this.direction = direction;
    }

    public boolean isPersist() {
        return persist;
    }
}
