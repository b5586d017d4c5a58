package com.android.internal.util;

/**
 * Stand-in for the platform's internal Predicate, which Fresco 0.10's image pipeline names and
 * which newer Android runtimes no longer ship.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
