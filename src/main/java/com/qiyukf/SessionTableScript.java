/*
 * Provides the create statement for the session table. session_id is the key, so each session has
 * at most one row, and unread_count starts at 0. IF NOT EXISTS makes repeated creation a no-op,
 * and getUpgradeSql supplies no statements.
 */
package com.qiyukf;

/** The table of the SDK's sessions, one row a session with its last message and unread count. */
final class SessionTableScript implements UnicornDbHelper.SqlScriptProvider {

    @Override
    public String[] getCreateSql() {
        return new String[]{
                "CREATE TABLE IF NOT EXISTS session (session_id TEXT PRIMARY KEY, session_type INTEGER,"
                        + " last_msg_uuid TEXT, unread_count INTEGER DEFAULT 0, time INTEGER, extension TEXT)"
        };
    }

    @Override
    public String[] getUpgradeSql() {
        return null;
    }
}
