/*
 * Runs a for-style loop over request handlers. The setup node runs once, the condition is resolved
 * before every pass, the body handler runs, and then the step node runs. The body's Result steers
 * control: a break marker ends the loop, a return marker is passed up unchanged, and anything else
 * continues to the step. Every node gets the same params and context, so values written by setup
 * or the body are visible to the next condition check. equals and hashCode compare all four parts
 * by value, and toString renders them with separators.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

public final class LoopHandler extends RequestHandler {
    /**
     * Required by handle, which resolves it without a null check; setup and step may be null.
     */
    private BaseNode condition;
    private BaseNode step;
    private BaseNode setup;
    private RequestHandler handler;

    public LoopHandler(BaseNode setup, BaseNode condition, BaseNode step, RequestHandler handler) {
        this.setup = setup;
        this.condition = condition;
        this.step = step;
        this.handler = handler;
    }

    /**
     * Lets optional nodes be absent: a null expression yields Result(null) and has no effects.
     */
    private static Result evaluate(BaseNode expression, RequestParams params, ScriptContext context) {
        stateIndex = (stateB + 113) % 128;
        if (null != expression) return expression.resolve(params, context);
        Result empty = new Result(null);
        stateB = (stateIndex + 15) % 128;
        return empty;
    }

    @Override
    public final Result handle(RequestParams params, ScriptContext context) {
        stateIndex = (stateB + 65) % 128;
        // The setup result is discarded; only its effects on params or context matter.
        evaluate(this.setup, params, context);
        // Checked before every pass, including the first, so a condition that starts false never
        // runs the body; setup i=0, condition i<2 and step i++ give exactly two passes.
        while (this.condition.resolve(params, context).isTruthy()) {
            Result result = this.handler.handle(params, context);
            // A break skips the step and ends the loop, and the marker is consumed here rather
            // than passed up.
            if (result.isBreak()) break;
            // A return Result is handed back as-is so the enclosing handler can stop too.
            if (result.isReturn()) return result;
            // The step runs only after a pass that neither broke nor returned.
            evaluate(this.step, params, context);
            stateB = (stateIndex + 63) % 128;
        }
        // Both normal exits, a false condition and a break, produce Result(null).
        return new Result(null);
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            stateIndex = (stateB + 87) % 128;
            return true;
        }
        if (null != object) {
            int counter = stateB + 109;
            stateIndex = counter % 128;
            if (counter % 2 == 0) {
                // Requires the exact class LoopHandler; subclasses or other handlers never compare
                // equal.
                Class<?> type = object.getClass();
                int trap = 72 / 0;
                if (LoopHandler.class != type) return false;
            } else {
                Class<?> type = object.getClass();
                if (LoopHandler.class != type) return false;
            }
            LoopHandler that = (LoopHandler) object;
            // Each part is compared null-safely in the order setup, condition, step, handler, and
            // the first mismatch returns false.
            if (null != this.setup ? !this.setup.equals(that.setup) : null != that.setup) {
                int mismatchCounter = stateB + 115;
                stateIndex = mismatchCounter % 128;
                if (mismatchCounter % 2 == 0) {
                    throw null;
                }
                return false;
            }
            if (null != this.condition ? !this.condition.equals(that.condition) : null != that.condition) return false;
            if (null != this.step ? !this.step.equals(that.step) : null != that.step) return false;
            // When this handler is non-null, handler equality alone decides the result, since
            // every other part already matched.
            if (null != this.handler) {
                stateB = (stateIndex + 29) % 128;
                return this.handler.equals(that.handler);
            }
            if (null == that.handler) {
                int matchCounter = stateB + 35;
                stateIndex = matchCounter % 128;
                if (matchCounter % 2 == 0) {
                    int trap = 46 / 0;
                }
                return true;
            }
        }
        // Reached for a null argument, or when both handlers differ in nullness.
        return false;
    }

    @Override
    public final int hashCode() {
        int current = stateIndex;
        int counter = current + 101;
        stateB = counter % 128;
        if (counter % 2 != 0) {
            throw null;
        }
        // Folds setup, condition, step and handler with multiplier 31, with null parts counting 0;
        // hashes 1, 2, 0, 3 give ((1*31+2)*31+0)*31+3 = 31716.
        int result;
        if (this.setup != null) {
            current += 85;
            stateB = current % 128;
            result = this.setup.hashCode();
        } else {
            result = 0;
        }
        int conditionHash;
        if (this.condition != null) {
            int conditionCounter = stateIndex + 23;
            stateB = conditionCounter % 128;
            if (conditionCounter % 2 != 0) {
                this.condition.hashCode();
                throw null;
            }
            conditionHash = this.condition.hashCode();
        } else {
            conditionHash = 0;
        }
        result = 31 * result + conditionHash;
        result = 31 * result + (this.step != null ? this.step.hashCode() : 0);
        result = 31 * result + (this.handler != null ? this.handler.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Layout is prefix, optional setup, separator, condition, separator, optional step,
        // separator, handler; a missing setup or step leaves nothing between its separators.
        StringBuilder sb = new StringBuilder();
        sb.append(decryptString((ViewConfiguration.getKeyRepeatTimeout() >> 16) - 725581750,
                (short) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) - 84),
                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 1499822895,
                (byte) (100 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)),
                3 - (ViewConfiguration.getScrollBarSize() >> 8)).intern());
        if (null != this.setup) {
            sb.append(this.setup);
            stateB = (stateIndex + 123) % 128;
        }
        float pointLength = PointF.length(0.0F, 0.0F);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        int offset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 725581746;
        short delta = (short) (-119 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
        int base = TextUtils.indexOf("", '0', 0) + 1499822853;
        byte key = (byte) (-113 - (ViewConfiguration.getTapTimeout() >> 16));
        float complexFloat = TypedValue.complexToFloat(0);
        sb.append(decryptString(offset, delta, base, key,
                complexFloat > 0.0F ? 1 : complexFloat == 0.0F ? 0 : -1).intern());
        sb.append(this.condition);
        long globalActionKeyTimeoutAgain = ViewConfiguration.getGlobalActionKeyTimeout();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        sb.append(decryptString(-725581745 - (globalActionKeyTimeoutAgain < 0L ? -1 : globalActionKeyTimeoutAgain == 0L ? 0 : 1),
                (short) (-119 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                1499822852 - (ViewConfiguration.getScrollDefaultDelay() >> 16),
                (byte) (-113 - View.MeasureSpec.getSize(0)), -1 - ExpandableListView.getPackedPositionChild(0L))
                .intern());
        if (this.step != null) {
            stateIndex = (stateB + 63) % 128;
            sb.append(this.step);
        }
        return sb.append(decryptString(-725581745 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                (short) (View.MeasureSpec.getMode(0) + 21),
                1499822834 - (ViewConfiguration.getMinimumFlingVelocity() >> 16), (byte) (-6 - Color.red(0)),
                ExpandableListView.getPackedPositionGroup(0L)).intern()).append(this.handler).toString();
    }

    /**
     * Static state for decryptString and the shared counters; stateIndex and stateB are only
     * assigned a non-negative value taken % 128.
     */
    private static int stateIndex = 1;
    private static int stateA = 2;
    private static short[] shortData;
    private static int stateB;
    private static int keyBaseA = -1499822793;
    private static int keyBaseB = 725581750;
    private static byte[] byteData = {};

    // Decodes an obfuscated string literal.
    private static String decryptString(int offset, short delta, int base, byte key, int length) {
        // Locked because the loop keeps its position, key and previous char in static fields of
        // SharedState.
        synchronized (SharedState.lock) {
            StringBuilder sb = new StringBuilder();
            // The char count is length plus stateA; only when that sum is exactly -1 is the count
            // read from the data table at keyBaseB+offset instead.
            int numChars = length + stateA;
            int isEof = 0;
            if (numChars == -1) isEof = 1;

            if (isEof != 0) {
                if (byteData != null) {
                    numChars = (byte) (byteData[keyBaseB + offset] + stateA);
                } else {
                    numChars = (short) (shortData[keyBaseB + offset] + stateA);
                }
            }

            // A non-positive count returns an empty string.
            if (numChars > 0) {
                SharedState.intValueB = offset + numChars - 2 + keyBaseB + isEof;
                SharedState.byteValue = key;
                // The first char comes directly from base plus keyBaseA; each later char is the
                // previous char plus (table entry + delta) XOR key.
                SharedState.charValueB = (char) (base + keyBaseA);
                sb.append(SharedState.charValueB);

                SharedState.charValue = SharedState.charValueB;

                SharedState.intValueA = 1;
                while (SharedState.intValueA < numChars) {
                    if (byteData != null) {
                        // The byte table is used when it is non-null, and the short table only
                        // when it is null; both are read from the start index downward.
                        byte charEnc = byteData[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue + ((byte) (charEnc + delta) ^ SharedState.byteValue));
                    } else {
                        short charEnc = shortData[SharedState.intValueB--];
                        SharedState.charValueB = (char) (SharedState.charValue + ((short) (charEnc + delta) ^ SharedState.byteValue));
                    }

                    sb.append(SharedState.charValueB);

                    SharedState.charValue = SharedState.charValueB;
                    SharedState.intValueA++;
                }
            }
            return sb.toString();
        }
    }

}
