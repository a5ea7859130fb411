/*
 * Leaf node for a bare name, with the text normalized at construction. Evaluation first looks the
 * name up as a variable in the CallContext. If that lookup throws, it looks for an action in the
 * ScriptContext. If neither is found, it logs and yields a null result. decode builds the log
 * message text with a 16-round block routine under CipherState's lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.view.KeyEvent;

public final class StringLiteralExpression extends BaseNode {
    private static int[] keyInts = new int[0];
    private String value;

    public StringLiteralExpression(String value, EvalContext evalContext) {
        super(evalContext);
        // The stored value is always the normalized text, so equality, hashing and toString all
        // see that form.
        this.value = TextNormalizer.normalize(value);
    }

    // Decodes an obfuscated string stored as pairs of 32-bit blocks.
    private static String decode(int[] data, int length) {
        // Each pair of ints forms one block of four chars, so data must have even length. The
        // output array is twice the data length, and length then trims it.
        synchronized (CipherState.lock) {
            char[] block = new char[4];
            char[] output = new char[data.length << 1];
            int[] keys = keyInts.clone();

            CipherState.index = 0;
            while (CipherState.index < data.length) {
                int temp = CipherState.index;
                // Each int is split into its high and low 16 bits.
                block[0] = (char)(data[temp] >> 16);
                block[1] = (char)data[temp];
                block[2] = (char)(data[temp + 1] >> 16);
                block[3] = (char)data[temp + 1];
                CipherState.leftHalf = ((block[0] << 16) + block[1]);
                CipherState.rightHalf = ((block[2] << 16) + block[3]);
                CipherState.prepareKeys(keys);
                // Sixteen Feistel-style rounds run. Each round XORs the left half with a round
                // key, and mix of that result XOR-ed with the right half becomes the new left
                // half.
                for (int i = 0; i < 16; i++) {
                    temp = CipherState.leftHalf ^= keys[i];
                    CipherState.leftHalf = CipherState.mix(temp) ^ CipherState.rightHalf;
                    CipherState.rightHalf = temp;
                }
                // Swapping back undoes the final round's exchange. keys[16] and keys[17] are then
                // applied to the halves.
                temp = CipherState.leftHalf;
                CipherState.leftHalf = CipherState.rightHalf;
                CipherState.rightHalf = temp;
                CipherState.rightHalf ^= keys[16];
                CipherState.leftHalf ^= keys[17];
                block[0] = (char)(CipherState.leftHalf >>> 16);
                block[1] = (char)CipherState.leftHalf;
                block[2] = (char)(CipherState.rightHalf >>> 16);
                block[3] = (char)CipherState.rightHalf;
                CipherState.prepareKeys(keys);
                output[(CipherState.index << 1)] = block[0];
                output[(CipherState.index << 1) + 1] = block[1];
                output[(CipherState.index << 1) + 2] = block[2];
                output[(CipherState.index << 1) + 3] = block[3];
                // The index advances by 2 because each block uses two ints.
                CipherState.index += 2;
            }
            return new String(output, 0, length);
        }
    }

    @Override
    public final EvalResult evaluate(CallContext callContext,
                                     ScriptContext scriptContext) {
        try {
            // Variable lookup comes first. Any exception it throws, not only a missing name, leads
            // to the action lookup.
            return new EvalResult(callContext.getVariable(getValue()));
        } catch (Exception ex) {
            Action action = scriptContext.findAction(getValue());

            if (action != null) {
                return new EvalResult(action);
            } else {
                // Logs the failure with the script's tag, this node's text, its describe output
                // and the original exception, then returns a result holding null.
                Logger.logError(scriptContext.getTag(),decode(new int[]{},KeyEvent.getDeadChar(0, 0) + 28).intern()+this+describe(), ex);

                return new EvalResult(null);
            }
        }
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        // Compares against the concrete class, so an object of any other class never matches.
        if (o == null || StringLiteralExpression.class != o.getClass()) return false;

        StringLiteralExpression that = (StringLiteralExpression) o;

        return this.value.equals(that.value);
    }

    @Override
    public final int hashCode() {
        // Handles a null value with 0, so hashing a node never dereferences null.
        return this.value != null ? this.value.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return getValue();
    }
}
