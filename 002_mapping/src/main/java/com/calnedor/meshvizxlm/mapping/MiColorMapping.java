/*
 * Converts values to colors over a min-max range, with a time stamp that callers compare.
 */
package com.calnedor.meshvizxlm.mapping;

public interface MiColorMapping<V, C> {
    long getTimeStamp();

    C getColor(V value);

    V getMin();

    V getMax();
}
