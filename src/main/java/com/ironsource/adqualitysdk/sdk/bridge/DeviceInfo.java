/*
 * Holds per-instance device and session settings behind plain getters and setters: a user id, an
 * advertising id, a session id, a device id type, an extras map and three flags. Each accessor
 * also writes at least one of two static counters, index and tempIndex, which all instances share.
 * Only the advertising id accessors are synchronized on the instance. The private decode helper
 * builds text from a static character table while holding the SharedCounters lock, because its
 * loop counters are static fields there.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;

import com.ironsource.adqualitysdk.sdk.ISAdQualityDeviceIdType;

import java.util.HashMap;
import java.util.Map;

public final class DeviceInfo {

    /**
     * index starts at 1 and tempIndex at 0. Every update is a non-negative sum modulo 128, so both
     * stay between 0 and 127.
     */
    private static int index = 1;
    private static int tempIndex;
    /**
     * These two flags choose the decode branch. The byte branch is checked first, so it wins when
     * both flags are true.
     */
    private static boolean decodeChars = true;
    private static boolean decodeBytes = true;
    private static char[] table = {};
    /**
     * charOffset is subtracted from every character looked up in the table.
     */
    private static int charOffset = 115;
    private String userId = "";
    /**
     * Built at construction from decode with null text, no codes and an empty raw string.
     * decodeBytes starts true, so the byte branch reads raw.
     */
    private String advertisingId = decode(null, 127 - Drawable.resolveOpacity(0, 0), null, "").intern();
    private boolean collecting = true;
    private String sessionId = "";
    private boolean tracking = false;
    /**
     * setExtras replaces this reference with the caller's map and getExtras returns the stored map
     * without copying, so later changes made on either side are visible to both.
     */
    private Map<String, String> extras = new HashMap<>();
    private boolean enabled = false;
    private ISAdQualityDeviceIdType deviceIdType;

    public final boolean isEnabled() {
        int counter = tempIndex;
        boolean ret = enabled;
        index = (counter + 69) % 128;
        return ret;
    }

    public final ISAdQualityDeviceIdType getDeviceIdType() {
        int next = index + 67;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        ISAdQualityDeviceIdType ret = deviceIdType;
        index = (tempIndex + 31) % 128;
        return ret;
    }

    public final Map<String, String> getExtras() {
        Map<String, String> map;
        int counter = index;
        int next = counter + 35;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            map = this.extras;
            int i = 16 / 0;
        } else {
            map = this.extras;
        }
        tempIndex = (counter + 17) % 128;
        return map;
    }

    /**
     * enabled ends up true exactly when index + 57 is even, and its previous value plays no part.
     * With index at 1, the sum 58 is even, so enabled becomes true and index becomes (58 + 61) %
     * 128 = 119.
     */
    public final void toggleEnabled() {
        int i = index + 57;
        tempIndex = i % 128;
        enabled = i % 2 == 0;
        index = (tempIndex + 61) % 128;
    }

    public final boolean isCollecting() {
        int next = tempIndex + 43;
        index = next % 128;
        boolean ret;
        if (next % 2 == 0) {
            ret = collecting;
            int i = 84 / 0;
        } else {
            ret = collecting;
        }
        return ret;
    }

    public final void setUserId(String userId) {
        int counter = tempIndex;
        int i = counter + 99;
        index = i % 128;
        // The field is written before the parity test, so the new id is already stored whichever
        // way the test goes.
        this.userId = userId;
        if (i % 2 == 0) {
            throw null;
        }
        index = (counter + 107) % 128;
    }

    /**
     * The setter and the getter synchronize on the same instance, so a read that follows a write
     * in another thread sees the written id.
     */
    public final synchronized void setAdvertisingId(String advertisingId) {
        int counter = tempIndex;
        this.advertisingId = advertisingId;
        index = (counter + 31) % 128;
    }

    public final synchronized String getAdvertisingId() {
        int counter = index;
        int next = counter + 101;
        tempIndex = next % 128;
        if (next % 2 == 0) {
            String ret = advertisingId;
            tempIndex = (counter + 81) % 128;
            return ret;
        }
        throw null;
    }

    public final String getUserId() {
        String userId;
        int next = tempIndex + 63;
        index = next % 128;
        if (next % 2 == 0) {
            userId = this.userId;
            int i = 86 / 0;
        } else {
            userId = this.userId;
        }
        return userId;
    }

    public final String getSessionId() {
        int counter = tempIndex;
        String ret = sessionId;
        int next = counter + 57;
        index = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return ret;
    }

    public final boolean isTracking() {
        boolean tracking;
        int next = index + 1;
        tempIndex = next % 128;
        if (next % 2 != 0) {
            tracking = this.tracking;
            int i = 62 / 0;
        } else {
            tracking = this.tracking;
        }
        int after = tempIndex + 117;
        index = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return tracking;
    }

    public final void setSessionId(String sessionId) {
        int counter = tempIndex;
        int next = counter + 83;
        index = next % 128;
        this.sessionId = sessionId;
        if (next % 2 == 0) {
            throw null;
        }
        index = (counter + 125) % 128;
    }

    /**
     * The flag is stored before the parity test on tempIndex is made.
     */
    public final void setCollecting(boolean collecting) {
        int next = index + 91;
        tempIndex = next % 128;
        this.collecting = collecting;
        if (next % 2 != 0) {
            throw null;
        }
    }

    public final void setTracking(boolean tracking) {
        int next = tempIndex + 5;
        index = next % 128;
        this.tracking = tracking;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Two parity tests run in sequence. The second one uses index as updated by the first step.
     */
    public final void setDeviceIdType(ISAdQualityDeviceIdType deviceIdType) {
        int next = tempIndex + 15;
        index = next % 128;
        this.deviceIdType = deviceIdType;
        if (next % 2 == 0) {
            throw null;
        }
        int after = index + 7;
        tempIndex = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
    }

    public final void setExtras(Map<String, String> extras) {
        int next = index + 107;
        tempIndex = next % 128;
        this.extras = extras;
        if (next % 2 != 0) {
            throw null;
        }
        index = (tempIndex + 49) % 128;
    }

    // Decodes an obfuscated string constant by looking its characters up in the table, last to first.
    private static String decode(String text, int offset, int[] codes, String raw) {
        byte[] bytes;
        if (raw != null) {
            try {
                // ISO-8859-1 maps each character to one byte. Java bytes are signed, so a
                // character above 0x7F yields a negative value before offset is added.
                bytes = raw.getBytes("ISO-8859-1");
            } catch (Throwable t) {
                throw sneakyThrow(t);
            }
        } else {
            bytes = null;
        }
        char[] chars = text != null ? text.toCharArray() : null;
        synchronized (SharedCounters.lock) {
            char[] source = table;
            int bias = charOffset;
            if (decodeBytes) {
                char[] out = new char[SharedCounters.countA = bytes.length];
                SharedCounters.countB = 0;
                while (SharedCounters.countB < SharedCounters.countA) {
                    int pos = SharedCounters.countB;
                    out[pos] = (char) (source[bytes[(SharedCounters.countA - 1) - pos] + offset] - bias);
                    SharedCounters.countB = pos + 1;
                }
                return new String(out);
            }
            if (decodeChars) {
                char[] out = new char[SharedCounters.countA = chars.length];
                SharedCounters.countB = 0;
                while (SharedCounters.countB < SharedCounters.countA) {
                    int pos = SharedCounters.countB;
                    out[pos] = (char) (source[chars[(SharedCounters.countA - 1) - pos] - offset] - bias);
                    SharedCounters.countB = pos + 1;
                }
                return new String(out);
            }
            char[] out = new char[SharedCounters.countA = codes.length];
            SharedCounters.countB = 0;
            while (SharedCounters.countB < SharedCounters.countA) {
                int pos = SharedCounters.countB;
                out[pos] = (char) (source[codes[(SharedCounters.countA - 1) - pos] - offset] - bias);
                SharedCounters.countB = pos + 1;
            }
            return new String(out);
        }
    }

    /**
     * T is inferred as an unchecked type at each call site, so checked exceptions propagate
     * without being declared. The method never returns, and its return type only lets callers
     * write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
