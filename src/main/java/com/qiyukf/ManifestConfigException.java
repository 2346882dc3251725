/*
 * A checked exception, so callers of ManifestChecker must handle a missing component explicitly.
 */
package com.qiyukf;

/**
 * The app's manifest lacks a component that a feature needs.
 */
public class ManifestConfigException extends Exception {
    public ManifestConfigException(String message) {
        super(message);
    }
}
