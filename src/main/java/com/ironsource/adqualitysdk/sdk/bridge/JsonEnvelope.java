/*
 * Pairs a JSON payload with a string id and can serialise both into a fresh JSONObject under two
 * decoded key names. The one-argument constructor fills the id with a random UUID. The
 * two-argument constructor takes a caller-chosen id. The accessors hand back the stored references
 * themselves, with no copying.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonEnvelope {
    /**
     * XOR constant mixed into every character that decodeString produces.
     */
    private static long seed = -5820232057839143359L;
    private JSONObject payload;
    private String id;
    private static int counter = 1;
    private static int lastValue = 0;

    public JsonEnvelope(JSONObject payload) {
        // Gives each envelope built without an explicit id a random UUID string, so ids are
        // distinct in practice.
        this(payload, UUID.randomUUID().toString());
    }

    public final String getId() {
        int result = lastValue + 5;
        int next = result % 128;
        counter = next;
        String value;
        if (result % 2 == 0) {
            value = id;
            int unused = 74 / 0;
        } else {
            value = id;
        }
        next += 15;
        lastValue = next % 128;
        return value;
    }

    /**
     * Each call builds a new outer object, but put stores the payload by reference, so later
     * changes to the payload show up in every serialised result. With a null payload or id, put
     * removes that key instead of storing it.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject obj = new JSONObject();
        String a = decodeString("", TextUtils.indexOf("", '0', 0) + 24594).intern();
        obj.put(a, payload);
        String b = decodeString("", View.MeasureSpec.getMode(0) + 25523).intern();
        obj.put(b, id);
        counter = (lastValue + 57) % 128;
        return obj;
    }

    /**
     * Returns the same JSONObject the envelope holds, so callers that modify it also change what
     * toJson emits.
     */
    public final JSONObject getPayload() {
        int val = counter = (lastValue + 43) % 128;
        JSONObject result = payload;
        lastValue = (val + 81) % 128;
        return result;
    }

    /**
     * Stores both arguments as given, with no validation.
     */
    public JsonEnvelope(JSONObject payload, String id) {
        this.payload = payload;
        this.id = id;
    }

    // XOR decoding keyed by the character position and the seed.
    private static String decodeString(String src, int key) {
        char[] chars = (char[]) ((src != null) ? src.toCharArray() : src);
        synchronized (SyncState2.lock) {
            SyncState2.primaryCount = key;
            char[] out = new char[chars.length];
            SyncState2.secondaryCount = 0;
            while (SyncState2.secondaryCount < chars.length) {
                out[SyncState2.secondaryCount] = (char) (int) (chars[SyncState2.secondaryCount] ^ (SyncState2.primaryCount * SyncState2.secondaryCount) ^ seed);
                SyncState2.secondaryCount++;
            }
            return new String(out);
        }
    }
}
