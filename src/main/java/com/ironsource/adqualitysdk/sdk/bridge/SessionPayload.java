/*
 * Keeps an ad-session record made of five ordered, duplicate-free string lists, two ParamValue
 * slots and a JSONObject of single string fields, and exposes all of it through the string-named
 * entry point invoke. invoke matches a command name in two steps: first by its hashCode, then by
 * equality with a name built by one of the two static string decoders. The matching command number
 * is then routed to a private add, set or get method, or to toJson. The add methods all go through
 * addUnique, the single-value setters write into jsonData, and toJson gathers lists, slots and
 * jsonData into one new object. Most private methods also advance the two static counters cursor
 * and prevCursor modulo 128, and each decoder holds a lock on shared static working state while it
 * runs.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The constructor and invoke are the only public members, so every read and write from outside
 * goes through command names. The counters and decoder tables are static, so they are shared by
 * all instances rather than kept per object.
 */
public class SessionPayload extends BaseCommand implements CommandHandler {
    // Rolling counters updated by every member.
    private static int cursor = 1;

    /**
     * Starts at Java's default of 0, and like cursor it is only ever written as a non-negative sum
     * % 128.
     */
    private static int prevCursor;

    /**
     * Stays null until setPrimaryEntry receives a non-null value; toJson leaves out the PRIMARY
     * key while it is null, and command 5 then returns null.
     */
    private ParamValue primaryEntry;

    /**
     * Same rules as primaryEntry, but written by setSecondaryEntry, read by command 6 and
     * serialized under SECONDARY.
     */
    private ParamValue secondaryEntry;

    /**
     * Kept in insertion order with no duplicates and no null or empty strings, as long as it is
     * only filled through addUnique; getTagList hands out this same list. Tags count toward
     * hasAnyEntries.
     */
    private final List<String> pendingTags;

    /**
     * Same rules as pendingTags; labels also count toward hasAnyEntries.
     */
    private final List<String> pendingLabels;

    /**
     * Same rules as pendingTags, but notes are not checked by hasAnyEntries, so a record holding
     * only notes reports no entries.
     */
    private final List<String> pendingNotes;

    /**
     * Same rules as pendingNotes; flags are also ignored by hasAnyEntries.
     */
    private final List<String> pendingFlags;

    /**
     * Same rules as pendingTags; hints are the third list hasAnyEntries checks.
     */
    private final List<String> pendingHints;

    /**
     * Holds the single-value string fields under JsonKeys constants. setJsonData swaps it out as a
     * whole, and toJson emits it as one string under DATA instead of as a nested object.
     */
    private JSONObject jsonData;

    public SessionPayload()
    {
        // All lists start empty, so a fresh instance's toJson holds none of the list keys.
        pendingTags = new ArrayList<>();
        pendingLabels = new ArrayList<>();
        pendingNotes = new ArrayList<>();
        pendingFlags = new ArrayList<>();
        pendingHints = new ArrayList<>();
        // Starts empty, so every single-value getter returns "" and toJson leaves out DATA until a
        // setter writes something.
        jsonData = new JSONObject();
    }

    /**
     * Adds one tag through addUnique, which drops it if it is null, empty or already present.
     * Counter example: with prevCursor 0, cursor becomes 119.
     */
    private void addTag(final String tag) {
        int step = prevCursor + 119;
        cursor = step % 128;
        addUnique(tag, pendingTags);
    }

    /**
     * Adds each element of tags in order, with the same filtering as addTag; a null list changes
     * nothing.
     */
    private void addAllTags(final List<String> tags) {
        int step = cursor + 47;
        prevCursor = step % 128;
        addAllUnique(tags, pendingTags);
        int next = prevCursor + 71;
        cursor = next % 128;
    }

    /**
     * prevCursor is written twice; only the second write, derived from cursor + 121, survives the
     * call.
     */
    private void addLabel(final String label) {
        prevCursor = (cursor + 57) % 128;
        addUnique(label, pendingLabels);
        int step = cursor + 121;
        prevCursor = step % 128;
    }

    /**
     * Bulk form of addLabel; elements go through addAllUnique one at a time, so duplicates inside
     * labels are dropped as well.
     */
    private void addAllLabels(final List<String> labels) {
        int step = prevCursor + 113;
        cursor = step % 128;
        addAllUnique(labels, pendingLabels);
    }

    /**
     * Adds a single note through addUnique. Both counter writes target cursor, and both are
     * computed from the same prevCursor.
     */
    private void addNote(final String note) {
        cursor = (prevCursor + 21) % 128;
        addUnique(note, pendingNotes);
        cursor = (prevCursor + 33) % 128;
    }

    /**
     * Bulk form of addNote, keeping the list free of repeats and empty strings.
     */
    private void addAllNotes(final List<String> notes) {
        int step = cursor + 45;
        prevCursor = step % 128;
        addAllUnique(notes, pendingNotes);
        int next = prevCursor + 115;
        cursor = next % 128;
    }

