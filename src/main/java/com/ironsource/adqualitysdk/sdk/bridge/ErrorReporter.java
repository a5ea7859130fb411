package com.ironsource.adqualitysdk.sdk.bridge;

import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;

import java.util.List;

import org.json.JSONObject;

public final class ErrorReporter extends BaseCommand {
    private static byte[] byteTable = {-74};
    private static int counter = 1;
    private static int keyOffset = 75;
    private static int lastValue;
    private static int offsetBase = 1723160829;
    private static short[] shortTable;
    private static int charBase = 398516319;

    public static Object logError(ScriptContext scriptContext, List<Object> args) {
        String tag = getArg(args, 0, String.class);
        String message = scriptContext.getSessionId()
                + buildText(TextUtils.indexOf("", '0', 0) - 1723160828, (short) (80 - TextUtils.indexOf("", "")),
                TextUtils.lastIndexOf("", '0', 0) - 398516260, (byte) (AndroidCharacter.getMirror('0') - 73),
                -77 - (byte) KeyEvent.getModifierMetaStateMask()).intern()
                + Integer.toHexString(tag.hashCode());
        Throwable throwable = getArg(args, 1, Throwable.class);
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
                if (isArgOfType(args, 2, Boolean.class)) {
                    sendImmediately = getArg(args, 2, Boolean.class);
                }
                meta = null;
            }
            ErrorReporter2.report(scriptContext.getSessionId(), tag, message, throwable, meta, sendImmediately);
            counter = (lastValue + 49) % 128;
        } else {
            ErrorReporter2.report(scriptContext.getSessionId(), tag, message, throwable, null, false);
        }
        return null;
    }

    // Decodes an obfuscated string from the byte (or short) table.
    private static String buildText(int position, short seedChar, int seedNative, byte key1, int offset)
    {
        synchronized (CipherState.lock)
        {
            StringBuilder sb = new StringBuilder();
            int limit = offset + keyOffset;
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

            if (limit > 0)
            {
                CipherState.intValueB = position + limit - 2 + offsetBase + flag;
                CipherState.byteValue = key1;

                CipherState.charValueB = (char) (seedNative + charBase);
                sb.append(CipherState.charValueB);
                CipherState.charValue = CipherState.charValueB;

                for (CipherState.intValueA = 1; CipherState.intValueA < limit; CipherState.intValueA++)
                {
                    if (byteTable != null)
                    {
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
}
