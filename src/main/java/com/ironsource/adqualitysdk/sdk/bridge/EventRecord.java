/*
 * Wraps a JsonEnvelope holding one event and reads or writes fields of its payload through decoded
 * keys. Records sort by a timestamp field first and by a sequence field second, and a missing
 * field reads as 0. Equality uses the envelope id, while hashCode comes from the payload object.
 * sendEvent trims the payload in place through JsonUtils.filterKeys. getPayload and sendEvent both
 * synchronize on the record.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The raw Comparable type means compareTo accepts any Object and casts it to EventRecord without a
 * check.
 */
public final class EventRecord implements Comparable {
    private static int sState = 1;
    private static int sCheck;
    private static long sKey = -7896301694476326221L;
    /**
     * Source of both the id used by equals and the payload read by every field accessor.
     */
    private JsonEnvelope envelope;

    public EventRecord(JsonEnvelope jsonEnvelope) {
        this.envelope = jsonEnvelope;
    }

    /**
     * The field is read with optInt and widened to long, so a missing or non-numeric value gives
     * 0.
     */
    private long getSequence() {
        int i = sState + 101;
        sCheck = i % 128;
        JSONObject jSONObject;
        String str;
        if (i % 2 != 0) {
            jSONObject = getPayload();
            float complexToFloat = TypedValue.complexToFloat(1);
            str = getInternedString("", 1 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        } else {
            jSONObject = getPayload();
            float complexToFloat = TypedValue.complexToFloat(0);
            // Both branches pass the same index: complexToFloat returns 0.0 for 0 and for 1
            // because neither has mantissa bits set, so the index is 1 either way.
            str = getInternedString("", (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 1);
        }
        return jSONObject.optInt(str.intern());
    }

    private String getId() {
        sCheck = (sState + 83) % 128;
        String id = this.envelope.getId();
        sState = (sCheck + 123) % 128;
        return id;
    }

    private long getTimestamp() {
        int i = sState + 33;
        sCheck = i % 128;
        JSONObject jSONObject;
        int keyLength;
        if (i % 2 != 0) {
            jSONObject = getPayload();
            TextUtils.getTrimmedLength("");
            keyLength = 0;
        } else {
            jSONObject = getPayload();
            keyLength = TextUtils.getTrimmedLength("") + 1;
        }
        // optLong makes a missing or non-numeric timestamp read as 0, so such records sort before
        // any record with a positive timestamp.
        return jSONObject.optLong(getInternedString("", keyLength).intern());
    }

    private static List<String> getKeyList() {
        sState = (sCheck + 103) % 128;
        // Builds a new fixed-size list on each call holding only EndCardView.KEY_RETAINED.
        // Arrays.asList rejects add and remove on it.
        List<String> list = Arrays.asList(new String[]{EndCardView.KEY_RETAINED});
        sState = (sCheck + 27) % 128;
        return list;
    }

    public final JsonEnvelope getSource() {
        int state = sState;
        JsonEnvelope source = this.envelope;
        int i = state + 125;
        sCheck = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return source;
    }

    /**
     * Shares the record's monitor with sendEvent. The live JSONObject is returned, so edits made
     * through it, as in setSegment, change this record.
     */
    public final synchronized JSONObject getPayload() {
        sState = (sCheck + 69) % 128;
        JSONObject payload = this.envelope.getPayload();
        sState = (sCheck + 65) % 128;
        return payload;
    }

    @Override
    public final int compareTo(Object obj) {
        sCheck = (sState + 89) % 128;
        // Sorting is ascending by timestamp, and ties are broken by sequence.
        int compareOrder = compareOrder((EventRecord) obj);
        int i = sCheck + 39;
        sState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return compareOrder;
    }

    public final String getSegment() {
        sState = (sCheck + 59) % 128;
        // null is given as the fallback, so a missing segment comes back as null rather than an
        // empty string.
        String segment = getPayload().optString(getInternedString("", (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1).intern(), null);
        sCheck = (sState + 75) % 128;
        return segment;
    }

    public final String getLabel() {
        int i = sState + 117;
        sCheck = i % 128;
        JSONObject jSONObject;
        int format;
        if (i % 2 != 0) {
            jSONObject = getPayload();
            format = 1;
        } else {
            jSONObject = getPayload();
            format = 0;
        }
        // This uses optString's own default, so unlike getSegment a missing label gives an empty
        // string.
        String optString = jSONObject.optString(getInternedString("", -ImageFormat.getBitsPerPixel(format)).intern());
        sState = (sCheck + 15) % 128;
        return optString;
    }

    @Override
    public final boolean equals(Object o) {
        int check = sCheck;
        int i = check + 51;
        sState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        // Two distinct records are equal only when the other is exactly an EventRecord (subclasses
        // excluded) and the envelope ids match. The id of this record must not be null.
        if (this == o) {
            check += 27;
            sState = check % 128;
            return true;
        }
        if (o != null) {
            Class c = o.getClass();
            if (EventRecord.class == c) {
                EventRecord eventRecord = (EventRecord) o;
                return getId().equals(eventRecord.getId());
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        sCheck = (sState + 81) % 128;
        // A null payload hashes to 0. Otherwise the hash comes from the payload JSONObject, which
        // org.json does not override, so it depends on that instance rather than its contents.
        if (getPayload() != null) {
            return getPayload().hashCode();
        }
        sState = (sCheck + 97) % 128;
        return 0;
    }

    @Override
    public final String toString() {
        sCheck = (sState + 43) % 128;
        // Gives the payload's JSON text, so logs show the event fields instead of an object
        // reference.
        String str = getPayload().toString();
        int i = sState + 17;
        sCheck = i % 128;
        if (i % 2 != 0) {
            int i1 = 56 / 0;
        }
        return str;
    }

    /**
     * This is a three-way compare on sequence. For example, 3 against 7 gives -1 and 7 against 7
     * gives 0. Explicit comparisons avoid the overflow that subtracting two longs could cause.
     */
    private int compareTime(EventRecord eventRecord) {
        long sequence = getSequence();
        long otherSequence = eventRecord.getSequence();
        if (sequence < otherSequence) {
            sCheck = (sState + 83) % 128;
            return -1;
        }
        if (sequence == otherSequence) {
            sState = (sCheck + 75) % 128;
            return 0;
        }
        int i = sCheck + 75;
        sState = i % 128;
        if (i % 2 == 0) {
            int i1 = 64 / 0;
        }
        return 1;
    }

    /**
     * An earlier timestamp sorts first. With equal timestamps the order falls to compareTime, so
     * timestamp 100 with sequence 2 sorts before timestamp 100 with sequence 5.
     */
    private int compareOrder(EventRecord eventRecord) {
        long timestamp = getTimestamp();
        long otherTimestamp = eventRecord.getTimestamp();
        if (timestamp < otherTimestamp) {
            int check = sCheck;
            int i = check + 97;
            sState = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            check += 3;
            sState = check % 128;
            if (check % 2 == 0) {
                throw null;
            }
            return -1;
        }
        if (timestamp == otherTimestamp) {
            int compareTime = compareTime(eventRecord);
            sState = (sCheck + 25) % 128;
            return compareTime;
        }
        return 1;
    }

    public final synchronized void sendEvent(int i) {
        sState = (sCheck + 31) % 128;
        // With a null payload there is nothing to filter. Otherwise the payload is edited in place
        // under the record's lock, and the int argument and the retained-key list are passed on to
        // filterKeys.
        if (this.envelope.getPayload() != null) {
            int i1 = sState + 89;
            sCheck = i1 % 128;
            if (i1 % 2 != 0) {
                JsonUtils.filterKeys(this.envelope.getPayload(), i, getKeyList());
                throw null;
            }
            JsonUtils.filterKeys(this.envelope.getPayload(), i, getKeyList());
        }
    }

    public final void setSegment(String str) {
        sState = (sCheck + 87) % 128;
        try {
            // A JSONException from put returns quietly and leaves the payload unchanged.
            getPayload().put(getInternedString("", ExpandableListView.getPackedPositionGroup(0L) + 1).intern(), str);
        } catch (JSONException e) {
            return;
        }
        int i = sState + 33;
        sCheck = i % 128;
        if (i % 2 != 0) {
            int i1 = 97 / 0;
        }
    }

    // Decodes an obfuscated string constant; the first four chars of the expanded buffer are the seed.
    private static String getInternedString(String str, int i) {
        // This is the decoder also found in ActivityEventTask, keyed here by this class's sKey. It
        // holds MathUtils.lock because MathUtils' position and index fields are shared.
        char[] charArray = str != null ? str.toCharArray() : null;
        synchronized (MathUtils.lock) {
            char[] cArr = MathUtils.expand(sKey, charArray, i);
            MathUtils.position = 4;
            while (MathUtils.position < cArr.length) {
                int position = MathUtils.position;
                int index = MathUtils.index = position - 4;
                cArr[position] = (char) (cArr[position] ^ cArr[position % 4] ^ index * sKey);
                MathUtils.position = position + 1;
            }
            return new String(cArr, 4, cArr.length - 4);
        }
    }
}
