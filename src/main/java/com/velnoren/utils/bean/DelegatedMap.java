/*
 * Adapts AbstractMap to another map: reads, writes, membership checks and entry iteration all go
 * straight to the delegate, so both always hold the same entries.
 */
package com.velnoren.utils.bean;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
* A Map that keeps its entries in another map, the delegate. Nothing is copied: what is put
* through either one shows in both.
*/
public class DelegatedMap<K,V> extends AbstractMap<K,V>
{
    private final Map<K,V> _delegate;

    /**
    * Stores into a new, empty HashMap.
    */
    public DelegatedMap()
    {
        this(new HashMap<K,V>());
    }

    /**
    * Stores into the specified map itself.
    */
    public DelegatedMap(Map<K,V> delegate)
    {
        _delegate = delegate;
    }

    @Override
    public Set<Map.Entry<K,V>> entrySet()
    {
        // AbstractMap builds size, toString and equality on this set, so those inherited methods
        // reflect the delegate too.
        return _delegate.entrySet();
    }

    @Override
    public V get(Object key)
    {
        return _delegate.get(key);
    }

    @Override
    public V put(K key, V value)
    {
        return _delegate.put(key, value);
    }

    @Override
    public boolean containsKey(Object key)
    {
        return _delegate.containsKey(key);
    }
}
