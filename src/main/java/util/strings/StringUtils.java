/*
 * Small string helpers: one masks a string with asterisks, the other splits on a literal delimiter
 * without regular expressions.
 */
package util.strings;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {
    /**
     * One asterisk per character: "abc" gives "***", an empty string gives "".
     */
    public static String mask(String str) {
        StringBuilder sb = new StringBuilder(str.length());
        for(int i = 0; i < str.length(); i ++) {
            sb.append("*");
        }
        return sb.toString();
    }

    /**
     * Delimiter is matched as plain text. "a,,b," with "," gives "a", "", "b": the trailing empty
     * piece is dropped because stridx equals the length, while a leading delimiter yields a
     * leading "".
     */
    public static String[] split(String src, String delim) {
        List<String> resultsarr = new ArrayList<String>();
        int len = delim.length();
        int stridx = 0,idx = 0;

        if ((idx = src.indexOf(delim)) == -1) {
            return new String[] {src};
        }

        stridx = 0;
        while(idx != -1) {
            resultsarr.add(src.substring(stridx,idx));

            stridx = len + idx;

            idx = src.indexOf(delim, stridx);
        }
        if(stridx != src.length()) {
            resultsarr.add(src.substring(stridx));
        }

        return resultsarr.toArray(new String[resultsarr.size()]);
    }
}
