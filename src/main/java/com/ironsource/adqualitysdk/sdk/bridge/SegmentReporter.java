/*
 * Converts an ISAdQualitySegment into a JSONObject and passes it to the EventTracker given at
 * construction, under an event name rebuilt by decodeKey. buildSegmentJson starts from the custom
 * data and adds each standard field only when it differs from its unset value: an empty name or
 * gender, an age or level of -1, a null paying flag, a purchases total of -1.0 and a creation date
 * of 0. decodeKey rebuilds each key from charTable under CipherState.lock and rethrows any failure
 * unchanged.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;

import com.ironsource.adqualitysdk.sdk.ISAdQualitySegment;

import org.json.JSONException;
import org.json.JSONObject;

public final class SegmentReporter {

    // Counters that steer the opaque branches below.
    private static int rotor = 1;

    private static int rotorCarry;

    private static char[] charTable = {};

    private final EventTracker reporter;

    public SegmentReporter(EventTracker tracker) {
        reporter = tracker;
    }

    private static JSONObject buildSegmentJson(ISAdQualitySegment segment) {
        // Custom data goes in first, so a standard field put later replaces a custom entry with
        // the same key.
        JSONObject json = new JSONObject(segment.getCustomData());

        try {
            if (!TextUtils.isEmpty(segment.getName())) {
                rotorCarry = (rotor + 87) % 128;
                json.put(decodeKey(new int[]{}, "", false).intern(), segment.getName());
            }

            if (segment.getAge() != -1) {
                json.put(decodeKey(new int[]{}, "", true).intern(), segment.getAge());
            }

            if (!TextUtils.isEmpty(segment.getGender())) {
                json.put(decodeKey(new int[]{}, "", true).intern(), segment.getGender());
            }

            if (segment.getLevel() != -1) {
                int step = rotorCarry + 87;
                rotor = step % 128;
                // The level key is rebuilt with reverse false or true, chosen by whether
                // rotorCarry + 87 is even or odd.
                json.put(step % 2 == 0 ? decodeKey(new int[]{}, "", false).intern()
                        : decodeKey(new int[]{}, "", true).intern(), segment.getLevel());
            }

            if (segment.getIsPaying() != null) {
                rotor = (rotorCarry + 19) % 128;
                // Stores the value returned by get() rather than the paying-flag object itself.
                json.put(decodeKey(new int[]{}, "", true).intern(), segment.getIsPaying().get());
            }

            // This is an exact comparison, so only -1.0 counts as unset.
            if (segment.getInAppPurchasesTotal() != -1.0D) {
                rotorCarry = (rotor + 123) % 128;
                json.put(decodeKey(new int[]{}, "", false).intern(), segment.getInAppPurchasesTotal());
                rotorCarry = (rotor + 23) % 128;
            }

            if (segment.getUserCreationDate() != 0L) {
                json.put(decodeKey(new int[]{}, "", true).intern(), segment.getUserCreationDate());
                rotorCarry = (rotor + 33) % 128;
            }
        } catch (JSONException ignored) {
            // The fields added before the failure are kept.
        }

        return json;
    }

    public final void reportSegment(ISAdQualitySegment segment) {
        rotorCarry = (rotor + 3) % 128;
        // The JSON is fully built before trackEvent runs; after a JSONException it still carries
        // the fields added before the failure.
        reporter.trackEvent(decodeKey(new int[]{}, "", true).intern(), buildSegmentJson(segment));
        rotorCarry = (rotor + 55) % 128;
    }

    // Rebuilds a key from the char table: bit mask, rotation, optional reversal and shift.
    private static String decodeKey(int[] params, String mask, boolean reverse) {
        try {
            byte[] bits = mask != null ? mask.getBytes("") : null;
            synchronized (CipherState.lock) {
                // params holds start, length, shift and rotation in that order, and charTable must
                // hold start + length entries.
                int start = params[0];
                int length = params[1];
                int shift = params[2];
                int rotation = params[3];
                char[] chars = new char[length];
                System.arraycopy(charTable, start, chars, 0, length);
                // Each character becomes twice its value, plus one where the mask byte is 1, minus
                // the previous decoded character; for example, 50 with mask 1 after 30 gives 71.
                // The mask needs at least length bytes.
                if (bits != null) {
                    char[] decoded = new char[length];
                    CipherState.index = 0;
                    char previous = '\0';
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        if (bits[index] == 1) {
                            decoded[index] = (char) ((chars[index] << 1) + 1 - previous);
                        } else {
                            decoded[index] = (char) ((chars[index] << 1) - previous);
                        }
                        previous = decoded[index];
                        CipherState.index = index + 1;
                    }
                    chars = decoded;
                }
                // Rotates left by rotation, so with length 5 and rotation 2, abcde becomes cdeab.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int tail = length - rotation;
                    System.arraycopy(copy, 0, chars, tail, rotation);
                    System.arraycopy(copy, rotation, chars, 0, tail);
                }
                if (reverse) {
                    char[] reversed = new char[length];
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        reversed[index] = chars[length - index - 1];
                        CipherState.index = index + 1;
                    }
                    chars = reversed;
                }
                // The shift is subtracted from every character last, after rotation and reversal.
                if (shift > 0) {
                    CipherState.index = 0;
                    while (CipherState.index < length) {
                        int index = CipherState.index;
                        chars[index] -= shift;
                        CipherState.index = index + 1;
                    }
                }
                return new String(chars);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword lets the compiler see that this path
            // ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
