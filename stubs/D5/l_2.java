// Stand-in for an obfuscated outside name (not served): Room's StringUtil under its shrunk name;
// a = appendPlaceholders, one "?" a bound value, comma separated.
package D5;

import androidx.room.util.StringUtil;

public final class l_2 {
    private l_2() {}

    public static void a(StringBuilder builder, int count) {
        StringUtil.appendPlaceholders(builder, count);
    }
}
