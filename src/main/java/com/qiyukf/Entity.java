package com.qiyukf;

/** Marks an entity read from JSON. */
public interface Entity {
}
