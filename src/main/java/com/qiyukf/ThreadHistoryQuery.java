/*
 * Builds a request (service 1, command 23) for a thread's messages, encoded as two KeyValueMaps:
 * one identifies the thread's root message, the other holds the time window, excluded id, limit
 * and direction. One constructor derives everything from a message, using the message itself as
 * the root when it is a thread and otherwise the root recorded in its thread option. The other
 * constructor takes a message key and explicit query options. The persist flag is kept for callers
 * and is never encoded.
 */
package com.qiyukf;

import androidx.annotation.NonNull;

import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.MessageKey;
import com.qiyukf.nimlib.sdk.msg.model.MsgThreadOption;
import com.qiyukf.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.qiyukf.nimlib.sdk.msg.model.QueryThreadTalkHistoryOption;
import com.qiyukf.nimlib.session.MessageImpl;

public final class ThreadHistoryQuery extends BasePacket {
    private final String fromAccount;
    private final long time;
    private final long serverId;
    private final String uuid;
    private final String toAccount;
    private final SessionTypeEnum sessionType;
    private final long excludeMessageId;
    private final int limit;
    private final boolean newestFirst;
    private final long fromTime;
    private final long toTime;
    private final boolean persist;

    public ThreadHistoryQuery(MessageImpl oriMessage, long fromTime, long toTime, int limit, QueryDirectionEnum direction, boolean persist) {
        // A thread root identifies the thread by its own ids; for any other message, the root's
        // accounts, time and ids come from its thread option.
        if (oriMessage.isThread()) {
            this.fromAccount = oriMessage.getFromAccount();
            this.toAccount = AttachmentHelper.getToAccount(oriMessage);
            this.time = oriMessage.getTime();
            this.serverId = oriMessage.getServerId();
            this.uuid = oriMessage.getUuid();
        } else {
            MsgThreadOption option = oriMessage.getThreadOption();
            this.fromAccount = option.getThreadMsgFromAccount();
            this.toAccount = option.getThreadMsgToAccount();
            this.time = option.getThreadMsgTime();
            this.serverId = option.getThreadMsgIdServer();
            this.uuid = option.getThreadMsgIdClient();
        }
        this.sessionType = oriMessage.getSessionType();
        // The given message's own server id is sent as the id to exclude.
        this.excludeMessageId = oriMessage.getServerId();
        this.limit = limit;
        // Only QUERY_NEW counts as newest-first; any other direction, including null, means
        // older-first.
        this.newestFirst = direction == QueryDirectionEnum.QUERY_NEW;
        // The message time bounds one side of the window. With QUERY_NEW it becomes fromTime and
        // the passed toTime is kept; otherwise the passed fromTime is kept and the message time
        // becomes toTime. For example, a message at 5000 queried with QUERY_NEW and toTime 9000
        // gives the window 5000 to 9000.
        if (this.newestFirst) {
            this.fromTime = oriMessage.getTime();
        } else {
            this.fromTime = fromTime;
        }
        if (this.newestFirst) {
            this.toTime = toTime;
        } else {
            this.toTime = oriMessage.getTime();
        }
        this.persist = persist;
    }

    public final boolean isPersist() {
        return this.persist;
    }

    /**
     * Copies the key and the options as given, with no values taken from a message.
     */
    public ThreadHistoryQuery(@NonNull MessageKey key, @NonNull QueryThreadTalkHistoryOption param) {
        this.fromAccount = key.getFromAccount();
        this.toAccount = key.getToAccount();
        this.time = key.getTime();
        this.serverId = key.getServerId();
        this.uuid = key.getUuid();
        this.sessionType = key.getSessionType();
        this.excludeMessageId = param.getExcludeMessageServerId();
        this.limit = param.getLimit();
        this.newestFirst = param.getDirection() == QueryDirectionEnum.QUERY_NEW;
        this.fromTime = param.getFromTime();
        this.toTime = param.getToTime();
        this.persist = param.isPersist();
    }

    @Override
    public final byte getServiceId() {
        return 1;
    }

    @Override
    public final byte getCommandId() {
        return 23;
    }

    @Override
    public final PacketBody toPacket() {
        PacketBody out = new PacketBody();
        KeyValueMap header = new KeyValueMap();
        // Header keys are 0 session type, 1 to-account, 2 from-account, 7 time, 11 uuid and 12
        // server id. putString skips a null account or uuid, so that key is then left out.
        header.putInt(0, this.sessionType.getValue());
        header.putString(2, this.fromAccount);
        header.putString(1, this.toAccount);
        header.putLong(7, this.time);
        header.putLong(12, this.serverId);
        header.putString(11, this.uuid);
        // Both maps are written back to back into one PacketBody, header first, each with its keys
        // in ascending order.
        header.writeTo(out);
        KeyValueMap body = new KeyValueMap();
        // Body keys are 1 from time, 2 end time, 3 excluded id, 4 limit and 5 direction flag (1
        // for newest-first, 0 otherwise).
        body.putLong(1, this.fromTime);
        // The default end time is computed on each toPacket call, not at construction, so two
        // encodings of one query can differ.
        // no end time given: query up to one hour ahead of now
        long toTime = this.toTime <= 0 ? System.currentTimeMillis() + 3600000 : this.toTime;
        // For example, toTime 0 with the clock at 1000000 sends 4600000.
        body.putLong(2, toTime);
        body.putLong(3, this.excludeMessageId);
        body.putInt(4, this.limit);
        body.putInt(5, this.newestFirst ? 1 : 0);
        body.writeTo(out);
        return out;
    }
}
