/*
 * Collects spans from delimiter nodes and span lists in call order and hands out a copy for the
 * new node.
 */
package com.qiyukf;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the source spans of the delimiters and nodes a new node is built from.
 */
public final class NodeBuilder {
    private final List<DispatchEvent> spans = new ArrayList<>();

    public void addNode(List<TextNode> nodes) {
        for (TextNode node : nodes) {
            // Each node's spans are added in list order, after everything gathered before.
            spans.addAll(node.getNode());
        }
    }

    public void add(List<DispatchEvent> nodeSpans) {
        spans.addAll(nodeSpans);
    }

    public List<DispatchEvent> build() {
        // A copy, so later adds don't change a list already handed to a node.
        return new ArrayList<>(spans);
    }
}
