/*
 * Holds a small record (name, label, amount, enabled flag, text, active flag) that script code
 * reads and writes by function name through invoke, and that toJson turns into a nested JSON
 * object. invoke maps each name to one accessor in two stages: first it matches the name's hash
 * and checks the exact decoded name, then it runs the chosen getter or setter with the first
 * script argument. describe and the name checks build their strings at run time with decode and
 * decodeBlocks, which share lock and index state held on XorDecoder and BlockDecoder. Every
 * accessor also updates the two static counters flowState and flowStep, which all instances share.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ControlledBridge extends FunctionArgs implements MethodInvoker {

    /**
     * flowState and flowStep are static, so every instance and call updates the same pair. Each
     * update adds a constant and takes the result modulo 128, which keeps both values in 0 to 127.
     */
    private static int flowState;

    /**
     * The four key chars leftKeyFirst, rightKeyFirst, leftKeySecond and rightKeySecond feed the
     * round function in decodeBlocks. Changing any of them changes every string it produces.
     */
    private static char rightKeyFirst = '\u6563';

    private static int flowStep = 1;

    private static char rightKeySecond = '\u8c42';

    private static char leftKeySecond = '\udf4f';

    /**
     * Passed to XorDecoder.prepare and multiplied by the char offset in decode's per-char XOR.
     */
    private static long xorKey = -3518346327825943527L;

    private static char leftKeyFirst = '\u4863';

    private boolean enabled;

    private String name;

    private String text;

    private String label = "";

    /**
     * -1 means no amount has been set. toJson writes the amount only when it is above -1, so any
     * negative value from -1 down is left out of the JSON.
     */
    private double amount = -1.0d;

    private boolean active = false;

    private String getName() {
        int next = flowState + 93;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.name;
    }

    /**
     * Joins a decoded prefix, the current label, a decoded separator and a suffix that depends on
     * the enabled flag. The seed and length arguments come from platform calls that return fixed
     * values for these inputs; for example, TextUtils.getOffsetAfter("", 0) is 0, so the prefix
     * length is 10.
     */
    private String describe() {
        flowState = (flowStep + 59) % 128;
        String suffix;
        if (isEnabled()) {
            flowStep = (flowState + 15) % 128;
            suffix = decode("",
                    1 - (ViewConfiguration.getScrollDefaultDelay() >> 16)).intern();
        } else {
            // Compares the thread time with -1 to choose a seed of -1, 0 or 1 for the
            // disabled-case suffix.
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            suffix = decode("",
                    currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1).intern();
        }
        return new StringBuilder()
                .append(decodeBlocks("", TextUtils.getOffsetAfter("", 0) + 10).intern())
                .append(this.label)
                .append(decode("", 1 - KeyEvent.normalizeMetaState(0)))
                .append(suffix)
                .toString();
    }

    private String getText() {
        int next = flowState + 57;
        flowStep = next % 128;
        String text;
        if (next % 2 == 0) {
            text = this.text;
            int unused = 64 / 0;
        } else {
            text = this.text;
        }
        return text;
    }

    private boolean isEnabled() {
        int state = flowState;
        boolean enabled = this.enabled;
        int next = state + 1;
        flowStep = next % 128;
        if (next % 2 == 0) {
            int unused = 76 / 0;
        }
        return enabled;
    }

    private boolean isActive() {
        int step = flowStep = (flowState + 59) % 128;
        boolean active = this.active;
        flowState = (step + 85) % 128;
        return active;
    }

    private void setLabel(String label) {
        int state = flowState = (flowStep + 29) % 128;
        this.label = label;
        int next = state + 91;
        flowStep = next % 128;
        if (next % 2 == 0) {
            int unused = 36 / 0;
        }
    }

    public final void setName(String name) {
        int state = flowState;
        this.name = name;
        flowStep = (state + 89) % 128;
    }

    /**
     * Builds details from name, amount and text. It nests details under the DETAILS key only if at
     * least one entry was written, so the result may be an empty object.
     */
    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        JSONObject jSONObject2 = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so an unset name or text adds
            // nothing.
            jSONObject2.put(JsonKeys.NAME, this.name);
            double amount = this.amount;
            if (amount > -1.0d) {
                flowState = (flowStep + 39) % 128;
                // JSONObject.put(double) rejects NaN and infinite values. NaN fails the > -1 test
                // and is skipped, but positive infinity passes and throws. The catch then skips
                // the text entry as well.
                jSONObject2.put(JsonKeys.AMOUNT, amount);
            }
            jSONObject2.put(JsonKeys.TEXT, this.text);
        } catch (JSONException unused) {
        }
        try {
            if (jSONObject2.length() > 0) {
                flowStep = (flowState + 61) % 128;
                // The active entry is written only when true, and only if details already has
                // another entry.
                if (this.active) {
                    jSONObject2.put(JsonKeys.ACTIVE, true);
                }
                jSONObject.put(JsonKeys.DETAILS, jSONObject2);
            }
        } catch (JSONException unused2) {
            return jSONObject;
        }
        flowStep = (flowState + 45) % 128;
        return jSONObject;
    }

    private void setEnabled(boolean enabled) {
        int state = flowState;
        this.enabled = enabled;
        flowStep = (state + 3) % 128;
    }

    private String getLabel() {
        int next = flowState + 77;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return this.label;
    }

    /**
     * Unboxes the argument, so a null Double raises NullPointerException before the field changes.
     */
    public final void setAmount(Double amount) {
        flowStep = (flowState + 81) % 128;
        this.amount = amount.doubleValue();
        int next = flowState + 99;
        flowStep = next % 128;
        if (next % 2 == 0) {
            int unused = 41 / 0;
        }
    }

    /**
     * Returns the getter's value for a read, and null for a setter or a name that matches none of
     * the cases. Setters use only the first element of args, converted by FunctionArgs.getArg to
     * the type they need.
     */
    @Override
    public final Object invoke(String functionName, List<Object> args, ScriptCallback callback) {
        int step = flowStep;
        int c5 = 3;
        int next = step + 3;
        flowState = next % 128;
        if (next % 2 != 0) {
            functionName.hashCode();
            throw null;
        }
        // The hash only narrows the choice. Each case then compares the full decoded name with
        // equals, so a different name with the same hash gets -1 and falls through to null.
        switch (functionName.hashCode()) {
            case -2010356102:
                if (functionName.equals(decode("",
                        -TextUtils.indexOf("", '0', 0)).intern())) {
                    c5 = 12;
                    break;
                }
                c5 = -1;
                break;
            case -1679773410:
                if (functionName.equals(decode("",
                        1 - Drawable.resolveOpacity(0, 0)).intern())) {
                    int branch = flowStep + 123;
                    flowState = branch % 128;
                    c5 = branch % 2 != 0 ? 42 : 8;
                    break;
                }
                c5 = -1;
                break;
            case -1457409854:
                if (functionName.equals(decodeBlocks("",
                        (ViewConfiguration.getWindowTouchSlop() >> 8) + 16).intern())) {
                    c5 = 1;
                    break;
                }
                c5 = -1;
                break;
            case -1033133001:
                if (functionName.equals(decode("",
                        1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                    c5 = 4;
                    break;
                }
                c5 = -1;
                break;
            case -869156349:
                if (functionName.equals(decode("",
                        TextUtils.indexOf("", "") + 1).intern())) {
                    c5 = 13;
                    break;
                }
                c5 = -1;
                break;
            case -303276684:
                if (functionName.equals(decodeBlocks("",
                        (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 22).intern())) {
                    // Leaves c5 at its starting value of 3, which selects getLabel.
                    break;
                }
                c5 = -1;
                break;
            case 91962794:
                if (functionName.equals(decode("",
                        View.MeasureSpec.getMode(0) + 1).intern())) {
                    flowState = (flowStep + 89) % 128;
                    c5 = 9;
                    break;
                }
                c5 = -1;
                break;
            case 701278346:
                if (functionName.equals(decodeBlocks("",
                        17 - TextUtils.getOffsetBefore("", 0)).intern())) {
                    flowStep = (flowState + 117) % 128;
                    c5 = 6;
                    break;
                }
                c5 = -1;
                break;
            case 1006114614: {
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                if (functionName.equals(decodeBlocks("",
                        17 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)).intern())) {
                    c5 = 0;
                    break;
                }
                c5 = -1;
                break;
            }
            case 1009851624:
                if (functionName.equals(decode("",
                        1 - (android.os.Process.myPid() >> 22)).intern())) {
                    // When branch is odd, this breaks with c5 still 3, so the call reads the
                    // label. Otherwise it sets c5 to 2, which stores the label.
                    int branch = flowStep + 39;
                    flowState = branch % 128;
                    if (branch % 2 != 0) {
                        break;
                    }
                    c5 = 2;
                    break;
                }
                c5 = -1;
                break;
            case 1314266045:
                if (functionName.equals(decode("",
                        1 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                    flowStep = (flowState + 55) % 128;
                    c5 = 10;
                    break;
                }
                c5 = -1;
                break;
            case 1402845873:
                if (functionName.equals(decode("",
                        -TextUtils.indexOf("", '0', 0, 0)).intern())) {
                    flowStep = (flowState + 115) % 128;
                    c5 = 11;
                    break;
                }
                c5 = -1;
                break;
            case 1641431166:
                if (functionName.equals(decode("",
                        1 - View.getDefaultSize(0, 0)).intern())) {
                    c5 = 7;
                    break;
                }
                c5 = -1;
                break;
            case 1712841667: {
                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                if (functionName.equals(decode("",
                        -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)).intern())) {
                    flowStep = (flowState + 79) % 128;
                    c5 = 5;
                    break;
                }
                c5 = -1;
                break;
            }
            default:
                c5 = -1;
                break;
        }
        // Each code selects one accessor. Codes with no case, including -1, reach the default and
        // end in a null return.
        switch (c5) {
            case 0:
                setName(FunctionArgs.getArg(args, 0, String.class));
                break;
            case 1:
                return getName();
            case 2:
                setLabel(FunctionArgs.getArg(args, 0, String.class));
                break;
            case 3:
                return getLabel();
            case 4:
                setAmount(FunctionArgs.getArg(args, 0, Double.class));
                break;
            case 5:
                return getAmount();
            case 6:
                setEnabled(FunctionArgs.getArg(args, 0, Boolean.class).booleanValue());
                break;
            case 7:
                return isEnabled();
            case 8:
                setText(FunctionArgs.getArg(args, 0, String.class));
                break;
            case 9:
                return getText();
            case 10:
                // No break follows, so after storing the flag this case also returns the result of
                // isActive.
                setActive(FunctionArgs.getArg(args, 0, Boolean.class).booleanValue());
            case 11:
                return isActive();
            case 12:
                return describe();
            case 13:
                return toJson();
            default:
                break;
        }
        return null;
    }

    /**
     * Boxes the stored amount, so an unset record returns -1.0 rather than null.
     */
    private Double getAmount() {
        flowState = (flowStep + 87) % 128;
        Double amount = this.amount;
        int next = flowState + 117;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return amount;
    }

    public final void setActive(boolean active) {
        int next = flowState + 13;
        flowStep = next % 128;
        int parity = next % 2;
        this.active = active;
        if (parity == 0) {
            int unused = 58 / 0;
        }
    }

    public final void setText(String text) {
        int state = flowState = (flowStep + 29) % 128;
        this.text = text;
        flowStep = (state + 69) % 128;
    }

    // Prepares the chars, then XORs each one after the first four with the key stream.
    private static String decode(String str, int seed) {
        // A null input yields a null array, which is passed on to XorDecoder.prepare.
        char[] input = str != null ? str.toCharArray() : null;
        // Holding XorDecoder.lock serialises callers, because the loop index and offset are shared
        // static fields rather than locals.
        synchronized (XorDecoder.lock) {
            char[] chars = XorDecoder.prepare(xorKey, input, seed);
            // The first four prepared chars are never decoded. They serve as a repeating key (pos
            // % 4) and are dropped from the returned string.
            XorDecoder.index = 4;
            while (true) {
                int pos = XorDecoder.index;
                if (pos >= chars.length) {
                    return new String(chars, 4, chars.length - 4);
                }
                int offset = XorDecoder.offset = pos - 4;
                // Each char is XORed with one of the four leading chars and with its zero-based
                // offset times xorKey, cut to 16 bits. At pos 5 the offset is 1 and the key char
                // is chars[1].
                chars[pos] = (char) (int) (chars[pos] ^ chars[pos % 4] ^ offset * xorKey);
                pos++;
                XorDecoder.index = pos;
            }
        }
    }

    // Decrypts pairs of chars in 16 rounds and keeps the first length chars.
    private static String decodeBlocks(String str, int length) {
        // Works on chars two at a time, so the input must have an even length. The returned string
        // keeps only the first length decoded chars.
        char[] input = str != null ? str.toCharArray() : null;
        // Holding BlockDecoder.lock protects the shared BlockDecoder.index used as the loop
        // cursor.
        synchronized (BlockDecoder.lock) {
            char[] output = new char[input.length];
            BlockDecoder.index = 0;
            char[] block = new char[2];
            while (true) {
                int pos = BlockDecoder.index;
                if (pos >= input.length) {
                    return new String(output, 0, length);
                }
                block[0] = input[pos];
                pos++;
                block[1] = input[pos];
                // The running sum starts at 58224 and drops by 40503 after each of the 16 rounds.
                // Each round first updates the second char from the first, then updates the first
                // from the new second.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    char newRight = (char) (right - (left + sum ^ (left << 4) + leftKeyFirst ^ (left >>> 5) + rightKeyFirst));
                    block[1] = newRight;
                    int mixed = newRight + sum ^ (newRight << 4) + leftKeySecond;
                    block[0] = (char) (left - ((newRight >>> 5) + rightKeySecond ^ mixed));
                    sum -= 40503;
                }
                int start = BlockDecoder.index;
                output[start] = block[0];
                output[start + 1] = block[1];
                // Moves the cursor past the pair just written, so output fills two chars per block
                // in input order.
                BlockDecoder.index = start + 2;
            }
        }
    }
}
