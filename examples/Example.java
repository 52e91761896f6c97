/*
 * Builds a small bean tree and a map holding it, then reads values from both by path expressions
 * through ObjectIntrospector, IntrospectionSupport and Templater, printing each result. Dots step
 * into properties or map keys, and brackets index, with "last" picking the final element.
 */
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.velnoren.utils.bean.IntrospectionSupport;
import com.velnoren.utils.bean.ObjectIntrospector;
import com.velnoren.utils.bean.Templater;

/**
* Shows each part of the library on a small bean. Run after the build:
* java -cp target/classes examples/Example.java
*/
public class Example
{
    public static class Bean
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

        public String getName() { return _name; }
        public int[]  getNums() { return _nums; }
        public Bean[] getMore() { return _more; }
    }

    public static void main(String[] args)
    {
        // Only the outer bean has numbers; more holds "a" and "b", so more[last].name reads "b".
        Bean                bean  = new Bean("blah", new int[] { 1, 2, 3, 4 }, new Bean("a", null), new Bean("b", null));
        List<Bean>          list  = Arrays.asList(new Bean("x", null), new Bean("y", null));
        Map<String,Object>  map   = new HashMap<>();

        map.put("bean", bean);
        map.put("list", list);

        ObjectIntrospector introspector = new ObjectIntrospector();

        System.out.println("more[last].name   -> " + introspector.get(bean, "more[last].name"));
        System.out.println("bean.nums[1]      -> " + introspector.get(map, "bean.nums[1]"));
        // A property read across a list projects over every element, giving an array that holds x
        // and y.
        System.out.println("list.name         -> " + Arrays.toString((Object[]) introspector.get(map, "list.name")));

        IntrospectionSupport support = new IntrospectionSupport(map);

        System.out.println("support bean.name -> " + support.get("bean.name"));

        // more has only two entries, so more[5] finds nothing and prints the default "none";
        // nums[last] is 4, printed as 004.
        Templater templater = new Templater("{name:%s} {nums[last]:%03d} {more[5].name:%s:none}");

        System.out.println("templater         -> " + templater.format(bean));
    }
}
