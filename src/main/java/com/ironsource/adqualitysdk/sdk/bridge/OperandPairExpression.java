/*
 * Base for nodes with two operands that do not extend BinaryExpression. Like BinaryExpression, it
 * compares and hashes by exact class plus both children. Its toString passes left, separator and
 * right to TextJoiner along with a second argument. Both separator and argument come from decode,
 * a multiply-with-carry key stream XOR-ed against the input.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

public abstract class OperandPairExpression extends BaseNode {
    /**
     * maskLong and maskChar are never assigned here, so they stay 0 and only maskInt changes the
     * XOR result.
     */
    private static long maskLong;
    private static char maskChar;
    private static int maskInt = -1702527468;
    private BaseNode left;
    private BaseNode right;

    // Decodes an obfuscated string with a key stream derived from the two key strings.
    private static String decode(String data, char mask, String key2, int offset, String key1) {
        // key1 and key2 must hold at least four chars, because the stream indexes seeds and
        // carries mod 4.
        char[] key1Chars = key1 == null ? null : key1.toCharArray();
        char[] key2Chars = key2 == null ? null : key2.toCharArray();
        char[] dataChars = data == null ? null : data.toCharArray();
        synchronized(DecodeState4.lock) {
            char[] seeds = (char[])key1Chars.clone();
            char[] carries = (char[])key2Chars.clone();
            // The mask alters only the first seed, and the offset raises only carries[2].
            // Different mask or offset values therefore give different streams.
            seeds[0] = (char)(mask ^ seeds[0]);
            carries[2] = (char)(carries[2] + (char)offset);
            int length = dataChars.length;
            char[] result = new char[length];
            DecodeState4.decodeIndex = 0;

            while(DecodeState4.decodeIndex < length) {
                int index = DecodeState4.decodeIndex;
                int carryIndex = (index + 2) % 4;
                int nextIndex = (index + 3) % 4;
                char carry = carries[carryIndex];
                // Multiply-with-carry step: the new value is (seed * 32718 + carry) mod 65535. For
                // example, seed 2 with carry 1 gives 65437.
                char value = (char)((seeds[index % 4] * 32718 + carry) % '\uffff');
                DecodeState4.decodeChar = value;
                // The carry for the next slot is the quotient of the same kind of sum taken over
                // seeds[nextIndex]. For seed 2 with carry 1, the quotient is 0.
                carries[nextIndex] = (char)((seeds[nextIndex] * 32718 + carry) / '\uffff');
                seeds[nextIndex] = value;
                // The output char is the stream value XOR-ed with the data char and the three mask
                // fields.
                result[index] = (char)(value ^ dataChars[index] ^ maskLong ^ maskInt ^ maskChar);
                ++DecodeState4.decodeIndex;
            }

            return new String(result);
        }
    }

    public OperandPairExpression(BaseNode left,
                                 BaseNode right,
                                 EvalContext evalContext) {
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Matching on the exact class keeps different operator subclasses over the same operands
        // unequal.
        if (o == null || getClass() != o.getClass()) return false;

        OperandPairExpression that = (OperandPairExpression) o;

        if (left != null ? !left.equals(that.left) : that.left != null) return false;
        return right != null ? right.equals(that.right) : that.right == null;

    }

    @Override
    public int hashCode() {
        int result = left != null ? left.hashCode() : 0;
        result = 31 * result + (right != null ? right.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // MeasureSpec.getSize(0), combineMeasuredStates(0, 0) and Color.green(0) each evaluate to
        // 0, so these arguments reduce to fixed values.
        return TextJoiner.join(new StringBuilder().append(getLeft().toString())
                .append(decode("", (char) (View.MeasureSpec.getSize(0) + 64319), "",
                        985759036 - View.combineMeasuredStates(0, 0), "").intern())
                .append(getRight().toString()),
                decode("", (char) (37598 - TextUtils.indexOf("", "", 0)), "", 262268550 - Color.green(0), ""));
    }
}
