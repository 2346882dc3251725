package com.qiyukf;

/**
 * The open block a start factory may build on; the driver hands a BlockDocumentParser.MatchedBlock.
 */
public interface MatchedParser {
}
