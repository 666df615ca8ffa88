package app.core.util;

import java.util.Locale;

public class CoordinateFormatter {
    /**
     * Writes the coordinate with six decimals; text that is no number comes back as it was.
     */
    public String format(String coordinate) {
        try {
            // Locale.US keeps a dot as the decimal separator, so "37.5" becomes "37.500000". Null
            // is not caught here and throws.
            return String.format(Locale.US, "%.6f", Double.parseDouble(coordinate));
        } catch (NumberFormatException e) {
            return coordinate;
        }
    }
}
