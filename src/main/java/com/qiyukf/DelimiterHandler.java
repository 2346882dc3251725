package com.qiyukf;

/**
 * Turns a matching opener and closer run of delimiters into a node.
 */
public interface DelimiterHandler {
    /** The opening char. */
    char getSymbol();

    /** The closing char. */
    char getDelimiter();

    /** The shortest run that can match. */
    int getLength();

    /** How many delimiters of each run were used; 0 if the two don't match. */
    int processDelimiters(DelimiterRun opener, DelimiterRun closer);
}