    /**
     * Adds one flag; the trailing write derives prevCursor from the cursor value set at the start
     * of the call.
     */
    private void addFlag(final String flag) {
        cursor = (prevCursor + 91) % 128;
        addUnique(flag, pendingFlags);
        prevCursor = (cursor + 117) % 128;
    }

    /**
     * Bulk form of addFlag. Both prevCursor writes compute the same value, since nothing in
     * between changes cursor.
     */
    private void addAllFlags(final List<String> flags) {
        prevCursor = (cursor + 35) % 128;
        addAllUnique(flags, pendingFlags);
        prevCursor = (cursor + 35) % 128;
    }

    /**
     * Adds a single hint through addUnique.
     */
    private void addHint(final String hint) {
        int step = prevCursor + 55;
        cursor = step % 128;
        addUnique(hint, pendingHints);
        prevCursor = (cursor + 97) % 128;
    }

    /**
     * Bulk form of addHint; a null list is ignored.
     */
    private void addAllHints(final List<String> hints) {
        int step = cursor + 87;
        prevCursor = step % 128;
        addAllUnique(hints, pendingHints);
        prevCursor = (cursor + 101) % 128;
    }

    /**
     * A null argument is ignored and the earlier entry is kept, so this method cannot clear the
     * slot once it is set.
     */
    private void setPrimaryEntry(final ParamValue paramValue) {
        int step = cursor + 51;
        prevCursor = step % 128;
        if(paramValue != null) {
            primaryEntry = paramValue;
            prevCursor = (cursor + 55) % 128;
        }
    }

    /**
     * Same null rule as setPrimaryEntry. The counter update after the if runs on both paths.
     */
    private void setSecondaryEntry(final ParamValue paramValue) {
        if(paramValue != null) {
            prevCursor = (cursor + 63) % 128;
            secondaryEntry = paramValue;
            cursor = (prevCursor + 121) % 128;
        }
        int step = cursor + 89;
        prevCursor = step % 128;
    }

    /**
     * Writes under the TAG key inside jsonData, which is separate from the TAG array toJson builds
     * from pendingTags, because jsonData is nested as a string under DATA. Under org.json rules a
     * null value removes the key. If put throws, the method returns early and skips the last
     * counter write.
     */
    private void setTagValue(final String tagValue) {
        cursor = (prevCursor + 93) % 128;
        try {
            jsonData.put(JsonKeys.TAG, tagValue);
        } catch (JSONException ignored) {
            return;
        }
        prevCursor = (cursor + 29) % 128;
    }

    /**
     * Writes the LABEL key of jsonData; null removes the key, and a JSONException ends the call
     * early.
     */
    private void setLabelValue(final String labelValue) {
        int step = cursor + 111;
        prevCursor = step % 128;
        try {
            jsonData.put(JsonKeys.LABEL, labelValue);
        } catch (JSONException ignored) {
            return;
        }
        int next = cursor + 15;
        prevCursor = next % 128;
    }

    /**
     * Stores this value under JsonKeys.HINT, so getAdValue reads it back from that key.
     */
    private void setAdValue(final String adValue) {
        cursor = (prevCursor + 37) % 128;
        try {
            jsonData.put(JsonKeys.HINT, adValue);
        } catch (JSONException ignored) {
            return;
        }
        prevCursor = (cursor + 23) % 128;
    }

    /**
     * Stores under JsonKeys.FLAG; getRecordName reads the same key.
     */
    private void setRecordName(final String recordName) {
        int step = prevCursor + 11;
        cursor = step % 128;
        try {
            jsonData.put(JsonKeys.FLAG, recordName);
        } catch (JSONException ignored) {
            return;
        }
    }

    /**
     * Stores under JsonKeys.NOTE; getAdIdentifier reads the same key.
     */
    private void setAdIdentifier(final String adIdentifier) {
        prevCursor = (cursor + 93) % 128;
        try {
            jsonData.put(JsonKeys.NOTE, adIdentifier);
        } catch (JSONException ignored) {
            return;
        }
        int step = cursor + 21;
        prevCursor = step % 128;
    }

    /**
     * Stores under JsonKeys.SOURCE; getSourceName reads it back.
     */
    private void setSourceName(final String sourceName) {
        int step = prevCursor + 51;
        cursor = step % 128;
        try {
            jsonData.put(JsonKeys.SOURCE, sourceName);
        } catch (JSONException ignored) {
            return;
        }
        int next = prevCursor + 61;
        cursor = next % 128;
    }

    /**
     * Replaces the whole field object with the result of JsonUtils.copy, so every value set
     * earlier by the single-value setters is discarded at once.
     */
    private void setJsonData(final JSONObject jsonData) {
        int step = prevCursor + 71;
        cursor = step % 128;
        this.jsonData = JsonUtils.copy(jsonData);
        prevCursor = (cursor + 47) % 128;
    }

