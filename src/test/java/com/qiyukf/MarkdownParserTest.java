/*
 * Robolectric tests for BlockDocumentParser and the node tree it builds. Each input is parsed into
 * a DocumentNode and then rendered to HTML-like text by a NodeVisitor subclass, so one string
 * comparison checks the structure of blocks and inlines. Other tests look at the DispatchEvent
 * source spans kept on nodes, and at a visitor that unlinks nodes while the tree is being walked.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkdownParserTest {

    /** Writes the tree as HTML-like text through the visitor's overloads. */
    private static class Renderer extends NodeVisitor {
        final StringBuilder out = new StringBuilder();

        @Override
        public void visit(TextNode node) {
            out.append(node.getLiteral());
        }

        @Override
        public void visit(CodeNode node) {
            out.append("<code>").append(node.getLiteral()).append("</code>");
        }

        @Override
        public void visit(SoftBreakNode node) {
            out.append('\n');
        }

        @Override
        public void visit(LineBreakNode node) {
            out.append("<br>");
        }

        @Override
        public void visit(EmphasisNode node) {
            wrap("em", node);
        }

        @Override
        public void visit(StrongNode node) {
            wrap("strong", node);
        }

        @Override
        public void visit(ParagraphNode node) {
            wrap("p", node);
        }

        @Override
        public void visit(HeadingNode node) {
            wrap("h" + node.getLevel(), node);
        }

        /**
         * Writes the open tag, lets visitChildren dispatch each child back into this renderer's
         * overloads, then writes the close tag; a level-3 heading therefore becomes h3 around its
         * rendered text.
         */
        private void wrap(String tag, Node node) {
            out.append('<').append(tag).append('>');
            visitChildren(node);
            out.append("</").append(tag).append('>');
        }
    }

    private static String render(Node node) {
        Renderer renderer = new Renderer();
        node.accept(renderer);
        return renderer.out.toString();
    }

    private static String render(String markdown) {
        return render(BlockDocumentParser.parse(markdown));
    }

    @Test
    public void atxHeadings() {
        assertEquals("<h1>One</h1><h2>Two</h2><h6>Six</h6><h3>Indented</h3>",
                render("# One\n## Two ##\n###### Six\n   ### Indented"));
        // A "##" that is followed by more text is kept as content, a bare "#" makes an empty h1,
        // and "a##" keeps its hashes because no space comes before them.
        assertEquals("<h1>a ## b</h1><h1></h1><h2>a##</h2>", render("# a ## b\n#\n## a##"));
        // Seven hashes, no space after "#", and a four-space indent all fail the heading rule, so
        // the three lines join into one paragraph with soft breaks.
        assertEquals("<p>####### Seven\n#NoSpace\n# Code</p>", render("####### Seven\n#NoSpace\n    # Code"));
        // A heading line can interrupt a paragraph without a blank line before it.
        assertEquals("<p>text</p><h1>Head</h1><p>more</p>", render("text\n# Head\nmore"));
        DispatchEvent span = BlockDocumentParser.parse("  # T").getFirstChild().getNode().get(0);
        assertEquals("0:2:3", span.line + ":" + span.column + ":" + span.length);
    }

    @Test
    public void setextHeadings() {
        // Trailing spaces after the "---" underline are allowed, and a two-line paragraph becomes
        // one h2 with its soft break kept.
        assertEquals("<h1>Title</h1><h2>Sub\ntitle</h2>", render("Title\n===\n\nSub\ntitle\n---  "));
        // An underline with no paragraph above it, or with a blank line between, stays plain
        // paragraph text.
        assertEquals("<p>---</p><p>para</p><p>===</p>", render("---\n\npara\n\n==="));
        // A setext heading records two spans, one for the content line and one for the underline.
        assertEquals(2, BlockDocumentParser.parse("Title\n===").getFirstChild().getNode().size());
    }

    @Test
    public void codeSpans() {
        assertEquals("<p><code>code</code> <code>a`b</code> <code>a</code> <code>  </code></p>",
                render("`code` `` a`b `` ` a ` `  `"));
        // A line ending inside a code span becomes a single space.
        assertEquals("<p><code>a b</code></p>", render("`a\nb`"));
        // An opening run of two backticks with no matching closing run stays literal text.
        assertEquals("<p>``a`</p>", render("``a`"));
    }

    @Test
    public void escapesAndBreaks() {
        // A backslash before punctuation yields the bare character; before "a" the backslash is
        // kept; a doubled backslash gives one.
        assertEquals("<p>*not*\\a\\</p>", render("\\*not\\*\\a\\\\"));
        // A backslash before the newline and two trailing spaces both make a hard break, a single
        // trailing space makes a soft break, and trailing spaces at the end of the paragraph are
        // dropped.
        assertEquals("<p>a<br>b<br>c\nd</p>", render("a\\\nb  \nc \nd  "));
    }

    @Test
    public void emphasis() {
        assertEquals("<p><em>a</em> <em>b</em> <strong>c</strong> <strong>d</strong></p>",
                render("*a* _b_ **c** __d__"));
        assertEquals("<p><em><strong>e</strong></em> <em>a <strong>b</strong> c</em></p>",
                render("***e*** *a **b** c*"));
        // When the delimiter counts do not match, the extra asterisk is left over as a literal
        // beside the emphasis.
        assertEquals("<p>*<em>foo</em></p><p><em>foo</em>*</p>", render("**foo*\n\n*foo**"));
        // Underscores inside a word and asterisks with spaces on both sides do not open emphasis.
        assertEquals("<p>snake_case_name a * b *</p>", render("snake_case_name a * b *"));
        Node emphasis = BlockDocumentParser.parse("x *ab*").getFirstChild().getFirstChild().getNext();
        StringBuilder columns = new StringBuilder();
        for (DispatchEvent span : emphasis.getNode()) {
            columns.append(span.column).append(',');
        }
        // For "x *ab*" the emphasis node keeps three spans: the opening "*" at column 2, the text
        // "ab" at 3 and the closing "*" at 5.
        assertEquals("2,3,5,", columns.toString());
    }

    @Test
    public void visitorMayUnlinkAndPrune() {
        DocumentNode document = BlockDocumentParser.parse("a *b* `c` d");
        int[] texts = {0};
        document.accept(new NodeVisitor() {
            @Override
            public void visit(CodeNode node) {
                // Unlinking the node being visited must not break the walk over its siblings.
                node.unlink();
            }

            @Override
            public void visit(TextNode node) {
                texts[0]++;
            }

            // An empty override does not walk the children, so the "b" inside the emphasis is
            // never counted.
            @Override
            public void visit(EmphasisNode node) {
            }
        });
        // The texts counted are "a ", " " and " d"; with the code node gone, the render shows the
        // two remaining spaces side by side.
        assertEquals(3, texts[0]);
        assertEquals("<p>a <em>b</em>  d</p>", render(document));
    }
}
