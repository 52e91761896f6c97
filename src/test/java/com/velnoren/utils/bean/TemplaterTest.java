/*
 * Checks Templater on the sample bean: each brace group holds a path, a format and an optional
 * default.
 */
package com.velnoren.utils.bean;

import static org.junit.Assert.assertEquals;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.junit.Test;

public class TemplaterTest
{
    @Test
    public void classCommentExample()
    {
        Templater t = new Templater("{name:%s} {nums[1]:%d} - {nums[last]:%d} {more[last].name:%s}");

        assertEquals("blah 2 - 4 b", t.format(Bean.sample()));
    }

    @Test
    public void defaultFillsMissingValueAndMayHoldColons()
    {
        // The default is all text after the second colon, so "a:b" keeps its colon; an empty
        // format still prints the value.
        Templater t = new Templater("{nums[0]:%03d:n/a} {nums[9]:%d:n/a} {more[5].name::a:b} {name::-}");

        assertEquals("001 n/a a:b blah", t.format(Bean.sample()));
    }

    @Test
    public void formatGivenToConstructorFormatsEveryGroup()
    {
        // This format overrides %d and also fills the group with no pattern, giving 1.0 and 4.0.
        DecimalFormat format = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.US));
        Templater     t      = new Templater("{nums[0]:%d} / {nums[last]}", format);

        assertEquals("1.0 / 4.0", t.format(Bean.sample()));
    }
}
