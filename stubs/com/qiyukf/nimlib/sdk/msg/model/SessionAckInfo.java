// Stand-in for the IM SDK's SessionAckInfo (a session's read-ack entry), which can't be had here;
// SessionAckHolder only keeps a list of them.
package com.qiyukf.nimlib.sdk.msg.model;

public class SessionAckInfo {
}
