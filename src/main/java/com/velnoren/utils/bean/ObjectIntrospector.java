/*
 * Resolves path expressions such as "a.b[2].c" against maps, beans, arrays, lists and other
 * iterables. An expression is parsed into a chain of Query steps: Field for a name, Index for a
 * bracket and Identity for an empty part. A Compound joins the steps, feeding each step's result
 * into the next and stopping at the first null. Field steps applied to an array or list fan out
 * over the elements and return an Object[], so later steps see an array. Subclasses can override
 * getQuery to change or memoize parsing.
 */
package com.velnoren.utils.bean;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ObjectIntrospector
{
    private static final Query IDENTITY = new Query.Identity();


    /**
    * Looks for 'expression' on the specified object. This will either be a field name, or, if
    * this is an array or list, the index and optional subfield. For example if you had a look
    * your would to say 'array[index].subfield', where 'array' would be a field name, '[index]'
    * would represent array positions, and '.subfield' is an optional subfield within the object
    * at array[index]. So using the expression 'array[2].subfield' on the following bean:
    *
    *      Bean {
    *          Bean[] array = new Bean[]
    *              {
    *                  new Bean{ subfield = "a"; },
    *                  new Bean{ subfield = "b"; },
    *                  new Bean{ subfield = "c"; },
    *              };
    *      }
    *
    * ...would return 'c'.
    *
    * 'obj' may be:
    *
    *   (1) A map. Field names in the case are just the key name of the entry - ie. map.get("fieldname");
    *   (2) A bean (direct descendent of java.lang.Object). In this case if 'fieldName' matches
    *       any public property of the bean it will be used
    *   (3) An array of maps or beans. Nothing special here, "fieldname".equals("[i]") will return
    *       the field with index i. Fields with "subfieldname" will be extracted from all
    *       components of the array.
    */
    public Object get(Object obj, String expression)
    {
        // Both get methods parse through the overridable getQuery and then evaluate the query
        // against obj. The overloads differ only in whether dots split the path.
        Query query = getQuery(expression);

        return query.get(obj);
    }

    /**
     * Components are not split on dots, so a component such as "a.b" becomes one field name;
     * brackets in it are still parsed.
     */
    public Object get(Object obj, String... components)
    {
        Query query = getQuery(components);

        return query.get(obj);
    }

    public Query getQuery(String expression)
    {
        return Query.parse(expression);
    }

    public Query getQuery(String... components)
    {
        return Query.parse(components);
    }

    public static abstract class Query
    {
        public abstract Object get(Object obj);

        public static Query parse(String expression)
        {
            // Null or blank yields the identity query, which returns the input object unchanged.
            if (expression == null || expression.trim().isEmpty())
                return IDENTITY;
            
            // For example, "array[2].subfield" splits into "array[2]" and "subfield", which parse
            // to Field array, Index 2 and Field subfield. Consecutive dots leave an empty part,
            // which becomes an identity step.
            String[] components = expression.split("\\.");

            return parse(components);
        }

        public static Query parse(String... components)
        {
            ArrayList<Query> queries = new ArrayList<>();

            for (String s : components)
                queries.addAll(Arrays.asList(parseQuery(s)));

            // A single step is returned as is rather than wrapped, so a plain name parses to a
            // bare Field.
            if      (queries.isEmpty())      return IDENTITY;
            else if (queries.size() == 1)    return queries.get(0);
            else                             return new Compound(queries.toArray(new Query[queries.size()]));
        }

        private static Query[] parseQuery(String expression)
        {
            // Each "[" opens an index. For example, "b[1][2]" splits into "b", "1]" and "2]",
            // giving Field b, Index 1 and Index 2. "[1]" splits into "" and "1]": the empty part
            // is no step.
            String[] splits  = expression.split("\\[");
            Query[]  queries = new Query[splits.length];

            for (int i=0; i<splits.length; i++)
            {
                String s = splits[i];

                if (s.endsWith("]"))
                    queries[i] = new Index(parseIndex(s));
                else if (s.isEmpty())
                    queries[i] = IDENTITY;
                else
                    queries[i] = new Field(s);
            }

            return queries;
        }

        private static int parseIndex(String expression)
        {
            // The argument is the text after "[", so a length of one means just "]", and "[]"
            // selects all elements.
            if (expression.length() == 1)
                return Index.ALL;

            String s = expression.substring(0, expression.length() - 1);

            // "[last]" in any letter case maps to LAST; any other text must be an integer, or
            // Integer.parseInt throws NumberFormatException. Since ALL is -1, "[-1]" behaves like
            // "[]".
            if ("last".equalsIgnoreCase(s))
                return Index.LAST;
            else
                return Integer.parseInt(s);
        }

        private static class Identity extends Query
        {
            public Object get(Object obj) { return obj; }
            public String toString()      { return ""; }
        }

        private static class Compound extends Query
        {
            private final Query[] _queries;

            public Compound(Query... queries)
            {
                this._queries = queries;
            }

            /**
             * Each step receives the previous step's result, and the first null ends the chain so
             * later steps never see null input.
             */
            public Object get(Object obj)
            {
                for (Query q : _queries)
                {
                    obj = q.get(obj);

                    if (obj == null)
                        return null;
                }

                return obj;
            }

            public String toString()
            {
                StringBuilder buffer = new StringBuilder();

                // A field after another step is written after a dot, as in the expression.
                for (Query q : _queries)
                {
                    // For example, Field a, Index 1, Field b prints as "a[1].b". An identity step
                    // prints nothing, so "a..b" prints as "a.b".
                    if (q instanceof Field && buffer.length() > 0)
                        buffer.append('.');

                    buffer.append(q.toString());
                }

                return buffer.toString();
            }
        }

        private static class Index extends Query
        {
            private final int _index;
            /**
             * These are sentinel values: -1 stands for "[]", and Integer.MAX_VALUE stands for
             * "[last]", which is resolved to size minus one at lookup.
             */
            private static final int ALL  = -1;
            private static final int LAST = Integer.MAX_VALUE;

            public Index(int index)
            {
                this._index = index;
            }

            @Override
            public Object get(Object obj)
            {
                if (obj == null)
                    return null;

                // Any other non-null object is treated as a single element: "[]" wraps it in a
                // one-element array, and any position gives null.
                if (obj.getClass().isArray())
                    return getFromArray(obj, _index);
                else if (obj instanceof List)
                    return getFromList((List) obj, _index);
                else if (obj instanceof Iterable)
                    return getFromIterable((Iterable) obj, _index);
                else
                    return _index == ALL ? new Object[] { obj } : null;
            }

            private static Object getFromArray(Object array, int index)
            {
                // "[]" on an array returns the same array instance, while on a list or iterable it
                // returns a new Object[].
                if (index == ALL)
                    return array;

                int size = Array.getLength(array);

                // On an empty array LAST becomes -1, and the range check returns null;
                // out-of-range positions also give null rather than throwing.
                if (index == LAST) index = size - 1;

                if   (index >= size || index < 0) return null;
                else                              return Array.get(array, index);
            }

            private static Object getFromList(List list, int index)
            {
                if (index == ALL)
                    return list.toArray();

                int size = list.size();

                if (index == LAST) index = size - 1;

                if   (index >= size || index < 0) return null;
                else                              return list.get(index);
            }

            private static Object getFromIterable(Iterable iterable, int index)
            {
                if (index == ALL)
                {
                    ArrayList list = new ArrayList();

                    for (Object o : iterable)
                        list.add(o);

                    return list.toArray();
                }

                // Walks the iterable counting positions, with result holding the last element
                // seen. LAST therefore returns that element once the walk ends, and an empty
                // iterable or a position past the end gives null.
                int    pos    = 0;
                Object result = null;

                for (Object o : iterable)
                {
                    result = o;

                    if (pos == index) return result;
                    else              pos++;
                }

                if (index == LAST)
                    return result;
                else
                    return null;
            }

            /**
             * Writes the bracket form the parser reads back: -1 as "[]" and MAX_VALUE as "[last]".
             */
            public String toString()
            {
                switch (_index)
                {
                    case ALL:  return "[]";
                    case LAST: return "[last]";
                    default:   return "[" + _index + "]";
                }
            }
        }

        private static class Field extends Query
        {
            private final String _name;

            public Field(String name)
            {
                this._name = name;
            }

            public Object get(Object obj)
            {
                if (obj == null)
                    return null;

                // An array fans out: the field is read from each element, giving an Object[] with
                // null for null elements or missing fields.
                if (obj.getClass().isArray())
                    return getAll(obj);
                else if (obj instanceof List)
                {
                    // A list's own bean property takes precedence over fanning out. For example,
                    // "empty" on an ArrayList reads isEmpty() from the list itself, while other
                    // names are read from each element.
                    if (!fieldExists(obj))
                        return getAll((List) obj);
                }

                return getObject(obj);
            }

            private Object[] getAll(List list)
            {
                Object[] result = new Object[list.size()];

                for (int i=0; i<result.length; i++)
                {
                    result[i] = getObject(list.get(i));
                }

                return result;
            }

            private Object[] getAll(Object obj)
            {
                Object[] result = new Object[Array.getLength(obj)];

                for (int i=0; i<result.length; i++)
                {
                    result[i] = getObject(Array.get(obj, i));
                }

                return result;
            }

            private Object getObject(Object obj)
            {
                // Maps are read by key, so a missing key and a key mapped to null both give null;
                // anything else is read as a bean property.
                if (obj == null)
                    return null;
                else if (obj instanceof Map)
                {
                    Map map = (Map) obj;

                    return map.get(_name);
                }
                else
                    return getPropertyValue(obj, _name);
            }

            private boolean fieldExists(Object obj)
            {

                if (obj instanceof Map)
                {
                    Map map = (Map) obj;

                    return map.containsKey(_name);
                }
                else
                    return getPropertyDescriptor(obj.getClass(), _name) != null;
            }

            private static Object getPropertyValue(Object instance, String property)
            {
                try
                {
                    // A property without a matching descriptor gives null, and exceptions from the
                    // reflective call are caught and turned into null.
                    PropertyDescriptor d = getPropertyDescriptor(instance.getClass(), property);

                    if   (d == null) return null;
                    else             return d.getReadMethod().invoke(instance);
                }
                catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex)
                {
                    return null;
                }
            }

            private static PropertyDescriptor getPropertyDescriptor(Class clazz, String property)
            {
                try
                {
                    // Scans the class's bean properties for an exact, case-sensitive name match;
                    // an introspection failure is reported as no property.
                    for (PropertyDescriptor pd : Introspector.getBeanInfo(clazz).getPropertyDescriptors())
                    {
                        if (pd.getName().equals(property))
                            return pd;
                    }

                    return null;
                }
                catch (IntrospectionException ex)
                {
                    return null;
                }
            }

            public String toString()
            {
                return _name;
            }
        }
    }
}
