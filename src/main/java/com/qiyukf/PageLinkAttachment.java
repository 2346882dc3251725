/*
 * Node holding a link destination and title. accept dispatches to the visitor's overload for this
 * type, and toStringAttributes prints both fields, showing null for any left unset by the no-arg
 * constructor.
 */
package com.qiyukf;

public final class PageLinkAttachment extends Node {

    private String destination;

    private String title;

    public PageLinkAttachment() {
    }

    public PageLinkAttachment(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected final String toStringAttributes() {
        return "destination=" + destination + ", title=" + title;
    }

    public final String getDestination() {
        return destination;
    }

    public final String getTitle() {
        return title;
    }
}
