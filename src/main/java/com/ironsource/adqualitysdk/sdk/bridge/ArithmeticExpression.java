/*
 * Base for operators that work on numbers. Evaluation resolves the left operand before the right
 * one and converts each to a Number. The subclass's apply then combines the two, and its Number is
 * wrapped in an EvalResult.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

public abstract class ArithmeticExpression extends BinaryExpression {
    public ArithmeticExpression(BaseNode left,
                                BaseNode right,
                                EvalContext evalContext) {
        super(left, right, evalContext);
    }

    @Override
    public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext) {
        Number leftValue = getLeft().resolve(callContext, scriptContext).asNumber();
        Number rightValue = getRight().resolve(callContext, scriptContext).asNumber();

        return new EvalResult(apply(leftValue, rightValue));
    }

    /**
     * Receives the operands already converted by asNumber.
     */
    public abstract Number apply(Number leftValue, Number rightValue);
}
