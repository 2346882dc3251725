/*
 * Runtime retention keeps the annotation readable by reflection while the app runs, and it may be
 * placed on types only.
 */
package com.qiyukf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The service and commands a response class decodes; each command is "command" or
 * "command#subCommand".
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CommandMapping {
    byte service();

    String[] command();
}
