package com.qiyukf;

/** Takes the items of an emitter. */
public interface EmitHandler<E> {
}
