/*
 * Builds the JSON page object for a loaded page and passes it to the tracker's sendPayload,
 * together with the WebView, the active bridge's config and the per-WebView tracker value.
 * PageLoadTask posts this task and is its owner, supplying the page url, the flag and the WebView.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.TextUtils;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

final class PageEventTask extends Task2 {
    // key material for decode(String, int)
    private static char key0 = '\uf85d';
    private static char key1 = '\u6459';
    private static char key2 = '\ub2b4';
    private static char key3 = '\u6df1';
    private PageLoadTask owner;
    private String url;
    /**
     * Value returned by createTracker for this WebView, passed unchanged to sendPayload.
     */
    private Object tracker;

    public PageEventTask(PageLoadTask o, String s, Object o1) {
        super();
        owner = o;
        url = s;
        tracker = o1;
    }

    // decodes pairs of chars with 16 rounds of a TEA-like cipher
    private static String decode(String data, int length) {
        char[] input = data != null ? data.toCharArray() : null;
        // The read position lives in shared static state, so the whole pass runs under the lock to
        // keep concurrent calls from interleaving.
        synchronized (CharCipherState.lock) {
            char[] out = new char[input.length];
            CharCipherState.index = 0;
            char[] pair = new char[2];
            while (CharCipherState.index < input.length) {
                int index = CharCipherState.index;
                pair[0] = input[index];
                // Input is consumed two chars at a time, so its length must be even.
                pair[1] = input[index + 1];
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char second = pair[1];
                    char first = pair[0];
                    char updated = (char) (second - (first + sum ^ (first << 4) + key1 ^ (first >>> 5) + key0));
                    pair[1] = updated;
                    int mixed = updated + sum ^ (updated << 4) + key2;
                    pair[0] = (char) (first - ((updated >>> 5) + key3 ^ mixed));
                    sum -= 40503;
                }
                int position = CharCipherState.index;
                out[position] = pair[0];
                out[position + 1] = pair[1];
                CharCipherState.index = position + 2;
            }
            // Only the first length chars are returned, so padding in the last pair is dropped.
            return new String(out, 0, length);
        }
    }

    @Override
    public final void run() {
        JSONObject pageObject = new JSONObject();

        try {
            pageObject.put(JsonKeys.URL, owner.url);
            pageObject.put(JsonKeys.SOURCE, decode("", TextUtils.getOffsetAfter("", 0) + 3).intern());
            pageObject.put(JsonKeys.ORIGINAL_URL, url);
            // The FLAGGED key is added only when set; unflagged pages omit it rather than sending
            // false.
            if (owner.flag) {
                pageObject.put(JsonKeys.FLAGGED, true);
            }

        } catch (JSONException e) {
            Logger2.log(decode("", android.os.Process.getGidForName("") + 17).intern(),
                    decode("", View.MeasureSpec.getMode(0) + 27).intern() + e.getLocalizedMessage());
        }

        // The config is null when the tracker has no active bridge.
        owner.outer.tracker.sendPayload(pageObject, owner.view, WebViewTracker.getConfig(owner.outer.tracker), tracker);
    }
}
