package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import com.ironsource.adqualitysdk.sdk.ISAdQualityInitError;

final class ErrorReporter implements SdkCore.Callback {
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
        synchronized (ShiftDecoderState.lock) {
            char[] shifted = new char[xorChar];
            ShiftDecoderState.index = 0;
            while (ShiftDecoderState.index < xorChar) {
                ShiftDecoderState.current = chars[ShiftDecoderState.index];
                shifted[ShiftDecoderState.index] = (char)(ShiftDecoderState.current + initialValue);
                shifted[ShiftDecoderState.index] = (char)(shifted[ShiftDecoderState.index] - keyBase);
                ShiftDecoderState.index++;
            }

            if (mask > 0) {
                ShiftDecoderState.rotation = mask;
                char[] rotated = new char[xorChar];
                System.arraycopy(shifted, 0, rotated, 0, xorChar);
                System.arraycopy(rotated, 0, shifted, xorChar - ShiftDecoderState.rotation, ShiftDecoderState.rotation);
                System.arraycopy(rotated, ShiftDecoderState.rotation, shifted, 0, xorChar - ShiftDecoderState.rotation);
            }

            char[] result;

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
