/*
 * Fills a template by replacing each brace group with a value read from an object through a path
 * query. The constructor scans the template once, turning each "{path:format:default}" group into
 * a FormatGroup and the template into a String.format pattern with one %s per group. format then
 * evaluates the groups in order and substitutes their text. A Format given to the constructor is
 * set on every group and takes precedence over the groups' own format strings.
 */
package com.velnoren.utils.bean;

import java.text.Format;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* Used to generated strings from Java beans using a template string. ie. 
* 
* Given a Bean:
*
*      Bean {
*         String  name = "blah";
*         int[]   nums = new int[]{1,2,3,4};
*         Bean[]  more = new Bean[] { new JavaBean("a"), new JavaBean("b") };
*      }
*
*      Templater t = new Templater("{name:%s} {nums[1]:%d} - {nums[last]:%d} {more[last].name:%s}");
*      System.out.println(t.format(new Bean()));
*
* ...and the output would be: "blah 2 - 4 b".
*/
public class Templater
{
    private final String             _template;
    private ArrayList<FormatGroup>   _groups;
    private String                   _placeholderString; 

    private static final Pattern PATTERN = Pattern.compile("(\\{.+?\\})");

    public Templater(String template)
    {
        this(template, null);
    }

    public Templater(String template, Format format)
    {
        _template = template;

        parse(format);
    }

    private void parse(Format format)
    {
        Matcher       matcher           = PATTERN.matcher(_template);
        StringBuffer  placeholderString = new StringBuffer();

        _groups = new ArrayList<>();

        while (matcher.find())
        {
            FormatGroup group = FormatGroup.parse(matcher.group());

            group.setFormat(format);
            _groups.add(group);
            // Each group becomes %s so that its already formatted text lands in the same position;
            // appendReplacement and appendTail keep the text between groups.
            matcher.appendReplacement(placeholderString, "%s");
        }

        matcher.appendTail(placeholderString);

        _placeholderString = placeholderString.toString();
    }

    public String format(Object obj)
    {
        Object[] formatted = new Object[_groups.size()];
        int      i         = 0;

        for (FormatGroup group : _groups)
        {
            // The query runs on the whole object, and the formatted strings fill the %s slots in
            // the order the groups were found.
            Object value   = group.getQuery().get(obj);

            formatted[i] = group.format(value);
            i++;
        }

        return String.format(_placeholderString, formatted);
    }

    private static class FormatGroup
    {
        private final String                  _formatString;
        private       Format                  _format;
        private final String                  _default;
        private final ObjectIntrospector.Query _query;
        /**
         * Group 1 is the path, group 3 the format string and group 5 the default; for
         * "{nums[1]:%d:0}" these are "nums[1]", "%d" and "0".
         */
        private static final Pattern PATTERN = Pattern.compile("\\{(.+?)(:(.*?))?(:(.*?))?\\}");

        public FormatGroup(ObjectIntrospector.Query query, String formatString, String defaultValue)
        {
            this._query        = query;
            this._formatString = formatString;
            this._default      = defaultValue;
        }

        public String getFormatString()
        {
            return _formatString;
        }

        public Format getFormat()
        {
            return _format;
        }

        public void setFormat(Format format)
        {
            this._format = format;
        }

        public String getDefault()
        {
            return _default;
        }

        public ObjectIntrospector.Query getQuery()
        {
            return _query;
        }

        public String format(Object value)
        {
            // With no default, a null value gives null, which the outer %s prints as "null".
            // Per-group format strings use Locale.US, so %.2f writes a dot as the decimal
            // separator.
            if      (value   == null)    return _default;
            else if (_format != null)    return _format.format(value);
            else                         return String.format(Locale.US, _formatString, value);
        }

        public static FormatGroup parse(String stringGroup)
        {
            Matcher matcher       = PATTERN.matcher(stringGroup);

            if (!matcher.find())
                throw new IllegalArgumentException("Invalid group format - group must be enclosed in curly brackets and must contain a variable name.");

            String formatString = matcher.group(3);

            // As a result, "{name}" and "{name:}" both format with %s.
            if (formatString == null || formatString.trim().isEmpty())
                formatString = "%s";

            ObjectIntrospector.Query query = ObjectIntrospector.Query.parse(matcher.group(1));

            return new FormatGroup(query, formatString, matcher.group(5));
        }
    }
}
