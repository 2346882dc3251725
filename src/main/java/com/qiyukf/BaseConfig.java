/*
 * Gives a config a route level equal to its type and logs that level when activated.
 */
package com.qiyukf;

/** A config whose type is its route level. */
public abstract class BaseConfig implements Config {

    public abstract int getType();

    @Override
    public int getLevel() {
        return getType();
    }

    @Override
    public void activate() {
        LogUtil.d("server route activated, level = " + getLevel());
    }
}
