// Stand-in for the IM SDK's query direction (com.qiyukf.nimlib, not served).
package com.qiyukf.nimlib.sdk.msg.model;

public enum QueryDirectionEnum {
    QUERY_OLD, QUERY_NEW
}
