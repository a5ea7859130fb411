/*
 * Picks ad load requests by need ID and rounds doubles and floats to ints. Both rounding paths
 * reject NaN with IllegalArgumentException, and match and the float overloads only delegate.
 */
package ads;

import app.ads2.AdOrderDispatcher;
import app.ads.applovin.AdHelper;
import ad.model.AdLoadParams;

import java.util.ArrayList;

public final class MathUtils {
    public static void appendResult(String needId, ArrayList loadParams, ArrayList resultList) {
        // IDs that match none of the four cases leave param null, so nothing is appended; a null
        // needId throws NullPointerException at equals.
        AdLoadParams param = null;
        if (needId.equals("mx-b")) {
            param = AdOrderDispatcher.findMatchingRequest(AdHelper.bannerClassName, "r", loadParams);
        } else if (needId.equals("mx-n")) {
            param = AdOrderDispatcher.findMatchingRequest(AdHelper.nativeClassName, "r", loadParams);
        } else if (needId.startsWith("ma-nb-")) {
            param = AdOrderDispatcher.findMatchingRequest(AdHelper.nativeClassName, needId, loadParams);
        } else if (needId.startsWith("ma-b-")) {
            param = AdOrderDispatcher.findMatchingRequest(AdHelper.bannerClassName, needId, loadParams);
        }
        if (param != null) {
            resultList.add(param);
        }
    }

    public static int roundToInt(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Values beyond the int range clamp, so 3.0e9 gives Integer.MAX_VALUE; otherwise
        // Math.round rounds half up, so 2.5 gives 3 and -2.5 gives -2.
        return value > 2147483647d ? Integer.MAX_VALUE : value < -2147483648d ? Integer.MIN_VALUE : (int) Math.round(value);
    }

    public static int roundFloatToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        // Math.round(float) already saturates at the int bounds, so no explicit clamp is needed.
        return Math.round(value);
    }

    public static void match(String needId, ArrayList loadParams, ArrayList resultList) { appendResult(needId, loadParams, resultList); }

    public static int roundToInt(float value) { return roundFloatToInt(value); }

    public static int round(float value) { return roundFloatToInt(value); }
}
