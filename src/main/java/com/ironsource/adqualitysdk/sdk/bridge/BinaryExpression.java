/*
 * Base for two-operand nodes. It holds the left and right child nodes, and subclasses reach them
 * through the final getters. Equality and hashing depend only on the runtime class and the two
 * children. toString puts the operator text from getOperator between the operands, with text from
 * decrypt around it. decrypt shares DecodeState3's lock and cursor with the same routine in
 * DivideExpression.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.io.UnsupportedEncodingException;

public abstract class BinaryExpression extends BaseNode {
    /**
     * Table from which decrypt copies its starting characters.
     */
    private static char[] keyChars = {'\u0010'};
    private BaseNode left;
    private BaseNode right;

    public BinaryExpression(BaseNode left, BaseNode right, EvalContext evalContext) {
        super(evalContext);
        this.left = left;
        this.right = right;
    }

    public final BaseNode getLeft() {
        return this.left;
    }

    public final BaseNode getRight() {
        return this.right;
    }

    /**
     * Supplies the text that toString places between the two operands.
     */
    public abstract String getOperator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The runtime classes must match exactly, so two different operator subclasses over the
        // same operands are never equal.
        if (o == null || getClass() != o.getClass()) return false;

        BinaryExpression that = (BinaryExpression) o;

        // Children are compared null-safely, so two nodes whose left children are both null still
        // count as equal there.
        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        return right != null ? right.equals(that.right) : that.right == null;

    }

    @Override
    public int hashCode() {
        // Follows the usual 31-multiplier scheme, so nodes that are equal always produce the same
        // hash, and a null child contributes 0.
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return left + decrypt(new int[]{},"",true).intern()
                + getOperator() + decrypt(new int[]{},"",true).intern()
                + right;
    }

    // Decodes an obfuscated string from a slice of keyChars.
    private static String decrypt(int[] keys, String s, boolean reverse) {
        // keys holds four values in order: start, length, delta and rotation. s supplies one flag
        // byte per output char.
        byte[] data;
        try {
            // ISO-8859-1 maps each char to exactly one byte, so data[i] lines up with c[i].
            data = s != null ? s.getBytes("ISO-8859-1") : null;
        }
        catch (UnsupportedEncodingException e) {
            throw rethrow(e);
        }

        char[] c;
        // The cursor lives in shared static state, so the lock stops two threads decoding at once
        // from overwriting each other's position.
        synchronized(DecodeState3.lock) {
            int start = keys[0];
            int length = keys[1];
            int delta = keys[2];
            int rot = keys[3];

            //Substring
            c = new char[length];
            System.arraycopy(keyChars,start,c,0,length);

            //Undo Delta
            if(data != null) {
                char[] prevR = new char[length];
                DecodeState3.cursor = 0;
                char prev = (char)0;
                while( DecodeState3.cursor < length) {
                    // Each char becomes twice the table char, plus the flag bit, minus the
                    // previous result. For example, table char 5 with flag 1 and previous 0 gives
                    // 11.
                    if(data[ DecodeState3.cursor] == 1)
                        prevR[ DecodeState3.cursor] = (char)((((c[ DecodeState3.cursor] << 1) + 1) - prev));
                    else
                        prevR[ DecodeState3.cursor] = (char)(((c[ DecodeState3.cursor] << 1) - prev));
                    prev = prevR[ DecodeState3.cursor];
                    DecodeState3.cursor++;
                }
                c = prevR;
            }

            //Undo Shift
            if(rot > 0) {
                char[] r2 = new char[length];
                System.arraycopy(c,0,r2,0,length);
                // This rotates left by rot. With length 4 and rot 1, "abcd" becomes "bcda".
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
                    // Subtracts delta from every char. This step runs last, after the reversal.
                    c[ DecodeState3.cursor] -= keys[2];
                    DecodeState3.cursor++;
                }
            }

            return new String(c);
        }
    }

    /**
     * The unchecked cast lets a checked exception escape without being declared, and the caller
     * writes throw only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
