/*
 * Memoizes parsed queries by expression string, so repeated lookups reuse one Query instead of
 * reparsing, and counts hits and misses as it goes. Only the single-string getQuery is cached; the
 * component-array overload still parses on each call.
 */
package com.velnoren.utils.bean;

import java.util.HashMap;
import java.util.Map;

public class CachingObjectIntrospector extends ObjectIntrospector
{
    private final Map<String,Query> _cache;

    private int       _cacheHits   = 0;
    private int       _cacheMisses = 0;

    public CachingObjectIntrospector()
    {
        _cache = new HashMap<>();
    }

    public Query getQuery(String expression)
    {
        Query query = _cache.get(expression);

        if (query == null)
        {
            _cacheMisses++;

            query = super.getQuery(expression);
            _cache.put(expression, query);
        }
        else
        {
            _cacheHits++;
        }

        return query;
    }

    /**
     * Emptying the cache leaves the hit and miss counters as they are.
     */
    public void clearCache()
    {
        this._cache.clear();
    }

    public int cacheSize()
    {
        return _cache.size();
    }

    public int getCacheHits()
    {
        return _cacheHits;
    }

    public int getCacheMisses()
    {
        return _cacheMisses;
    }
}
