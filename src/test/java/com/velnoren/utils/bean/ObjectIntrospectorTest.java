/*
 * Pins down how ObjectIntrospector resolves path expressions over a bean, a map, a list and an
 * ordered set, built fresh for each test. Tests check the value, projected array or null returned,
 * including range misses, the "last" and empty index forms, and how separate components and
 * leading brackets are read.
 */
package com.velnoren.utils.bean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ObjectIntrospectorTest
{
    private final ObjectIntrospector  _introspector = new ObjectIntrospector();
    private final Bean                _bean         = Bean.sample();
    private final Map<String,Object>  _map          = new HashMap<>();

    public ObjectIntrospectorTest()
    {
        _map.put("bean",  _bean);
        _map.put("items", Arrays.asList(new Bean("x", null), new Bean("y", null), new Bean("z", null)));
        // LinkedHashSet keeps insertion order p, q, r, so positional indices on an iterable are
        // predictable: set[1] is q.
        _map.put("set",   new LinkedHashSet<>(Arrays.asList("p", "q", "r")));
    }

    @Test
    public void expressionReadsBeansMapsArraysListsAndIterables()
    {
        assertEquals("b",    _introspector.get(_bean, "more[last].name"));
        assertEquals(2,      _introspector.get(_bean, "nums[1]"));
        // Empty brackets on an array return that same array object.
        assertSame(_bean.getNums(), _introspector.get(_bean, "nums[]"));
        // A property read through an array without an index projects over each element, giving "a"
        // and "b".
        assertArrayEquals(new Object[] { "a", "b" }, (Object[]) _introspector.get(_bean, "more.name"));

        assertEquals("a",    _introspector.get(_map, "bean.more[0].name"));
        assertEquals("z",    _introspector.get(_map, "items[last].name"));
        assertArrayEquals(new Object[] { "x", "y", "z" }, (Object[]) _introspector.get(_map, "items.name"));

        assertEquals("q",    _introspector.get(_map, "set[1]"));
        assertEquals("r",    _introspector.get(_map, "set[last]"));
        assertArrayEquals(new Object[] { "p", "q", "r" }, (Object[]) _introspector.get(_map, "set[]"));
    }

    @Test
    public void missingLinksAndIndicesOutOfRangeGiveNull()
    {
        assertNull(_introspector.get(_map,  "nothing.name"));
        // more has two elements, so index 2 is past the end and yields null rather than throwing.
        assertNull(_introspector.get(_bean, "more[2].name"));
        assertNull(_introspector.get(_map,  "items[3]"));
        assertNull(_introspector.get(_map,  "set[3]"));
        assertNull(_introspector.get(_bean, "noSuchProperty"));
        assertNull(_introspector.get(new Bean("c", new int[0]), "nums[last]"));
    }

    @Test(expected = NumberFormatException.class)
    public void nonNumericIndexThrows()
    {
        // An index that is neither a number nor "last" throws NumberFormatException instead of
        // giving null.
        _introspector.get(_bean, "nums[x]");
    }

    @Test
    public void indexOnScalarWrapsOnlyForAll()
    {
        // On a single value, [] wraps it in a one-element array, while [0] gives null.
        assertArrayEquals(new Object[] { "blah" }, (Object[]) _introspector.get(_bean, "name[]"));
        assertNull(_introspector.get(_bean, "name[0]"));
    }

    @Test
    public void listOwnPropertyWinsOverProjectionButMapKeysHideMapProperties()
    {
        // A list's own isEmpty getter wins over projecting over its beans, giving false; a map
        // instead looks up the key "empty" and finds none.
        assertEquals(false, _introspector.get(_map, "items.empty"));
        assertNull(_introspector.get(Collections.singletonMap("k", "v"), "empty"));
    }

    @Test
    public void componentsAreStepsAndKeepTheirDots()
    {
        Map<String,Object> inner = Collections.singletonMap("a.b", "dotted");
        Map<String,Object> outer = Collections.singletonMap("inner", inner);

        assertEquals("y",      _introspector.get(_map, "items[1]", "name"));
        // Each argument is one whole step, so "a.b" is a single map key here, but inside one
        // string it splits at the dot.
        assertEquals("dotted", _introspector.get(outer, "inner", "a.b"));
        assertNull(_introspector.get(outer, "inner.a.b"));
    }

    @Test
    public void stepStartingWithIndexIndexesTheObjectItself()
    {
        List<Object> items = (List<Object>) _map.get("items");

        // A step opening with a bracket indexes the current object, and brackets chain: [1][0]
        // takes row 1, then its first cell "c".
        assertEquals("b",           _introspector.get(new String[] { "a", "b", "c" }, "[1]"));
        assertSame(items.get(2),    _introspector.get(items, "[last]"));
        assertEquals("c",           _introspector.get(new String[][] { { "a" }, { "c", "d" } }, "[1][0]"));
        assertSame(items.get(0),    _introspector.get(_map, "items", "[0]"));
        assertEquals("x",           new Templater("{[0].name}").format(items));
    }

    @Test
    public void queryReadsBackAsWritten()
    {
        // toString rebuilds the expression from its parsed steps, matching the input text.
        assertEquals("a.b[2].c[last][]", ObjectIntrospector.Query.parse("a.b[2].c[last][]").toString());
    }
}
