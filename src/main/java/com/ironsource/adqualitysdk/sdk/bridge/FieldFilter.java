/*
 * Holds the criteria FieldScanner uses to pick fields by reflection: a target type, whether it
 * must match exactly or only by assignability, a count of matches to pass over, and field types to
 * reject, plus the modifier masks and superclass settings from FilterBase. The nested Builder
 * takes calls by name through invoke, maps each name to one setter, and changes a single
 * FieldFilter that build returns. FieldScanner.FieldMatcher reads the getters when it tests each
 * field. reset restores the defaults: no type, a count of zero, exact matching on and no excluded
 * types.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class FieldFilter extends FilterBase {

    /**
     * Compared with each field's declared type, by equality when exactType is set and by
     * isAssignableFrom otherwise.
     */
    private Class type;
    /**
     * Checked with List.contains, so only a field whose type equals an entry is rejected;
     * subclasses of an entry still pass.
     */
    private List<Class> excludedTypes = new ArrayList();
    /**
     * FieldMatcher.setFilter copies this into its counter of matching fields to pass over, so 0
     * accepts the first match and 2 accepts the third.
     */
    private int maxDepth;
    /**
     * Set to true by reset, so a new filter matches types exactly unless told otherwise.
     */
    private boolean exactType;

    /**
     * Running reset here makes a new filter's state identical to a reset one, including the zeroed
     * FilterBase fields.
     */
    public FieldFilter() {
        reset();
    }

    /**
     * These static setters return the value they store, and the Builder uses them to write into
     * its filter.
     */
    public static Class assignType(FieldFilter filter, Class type) {
        filter.type = type;
        return type;
    }

    public static int assignMaxDepth(FieldFilter filter, int maxDepth) {
        filter.maxDepth = maxDepth;
        return maxDepth;
    }

    public static boolean assignExactType(FieldFilter filter, boolean exactType) {
        filter.exactType = exactType;
        return exactType;
    }

    public final int getMaxDepth() {
        return maxDepth;
    }

    public final boolean isExactType() {
        return exactType;
    }

    public final Class getType() {
        return type;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller affect later
     * matching.
     */
    public final List<Class> getExcludedTypes() {
        return excludedTypes;
    }

    /**
     * Gives the same list that getExcludedTypes returns; the Builder appends to it.
     */
    public static List extractExcludedTypes(FieldFilter filter) {
        return filter.excludedTypes;
    }

    /**
     * The superclass part runs first and clears the modifier masks, searchSuper and depth. The
     * excluded list is then cleared in place, so any reference already handed out stays valid.
     */
    @Override
    public final void reset() {
        super.reset();
        type = null;
        maxDepth = 0;
        exactType = true;
        excludedTypes.clear();
    }

    /**
     * FieldScanner.findFieldByType calls this to reuse one cached filter for each lookup, changing
     * only the type.
     */
    public final void setType(Class type) {
        this.type = type;
    }

    /**
     * Owns one FieldFilter made with the builder. Every setter changes that object and build
     * returns the same instance, so calls made after build still alter a filter that was already
     * returned.
     */
    public static final class Builder extends FilterBase.BuilderBase implements MethodInvoker {
        // counters that drive the opaque branch checks
        private static int stepCounter = 1;
        private static int stepIndex = 0;
        // key words for the string decryption
        private static char key1 = '\u6e4d';
        private static char key3 = '\u8971';
        private static char key2 = '\u5417';
        private static char key0 = '\ue75c';
        private FieldFilter filter = new FieldFilter();

        /**
         * The first switch narrows str by its hashCode, then confirms it with equals against a
         * decoded name, because different strings can share a hash. The second switch runs the
         * chosen action, reading typed arguments from list through EntryBase.getArg. A name that
         * matches nothing sets the action to -1, and invoke then returns null.
         */
        @Override
        public final Object invoke(final String str, final List<Object> list, final ScriptCallback scriptCallback) {
            int i = stepCounter + 89;
            stepIndex = i % 128;
            if (i % 2 != 0) {
                str.hashCode();
                throw null;
            }
            int hashCode = str.hashCode();
            // index of the builder call selected by the name; 8 builds the filter
            int action = 8;
            // This is the default depth for action 5 when the caller passes only the boolean
            // argument.
            int depth = -1;
            switch (hashCode) {
                case -1347544616: {
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    if (str.equals(decrypt("", 19 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)).intern())) {
                        stepIndex = (stepCounter + 35) % 128;
                        action = 2;
                        break;
                    }
                    action = -1;
                    break;
                }
                case -923635536:
                    if (str.equals(decrypt("", TextUtils.getTrimmedLength("") + 13).intern())) {
                        action = 0;
                        break;
                    }
                    action = -1;
                    break;
                case -216533736:
                    if (str.equals(decrypt("", 10 - (ViewConfiguration.getWindowTouchSlop() >> 8)).intern())) {
                        action = 1;
                        break;
                    }
                    action = -1;
                    break;
                case 94094958:
                    if (str.equals(decrypt("", 5 - View.combineMeasuredStates(0, 0)).intern())) {
                        // On a match this case leaves the action at its starting value, so this
                        // name builds the filter.
                        break;
                    }
                    action = -1;
                    break;
                case 108404047:
                    if (str.equals(decrypt("", TextUtils.indexOf("", '0', 0) + 6).intern())) {
                        int i3 = stepIndex + 115;
                        stepCounter = i3 % 128;
                        action = i3 % 2 == 0 ? 61 : 7;
                        break;
                    }
                    action = -1;
                    break;
                case 387034026:
                    if (str.equals(decrypt("", KeyEvent.keyCodeFromString("") + 18).intern())) {
                        action = 5;
                        break;
                    }
                    action = -1;
                    break;
                case 391966482: {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    if (str.equals(decrypt("", (scrollFriction > 0.0f ? 1 : scrollFriction == 0.0f ? 0 : -1) + 20).intern())) {
                        int i3 = stepIndex + 77;
                        stepCounter = i3 % 128;
                        if (i3 % 2 == 0) {
                            action = 2;
                            break;
                        }
                        action = 3;
                        break;
                    }
                    action = -1;
                    break;
                }
                case 1067445448:
                    if (str.equals(decrypt("", 14 - ImageFormat.getBitsPerPixel(0)).intern())) {
                        stepIndex = (stepCounter + 115) % 128;
                        action = 6;
                        break;
                    }
                    action = -1;
                    break;
                case 1423210564:
                    if (str.equals(decrypt("", (android.os.Process.myTid() >> 22) + 21).intern())) {
                        stepIndex = (stepCounter + 51) % 128;
                        action = 4;
                        break;
                    }
                    action = -1;
                    break;
                default:
                    action = -1;
                    break;
            }
            switch (action) {
                case 0:
                    return setType(EntryBase.getArg(list, 0, Class.class));
                case 1:
                    return setMaxDepth(EntryBase.getArg(list, 0, Integer.class).intValue());
                case 2: {
                    Builder builder = setExactType(EntryBase.getArg(list, 0, Boolean.class).booleanValue());
                    int i3 = stepCounter + 51;
                    stepIndex = i3 % 128;
                    if (i3 % 2 != 0) {
                        throw null;
                    }
                    return builder;
                }
                case 3:
                    return withModifiers(EntryBase.getArg(list, 0, Integer.class).intValue());
                case 4:
                    return excludeModifiers(EntryBase.getArg(list, 0, Integer.class).intValue());
                case 5: {
                    boolean booleanValue = EntryBase.getArg(list, 0, Boolean.class).booleanValue();
                    // The depth argument is optional. Without it depth stays -1, which the counter
                    // in collectAllFields, starting at 0, never equals, so every superclass is
                    // walked.
                    if (list.size() > 1) {
                        stepCounter = (stepIndex + 51) % 128;
                        depth = EntryBase.getArg(list, 1, Integer.class).intValue();
                        stepIndex = (stepCounter + 53) % 128;
                    }
                    return setExactTypeAndDepth(booleanValue, depth);
                }
                case 6:
                    return addExcludedType(EntryBase.getArg(list, 0, Class.class));
                case 7:
                    return reset();
                case 8:
                    return build();
                default:
                    return null;
            }
        }

        /**
         * Despite the method's name, the flag goes into searchSuper, which makes
         * FieldScanner.getFieldsFor include superclasses, and depth limits how many superclasses
         * it includes.
         */
        private Builder setExactTypeAndDepth(boolean exactType, int depth) {
            int i = stepIndex = (stepCounter + 123) % 128;
            filter.searchSuper = exactType;
            filter.depth = depth;
            int i1 = i + 1;
            stepCounter = i1 % 128;
            if (!(i1 % 2 == 0)) {
                return this;
            }
            throw null;
        }

        /**
         * Only the target type changes; all other settings keep their current values.
         */
        public final Builder setType(Class type) {
            int i = stepIndex;
            stepCounter = (i + 19) % 128;
            assignType(filter, type);
            int i2 = i + 71;
            stepCounter = i2 % 128;
            if (i2 % 2 == 0) {
                throw null;
            }
            return this;
        }

        private Builder setExactType(boolean exactType) {
            int i = stepIndex + 95;
            stepCounter = i % 128;
            if (i % 2 == 0) {
                assignExactType(filter, exactType);
                int i1 = 45 / 0;
            } else {
                assignExactType(filter, exactType);
            }
            return this;
        }

        private Builder setMaxDepth(int maxDepth) {
            int i = stepCounter + 43;
            stepIndex = i % 128;
            if (!(i % 2 == 0)) {
                assignMaxDepth(filter, maxDepth);
                throw null;
            }
            assignMaxDepth(filter, maxDepth);
            return this;
        }

        /**
         * Bits add up across calls, and a field must carry all of them. For example,
         * Modifier.STATIC (8) with Modifier.FINAL (16) gives a mask of 24.
         */
        public final Builder withModifiers(int modifiers) {
            int i = stepIndex + 49;
            stepCounter = i % 128;
            if (i % 2 == 0) {
                filter.requiredModifiers = filter.requiredModifiers ^ modifiers;
            } else {
                filter.requiredModifiers |= modifiers;
            }
            return this;
        }

        /**
         * Bits are ORed into the mask, and a field carrying any one of them is rejected.
         */
        public final Builder excludeModifiers(final int n) {
            stepCounter = (stepIndex + 85) % 128;
            final FieldFilter filter = this.filter;
            filter.excludedModifiers |= n;
            final int i = stepCounter + 25;
            stepIndex = i % 128;
            if (i % 2 != 0) {
                int i2 = 15 / 0;
            }
            return this;
        }

        /**
         * A duplicate entry is simply appended and has no further effect, since matching only
         * tests contains.
         */
        private Builder addExcludedType(Class excludedType) {
            stepIndex = (stepCounter + 53) % 128;
            extractExcludedTypes(filter).add(excludedType);
            stepCounter = (stepIndex + 107) % 128;
            return this;
        }

        /**
         * Clears the builder's own filter in place rather than creating a new one.
         */
        private Builder reset() {
            stepIndex = (stepCounter + 119) % 128;
            filter.reset();
            int i = stepIndex + 49;
            stepCounter = i % 128;
            if (i % 2 != 0) {
                return this;
            }
            throw null;
        }

        /**
         * Returns the builder's own instance, not a copy.
         */
        public final FieldFilter build() {
            int i = stepIndex + 69;
            stepCounter = i % 128;
            if (i % 2 == 0) {
                throw null;
            }
            return filter;
        }

        // TEA-style decryption of two chars per block
        private static String decrypt(String str, int length) {
            // Works on the input two chars at a time. Each pair takes 16 rounds that undo a
            // running sum from its starting value, and the output is cut to length chars.
            char[] cArr = str != null ? str.toCharArray() : null;
            // The read position lives in shared static state, so the lock keeps concurrent calls
            // from moving each other's position.
            synchronized (CharCipherState.mExecutionLock) {
                char[] cArr2 = new char[cArr.length];
                CharCipherState.mPosition = 0;
                char[] pair = new char[2];
                // The loop reads mPosition + 1 on each pass, so the input length must be even.
                while (CharCipherState.mPosition < cArr.length) {
                    pair[0] = cArr[CharCipherState.mPosition];
                    pair[1] = cArr[CharCipherState.mPosition + 1];
                    int i2 = 58224;
                    for (int i3 = 0; i3 < 16; i3++) {
                        pair[1] = (char) (pair[1] - ((pair[0] + i2) ^ ((pair[0] << 4) + key2 ^ (pair[0] >>> 5) + key3)));
                        pair[0] = (char) (pair[0] - ((pair[1] + i2) ^ ((pair[1] << 4) + key0 ^ (pair[1] >>> 5) + key1)));
                        // The round value falls by a fixed step each round, running the sum back
                        // down to match the rounds in reverse order.
                        i2 -= 40503;
                    }
                    cArr2[CharCipherState.mPosition] = pair[0];
                    cArr2[CharCipherState.mPosition + 1] = pair[1];
                    CharCipherState.mPosition += 2;
                }
                return new String(cArr2, 0, length);
            }
        }

    }
}
