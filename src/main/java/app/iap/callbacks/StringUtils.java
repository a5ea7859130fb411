/*
 * Static helpers that build strings by appending their arguments in a fixed order.
 */
package app.iap.callbacks;

public final class StringUtils {
    public static String concat(String str1, String str2, String str3, String str4, String str5) {
        return new StringBuilder(str1).append(str2).append(str3).append(str4).append(str5).toString();
    }

    /**
     * Output order differs from parameter order: (3, "a", "b", 4, "c") builds "a3b4c", returned
     * unfinished.
     */
    public static StringBuilder buildString(int num1, String str2, String str3, int num2, String str4) {
        return new StringBuilder(str2).append(num1).append(str3).append(num2).append(str4);
    }
}
