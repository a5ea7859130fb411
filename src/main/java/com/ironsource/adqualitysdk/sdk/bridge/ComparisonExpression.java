/*
 * Base for comparison operators. Evaluation resolves the left operand before the right one as
 * plain objects and first tries a numeric comparison. Subclasses decide which compareTo signs
 * count as a match. They also supply the fallbacks used when the operands are not both numeric:
 * one for two strings and one for any other pair.
 */
package com.ironsource.adqualitysdk.sdk.bridge;

import java.math.BigDecimal;

public abstract class ComparisonExpression extends BinaryExpression {
    public ComparisonExpression(BaseNode left,
                                BaseNode right,
                                EvalContext evalContext) {
        super(left, right, evalContext);
    }

    @Override
    public final EvalResult evaluate(CallContext callContext, ScriptContext scriptContext) {
        Object leftValue = getLeft().resolve(callContext, scriptContext).asObject();
        Object rightValue = getRight().resolve(callContext, scriptContext).asObject();

        try {
            // Parsing both toString forms as BigDecimal makes 2 and "2.0" compare as equal
            // numbers. A value that does not parse, or a null operand, raises an exception and is
            // sent to the fallbacks below.
            int compareResult = new BigDecimal(leftValue.toString()).compareTo(new BigDecimal(rightValue.toString()));

            return new EvalResult(matchesCompareResult(compareResult));
        } catch (Exception ex) {
            // Only a pair where both values are Strings reaches compareStrings. Mixed or null
            // pairs go to compareObjects.
            if (leftValue instanceof String && rightValue instanceof String) {
                String leftString = (String) leftValue;
                String rightString = (String) rightValue;

                return new EvalResult(compareStrings(leftString, rightString));
            } else {
                return new EvalResult(compareObjects(leftValue, rightValue));
            }
        }
    }

    public abstract boolean matchesCompareResult(int compareResult);

    public abstract boolean compareObjects(Object leftValue, Object rightValue);

    public abstract boolean compareStrings(String leftString, String rightString);
}
