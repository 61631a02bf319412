package com.minti.lib;

/**
 * A callback taking one value.
 */
public interface Action<T> {
    void call(T t);
}
