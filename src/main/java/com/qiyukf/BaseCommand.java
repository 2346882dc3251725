/*
 * Holds the header of a received command and the data a handler attaches, and reads the status
 * from that header; subclasses parse the body in decode. Response carries only a header, and Frame
 * pairs a header with its unread body.
 */
package com.qiyukf;

/**
 * What the IM server sends: a reply to a request (same serial id) or a push, decoded from its
 * frame by the class registered for its service and command.
 */
public abstract class BaseCommand {
    /**
     * A fresh header by default, so the getters never meet null; Response.build replaces it.
     */
    PacketHeader header = new PacketHeader();
    Object data;

    /**
     * Reads the body of a successful frame.
     */
    public ByteReader decode(ByteReader in) {
        // Reads nothing and returns null; a subclass with a body overrides it.
        return null;
    }

    public PacketHeader getHeader() {
        return header;
    }

    public byte getServiceId() {
        return header.serviceId;
    }

    public byte getCommandId() {
        return header.commandId;
    }

    public short getResCode() {
        return header.resCode;
    }

    /**
     * The exchange this command belongs to: its serial id.
     */
    public int getSessionId() {
        return header.serialId;
    }

    /**
     * What the handler of this reply made of it for the request's caller.
     */
    public Object getData() {
        return data;
    }

    public boolean isSuccess() {
        return header.resCode == 200;
    }

    /**
     * A command with only a header: a reply with no registered class, or a result made here such
     * as the 408 of a request that got no answer.
     */
    public static class Response extends BaseCommand {
        public static Response build(PacketHeader request, short resCode) {
            Response response = new Response();
            // Service, command and serial id come from the request so the result is matched to the
            // caller waiting on it, e.g. build(header, (short) 408) for a request that got no
            // answer.
            response.header = new PacketHeader(request.serviceId, request.commandId);
            response.header.serialId = request.serialId;
            response.header.resCode = resCode;
            return response;
        }
    }

    /**
     * A received frame: its header and a reader at the start of its body.
     */
    public static class Frame {
        public final PacketHeader header;
        public final ByteReader body;
        public int chunkIndex;

        public Frame(PacketHeader header, ByteReader body) {
            this.header = header;
            this.body = body;
        }
    }
}
