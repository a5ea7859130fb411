/*
 * Division node. ArithmeticExpression resolves both operands to Numbers and calls apply here,
 * which chooses double, long or int division from the operand types. The operator text comes from
 * decrypt2. decrypt2 follows the same steps as BinaryExpression.decrypt but reads keyChars2, under
 * the same DecodeState3 lock.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.io.UnsupportedEncodingException;

public final class DivideExpression extends ArithmeticExpression {
    public DivideExpression(BaseNode left,
                            BaseNode right,
                            EvalContext evalContext) {
        super(left, right, evalContext);
    }

    @Override
    public final String getOperator() {
        // Passing null skips the flag-byte step in decrypt2.
        return decrypt2(new int[]{},null,true).intern();
    }

    @Override
    public final Number apply(Number leftValue, Number rightValue) {
        // A Double on either side takes precedence. For example, 7.0 / 2 gives 3.5, while two
        // Integers 7 and 2 give 3.
        if (leftValue instanceof Double || rightValue instanceof Double) {
            return leftValue.doubleValue() / rightValue.doubleValue();
        }
        // The long and int branches truncate toward zero and throw ArithmeticException when
        // dividing by zero. The double branch instead yields Infinity or NaN.
        if (leftValue instanceof Long || rightValue instanceof Long) {
            return leftValue.longValue() / rightValue.longValue();
        }
        return leftValue.intValue() / rightValue.intValue();
    }

    /**
     * Table from which decrypt2 copies its starting characters.
     */
    private static char[] keyChars2 = { '2' };

    // Decodes an obfuscated string from a slice of keyChars2.
    private static String decrypt2(int[] keys, String s, boolean reverse) {
        //Read as ISO-8859-1
        byte[] data;
        try {
            // Reading one byte per char keeps data[i] aligned with c[i]. A null s leaves data
            // null.
            data = s!=null?s.getBytes("ISO-8859-1"):null;
        }
        catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }

        char[] c;
        // Uses the same lock as BinaryExpression.decrypt because both write DecodeState3.cursor.
        synchronized(DecodeState3.lock) {
            int start = keys[0];
            int length = keys[1];
            int delta = keys[2];
            int rot = keys[3];

            //Substring
            c = new char[length];
            System.arraycopy(keyChars2,start,c,0,length);

            //Undo Delta
            if(data != null) {
                char[] prev_r = new char[length];
                DecodeState3.cursor = 0;
                char prev = (char)0;
                while( DecodeState3.cursor < length) {
                    if(data[ DecodeState3.cursor] == 1)
                        prev_r[ DecodeState3.cursor] = (char)((((c[ DecodeState3.cursor] << 1) + 1) - prev));
                    else
                        prev_r[ DecodeState3.cursor] = (char)(((c[ DecodeState3.cursor] << 1) - prev));
                    prev = prev_r[ DecodeState3.cursor];
                    DecodeState3.cursor++;
                }
                c = prev_r;
            }

            //Undo Shift
            if(rot > 0) {
                char[] r2 = new char[length];
                System.arraycopy(c,0,r2,0,length);
                // Left rotation by rot: the first rot chars move to the end.
                System.arraycopy(r2,0,c,length - rot,rot);
                System.arraycopy(r2,rot,c,0,length - rot);
            }

            //Undo Reverse
            if(reverse) {
                char[] r3 = new char[length];
                DecodeState3.cursor = 0;
                while( DecodeState3.cursor < length)
                {
                    r3[ DecodeState3.cursor] = c[length -  DecodeState3.cursor - 1];
                    DecodeState3.cursor++;
                }
                c = r3;
            }

            //Undo Escape
            if(delta > 0) {
                DecodeState3.cursor = 0;
                while( DecodeState3.cursor < length) {
                    // Runs after the reversal and lowers every char by delta.
                    c[ DecodeState3.cursor] -= keys[2];
                    DecodeState3.cursor++;
                }
            }

            return new String(c);
        }
    }

    /**
     * Lets the checked encoding exception propagate without a throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
