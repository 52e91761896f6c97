/*
 * Gives the tests one bean shape whose getters the introspector walks by property name, plus a
 * factory for a fixed sample tree.
 */
package com.velnoren.utils.bean;

/**
* Test fixture: a bean with a name, an int array and an array of beans, read through its getters.
*/
public class Bean
{
    private final String _name;
    private final int[]  _nums;
    private final Bean[] _more;

    public Bean(String name, int[] nums, Bean... more)
    {
        _name = name;
        _nums = nums;
        _more = more;
    }

    public String getName()
    {
        return _name;
    }

    public int[] getNums()
    {
        return _nums;
    }

    public Bean[] getMore()
    {
        return _more;
    }

    /**
    * The bean of Templater's class comment: "blah", 1 to 4, and the beans "a" and "b".
    */
    public static Bean sample()
    {
        // The inner beans get null nums and, with no varargs passed, an empty more array.
        return new Bean("blah", new int[] { 1, 2, 3, 4 }, new Bean("a", null), new Bean("b", null));
    }
}
