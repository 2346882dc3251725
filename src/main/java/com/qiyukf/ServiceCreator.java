/*
 * A single method, so a lambda or method reference can be a creator.
 */
package com.qiyukf;

/** Creates a new service for each context. */
public interface ServiceCreator {
    Service create(ServiceContext context);
}
