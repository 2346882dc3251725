/*
 * Node carrying a destination and a title that are set only through the constructor; the
 * no-argument form leaves both null.
 */
package com.qiyukf;

public final class DestinationTitleMessage extends Node {

    private String destination;
    private String title;

    public DestinationTitleMessage() {
    }

    public DestinationTitleMessage(String destination, String title) {
        this.destination = destination;
        this.title = title;
    }

    public final String getDestination() {
        return destination;
    }

    public final String getTitle() {
        return title;
    }

    @Override
    public final void accept(NodeVisitor visitor) {
        // Double dispatch: the visitor selects its overload for this concrete type.
        visitor.visit(this);
    }

    @Override
    protected final String toStringAttributes() {
        return "destination=" + destination + ", title=" + title;
    }
}
