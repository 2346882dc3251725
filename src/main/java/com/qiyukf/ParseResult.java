/*
 * An immutable pair of the built node and the resume position, which package code reads directly
 * through the fields.
 */
package com.qiyukf;

/**
 * The node an InlineParser made and where the inline driver resumes.
 */
public final class ParseResult {
    final Node node;
    final SourceRange resumeAt;

    public ParseResult(Node node, SourceRange resumeAt) {
        this.node = node;
        this.resumeAt = resumeAt;
    }
}