    /**
     * optString returns "" when TAG is missing, so callers cannot tell an unset field from a
     * stored empty string.
     */
    private String getTagValue() {
        int step = cursor + 35;
        prevCursor = step % 128;
        String result = jsonData.optString(JsonKeys.TAG);
        prevCursor = (cursor + 79) % 128;
        return result;
    }

    /**
     * Reads LABEL, giving "" when it is absent.
     */
    private String getLabelValue() {
        int step = prevCursor + 49;
        cursor = step % 128;
        return jsonData.optString(JsonKeys.LABEL);
    }

    /**
     * Reads the HINT key, the one setAdValue writes.
     */
    private String getAdValue() {
        prevCursor = (cursor + 77) % 128;
        String result = jsonData.optString(JsonKeys.HINT);
        cursor = (prevCursor + 109) % 128;
        return result;
    }

    /**
     * Reads the FLAG key written by setRecordName.
     */
    private String getRecordName() {
        prevCursor = (cursor + 43) % 128;
        String result = jsonData.optString(JsonKeys.FLAG);
        cursor = (prevCursor + 95) % 128;
        return result;
    }

    /**
     * Reads the NOTE key written by setAdIdentifier; it updates prevCursor only.
     */
    private String getAdIdentifier() {
        int step = cursor + 11;
        prevCursor = step % 128;
        String result = jsonData.optString(JsonKeys.NOTE);
        return result;
    }

    /**
     * Reads the SOURCE key. Both cursor writes come from prevCursor, so only the second one
     * survives.
     */
    private String getSourceName() {
        cursor = (prevCursor + 65) % 128;
        String result = jsonData.optString(JsonKeys.SOURCE);
        int step = prevCursor + 73;
        cursor = step % 128;
        return result;
    }

    /**
     * Returns the held object itself, so changes a caller makes to it show up in later getters and
     * in toJson.
     */
    private JSONObject getJsonData() {
        int step = prevCursor + 51;
        cursor = step % 128;
        return jsonData;
    }

