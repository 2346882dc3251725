package com.qiyukf;

/**
 * The block driver's state as block parsers see it; the driver is a BlockDocumentParser.
 */
public interface ParsingState {
}
