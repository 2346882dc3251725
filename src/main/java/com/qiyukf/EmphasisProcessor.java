package com.qiyukf;

import java.util.List;

public abstract class EmphasisProcessor implements DelimiterHandler {

  private final char symbol;

  protected EmphasisProcessor(char symbol) {
    this.symbol = symbol;
  }

  @Override
  public final char getSymbol() {
    return this.symbol;
  }

  @Override
  public final int getLength() {
    return 1;
  }

  @Override
  public final char getDelimiter() {
    return symbol;
  }

  @Override
  public final int processDelimiters(DelimiterRun opener, DelimiterRun closer) {
    if (opener.canClose() || closer.canOpen()) {
      // Only where a run can both open and close: opener 2 plus closer 1 gives 3, so no match, but
      // opener 3 plus closer 3 still matches.
      if (closer.length() % 3 != 0) {
        // rule of three: runs whose combined length is a multiple of 3 do not match
        if ((opener.length() + closer.length()) % 3 == 0) {
          return 0;
        }
      }
    }

    Node emphasisNode;
    final int usedDelimiterCount;
    // Two or more delimiter nodes on both sides give strong emphasis using 2, otherwise plain
    // emphasis using 1.
    if (opener.nodes.size() >= 2 && closer.nodes.size() >= 2) {
      usedDelimiterCount = 2;
      emphasisNode = new StrongNode(0);
    } else {
      usedDelimiterCount = 1;
      emphasisNode = new EmphasisNode(0);
    }

    NodeBuilder builder = new NodeBuilder();
    builder.addNode(opener.takeLeading(usedDelimiterCount));

    List<TextNode> openerNodes = opener.nodes;
    // The emphasis is inserted at the last opener node. Nodes between it and the first closer node
    // become its children.
    TextNode currentVisitNode = openerNodes.get(openerNodes.size() - 1);
    Iterable<Node> between = NodeUtil.getNodesBetween(currentVisitNode, closer.nodes.get(0));
    for (Node node : between) {
      emphasisNode.appendChild(node);
      builder.add(node.getNode());
    }

    builder.addNode(closer.takeTrailing(usedDelimiterCount));
    emphasisNode.appendChild(builder.build());
    currentVisitNode.insertNode(emphasisNode);

    return usedDelimiterCount;
  }
}
