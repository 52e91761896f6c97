/*
 * Checks IntrospectionSupport as a map that also answers paths. Entries land in the given map
 * unless the copy flag is set, dotted keys walk into stored values, and typed or defaulted reads
 * come back as asserted.
 */
package com.velnoren.utils.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IntrospectionSupportTest
{
    @Test
    public void storesInTheGivenMapAndAnswersPaths()
    {
        Map<String,Object>    backing = new HashMap<>();
        IntrospectionSupport  support = new IntrospectionSupport(backing);
        Bean                  bean    = Bean.sample();

        support.put("bean",  bean);
        support.put("count", 3);

        assertSame(bean, backing.get("bean"));
        assertEquals(backing.toString(), support.toString());
        assertEquals(3,   support.get("count"));
        assertEquals("b", support.get("bean.more[last].name"));
        // A String array supplies the steps already split, one per element.
        assertEquals("a", support.get(new String[] { "bean", "more[0]", "name" }));

        Integer count = support.get(Integer.class, "count");

        assertEquals(3,      count.intValue());
        // With two strings the first is the default, returned because nothing is stored under
        // "missing".
        assertEquals("none", support.get("none", "missing"));
    }

    @Test
    public void dotlessKeyIsReadLiterally()
    {
        IntrospectionSupport support = new IntrospectionSupport();

        support.put("nums[1]", "literal");
        support.put("bean",    Bean.sample());

        // A key without a dot is looked up as written, so its brackets are not an index and
        // "bean[0]" finds no entry.
        assertEquals("literal", support.get("nums[1]"));
        assertNull(support.get("bean[0]"));
    }

    @Test
    public void copyFlagKeepsWritesFromTheGivenMap()
    {
        Map<String,Object>    map    = new HashMap<>();

        map.put("kept", 1);

        // With true the support writes into a copy, so later puts stay out of map though its
        // earlier entries remain readable; with false writes go through.
        IntrospectionSupport  copy   = new IntrospectionSupport(map, true);
        IntrospectionSupport  shared = new IntrospectionSupport(map, false);

        copy.put("copy", 2);
        shared.put("shared", 3);

        assertEquals(1, copy.get("kept"));
        assertFalse(map.containsKey("copy"));
        assertEquals(3, map.get("shared"));
    }
}
