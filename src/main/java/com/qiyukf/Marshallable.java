/*
 * Implementations append themselves to a PacketBody, as ListCodec.write does for each list
 * element.
 */
package com.qiyukf;

/**
 * A value that writes itself into a packet body.
 */
public interface Marshallable {
    void writeTo(PacketBody out);
}
