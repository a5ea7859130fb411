/*
 * Carries no fields; clone returns a shallow copy already typed as EffectProperty, so callers need
 * no cast.
 */
package app.filter;

import java.io.Serializable;

public final class EffectProperty implements Cloneable, Serializable {
    @Override
    public EffectProperty clone() throws CloneNotSupportedException {
        EffectProperty object = (EffectProperty) super.clone();
        return object;
    }
}
