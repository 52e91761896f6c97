/*
 * Wraps a string-keyed map and adds path lookups. Plain keys read the map directly, while dotted
 * keys and key arrays are resolved by an introspector against this object. The introspector is
 * created lazily on the first path lookup unless one was set. The typed and defaulted overloads
 * all go through the two untyped get methods, with unchecked casts.
 */
package com.velnoren.utils.bean;

import java.util.HashMap;
import java.util.Map;

public class IntrospectionSupport extends DelegatedMap<String,Object>
{
    private ObjectIntrospector _introspector;

    /**
    * Implicitly created empty map.
    */
    public IntrospectionSupport() 
    { 
        super(); 
    }

    /**
    * Delegates storage to the specified map.
    */
    public IntrospectionSupport(Map<String,Object> delegate)
    {
        super(delegate);
    }

    /**
    * Delegates storage to a copy of the specified map when copy is true, else to the map itself.
    */
    public IntrospectionSupport(Map<String,Object> map, boolean copy)
    {
        super(copy ? new HashMap<String,Object>(map) : map);
    }

    public Object get(String... keys)
    {
        return introspector().get(this, keys);
    }

    public Object get(String key)
    {
        // Only a dot sends the key to the introspector, so a key like "list[0]" with no dot is
        // looked up literally. A null key throws NullPointerException at contains.
        if (key.contains(".")) return introspector().get(this, key);
        else                   return super.get(key);
    }

    public <T> T get(Class<T> clazz, String key)
    {
        return (T) this.get(key);
    }

    public <T> T get(T defaultValue, String key)
    {
        Object value = this.get(key);

        if (value == null) return defaultValue;
        else               return (T) value;
    }

    public <T> T get(Class<T> clazz, String... keys)
    {
        return (T) this.get(keys);
    }

    public <T> T get(T defaultValue, String... keys)
    {
        Object value = this.get(keys);

        if (value == null) return defaultValue;
        else               return (T) value;
    }

    private ObjectIntrospector introspector()
    {
        // getIntrospector returns null until this runs or a setter call. Setting null makes the
        // next lookup build a fresh caching introspector.
        if (_introspector == null)
            _introspector = new CachingObjectIntrospector();

        return _introspector;
    }

    public ObjectIntrospector getIntrospector()
    {
        return _introspector;
    }

    public void setIntrospector(ObjectIntrospector introspector)
    {
        this._introspector = introspector;
    }
}
