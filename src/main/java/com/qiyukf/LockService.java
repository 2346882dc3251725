/*
 * Both calls read the lock name and owner from one message and report success as a boolean.
 */
package com.qiyukf;

/** Named locks: the message's content is the name, its params the owner. */
public interface LockService {
    boolean tryLock(IpcMessage message);

    boolean release(IpcMessage message);
}
