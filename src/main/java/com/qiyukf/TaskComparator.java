/*
 * Casts both queue entries to PriorityRunnable and orders them with PriorityRunnable.compare.
 */
package com.qiyukf;

import java.util.Comparator;

final class TaskComparator implements Comparator {

    @Override
    public final int compare(Object t0, Object t1) {
        return PriorityRunnable.compare((PriorityRunnable) t0, (PriorityRunnable) t1);
    }
}
