/*
 * Small string helpers.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    /** The prefix followed by the number, e.g. "Scheduling refresh for 7500". */
    public static String concatWithNumber(long number, String prefix) {
        return prefix + number;
    }
}
