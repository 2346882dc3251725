// Stand-in for the IM SDK's message database (com.qiyukf.nimlib, not served): each account's
// messages, the stick-top sessions and the collect infos, in SQLite; and the message services
// that work on it.
package com.qiyukf.nimlib.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.qiyukf.AccountStore;
import com.qiyukf.CollectInfo;
import com.qiyukf.ContextHolder;
import com.qiyukf.ObserverDispatcher;
import com.qiyukf.StickTopSessionInfo;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.nimlib.sdk.ysf.YsfService;

import java.util.ArrayList;

public final class MsgDBHelper extends SQLiteOpenHelper {
    private static MsgDBHelper instance;
    private final Context context;

    private MsgDBHelper(Context context) {
        super(context, "nim_msg.db", null, 1);
        this.context = context;
    }

    /** The database of the SDK's current context. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (instance == null || instance.context != ContextHolder.getContext()) {
            instance = new MsgDBHelper(ContextHolder.getContext());
        }
        return instance.getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE msghistory (uuid TEXT, account TEXT, session_id TEXT, status TEXT, PRIMARY KEY (uuid, account))");
        db.execSQL("CREATE TABLE stick_top_session (session_id TEXT PRIMARY KEY, session_type INTEGER, ext TEXT, update_time INTEGER)");
        db.execSQL("CREATE TABLE collect_info (id INTEGER PRIMARY KEY, type INTEGER, data TEXT, ext TEXT, create_time INTEGER, update_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public static void saveStickTopSession(StickTopSessionInfo session) {
        ContentValues values = new ContentValues();
        values.put("session_id", session.getSessionId());
        values.put("session_type", session.getSessionType().getValue());
        values.put("ext", session.getExt());
        values.put("update_time", session.getUpdateTime());
        getDatabase().replace("stick_top_session", null, values);
    }

    public static void updateStickTopSession(String sessionId, SessionTypeEnum type, String ext, long updateTime) {
        ContentValues values = new ContentValues();
        values.put("session_type", type.getValue());
        values.put("ext", ext);
        values.put("update_time", updateTime);
        getDatabase().update("stick_top_session", values, "session_id = ?", new String[]{sessionId});
    }

    public static void deleteStickTopSession(String sessionId) {
        getDatabase().delete("stick_top_session", "session_id = ?", new String[]{sessionId});
    }

    public static void saveCollectInfo(ArrayList<CollectInfo> infos) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (CollectInfo info : infos) {
                db.replace("collect_info", null, values(info));
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static void updateCollectInfo(CollectInfo info) {
        getDatabase().update("collect_info", values(info), "id = ?", new String[]{String.valueOf(info.getId())});
    }

    public static void deleteCollectInfo(ArrayList<Long> ids) {
        for (Long id : ids) {
            getDatabase().delete("collect_info", "id = ?", new String[]{String.valueOf(id)});
        }
    }

    private static ContentValues values(CollectInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.getId());
        values.put("type", info.getType());
        values.put("data", info.getData());
        values.put("ext", info.getExt());
        values.put("create_time", info.getCreateTime());
        values.put("update_time", info.getUpdateTime());
        return values;
    }

    /** MsgService and YsfService on this database; a message is kept under the current account. */
    public static final class Services implements MsgService, YsfService {
        @Override
        public void migrateMessages(String fromAccount, String toAccount, boolean move) {
            if (fromAccount.equals(toAccount)) {
                return;
            }
            SQLiteDatabase db = getDatabase();
            db.execSQL("INSERT OR REPLACE INTO msghistory SELECT uuid, ?, session_id, status FROM msghistory WHERE account = ?",
                    new Object[]{toAccount, fromAccount});
            if (move) {
                db.delete("msghistory", "account = ?", new String[]{fromAccount});
            }
        }

        @Override
        public void saveMessageToLocal(IMMessage message, boolean notify) {
            ContentValues values = new ContentValues();
            values.put("uuid", message.getUuid());
            values.put("account", AccountStore.getCurrentAccount());
            values.put("session_id", message.getSessionId());
            values.put("status", String.valueOf(message.getStatus()));
            getDatabase().replace("msghistory", null, values);
            if (notify) {
                ObserverDispatcher.dispatch(message, "MsgServiceObserve/observeReceiveMessage");
            }
        }

        @Override
        public void updateIMMessageStatus(IMMessage message, boolean notify) {
            ContentValues values = new ContentValues();
            values.put("status", String.valueOf(message.getStatus()));
            getDatabase().update("msghistory", values, "uuid = ? AND account = ?",
                    new String[]{message.getUuid(), AccountStore.getCurrentAccount()});
            if (notify) {
                ObserverDispatcher.dispatch(message, "MsgServiceObserve/observeMsgStatus");
            }
        }

        /** The row keeps only the status; observers get the changed message itself. */
        @Override
        public void updateMessage(IMMessage message, boolean notify) {
            updateIMMessageStatus(message, notify);
        }
    }
}
