package com.ironsource.adqualitysdk.sdk.bridge;

import java.util.HashMap;
import java.util.Map;

public final class ShiftStringDecoder extends BridgeBase {
    private static int stateIndex = 1;
    private static int prevState = 0;
    private static char[] encodedChars = {};

    public ShiftStringDecoder(String className) {
        super(className);
    }

    @Override
    public final boolean isAvailable() {
        prevState = (stateIndex + 31) % 128;
        return true; // Always available
    }

    @Override
    public final Class findClass(String className) {
        int i = stateIndex + 57;
        prevState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        stateIndex = (prevState + 107) % 128;
        return null;
    }

    @Override
    public final Map<String, BridgeHandler> getHandlers() {
        Map<String, BridgeHandler> handlers = new HashMap<String, BridgeHandler>();
        stateIndex = (prevState + 81) % 128;
        return handlers;
    }

    @Override
    public final boolean isEnabled() {
        prevState = (stateIndex + 7) % 128;
        stateIndex = (prevState + 11) % 128;
        return true; // Always enabled
    }

    @Override
    public final String getSdkVersion() {
        prevState = (stateIndex + 91) % 128;
        String version = decodeChars(new int[]{}, "", true).intern();
        int i = stateIndex + 53;
        prevState = i % 128;
        if (i % 2 != 0) {
            throw null;
        }
        return version;
    }

    // Decodes an obfuscated string from the shared character table
    private static String decodeChars(int[] config, String input, boolean decode) {
        byte[] bytes = null;
        if (input != null) {
            try {
                bytes = input.getBytes("ISO-8859-1");
            }catch (Throwable th){
                throw rethrow(th);
            }
        }

        synchronized (DecodeState3.lock) {
            // Extract the start index from the config array
            int startIndex = config[0];

            // Extract the length from the config array
            int length = config[1];

            // Extract the offset from the config array
            int offset = config[2];

            // Extract the rotation count from the config array
            int direction = config[3];

            // Create a copy of the relevant portion of the array
            char[] chars = new char[length];
            System.arraycopy(encodedChars, startIndex, chars, 0, length);

            // Perform the decoding operation
            if (bytes != null) {
                char[] text2 = new char[length];
                DecodeState3.cursor=0;
                char last=0;
                while (DecodeState3.cursor<length) {
                    if(bytes[DecodeState3.cursor]==1) {
                        text2[DecodeState3.cursor] = (char) ((chars[DecodeState3.cursor] << 1) + 1 - last);
                    }else{
                        text2[DecodeState3.cursor] = (char) ((chars[DecodeState3.cursor] << 1) - last);
                    }
                    last=text2[DecodeState3.cursor];
                    DecodeState3.cursor++;
                }
                chars = text2;
            }


            // Apply rotation if needed
            if (direction > 0) {
                // Split the array and rotate it
                char[] rotated = new char[length];

                // Shifting elements
                System.arraycopy(chars, 0, rotated, 0, length);
                System.arraycopy(rotated, 0, chars, length - direction, direction);
                System.arraycopy(rotated, direction, chars, 0, length - direction);
            }

            // Reverse the character order using DecodeState3.cursor if requested
            if (decode) {
                char[] inverted = new char[length];
                DecodeState3.cursor = 0;
                while (DecodeState3.cursor < length) {
                    inverted[DecodeState3.cursor] = chars[length - DecodeState3.cursor - 1];
                    DecodeState3.cursor++;
                }
                chars = inverted;
            }

            // Subtract offset from each character using DecodeState3.cursor if offset is positive
            if (offset > 0) {
                DecodeState3.cursor = 0;
                while (DecodeState3.cursor < length) {
                    chars[DecodeState3.cursor] -= config[2];
                    DecodeState3.cursor++;
                }
            }

            // Return the decoded string
            return new String(chars);
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
