/*
 * Reports script errors and SDK init failures. logError takes a tag, a throwable and optional
 * metadata and flag from the argument list, builds a message from the session id, a decoded string
 * and the tag's hash, and passes everything to ErrorReporter2.report. As an SdkCore.Callback,
 * onTimeout and onNoConnection notify the owner held by the ListenerOwner given to the
 * constructor, through LocalizedText.notifyInitFailed, each with its own error code and decoded
 * message. buildText and decodeString produce these strings from table data and numeric arguments.
 * Each runs under its own lock because its working values sit in shared static state.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

import java.util.List;

import org.json.JSONObject;

public final class ErrorReporter extends BaseCommand implements SdkCore.Callback {
    private static byte[] byteTable = {-74};
    private static int counter = 1;
    private static int keyOffset = 75;
    private static int lastValue;
    private static int offsetBase = 1723160829;
    private static short[] shortTable;
    private static int charBase = 398516319;

    public static Object logError(ScriptContext scriptContext, List<Object> args) {
        String tag = getArg(args, 0, String.class);
        // The message is the session id, then the decoded text, then the tag's hashCode in
        // lowercase hex; a hash of 255 appends "ff". The tag must be non-null because hashCode is
        // called on it.
        String message = scriptContext.getSessionId()
                + buildText(TextUtils.indexOf("", '0', 0) - 1723160828, (short) (80 - TextUtils.indexOf("", "")),
                TextUtils.lastIndexOf("", '0', 0) - 398516260, (byte) (AndroidCharacter.getMirror('0') - 73),
                -77 - (byte) KeyEvent.getModifierMetaStateMask()).intern()
                + Integer.toHexString(tag.hashCode());
        Throwable throwable = getArg(args, 1, Throwable.class);
        // With more than two arguments, position 2 may hold a JSONObject of metadata or a Boolean.
        // A JSONObject there may be followed by a Boolean at position 3. The Boolean sets
        // sendImmediately, which otherwise stays false.
        if (args.size() > 2) {
            JSONObject meta;
            boolean sendImmediately = false;
            if (isArgOfType(args, 2, JSONObject.class)) {
                meta = getArg(args, 2, JSONObject.class);
                if (args.size() > 3 && isArgOfType(args, 3, Boolean.class)) {
                    counter = (lastValue + 87) % 128;
                    sendImmediately = getArg(args, 3, Boolean.class);
                    lastValue = (counter + 115) % 128;
                }
            } else {
                // A Boolean at position 2 means there is no metadata, so meta is null. Any other
                // type at position 2 leaves both defaults.
                if (isArgOfType(args, 2, Boolean.class)) {
                    sendImmediately = getArg(args, 2, Boolean.class);
                }
                meta = null;
            }
            ErrorReporter2.report(scriptContext.getSessionId(), tag, message, throwable, meta, sendImmediately);
            counter = (lastValue + 49) % 128;
        } else {
            // With two or fewer arguments, the report carries no metadata and sendImmediately is
            // false.
            ErrorReporter2.report(scriptContext.getSessionId(), tag, message, throwable, null, false);
        }
        return null;
    }

    // Decodes an obfuscated string from the byte (or short) table.
    private static String buildText(int position, short seedChar, int seedNative, byte key1, int offset)
    {
        // buildText keeps its table cursor and previous char in CipherState static fields, so it
        // holds CipherState.lock for the whole build.
        synchronized (CipherState.lock)
        {
            StringBuilder sb = new StringBuilder();
            int limit = offset + keyOffset;
            // limit is offset plus keyOffset. Only when that sum is exactly -1 is the length read
            // from the table at offsetBase + position instead, and flag records that case.
            int flag = limit == -1 ? 1 : 0;

            if (flag != 0)
            {
                if (byteTable != null)
                {
                    limit = (byte) (byteTable[offsetBase + position] + keyOffset);
                }
                else
                {
                    limit = (short) (shortTable[offsetBase + position] + keyOffset);
                }
            }

            // A limit of zero or less yields an empty string.
            if (limit > 0)
            {
                // The table cursor starts at position + limit - 2 + offsetBase + flag and moves
                // down one entry for each char after the first.
                CipherState.intValueB = position + limit - 2 + offsetBase + flag;
                CipherState.byteValue = key1;

                // The first char is seedNative plus charBase, cast to char.
                CipherState.charValueB = (char) (seedNative + charBase);
                sb.append(CipherState.charValueB);
                CipherState.charValue = CipherState.charValueB;

                for (CipherState.intValueA = 1; CipherState.intValueA < limit; CipherState.intValueA++)
                {
                    if (byteTable != null)
                    {
                        // Each later char is the previous char plus ((table entry + seedChar) XOR
                        // key1), so every char depends on all the chars before it.
                        CipherState.charValueB = (char)
                                (CipherState.charValue
                                        + ((byte) (byteTable[CipherState.intValueB--] + seedChar)
                                        ^ CipherState.byteValue));
                    }
                    else
                    {
                        CipherState.charValueB = (char)
                                (CipherState.charValue
                                        + ((short) (shortTable[CipherState.intValueB--] + seedChar)
                                        ^ CipherState.byteValue));
                    }

                    sb.append(CipherState.charValueB);
                    CipherState.charValue = CipherState.charValueB;
                }
            }

            return sb.toString();
        }
    }

    /**
     * parent supplies the owner that receives init failure notices.
     */
    private ListenerOwner parent;
    public ErrorReporter(ListenerOwner o) {
        parent = o;
    }

    private static int keyBase = 128;
    /**
     * decode text
     */
    private static String decodeString(boolean isEven, int mask, String text, int xorChar, int initialValue) {
        char[] chars;

        if (text == null) {
            chars = null;
        } else {
            chars = text.toCharArray();
        }
        // decodeString keeps its counters in ShiftDecoderState static fields and holds that
        // class's lock for the same reason as buildText.
        synchronized (ShiftDecoderState.lock) {
            // xorChar is the output length, so text must have at least that many chars.
            char[] shifted = new char[xorChar];
            ShiftDecoderState.index = 0;
            while (ShiftDecoderState.index < xorChar) {
                ShiftDecoderState.current = chars[ShiftDecoderState.index];
                // Each char gets initialValue added and keyBase (128) subtracted, truncated to 16
                // bits.
                shifted[ShiftDecoderState.index] = (char)(ShiftDecoderState.current + initialValue);
                shifted[ShiftDecoderState.index] = (char)(shifted[ShiftDecoderState.index] - keyBase);
                ShiftDecoderState.index++;
            }

            // A positive mask rotates the buffer left by mask places, as transformChars does.
            if (mask > 0) {
                ShiftDecoderState.rotation = mask;
                char[] rotated = new char[xorChar];
                System.arraycopy(shifted, 0, rotated, 0, xorChar);
                System.arraycopy(rotated, 0, shifted, xorChar - ShiftDecoderState.rotation, ShiftDecoderState.rotation);
                System.arraycopy(rotated, ShiftDecoderState.rotation, shifted, 0, xorChar - ShiftDecoderState.rotation);
            }

            char[] result;

            // When isEven is true the result is the rotated buffer reversed; otherwise the rotated
            // buffer is returned as is.
            if (isEven) {
                result = new char[xorChar];
                ShiftDecoderState.index = 0;
                while (ShiftDecoderState.index < xorChar) {
                    result[ShiftDecoderState.index] = shifted[xorChar - ShiftDecoderState.index - 1];
                    ShiftDecoderState.index++;
                }
            }
            else
                result = shifted;
            return new String(result);
        }
    }

    private static int seedA = 1;
    private static int seedB = 0;

    /**
     * Reports CONFIG_LOAD_TIMEOUT with its decoded message. onNoConnection below reports
     * NO_NETWORK_CONNECTION the same way.
     */
    @Override
    public final void onTimeout() {
        seedB = (seedA + 59) % 128;
        LocalizedText.notifyInitFailed(this.parent.owner, ISAdQualityInitError.CONFIG_LOAD_TIMEOUT,
                decodeString(false, 30 - TextUtils.indexOf("", "", 0),
                "",
                35 - (android.os.Process.getThreadPriority(0) + 20 >> 6), 219 - TextUtils.lastIndexOf("", '0', 0, 0)).intern());
        seedA = (seedB + 35) % 128;
    }

    @Override
    public final void onNoConnection() {
        seedB = (seedA + 55) % 128;
        LocalizedText.notifyInitFailed(this.parent.owner, ISAdQualityInitError.NO_NETWORK_CONNECTION, decodeString(true, 7 - Color.green(0),
                "",
                (ViewConfiguration.getTapTimeout() >> 16) + 21, 228 - (ViewConfiguration.getFadingEdgeLength() >> 16)).intern());
        int next = seedB + 105;
        seedA = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }
}
