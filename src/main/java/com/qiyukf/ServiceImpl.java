/*
 * Keeps the context it was created for and adds no behaviour.
 */
package com.qiyukf;

/** The service that ServiceFactory creates, bound to its context. */
final class ServiceImpl implements Service {
    final ServiceContext context;

    ServiceImpl(ServiceContext context) {
        this.context = context;
    }
}
