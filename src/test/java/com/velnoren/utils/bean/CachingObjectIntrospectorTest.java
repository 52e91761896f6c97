/*
 * Checks that CachingObjectIntrospector parses a given expression only once, serves later lookups
 * from its cache, and empties on clearCache.
 */
package com.velnoren.utils.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class CachingObjectIntrospectorTest
{
    @Test
    public void sameExpressionIsParsedOnceUntilClearCache()
    {
        CachingObjectIntrospector  introspector = new CachingObjectIntrospector();
        ObjectIntrospector.Query   query        = introspector.getQuery("more[last].name");

        assertSame(query, introspector.getQuery("more[last].name"));
        assertEquals(1, introspector.getCacheMisses());
        assertEquals(1, introspector.getCacheHits());

        // get with the same text is served from the cache instead of parsing again, so hits reach
        // 2 while the size stays 1.
        assertEquals("b", introspector.get(Bean.sample(), "more[last].name"));
        assertEquals(2, introspector.getCacheHits());
        assertEquals(1, introspector.cacheSize());

        introspector.clearCache();
        assertEquals(0, introspector.cacheSize());
    }
}
