/*
 * Supplies the SQL that creates the message table and its index for UnicornDbHelper, with no
 * upgrade steps.
 */
package com.qiyukf;

/** The table of the SDK's stored messages, newest last within a session. */
final class MessageTableScript implements UnicornDbHelper.SqlScriptProvider {

    @Override
    public String[] getCreateSql() {
        // uuid is UNIQUE, so inserting a second row with the same uuid fails; the (session_id,
        // time) index serves time-ordered lookups within one session.
        return new String[]{
                "CREATE TABLE IF NOT EXISTS message (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " uuid TEXT UNIQUE, session_id TEXT, session_type INTEGER, from_account TEXT,"
                        + " msg_type INTEGER, status INTEGER, direct INTEGER, content TEXT, attach TEXT,"
                        + " time INTEGER)",
                "CREATE INDEX IF NOT EXISTS message_session_time ON message (session_id, time)"
        };
    }

    @Override
    public String[] getUpgradeSql() {
        // Returns null, not an empty array, when there are no upgrade statements.
        return null;
    }
}
