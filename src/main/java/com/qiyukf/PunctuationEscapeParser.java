/*
 * Inline parser for a backslash escape; on entry the scanner sits on the backslash, which is
 * consumed first.
 */
package com.qiyukf;

import java.util.regex.Pattern;

public final class PunctuationEscapeParser implements InlineParser {

  private static final Pattern PUNCTUATION =
    Pattern.compile("^[!\"#$%&'()*+,./:;<=>?@\\[\\\\\\]^_`{|}~-]");

  @Override
  public final ParseResult parse(ParserState inlineState) {
    CharScanner scanner = ((InlineParserState) inlineState).getScanner();
    scanner.next();
    char next = scanner.peek();
    // A newline after the backslash gives a line break and ASCII punctuation gives that character
    // as text, e.g. a backslash before * yields *; otherwise a lone backslash is returned and the
    // next character stays unread.
    if (next == '\n') {
      scanner.next();
      return new ParseResult(new LineBreakNode(), scanner.position());
    } else if (PUNCTUATION.matcher(String.valueOf(next)).matches()) {
      scanner.next();
      return new ParseResult(new TextNode(String.valueOf(next)), scanner.position());
    } else {
      return new ParseResult(new TextNode("\\"), scanner.position());
    }
  }
}
