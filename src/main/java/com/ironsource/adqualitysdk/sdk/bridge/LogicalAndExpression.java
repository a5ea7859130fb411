/*
 * Logical AND node. It overrides evaluation to short-circuit, coerces each operand with asBoolean
 * and returns a boolean result whatever the operand types. The operator text comes from decode,
 * which follows the same keyed XOR scheme as GreaterThanExpression, under DecodeState's shared
 * lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.ViewConfiguration;

public final class LogicalAndExpression extends BinaryExpression {
    public LogicalAndExpression(BaseNode left,
                                BaseNode right,
                                EvalContext evalContext) {
        super(left, right, evalContext);
    }

    @Override
    public final String getOperator() {
        // The offset is the maximum drawing cache size shifted right by 24, plus 1. Any size below
        // 16777216 gives 1.
        return decode("",(ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1).intern();
    }

    // Decodes an obfuscated string; the first four decoded chars serve as the key.
    private static String decode(String string, int offset) {
        char[] chars = string == null ? null : string.toCharArray();
        synchronized(DecodeState.lock) {
            char[] decoded = DecodeState.permute(seedLong, chars, offset);
            DecodeState.cursor = 4;

            while(true) {
                int position = DecodeState.cursor;
                if (position >= decoded.length) {
                    // The first four chars are key material and are left out of the result.
                    return new String(decoded, 4, decoded.length - 4);
                }

                int step = DecodeState.index = position - 4;
                // Mixes each char with key char position mod 4 and with its step number times this
                // class's seedLong.
                decoded[position] = (char)(decoded[position] ^ decoded[position % 4] ^ step * seedLong);
                DecodeState.cursor = position + 1;
            }
        }
    }


    @Override
    public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext) {
        // The right operand is only resolved when the left one is true.
        return new EvalResult(getLeft().resolve(callContext, scriptContext).asBoolean()
                && getRight().resolve(callContext, scriptContext).asBoolean());
    }

    /**
     * Initialized when the class loads, so decode already sees this value even though the field is
     * declared after its use.
     */
    private static long seedLong = -3177138630618034185L;
}
