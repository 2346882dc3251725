package com.qiyukf;

/** A service of the SDK, made by a ServiceCreator. */
public interface Service {
}
