/*
 * Base visitor over the node tree in which every visit overload does nothing but recurse into the
 * node's children, so a subclass overrides just the types it handles. An override that doesn't
 * call visitChildren stops the walk below that node. One that does call it keeps descending in
 * sibling order.
 */
package com.qiyukf;

public abstract class NodeVisitor {

    public void visit(TextNode textNode) {
        visitChildren(textNode);
    }

    public void visit(SoftBreakNode softBreakNode) {
        visitChildren(softBreakNode);
    }

    public void visit(HtmlNode htmlNode) {
        visitChildren(htmlNode);
    }

    public void visit(LineBreakNode lineBreakNode) {
        visitChildren(lineBreakNode);
    }

    public void visit(LinkNode linkNode) {
        visitChildren(linkNode);
    }

    public void visit(CodeNode codeNode) {
        visitChildren(codeNode);
    }

    public void visit(ItemNode itemNode) {
        visitChildren(itemNode);
    }

    public void visit(DestinationTitleMessage destinationTitleMessage) {
        visitChildren(destinationTitleMessage);
    }

    public void visit(DocumentNode documentNode) {
        visitChildren(documentNode);
    }

    public void visit(StrongNode strongNode) {
        visitChildren(strongNode);
    }

    public void visit(ImageNode imageNode) {
        visitChildren(imageNode);
    }

    public void visit(PageLinkAttachment pageLinkAttachment) {
        visitChildren(pageLinkAttachment);
    }

    public void visit(ParagraphNode paragraphNode) {
        visitChildren(paragraphNode);
    }

    public void visit(CustomNode customNode) {
        visitChildren(customNode);
    }

    public void visit(ThematicBreakNode thematicBreakNode) {
        visitChildren(thematicBreakNode);
    }

    public void visit(QuoteNode quoteNode) {
        visitChildren(quoteNode);
    }

    public void visit(ListNode listNode) {
        visitChildren(listNode);
    }

    public void visit(DefaultAttachmentVisitor defaultAttachmentVisitor) {
        visitChildren(defaultAttachmentVisitor);
    }

    public void visit(HeadingNode headingNode) {
        visitChildren(headingNode);
    }

    public void visit(EmphasisNode emphasisNode) {
        visitChildren(emphasisNode);
    }

    public void visit(MessageVisitable messageVisitable) {
        visitChildren(messageVisitable);
    }

    protected void visitChildren(Node parent) {
        // Walks the sibling chain from the first child, reading next before accept. This way a
        // visit that unlinks, moves or replaces the current node doesn't cut the walk short. A
        // node inserted right after the current one during its visit is skipped.
        Node node = parent.getFirstChild();
        while (node != null) {
            Node next = node.getNext();
            node.accept(this);
            node = next;
        }
    }
}
