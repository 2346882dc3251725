/*
 * Robolectric test that the handler, module and factory registries are already filled when the
 * test starts, with no registration in the test itself, and that the registered factories build
 * new instances bound to the context they are given.
 */
package com.qiyukf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegistriesTest {

    @Test
    public void appStartFillsTheRegistriesAndFactoriesCreateBoundInstances() {
        // Exactly one handler is registered, and it is a DefaultHandler.
        assertEquals(1, HandlerRegistries.getHandlers().size());
        assertTrue(HandlerRegistries.getHandlers().get(0) instanceof DefaultHandler);
        assertEquals(1, ModuleRegistry.getModules().size());

        ServiceContext serviceContext = new ServiceContext();
        ServiceCreator serviceCreator = FactoryRegistries.getFactories().get(0);
        ServiceImpl service = (ServiceImpl) serviceCreator.create(serviceContext);
        assertSame(serviceContext, service.context);
        // The factory keeps the given context in the service, and a second create returns a
        // different instance.
        assertNotSame(service, serviceCreator.create(serviceContext));

        HandlerContext handlerContext = new HandlerContext();
        DefaultProtocolHandler handler =
                (DefaultProtocolHandler) FactoryRegistry.getFactories().get(0).create(handlerContext);
        // The handler factory likewise passes its HandlerContext on to the handler it creates.
        assertSame(handlerContext, handler.context);
    }
}