    /**
     * Returns a boxed Boolean: true if tags or labels are non-empty, otherwise whether hints are
     * non-empty. Notes, flags, the entry slots and jsonData are never checked; for example, a
     * record with only two notes gives false.
     */
    private Object hasAnyEntries() {
        int step = prevCursor + 119;
        cursor = step % 128;
        boolean result;
        if (pendingTags.size() <= 0 && pendingLabels.size() <= 0) {
            int next = cursor + 27;
            prevCursor = next % 128;
            result = pendingHints.size() > 0;
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Builds a new object on every call. Each key is added only when its source is non-null or
     * non-empty, so an untouched instance gives {}.
     */
    private JSONObject toJson() {
        JSONObject result = new JSONObject();
        try {
            if (primaryEntry != null) {
                // The value stored comes from ParamValue.getValue, read at serialization time.
                result.put(JsonKeys.PRIMARY, primaryEntry.getValue());
            }
            if (secondaryEntry != null) {
                result.put(JsonKeys.SECONDARY, secondaryEntry.getValue());
            }
            if (pendingTags.size() > 0) {
                // Each list becomes a JSONArray built from the live list at this moment.
                result.put(JsonKeys.TAG, new JSONArray(pendingTags));
            }
            if (pendingLabels.size() > 0) {
                result.put(JsonKeys.LABEL, new JSONArray(pendingLabels));
                cursor = (prevCursor + 13) % 128;
            }
            if (pendingNotes.size() > 0) {
                result.put(JsonKeys.NOTE, new JSONArray(pendingNotes));
            }
            if (pendingFlags.size() > 0) {
                result.put(JsonKeys.FLAG, new JSONArray(pendingFlags));
            }
            if (pendingHints.size() > 0) {
                result.put(JsonKeys.HINT, new JSONArray(pendingHints));
            }
            // jsonData is written as its toString text, so a consumer has to parse DATA a second
            // time to reach the fields.
            if (jsonData.length() > 0) {
                prevCursor = (cursor + 85) % 128;
                result.putOpt(JsonKeys.DATA, jsonData.toString());
            }
        } catch (JSONException ignored) { }
        return result;
    }

    /**
     * Appends item only if list is non-null, item is neither null nor "" (TextUtils.isEmpty) and
     * it is not already present. For example, with ["a"], adding "a" or "" leaves it as ["a"],
     * while "b" gives ["a","b"]. Because it is static, it touches the shared counters.
     */
    private static void addUnique(final String item, final List<String> list) {
        prevCursor = (cursor + 71) % 128;
        if(list != null && !TextUtils.isEmpty(item) && !list.contains(item)) {
            int step = prevCursor + 91;
            cursor = step % 128;
            list.add(item);
        }
    }

    /**
     * A null toAdd is a no-op. Each element goes through addUnique, so repeats inside toAdd are
     * filtered too: ["a"] plus ["a","b","b",""] becomes ["a","b"].
     */
    private static void addAllUnique(List<String> toAdd, List<String> list) {
        if(toAdd != null) {
            int step = cursor + 97;
            prevCursor = step % 128;
            Iterator<String> iterator = toAdd.iterator();
            while (iterator.hasNext()) {
                int next = prevCursor + 17;
                cursor = next % 128;
                addUnique(iterator.next(), list);
                prevCursor = (cursor + 35) % 128;
            }
        }
    }

    /**
     * Returns the slot as it is; invoke calls this twice for command 5, once to test for null and
     * once to read the value.
     */
    private ParamValue getPrimaryEntry() {
        cursor = (prevCursor + 115) % 128;
        ParamValue result = primaryEntry;
        prevCursor = (cursor + 11) % 128;
        return result;
    }

    /**
     * Returns secondaryEntry; only the second prevCursor write has any effect.
     */
    private ParamValue getSecondaryEntry() {
        int step = cursor + 1;
        prevCursor = step % 128;
        ParamValue result = secondaryEntry;
        prevCursor = (cursor + 55) % 128;
        return result;
    }

    /**
     * Hands out the live tag list; anything a caller adds directly skips the duplicate and
     * empty-string filtering of addUnique.
     */
    private List<String> getTagList() {
        int step = cursor + 77;
        prevCursor = step % 128;
        List<String> result = pendingTags;
        prevCursor = (cursor + 93) % 128;
        return result;
    }

    /**
     * Live label list, with the same caveat as getTagList.
     */
    private List<String> getLabelList() {
        List<String> result = pendingLabels;
        prevCursor = (cursor + 37) % 128;
        return result;
    }

    /**
     * Live note list.
     */
    private List<String> getNoteList() {
        List<String> result = pendingNotes;
        int step = cursor + 5;
        prevCursor = step % 128;
        return result;
    }

    /**
     * Live flag list.
     */
    private List<String> getFlagList() {
        int step = prevCursor + 13;
        cursor = step % 128;
        return pendingFlags;
    }

    /**
     * Live hint list.
     */
    private List<String> getHintList() {
        cursor = (prevCursor + 37) % 128;
        List<String> result = pendingHints;
        int step = cursor + 125;
        prevCursor = step % 128;
        return result;
    }

    // Tables and offsets used by the string decoders below.
    private static int keyOffset = 18;

    /**
     * Used by decryptIndexed only when byteKey is null.
     */
    private static short[] shortKey;

    /**
     * Added to charSeed to form the first character of each decryptIndexed result.
     */
    private static int charBase = -440365106;

    /**
     * Added to the index argument to turn it into a position in the key table.
     */
    private static int indexBase = 162387421;

    /**
     * Subtracted from every character in decryptChars after delta is added.
     */
    private static int charShift = 89;

    /**
     * decryptIndexed reads this table whenever it is non-null and falls back to shortKey
     * otherwise.
     */
    private static byte[] byteKey = {};

    /**
     * Matches name to a command number and runs that command. Getter commands return their value;
     * setter and add commands return null, as does an unknown name.
     */
    @Override
    public final Object invoke(String name, List<Object> args, CommandContext context) {
        int command;
        // The labelled block lets a match jump past the command = -1 line with break matched,
        // while a plain break falls through to it.
        matched: {
            // A hashCode match only narrows the search; each case then confirms with equals
            // against a decoded name, so another string with the same hash is not taken for a
            // command.
            switch (name.hashCode()) {
                case -1836320845:
                    {
                        // The decoder arguments are built from platform calls with fixed inputs;
                        // for example, View.combineMeasuredStates(0, 0) is 0, so length here is
                        // 12. The comparisons against 0 reduce a time or float value to -1, 0 or
                        // 1.
                        int length = View.combineMeasuredStates(0, 0) + 12;
                        float complexToFloat = TypedValue.complexToFloat(0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        // intern makes the decoded name a canonical String before equals compares
                        // it with name.
                        if (name.equals(decryptChars("", length, false,
                                9 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 190).intern())) {
                            cursor = (prevCursor + 111) % 128;
                            command = 7;
                            break matched;
                        }
                        // The name had a matching hash but different text, so command falls to -1.
                        break;
                    }
                case -1833890347:
                    if (name.equals(decryptChars("",
                            11 - (ViewConfiguration.getScrollBarSize() >> 8), false,
                            TextUtils.indexOf("", "", 0, 0) + 10, 187 - Color.argb(0, 0, 0, 0)).intern())) {
                        prevCursor = (cursor + 9) % 128;
                        command = 9;
                        break matched;
                    }
                    break;
                case -1803337567:
                    {
                        int length = 19 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                        int offset = Color.argb(0, 0, 0, 0) + 6;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decryptChars("",
                                length, true, offset,
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 190)
                                .intern())) {
                            prevCursor = (cursor + 109) % 128;
                            command = 27;
                            break matched;
                        }
                        break;
                    }
                case -1712168770:
                    if (name.equals(decryptChars("", Color.blue(0) + 11, false,
                            (ViewConfiguration.getTapTimeout() >> 16) + 3,
                            (ViewConfiguration.getTouchSlop() >> 8) + 190).intern())) {
                        command = 14;
                        break matched;
                    }
                    break;
                case -1409157227:
                    if (name.equals(decryptChars("",
                            View.MeasureSpec.getMode(0) + 13, true, TextUtils.getCapsMode("", 0, 0) + 12,
                            193 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        command = 0;
                        break matched;
                    }
                    break;
                case -1362450249:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int index = -162387276 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        short delta = (short) (103 - (KeyEvent.getMaxKeyCode() >> 16));
                        int charSeed = AndroidCharacter.getMirror('0') + 440365162;
                        byte mask = (byte) TextUtils.getOffsetBefore("", 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        // The last argument is -19 adjusted by a sign; when it stays at -19, it
                        // plus keyOffset 18 gives -1, which makes decryptIndexed read the length
                        // from its table.
                        if (name.equals(decryptIndexed(index, delta, charSeed, mask,
                                -19 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1)).intern())) {
                            int step = cursor + 97;
                            prevCursor = step % 128;
                            // Both branches set the same command, so the parity of step only
                            // affects the counter already written.
                            if (step % 2 != 0) {
                                command = 33;
                                break matched;
                            }
                            command = 33;
                            break matched;
                        }
                        break;
                    }
                case -1273813711:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (name.equals(decryptChars("",
                                18 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), true,
                                (ViewConfiguration.getKeyRepeatDelay() >> 16) + 8,
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 192).intern())) {
                            prevCursor = (cursor + 91) % 128;
                            command = 23;
                            break matched;
                        }
                        break;
                    }
                case -1249364341:
                    if (name.equals(decryptChars("", 5 - MotionEvent.axisFromString(""), false,
                            (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 6, 191 - View.MeasureSpec.getMode(0))
                            .intern())) {
                        prevCursor = (cursor + 93) % 128;
                        command = 31;
                        break matched;
                    }
                    break;
                case -1245993915:
                    if (name.equals(decryptChars("",
                            Color.blue(0) + 17, false, Color.green(0) + 4,
                            (ViewConfiguration.getJumpTapTimeout() >> 16) + 191).intern())) {
                        command = 22;
                        break matched;
                    }
                    break;
                case -1190960472:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        if (name.equals(decryptIndexed(-162387324
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                (short) (KeyEvent.normalizeMetaState(0) + 23),
                                AndroidCharacter.getMirror('0') + 440365161,
                                (byte) (ViewConfiguration.getJumpTapTimeout() >> 16),
                                -19 - View.combineMeasuredStates(0, 0)).intern())) {
                            command = 29;
                            break matched;
                        }
                        break;
                    }
                case -1099149698:
                    {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        if (name.equals(decryptChars("",
                                (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 22, true,
                                Gravity.getAbsoluteGravity(0, 0) + 2, 189 - (ViewConfiguration.getEdgeSlop() >> 16))
                                .intern())) {
                            command = 6;
                            break matched;
                        }
                        break;
                    }
                case -1091371232:
                    if (name.equals(decryptIndexed(-162387409 - (ViewConfiguration.getTapTimeout() >> 16),
                            (short) (-30 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)),
                            (ViewConfiguration.getKeyRepeatDelay() >> 16) + 440365203, (byte) Color.alpha(0),
                            View.resolveSize(0, 0) - 19).intern())) {
                        command = 8;
                        break matched;
                    }
                    break;
                case -1016025794:
                    if (name.equals(decryptChars("",
                            12 - (ViewConfiguration.getScrollDefaultDelay() >> 16), true,
                            TextUtils.lastIndexOf("", '0') + 7, View.resolveSize(0, 0) + 189).intern())) {
                        command = 10;
                        break matched;
                    }
                    break;
                case -924327250:
                    if (name.equals(decryptIndexed(View.MeasureSpec.getSize(0) - 162387396, (short) (-75 - Color.green(0)),
                            440365203 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                            (byte) (android.os.Process.myTid() >> 22), -19 - (ViewConfiguration.getTapTimeout() >> 16))
                            .intern())) {
                        command = 12;
                        break matched;
                    }
                    break;
                case -905814529:
                    {
                        int index = ExpandableListView.getPackedPositionChild(0L) - 162387280;
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        short delta = (short) ((zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 119);
                        int charSeed = 440365221 - (ViewConfiguration.getScrollBarSize() >> 8);
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decryptIndexed(index, delta, charSeed,
                                (byte) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                -19 - View.resolveSize(0, 0)).intern())) {
                            command = 32;
                            break matched;
                        }
                        break;
                    }
                case -890333697:
                    if (name.equals(decryptChars("",
                            ImageFormat.getBitsPerPixel(0) + 16, true,
                            15 - (ViewConfiguration.getWindowTouchSlop() >> 8), 192 - TextUtils.getOffsetAfter("", 0))
                            .intern())) {
                        command = 5;
                        break matched;
                    }
                    break;
                case -887729623:
                    {
                        int length = 11 - TextUtils.lastIndexOf("", '0', 0);
                        int offset = Color.blue(0) + 8;
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decryptChars("", length, true,
                                offset, (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 191)
                                .intern())) {
                            command = 1;
                            break matched;
                        }
                        break;
                    }
                case -869156349:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        int length = 6 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 2;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        if (name.equals(decryptChars("", length, true, offset,
                                196 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)).intern())) {
                            command = 34;
                            break matched;
                        }
                        break;
                    }
                case -747967915:
                    if (name.equals(decryptChars("",
                            (KeyEvent.getMaxKeyCode() >> 16) + 10, false,
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1,
                            TextUtils.lastIndexOf("", '0') + 189).intern())) {
                        command = 13;
                        break matched;
                    }
                    break;
                case -333660891:
                    if (name.equals(decryptChars("",
                            TextUtils.indexOf("", '0', 0, 0) + 18, false, AndroidCharacter.getMirror('0') - 40,
                            View.MeasureSpec.getMode(0) + 192).intern())) {
                        int step = prevCursor + 25;
                        cursor = step % 128;
                        command = 24;
                        break matched;
                    }
                    break;
                case -259609707:
                    if (name.equals(decryptChars("",
                            TextUtils.getCapsMode("", 0, 0) + 19, true, -TextUtils.lastIndexOf("", '0'),
                            188 - MotionEvent.axisFromString("")).intern())) {
                        command = 28;
                        break matched;
                    }
                    break;
                case -140869031:
                    if (name.equals(decryptChars("",
                            18 - View.getDefaultSize(0, 0), true, 11 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            193 - (ViewConfiguration.getMinimumFlingVelocity() >> 16)).intern())) {
                        command = 20;
                        break matched;
                    }
                    break;
                case 20418827:
                    {
                        int index = -162387370 - KeyEvent.keyCodeFromString("");
                        short delta = (short) (Color.blue(0) - 22);
                        int charSeed = TextUtils.indexOf("", "", 0, 0) + 440365221;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (!name.equals(decryptIndexed(index, delta, charSeed,
                                (byte) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                (ViewConfiguration.getMinimumFlingVelocity() >> 16) - 19).intern())) {
                            break;
                        }
                        command = 17;
                        break matched;
                    }
                case 108267695:
                    if (name.equals(decryptIndexed(-162387355 - (ViewConfiguration.getScrollBarSize() >> 8),
                            (short) (-74 - KeyEvent.keyCodeFromString("")),
                            (ViewConfiguration.getWindowTouchSlop() >> 8) + 440365221,
                            (byte) View.resolveSizeAndState(0, 0, 0),
                            -19 - (ViewConfiguration.getMaximumFlingVelocity() >> 16)).intern())) {
                        command = 25;
                        break matched;
                    }
                    break;
                case 177098421:
                    {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        if (name.equals(decryptChars("",
                                (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 11, false,
                                9 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                189 - (KeyEvent.getMaxKeyCode() >> 16)).intern())) {
                            prevCursor = (cursor + 7) % 128;
                            command = 15;
                            break matched;
                        }
                        break;
                    }
                case 213978610:
                    if (name.equals(decryptChars("",
                            Color.argb(0, 0, 0, 0) + 22, false, 1 - (ViewConfiguration.getTapTimeout() >> 16),
                            View.getDefaultSize(0, 0) + 190).intern())) {
                        command = 18;
                        break matched;
                    }
                    break;
                case 779164621:
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        if (name.equals(decryptChars("",
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 18, false,
                                ExpandableListView.getPackedPositionGroup(0L) + 11,
                                (ViewConfiguration.getTapTimeout() >> 16) + 193).intern())) {
                            int step = cursor + 29;
                            prevCursor = step % 128;
                            command = 19;
                            break matched;
                        }
                        break;
                    }
                case 801466981:
                    {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        if (!name.equals(decryptChars("",
                                14 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1), true,
                                8 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                186 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)).intern())) {
                            break;
                        }
                        command = 11;
                        break matched;
                    }
                case 1195083870:
                    {
                        int index = -162387382 - ExpandableListView.getPackedPositionType(0L);
                        short delta = (short) (-37 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
                        int charSeed = 440365203 - TextUtils.getTrimmedLength("");
                        byte mask = (byte) View.MeasureSpec.getMode(0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        if (name.equals(decryptIndexed(index, delta, charSeed, mask,
                                -18 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                            command = 16;
                            break matched;
                        }
                        break;
                    }
                case 1323380041:
                    {
                        int index = TextUtils.lastIndexOf("", '0') - 162387420;
                        short delta = (short) (TextUtils.lastIndexOf("", '0') - 22);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        if (name.equals(decryptIndexed(index, delta, 440365210 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                                (byte) TextUtils.indexOf("", "", 0, 0),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) - 19).intern())) {
                            command = 2;
                            break matched;
                        }
                        break;
                    }
                case 1340011123:
                    {
                        int length = 11 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        if (name.equals(decryptChars("", length, false,
                                12 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                Color.red(0) + 192).intern())) {
                            command = 3;
                            break matched;
                        }
                        break;
                    }
                case 1345250484:
                    {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        if (name.equals(decryptIndexed((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                - 162387303, (short) (TextUtils.indexOf("", '0', 0, 0) + 65),
                                423588005 - Color.rgb(0, 0, 0), (byte) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                (ViewConfiguration.getTouchSlop() >> 8) - 19).intern())) {
                            command = 30;
                            break matched;
                        }
                        break;
                    }
                case 1939710523:
                    if (name.equals(decryptIndexed(Gravity.getAbsoluteGravity(0, 0) - 162387339,
                            (short) (-25 - (ViewConfiguration.getScrollDefaultDelay() >> 16)),
                            (byte) KeyEvent.getModifierMetaStateMask() + 440365210, (byte) View.getDefaultSize(0, 0),
                            Color.argb(0, 0, 0, 0) - 19).intern())) {
                        command = 26;
                        break matched;
                    }
                    break;
                case 2108820561:
                    if (name.equals(decryptChars("",
                            (KeyEvent.getMaxKeyCode() >> 16) + 17, true,
                            (ViewConfiguration.getScrollDefaultDelay() >> 16) + 5, TextUtils.indexOf("", '0', 0) + 192)
                            .intern())) {
                        prevCursor = (cursor + 83) % 128;
                        command = 21;
                        break matched;
                    }
                    break;
                case 2109208793:
                    {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        if (name.equals(decryptChars("",
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 15, false,
                                6 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                ExpandableListView.getPackedPositionType(0L) + 188).intern())) {
                            command = 4;
                            break matched;
                        }
                        break;
                    }
                default:
                    break;
            }
            // Reached only when no case confirmed the name; -1 then matches no command below.
            command = -1;
        }
        // Second-stage dispatch: each command number maps to exactly one private method.
        switch (command) {
            case 0:
                return getTagList();
            case 1:
                return getLabelList();
            case 2:
                return getHintList();
            case 3:
                return getFlagList();
            case 4:
                return getNoteList();
            case 5:
                // An empty slot gives null rather than a ParamValue value.
                return getPrimaryEntry() != null ? getPrimaryEntry().getValue() : null;
            case 6:
                return getSecondaryEntry() != null ? getSecondaryEntry().getValue() : null;
            case 7:
                // The argument is pulled from position 0 of args as a String; the add command
                // returns null through the break.
                addTag(BaseCommand.getArg(args, 0, String.class));
                break;
            case 8:
                // The list argument is passed on as-is, and addAllUnique tolerates a null list.
                addAllTags(BaseCommand.getArg(args, 0, List.class));
                break;
            case 9:
                addLabel(BaseCommand.getArg(args, 0, String.class));
                break;
            case 10:
                addAllLabels(BaseCommand.getArg(args, 0, List.class));
                break;
            case 11:
                addNote(BaseCommand.getArg(args, 0, String.class));
                break;
            case 12:
                addAllNotes(BaseCommand.getArg(args, 0, List.class));
                break;
            case 13:
                addFlag(BaseCommand.getArg(args, 0, String.class));
                break;
            case 14:
                addAllFlags(BaseCommand.getArg(args, 0, List.class));
                break;
            case 15:
                addHint(BaseCommand.getArg(args, 0, String.class));
                break;
            case 16:
                addAllHints(BaseCommand.getArg(args, 0, List.class));
                break;
            case 17:
                // The Integer argument is unboxed and turned into a ParamValue by
                // ParamValue.fromInt before it reaches the slot setter.
                setPrimaryEntry(ParamValue.fromInt(BaseCommand.getArg(args, 0, Integer.class).intValue()));
                break;
            case 18:
                setSecondaryEntry(ParamValue.fromInt(BaseCommand.getArg(args, 0, Integer.class).intValue()));
                break;
            case 19:
                setTagValue(BaseCommand.getArg(args, 0, String.class));
                break;
            case 20:
                return getTagValue();
            case 21:
                setLabelValue(BaseCommand.getArg(args, 0, String.class));
                break;
            case 22:
                return getLabelValue();
            case 23:
                setAdValue(BaseCommand.getArg(args, 0, String.class));
                break;
            case 24:
                return getAdValue();
            case 25:
                setRecordName(BaseCommand.getArg(args, 0, String.class));
                break;
            case 26:
                return getRecordName();
            case 27:
                setAdIdentifier(BaseCommand.getArg(args, 0, String.class));
                break;
            case 28:
                return getAdIdentifier();
            case 29:
                return getJsonData();
            case 30:
                // The whole field object is replaced, not merged with existing keys.
                setJsonData(BaseCommand.getArg(args, 0, JSONObject.class));
                break;
            case 31:
                return getSourceName();
            case 32:
                setSourceName(BaseCommand.getArg(args, 0, String.class));
                break;
            case 33:
                // Returns the boxed Boolean from hasAnyEntries.
                return hasAnyEntries();
            case 34:
                // Returns a new JSONObject snapshot of the whole record.
                return toJson();
            default:
                break;
        }
        // Shared exit for every setter and add command and for unknown names.
        return null;
    }

    // Decodes a string from the key tables, walking them backwards from a computed index.
    private static String decryptIndexed(int index, short delta, int charSeed, byte mask, int lengthSeed) {
        String result;
        // The working values live in static CipherState fields, so the lock keeps two threads from
        // mixing their decodes.
        synchronized (CipherState.lock) {
            StringBuilder builder = new StringBuilder();
            int offset = keyOffset;
            // Example: lengthSeed -19 plus keyOffset 18 gives -1, the value that switches on the
            // table lookup below.
            int length = lengthSeed + offset;
            int fromTable = 0;
            if (length == -1) {
                fromTable = 1;
            }
            // When fromTable is set, the real length is one table entry at indexBase + index plus
            // keyOffset, narrowed to byte or short to match the table type.
            if (fromTable != 0) {
                byte[] bytes = byteKey;
                if (bytes != null) {
                    length = (byte) (bytes[indexBase + index] + offset);
                } else {
                    length = (short) (shortKey[indexBase + index] + offset);
                }
            }
            // A zero or negative length skips all decoding and returns an empty string.
            if (length > 0) {
                // The read position starts at the far end, index + length - 2 + indexBase +
                // fromTable, and moves backwards one entry for each character after the first.
                CipherState.intValueB = index + length - 2 + indexBase + fromTable;
                CipherState.byteValue = mask;
                // The first character does not come from the table; it is charSeed + charBase cast
                // to char.
                builder.append(CipherState.charValueB = (char) (charSeed + charBase));
                CipherState.charValue = CipherState.charValueB;
                CipherState.intValueA = 1;
                // Builds the remaining length - 1 characters, so the result always has exactly
                // length characters.
                while (CipherState.intValueA < length) {
                    byte[] bytes = byteKey;
                    if (bytes != null) {
                        byte value = bytes[CipherState.intValueB--];
                        // Each character is the previous one plus ((entry + delta) XOR mask), so
                        // every output character depends on all the ones before it.
                        CipherState.charValueB = (char) (CipherState.charValue + ((byte) (value + delta) ^ CipherState.byteValue));
                    } else {
                        short value = shortKey[CipherState.intValueB--];
                        CipherState.charValueB = (char) (CipherState.charValue + ((short) (value + delta) ^ CipherState.byteValue));
                    }
                    builder.append(CipherState.charValueB);
                    CipherState.charValue = CipherState.charValueB;
                    CipherState.intValueA++;
                }
            }
            result = builder.toString();
        }
        return result;
    }

    // Decodes a string by shifting each char, rotating the result and optionally reversing it.
    private static String decryptChars(String s, int len, boolean rev, int off, int delta) {
        // Precondition: s must hold at least len characters, since the loop below reads
        // input[0..len).
        char[] input = s != null ? s.toCharArray() : null;
        synchronized (Combiner.lock) {
            char[] tmp = new char[len];
            Combiner.counterD = 0;
            while (Combiner.counterD < len) {
                Combiner.counterC = input[Combiner.counterD];
                // The net change to each character is delta - charShift; for example, delta 190
                // with charShift 89 adds 101, and the char cast wraps the result to 16 bits.
                tmp[Combiner.counterD] = (char)(Combiner.counterC + delta);
                tmp[Combiner.counterD] = (char)(tmp[Combiner.counterD] - charShift);
                Combiner.counterD++;
            }
            // Rotates left by off: the first off characters move to the end, so "abcde" with off 2
            // becomes "cdeab". off must not exceed len, or the negative copy length makes
            // arraycopy throw.
            if (off > 0) {
                Combiner.counterA = off;
                char[] copy = new char[len];
                System.arraycopy(tmp, 0, copy, 0, len);
                System.arraycopy(copy, 0, tmp, len - Combiner.counterA, Combiner.counterA);
                System.arraycopy(copy, Combiner.counterA, tmp, 0, len - Combiner.counterA);
            }
            // The reversal runs after the rotation, so "cdeab" comes out as "baedc".
            if (rev) {
                char[] reversed = new char[len];
                Combiner.counterD = 0;
                while (Combiner.counterD < len) {
                    reversed[Combiner.counterD] = tmp[len - Combiner.counterD - 1];
                    Combiner.counterD++;
                }
                tmp = reversed;
            }
            // The lock on Combiner.lock guards the shared Combiner counters the loops use as
            // indexes.
            return new String(tmp);
        }
    }

}
