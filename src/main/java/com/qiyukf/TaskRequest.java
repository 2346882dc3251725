package com.qiyukf;

/**
 * The request a result task works for; it is handed back with the result.
 */
public interface TaskRequest {
}
