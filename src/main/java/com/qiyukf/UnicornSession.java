/*
 * A plain mutable holder whose conversationId is null until set.
 */
package com.qiyukf;

/** A customer-service session, known to the helpdesk by its conversation id. */
public class UnicornSession {
    public String conversationId;
}
