/*
 * Decodes replies of service 2, commands 2 and 3, the same way: the body is one string.
 */
package com.qiyukf;

/**
 * A reply that carries one string: the account of a login (2) or a task's result for its key (3).
 */
@CommandMapping(service = 2, command = {"2", "3"})
public final class ResultCommand extends BaseCommand {
    private String result;

    public String getResult() {
        return result;
    }

    @Override
    public ByteReader decode(ByteReader in) {
        result = in.readString();
        return null;
    }
}
