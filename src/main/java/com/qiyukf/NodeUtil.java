/*
 * Gives a lazy, reusable view of the siblings between two nodes.
 */
package com.qiyukf;

import java.util.Iterator;

public final class NodeUtil {
    private NodeUtil() {
    }

    /**
     * The siblings strictly between the two nodes. Each next one is read before a node is given, so
     * the caller may move the given node elsewhere.
     */
    public static Iterable<Node> getNodesBetween(Node from, Node to) {
        return () -> new Iterator<Node>() {
            // Each call to iterator() starts again from the current next sibling of from.
            private Node node = from.getNext();

            @Override
            public boolean hasNext() {
                // Stops at to or at the end of the sibling list, so if to is not a later sibling
                // the iteration runs to the end.
                return node != null && node != to;
            }

            @Override
            public Node next() {
                Node result = node;
                node = node.getNext();
                return result;
            }
        };
    }
}
