package com.minti.lib;

/**
 * A callback taking one value.
 */
public interface z2<T> {
    void call(T t);
}
