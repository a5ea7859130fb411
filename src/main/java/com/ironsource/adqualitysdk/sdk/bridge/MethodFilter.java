/*
 * Holds the rules for picking reflected methods: parameter count and exact parameter types, a
 * return type matched exactly or by assignability, excluded return types, and a skip count, plus
 * modifier masks and superclass search kept in FilterBase. The nested Builder fills one filter
 * from script calls. invoke maps a call name to a builder step, and each step writes through the
 * static setters and returns the builder so calls can chain. build hands back that same filter
 * object. MethodFinder.MethodMatcher later reads the values through the getters. The names
 * compared in invoke come from two private decoders whose static state is guarded by locks.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class MethodFilter extends FilterBase {

    /**
     * A value of -1 accepts any parameter count, and reset sets it to -1.
     */
    private int paramCount;
    /**
     * When null, any parameter list passes; otherwise the method's parameter types must equal
     * these in both length and order.
     */
    private List<java.lang.Class> paramTypes;
    /**
     * When true, the method's return type must equal returnType; when false, returnType only has
     * to be assignable from it, so a method returning a subtype also passes.
     */
    private boolean exactReturn;
    /**
     * When null, the return-type check is switched off entirely.
     */
    private java.lang.Class returnType;
    /**
     * The number of qualifying methods MethodMatcher skips before it reports a match; 0 reports
     * every match.
     */
    private int limit;

    /**
     * reset clears this list in place instead of replacing it, so a reference obtained earlier
     * from getExcludedReturnTypes is emptied too.
     */
    private List<java.lang.Class> excludedReturnTypes = new ArrayList<>();

    public MethodFilter() {
        super();
        // Without this call the field defaults would apply: paramCount 0 would let only
        // no-argument methods through, and exactReturn would be false.
        reset();
    }

    public final int getParamCount() {
        return this.paramCount;
    }

    @Override
    public final void reset() {
        // Lets FilterBase restore its own state before the fields here are reset.
        super.reset();

        returnType = null;
        limit = 0;
        exactReturn = true;

        excludedReturnTypes.clear();
        paramTypes = null;
        paramCount = -1;
    }

    public final java.lang.Class getReturnType() {
        return this.returnType;
    }

    public final boolean isExactReturn() {
        return this.exactReturn;
    }

    public final List<java.lang.Class> getParamTypes() {
        return this.paramTypes;
    }

    public final List<java.lang.Class> getExcludedReturnTypes() {
        return this.excludedReturnTypes;
    }

    public final int getLimit() {
        return this.limit;
    }

    /**
     * Each static setter returns the value it stored and works on whatever filter is passed in;
     * Builder calls them on its own mF.
     */
    public static List setParamTypes(MethodFilter methodFilter, List list) {
        methodFilter.paramTypes = list;
        return list;
    }

    /**
     * Returns the live list, and Builder.excludeReturnType adds to it directly.
     */
    public static List excludedTypesOf(MethodFilter methodFilter) {
        return methodFilter.excludedReturnTypes;
    }

    public static java.lang.Class setReturnType(MethodFilter methodFilter, java.lang.Class cls) {
        methodFilter.returnType = cls;
        return cls;
    }

    public static boolean setExactReturn(MethodFilter methodFilter, boolean z) {
        methodFilter.exactReturn = z;
        return z;
    }

    public static int setLimit(MethodFilter methodFilter, int i) {
        methodFilter.limit = i;
        return i;
    }

    public static int setParamCount(MethodFilter methodFilter, int i) {
        methodFilter.paramCount = i;
        return i;
    }

    /**
     * Every step changes the one MethodFilter made in the constructor. Because build returns that
     * same instance, steps called after build still change a filter already handed out, and
     * resetFilter restores the defaults on the same object.
     */
    public static final class Builder extends FilterBase.BuilderBase implements MethodInvoker {
        /**
         * flowState and flowStep are static counters shared by all Builder instances and advanced
         * modulo 128 in each step; some steps branch on their parity.
         */
        private static int flowState;
        /**
         * teaKey0 to teaKey3 feed the rounds in teaDecode, and xorKey is the multiplier in
         * xorDecode.
         */
        private static char teaKey3 = '\uda83';
        private static int flowStep = 1;
        private static char teaKey1 = '\u40e1';
        private static long xorKey = 4954593078587967919L;
        private static char teaKey2 = '\u7a47';
        private static char teaKey0 = '\u315e';
        private MethodFilter mF;

        public Builder() {
            mF = new MethodFilter();
        }

        /**
         * Sets the skip count. For example, 1 makes MethodFinder.findMethod return the second
         * qualifying method instead of the first.
         */
        private Builder withLimit(int i) {
            flowStep = (flowState + 57) % 128;
            setLimit(mF, i);
            int i1 = flowStep + 13;
            flowState = i1 % 128;
            if (i1 % 2 != 0) {
                throw null;
            }
            return this;
        }

        /**
         * Duplicates can be added, but they don't change matching, because MethodMatcher only
         * checks contains.
         */
        private Builder excludeReturnType(java.lang.Class cls) {
            flowStep = (flowState + 41) % 128;
            excludedTypesOf(mF).add(cls);
            int i = flowStep + 53;
            flowState = i % 128;
            if (i % 2 != 0) {
                int i1 = 12 / 0;
            }
            return this;
        }

        private Builder exactReturn(boolean z) {
            flowStep = (flowState + 11) % 128;
            setExactReturn(mF, z);
            int i = flowState + 21;
            flowStep = i % 128;
            if (i % 2 == 0) {
                int i1 = 42 / 0;
            }
            return this;
        }

        private Builder returnType(java.lang.Class cls) {
            flowState = (flowStep + 65) % 128;
            setReturnType(mF, cls);
            flowState = (flowStep + 5) % 128;
            return this;
        }

        /**
         * The parity of the shared counter picks how the bits are combined: XOR when even, OR when
         * odd. With OR, calls accumulate, so Modifier.PUBLIC (1) followed by Modifier.STATIC (8)
         * leaves 9, and a method must then be both public and static.
         */
        private Builder requireModifiers(int i) {
            int i1 = flowState + 13;
            flowStep = i1 % 128;
            FilterBase filter;
            int i2;
            if (i1 % 2 == 0) {
                filter = this.mF;
                i2 = i ^ filter.requiredModifiers;
            } else {
                filter = this.mF;
                i2 = i | filter.requiredModifiers;
            }
            filter.requiredModifiers = i2;
            return this;
        }

        /**
         * depth limits how many superclasses MethodFinder.collectMethods walks. A depth of -1
         * never stops the walk early, because that loop's counter starts at 0 and only counts up.
         */
        private Builder searchSuper(boolean searchSuper, int depth) {
            int i = flowState = (flowStep + 27) % 128;
            FilterBase filter = this.mF;
            filter.searchSuper = searchSuper;
            filter.searchDepth = depth;
            int i1 = i + 21;
            flowStep = i1 % 128;
            if (i1 % 2 == 0) {
                int i2 = 57 / 0;
            }
            return this;
        }

        /**
         * Returns the builder's own filter, not a copy.
         */
        private MethodFilter build() {
            int i = flowState = (flowStep + 125) % 128;
            MethodFilter filter = this.mF;
            int i1 = i + 15;
            flowStep = i1 % 128;
            if (i1 % 2 == 0) {
                throw null;
            }
            return filter;
        }

        /**
         * Here an odd counter picks XOR and an even one picks OR. A method that has any bit of the
         * resulting mask is rejected.
         */
        private Builder excludeModifiers(int i) {
            int i1 = flowStep + 69;
            int i2 = i1 % 128;
            flowState = i2;
            FilterBase filter;
            int i3;
            if (i1 % 2 != 0) {
                filter = this.mF;
                i3 = i ^ filter.excludedModifiers;
            } else {
                filter = this.mF;
                i3 = i | filter.excludedModifiers;
            }
            filter.excludedModifiers = i3;
            i2 += 99;
            flowStep = i2 % 128;
            return this;
        }

        /**
         * Passing -1 restores "any parameter count".
         */
        private Builder paramCount(int i) {
            flowStep = (flowState + 7) % 128;
            setParamCount(mF, i);
            flowStep = (flowState + 11) % 128;
            return this;
        }

        /**
         * Stores the caller's list reference, so later changes to that list also change what the
         * filter requires.
         */
        private Builder paramTypes(List<java.lang.Class> list) {
            flowState = (flowStep + 101) % 128;
            setParamTypes(mF, list);
            flowStep = (flowState + 3) % 128;
            return this;
        }

        /**
         * Clears the filter's settings while keeping the same MethodFilter instance.
         */
        private Builder resetFilter() {
            int i = flowState + 101;
            flowStep = i % 128;
            if (i % 2 == 0) {
                mF.reset();
                throw null;
            }
            mF.reset();
            return this;
        }

        // Dispatches a script call by name to the matching builder step.
        @Override
        public final Object invoke(String s, List<Object> list, ScriptCallback callback) {
            while (true) {
                // The hash code picks a candidate case, and equals against the decoded name guards
                // against hash collisions. A mismatch sets index to -1, which makes invoke return
                // null.
                int hashCode = s.hashCode();
                int index = 3;
                // The search depth used when a searchSuper call passes only one argument.
                int defaultDepth = -1;
                switch (hashCode) {
                    case -2020212392:
                        if (s.equals(xorDecode("",
                                (ViewConfiguration.getLongPressTimeout() >> 16) + 1).intern())) {
                            index = 8;
                            break;
                        }
                        index = -1;
                        break;
                    case -600792781:
                        if (s.equals(xorDecode("",
                                1 - View.combineMeasuredStates(0, 0)).intern())) {
                            int next = flowState + 59;
                            flowStep = next % 128;
                            if (next % 2 == 0) {
                                index = 3;
                            }
                            break;
                        }
                        index = -1;
                        break;
                    case 94094958:
                        if (s.equals(xorDecode("",
                                -ExpandableListView.getPackedPositionChild(0L)).intern())) {
                            index = 10;
                            break;
                        }
                        index = -1;
                        break;
                    case 108404047:
                        if (s.equals(xorDecode("",
                                TextUtils.getTrimmedLength("") + 1).intern())) {
                            index = 9;
                            break;
                        }
                        index = -1;
                        break;
                    case 132643084:
                        if (s.equals(teaDecode("",
                                (ViewConfiguration.getWindowTouchSlop() >> 8) + 21).intern())) {
                            int next = flowStep + 7;
                            flowState = next % 128;
                            if (next % 2 != 0) {
                                index = 2;
                                break;
                            }
                            index = 2;
                            break;
                        }
                        index = -1;
                        break;
                    case 200590504:
                        if (s.equals(xorDecode("",
                                1 - TextUtils.getCapsMode("", 0, 0)).intern())) {
                            flowStep = (flowState + 7) % 128;
                            index = 4;
                            break;
                        }
                        index = -1;
                        break;
                    case 387034026:
                        if (s.equals(xorDecode("",
                                1 - (ViewConfiguration.getLongPressTimeout() >> 16)).intern())) {
                            index = 7;
                            break;
                        }
                        index = -1;
                        break;
                    case 391966482:
                        if (s.equals(teaDecode("",
                                21 - Color.red(0)).intern())) {
                            index = 5;
                            break;
                        }
                        index = -1;
                        break;
                    case 393987200:
                        if (s.equals(xorDecode("",
                                1 - (ViewConfiguration.getEdgeSlop() >> 16)).intern())) {
                            flowStep = (flowState + 13) % 128;
                            index = 0;
                            break;
                        }
                        index = -1;
                        break;
                    case 1423210564:
                        {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            if (s.equals(xorDecode("",
                                    scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1).intern())) {
                                flowStep = (flowState + 15) % 128;
                                index = 6;
                                break;
                            }
                            index = -1;
                            break;
                        }
                    case 1773646829:
                        if (s.equals(teaDecode("",
                                18 - TextUtils.indexOf("", "")).intern())) {
                            index = 1;
                            break;
                        }
                        index = -1;
                        break;
                    default:
                        index = -1;
                        break;
                }
                // Each step reads its arguments by position and type through FunctionArgs.getArg.
                // Steps return the builder itself for chaining, build returns the filter, and an
                // unknown name returns null, so the enclosing loop never runs a second time.
                switch (index) {
                    case 0:
                        return returnType(FunctionArgs.getArg(list, 0, java.lang.Class.class));
                    case 1:
                        return paramTypes(FunctionArgs.getArg(list, 0, List.class));
                    case 2:
                        return paramCount(FunctionArgs.getArg(list, 0, Integer.class).intValue());
                    case 3:
                        return withLimit(FunctionArgs.getArg(list, 0, Integer.class).intValue());
                    case 4:
                        return exactReturn(FunctionArgs.getArg(list, 0, Boolean.class).booleanValue());
                    case 5:
                        return requireModifiers(FunctionArgs.getArg(list, 0, Integer.class).intValue());
                    case 6:
                        return excludeModifiers(FunctionArgs.getArg(list, 0, Integer.class).intValue());
                    case 7:
                        // The depth argument is optional: a call with one argument searches with
                        // depth -1, which walks the whole superclass chain.
                        return searchSuper(FunctionArgs.getArg(list, 0, Boolean.class).booleanValue(),
                                list.size() > 1 ? FunctionArgs.getArg(list, 1, Integer.class).intValue() : defaultDepth);
                    case 8:
                        return excludeReturnType(FunctionArgs.getArg(list, 0, java.lang.Class.class));
                    case 9:
                        // resetFilter ignores the argument list.
                        return resetFilter();
                    case 10:
                        return build();
                    default:
                        return null;
                }
            }
        }

        // Decodes char pairs with a 16-round TEA-style block cipher.
        private static String teaDecode(String s, int length) {
            char[] input = (char[]) (s != null ? s.toCharArray() : s);
            // The read position lives in shared TeaState, so the lock keeps concurrent decodes
            // from moving each other's cursor.
            synchronized (TeaState.lock) {
                char[] output = new char[input.length];
                TeaState.position = 0;
                char[] block = new char[2];
                while (true) {
                    int pos = TeaState.position;
                    if (pos >= input.length) {
                        // Only the first length decoded characters are returned.
                        return new String(output, 0, length);
                    }
                    // Input is consumed two characters at a time, so each block reads input[pos +
                    // 1] and relies on an even input length.
                    block[0] = input[pos];
                    pos++;
                    block[1] = input[pos];
                    // The sum starts at 58224 and drops by 40503 each round. Arithmetic happens in
                    // int, and the char casts keep the low 16 bits.
                    int sum = 58224;
                    for (int round = 0; round < 16; round++) {
                        char right = block[1];
                        char left = block[0];
                        char newRight = (char) (right - (left + sum ^ (left << 4) + teaKey2 ^ (left >>> 5) + teaKey3));
                        block[1] = newRight;
                        int mixed = newRight + sum ^ (newRight << 4) + teaKey0;
                        block[0] = (char) (left - ((newRight >>> 5) + teaKey1 ^ mixed));
                        sum -= 40503;
                    }
                    int outPos = TeaState.position;
                    output[outPos] = block[0];
                    output[outPos + 1] = block[1];
                    // Advances past the block of two characters just written.
                    TeaState.position = outPos + 2;
                }
            }
        }

        // Decodes a string by XOR with its first four chars and the key.
        private static String xorDecode(String s, int i) {
            char[] input = (char[]) (s != null ? s.toCharArray() : s);
            synchronized (XorState.lock) {
                // XorState.prepare builds the working array from the key, the input and i. Its
                // first four characters then serve as the key for every later character.
                char[] chars = XorState.prepare(xorKey, input, i);
                // Decoding starts at index 4 because indices 0 to 3 hold the key characters.
                XorState.position = 4;
                while (true) {
                    int pos = XorState.position;
                    if (pos >= chars.length) {
                        // The four key characters are dropped from the result.
                        return new String(chars, 4, chars.length - 4);
                    }
                    int offset = XorState.offset = pos - 4;
                    // For example, at pos 4 the offset is 0, so the character is XORed only with
                    // chars[0]. At pos 5 it is XORed with chars[1] and with xorKey times 1,
                    // keeping the low 16 bits after the cast.
                    chars[pos] = (char) (int) (chars[pos] ^ chars[pos % 4] ^ offset * xorKey);
                    pos++;
                    XorState.position = pos;
                }
            }
        }
    }
}
