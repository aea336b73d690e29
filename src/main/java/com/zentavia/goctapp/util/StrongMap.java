/*
 * A HashMap with a fluent add that puts one pair and returns the map itself.
 */
package com.zentavia.goctapp.util;

import java.util.HashMap;

/**
 * 可以链式添加的 HashMap：new StrongMap&lt;String, String&gt;().add("k", "v")
 */
public class StrongMap<K, V> extends HashMap<K, V> {

    public StrongMap<K, V> add(K key, V value) {
        // A repeated key replaces its earlier value, as put does.
        put(key, value);
        return this;
    }
}
