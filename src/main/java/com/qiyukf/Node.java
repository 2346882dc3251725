/*
 * Keeps a doubly linked tree in which each node links to its parent, first and last child and both
 * siblings. Every insertion unlinks the node first, so a node is never in two places. Source spans
 * are kept in a plain list in the order they were added.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the Markdown tree: parent, child and sibling links, and the source spans of the node.
 */
public abstract class Node {
    private Node parent;
    private Node firstChild;
    private Node lastChild;
    private Node prev;
    private Node next;
    /**
     * Spans build up here in order; nothing in this class removes them.
     */
    private final List<DispatchEvent> events = new ArrayList<>();

    public abstract void accept(NodeVisitor visitor);

    public Node getParent() {
        return parent;
    }

    protected void setParent(Node parent) {
        this.parent = parent;
    }

    public Node getFirstChild() {
        return firstChild;
    }

    public Node getNext() {
        return next;
    }

    public void appendChild(Node child) {
        // Unlinking first lets a child move from another parent without leaving stale sibling
        // links there.
        child.unlink();
        // Goes through setParent so that a subclass's override runs, unlike unlink and insertNode,
        // which write the field.
        child.setParent(this);
        // A parent with no children has no lastChild, so the new child also becomes the first
        // child.
        if (lastChild != null) {
            lastChild.next = child;
            child.prev = lastChild;
        } else {
            firstChild = child;
        }
        lastChild = child;
    }

    /**
     * Puts the sibling right after this node, under the same parent.
     */
    public void insertNode(Node sibling) {
        // Unlinking first keeps the sibling from staying in its old sibling list.
        sibling.unlink();
        sibling.next = next;
        if (next != null) {
            next.prev = sibling;
        } else if (parent != null) {
            parent.lastChild = sibling;
        }
        sibling.prev = this;
        next = sibling;
        sibling.parent = parent;
    }

    /**
     * Takes the node out of the tree. The parent is cleared directly, as a block refuses setParent(null).
     */
    public void unlink() {
        // A node with no prev was its parent's first child, so the parent's first child moves on
        // to next.
        if (prev != null) {
            prev.next = next;
        } else if (parent != null) {
            parent.firstChild = next;
        }
        if (next != null) {
            next.prev = prev;
        } else if (parent != null) {
            parent.lastChild = prev;
        }
        parent = null;
        prev = null;
        next = null;
    }

    /**
     * The source spans of this node.
     */
    public List<DispatchEvent> getNode() {
        // Returns the live list, so a caller's changes show up in the node.
        return events;
    }

    public void dispatch(DispatchEvent event) {
        events.add(event);
    }

    /**
     * Adds the source spans that a NodeBuilder gathered.
     */
    public void appendChild(List<DispatchEvent> spans) {
        events.addAll(spans);
    }

    protected String toStringAttributes() {
        return "";
    }

    @Override
    public String toString() {
        // e.g. a ParagraphNode with no attributes prints as ParagraphNode{}.
        return getClass().getSimpleName() + "{" + toStringAttributes() + "}";
    }
}
