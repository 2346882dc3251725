/*
 * Keeps the source it was built on as a final field that subclasses can read.
 */
package com.qiyukf;

/** An emitter over its source, for handlers of type H. */
public class EmitterBase<E, H extends EmitHandler<E>> {
    protected final EmitSource<E> source;

    public EmitterBase(EmitSource<E> source) {
        this.source = source;
    }
}
