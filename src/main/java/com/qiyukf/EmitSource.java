package com.qiyukf;

/** Where an emitter's items come from. */
public interface EmitSource<E> {
}
