/*
 * Each create call returns a new ServiceImpl bound to the given context.
 */
package com.qiyukf;

final class ServiceFactory implements ServiceCreator {

    @Override
    public final Service create(ServiceContext context) {
        return new ServiceImpl(context);
    }
}
