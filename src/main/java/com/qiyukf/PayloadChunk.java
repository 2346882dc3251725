/*
 * Carries a packet's serialized header and body across a Parcel. Bodies larger than 131072 bytes
 * are split into several parcelled chunks and rejoined on the receiving side. The sender builds
 * one chunk from a packet or frame, calls splitIntoChunks, and writes each chunk it returns. On
 * read, the creator yields a chunk only once its whole body has arrived, and yields null for every
 * intermediate piece.
 */
package com.qiyukf;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class PayloadChunk implements Parcelable {
    public static final Creator<PayloadChunk> CREATOR = new Creator<PayloadChunk>() {
        @Override
        public final PayloadChunk createFromParcel(Parcel parcel) {
            // A completed body is flipped so that reading starts at offset 0 and stops after the
            // last byte received.
            PayloadChunk chunk = ChunkAssembler.read(parcel);
            if (chunk != null) {
                ((Buffer) chunk.body).flip();
            }
            return chunk;
        }

        @Override
        public final PayloadChunk[] newArray(int size) {
            return new PayloadChunk[size];
        }
    };
    private ByteBuffer body;
    private int chunkIndex;
    private ByteBuffer header;
    public int messageId;
    private int totalSize;

    /**
     * Process-wide message ids starting at 1; all chunks of one split body share the same id.
     */
    private static final class IdGenerator {
        private static AtomicInteger counter = new AtomicInteger(0);

        public static int next() {
            return counter.incrementAndGet();
        }
    }

    /**
     * Collects the chunks of a split body by message id until the body is complete.
     */
    private static final class ChunkAssembler {
        public static final int DEFAULT_FLAG;
        /**
         * Static, so a partial body stays here across separate read calls until the chunk that
         * completes it arrives.
         */
        private static SparseArray<PayloadChunk> pending;

        static {
            DEFAULT_FLAG = 0;
            pending = new SparseArray<>();
        }

        /**
         * Reads fields in the same order writeToParcel writes them: id, index, optional header,
         * total size, then a length-prefixed slice of the body.
         */
        static PayloadChunk read(Parcel parcel) {
            PayloadChunk chunk = new PayloadChunk(0);
            chunk.messageId = parcel.readInt();
            chunk.chunkIndex = parcel.readInt();
            if (parcel.readInt() > 0) {
                chunk.header = ByteBuffer.wrap(parcel.createByteArray());
            }
            chunk.totalSize = parcel.readInt();
            int size = parcel.readInt();
            if (size > 0) {
                byte[] data = parcel.createByteArray();
                // A totalSize above 0 marks a first chunk. If its slice is already the whole body,
                // it is wrapped with the position at the end; otherwise a buffer of the full size
                // is allocated and the slice is copied in.
                if (chunk.totalSize > 0) {
                    if (chunk.totalSize == size) {
                        chunk.body = ByteBuffer.wrap(data);
                        ((Buffer) chunk.body).position(size);
                    } else {
                        chunk.body = ByteBuffer.allocate(chunk.totalSize);
                        chunk.body.put(data);
                    }
                } else {
                    // Followers, and any chunk parcelled without splitIntoChunks, have totalSize 0
                    // and are wrapped at position 0 so they can be appended.
                    chunk.body = ByteBuffer.wrap(data, 0, size);
                }
            } else {
                chunk.body = ByteBuffer.allocate(0);
            }
            // An empty body, or a first chunk that already holds totalSize bytes, is complete and
            // skips the pending table.
            if (chunk.body.capacity() == 0 || chunk.totalSize > 0 && chunk.body.position() == chunk.totalSize) {
                return chunk;
            }
            // the first chunk carries the total size, the following ones are appended to it
            if (chunk.totalSize > 0) {
                pending.put(chunk.messageId, chunk);
            } else {
                // A follower with no pending first chunk is dropped and null is returned.
                // Followers must arrive in order, because each is appended at the current
                // position.
                PayloadChunk first = pending.get(chunk.messageId);
                if (first != null) {
                    first.body.put(chunk.body);
                    if (first.body.capacity() == 0 || first.totalSize > 0 && first.body.position() == first.totalSize) {
                        pending.remove(first.messageId);
                        return first;
                    }
                }
            }
            return null;
        }
    }

    PayloadChunk(int ignored) {
        this();
    }

    /**
     * The header is serialized once into its own buffer, and a null packet body becomes an empty
     * buffer, so body is never null.
     */
    public PayloadChunk(BasePacket packet) {
        this.messageId = IdGenerator.next();
        PacketBody header = new PacketBody();
        packet.getHeader().writeTo(header);
        this.header = header.getBuffer();
        PacketBody out = packet.toPacket();
        if (out != null) {
            this.body = out.getBuffer();
        } else {
            this.body = ByteBuffer.allocate(0);
        }
        this.chunkIndex = packet.getChunkIndex();
    }

    public PayloadChunk(BaseCommand.Frame msg) {
        this.messageId = IdGenerator.next();
        PacketBody header = new PacketBody();
        msg.header.writeTo(header);
        this.header = header.getBuffer();
        if (msg.body != null) {
            this.body = msg.body.duplicateBuffer();
        } else {
            this.body = ByteBuffer.allocate(0);
        }
        this.chunkIndex = msg.chunkIndex;
    }

    public final int getChunkIndex() {
        return this.chunkIndex;
    }

    public final ByteBuffer getBody() {
        return this.body;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.messageId);
        dest.writeInt(this.chunkIndex);
        // A missing or empty header is written as length 0, which the reader takes to mean no
        // header.
        if (this.header == null || this.header.remaining() <= 0) {
            dest.writeInt(0);
        } else {
            dest.writeInt(this.header.limit());
            dest.writeByteArray(this.header.array(), 0, this.header.limit());
        }
        dest.writeInt(this.totalSize);
        // At most 131072 bytes are written, starting at the body's current position; body.array()
        // needs an array-backed buffer.
        if (this.body.remaining() > 0) {
            int chunkSize = Math.min(this.body.remaining(), 131072);
            dest.writeInt(chunkSize);
            dest.writeByteArray(this.body.array(), this.body.position(), chunkSize);
            return;
        }
        dest.writeInt(0);
    }

    private PayloadChunk() {
    }

    /**
     * Decodes a fresh PacketHeader from the stored bytes on every call, and returns null when no
     * header was carried, as with followers.
     */
    public final PacketHeader parseHeader() {
        if (this.header == null) {
            return null;
        }
        PacketHeader header = new PacketHeader();
        header.readFrom(new ByteReader(this.header));
        return header;
    }

    /**
     * Must run before a non-empty body is parcelled, because it sets totalSize on this first
     * chunk. Example: 300000 remaining bytes give (299999/131072)+1 = 3 chunks, starting 0, 131072
     * and 262144 bytes in and writing 131072, 131072 and 37856 bytes. An empty body gives
     * (-1/131072)+1 = 1 chunk.
     */
    public final ArrayList splitIntoChunks() {
        this.totalSize = this.body.remaining();
        int blockCount = ((this.totalSize - 1) / 131072) + 1;
        ArrayList chunks = new ArrayList(blockCount);
        chunks.add(this);
        for (int i = 1; i < blockCount; i++) {
            PayloadChunk chunk = new PayloadChunk();
            chunk.messageId = this.messageId;
            chunk.chunkIndex = this.chunkIndex;
            // Followers share the backing array through duplicate() and keep totalSize 0 and no
            // header; each one's limit is the original limit, so the cap in writeToParcel sets the
            // slice size.
            chunk.body = this.body.duplicate();
            chunk.body.position(this.body.position() + (i * 131072));
            chunks.add(chunk);
        }
        return chunks;
    }
}
