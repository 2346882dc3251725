/*
 * Called by MapUtil.getOrPut to build the value for a missing key.
 */
package com.qiyukf;

/** Makes the value for a key. */
interface KeyedFactory {
    Object create(Object key);
}
