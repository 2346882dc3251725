/*
 * Maps protocol headers to response command classes, optional sub-command numbers and packet
 * handlers, all keyed by makeKey over service and command id. Subclasses fill the three maps in
 * registerAll through register, which reads each class's CommandMapping annotation. Lookups then
 * build the same key from a PacketHeader. getInstance picks between two singleton registries.
 */
package com.qiyukf;

import android.util.SparseArray;
import android.util.SparseIntArray;

public abstract class ResponseFactory {
    private SparseArray<Class<? extends BaseCommand>> responseClasses = new SparseArray<>();
    private SparseIntArray subCommands = new SparseIntArray();
    private SparseArray<PacketHandler> handlers = new SparseArray<>();

    protected abstract void registerAll();

    /**
     * The map fields of this class are initialized before this constructor body runs, so
     * registerAll can register into them. A subclass's own field initializers have not run yet at
     * this point.
     */
    protected ResponseFactory() {
        registerAll();
    }

    public static ResponseFactory getInstance(boolean primary) {
        return primary ? ProtocolRegistry.SingletonHolder.instance : DefaultProtocolRegistry.SingletonHolder.instance;
    }

    /**
     * Creates a fresh instance on each call through Class.newInstance, which needs an accessible
     * no-argument constructor. An unregistered key or an instantiation failure returns null, and
     * failures are logged.
     */
    final BaseCommand newResponse(PacketHeader request) {
        Class<? extends BaseCommand> cls = null;
        SparseArray<Class<? extends BaseCommand>> classes;
        if (!(request == null || (classes = this.responseClasses) == null)) {
            cls = classes.get(makeKey(request.getServiceId(), request.getCommandId()));
        }
        if (cls == null) {
            return null;
        }
        try {
            return cls.newInstance();
        } catch (InstantiationException e) {
            UploadBase.logError("ResponseFactory", "newResponse is error", e);
            return null;
        } catch (IllegalAccessException e) {
            UploadBase.logError("ResponseFactory", "newResponse is error", e);
            return null;
        }
    }

    final Integer getSubCommand(PacketHeader request) {
        SparseIntArray subCommandArray;
        if (request == null || (subCommandArray = this.subCommands) == null) {
            return null;
        }
        // SparseIntArray.get returns 0 for an absent key. An unregistered command therefore
        // reports 0 here, not null.
        return subCommandArray.get(makeKey(request.getServiceId(), request.getCommandId()));
    }

    public final PacketHandler getHandler(PacketHeader request) {
        SparseArray<PacketHandler> handlerArray;
        if (request == null || (handlerArray = this.handlers) == null) {
            return null;
        }
        return handlerArray.get(makeKey(request.getServiceId(), request.getCommandId()));
    }

    public final boolean hasResponse(PacketHeader request) {
        return request != null && this.responseClasses.indexOfKey(makeKey(request.getServiceId(), request.getCommandId())) >= 0;
    }

    // Each command entry is "command" or "command#subCommand".
    protected final void register(Class<? extends BaseCommand> cls, PacketHandler packetHandler) {
        CommandMapping annotation = cls.getAnnotation(CommandMapping.class);
        if (annotation != null) {
            byte service = annotation.service();
            String[] command = annotation.command();
            if (command.length != 0) {
                for (String entry : command) {
                    // An entry "5#2" registers command 5 with sub-command 2. Byte.parseByte throws
                    // for text that is not a number in -128..127, which aborts registration.
                    String[] parts = entry.split("#");
                    if (parts.length != 0) {
                        byte commandId = Byte.parseByte(parts[0]);
                        int key = makeKey(service, commandId);
                        if (parts.length >= 2) {
                            this.subCommands.append(key, Integer.parseInt(parts[1]));
                        }
                        // append on a key already present replaces the earlier class, so the last
                        // registration of a service/command pair wins.
                        this.responseClasses.append(key, cls);
                        if (packetHandler != null) {
                            this.handlers.append(key, packetHandler);
                        }
                    }
                }
            }
        }
    }

    protected static int makeKey(byte service, byte command) {
        // Service in the high bits, command (unsigned) in the low ones: service 23, command 3 gives
        // 1507331.
        return (service << 16) | (command & 0xFF);
    }
}
