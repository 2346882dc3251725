/*
 * One query by row position, so a lambda can implement it.
 */
package com.qiyukf;

/** A list adapter that tells whether a row is checked. */
interface SelectionAdapter {
    boolean isSelected(int position);
}
