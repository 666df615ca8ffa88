/*
 * Checks that mask hides text but keeps its length, "abc" giving "***", and that split drops
 * trailing empty fields while keeping leading and inner ones.
 */
package util.strings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void maskKeepsOnlyLength() {
        assertEquals("***", StringUtils.mask("abc"));
    }

    @Test
    public void splitKeepsInnerAndLeadingEmptiesButDropsTrailing() {
        assertArrayEquals(new String[] {"a", "b"}, StringUtils.split("a,b,", ","));
        assertArrayEquals(new String[] {"", "a"}, StringUtils.split(",a", ","));
        assertArrayEquals(new String[] {"a", "", "b"}, StringUtils.split("a,,b", ","));
        assertArrayEquals(new String[] {"abc"}, StringUtils.split("abc", ","));
    }
}
