/*
 * Kind picks one lazily computed value or side effect. Kind 0 creates an ad-loaded listener for
 * the welcome activity, kind 1 picks a subscription product, kind 2 resets the template picker's
 * scroll UI, and any other kind marks the process activity handled. Kinds other than 0 and 1
 * return the unit value.
 */
package app.tasks3;

import android.view.View;

import app.subscribe.PlanPickerDialog;
import app.iap.SubscriptionProduct;
import app.iap.UltraPlan;

import brarelor.ui.TemplatePickerDialog;

import ai.photo.enhancer.photoclear.newprogress.c_process.NewProcessActivity;
import ai.photo.enhancer.photoclear.pages.a_splash.welcomex.WelcomeNativeActivity;

import functions.Producer;

import kotlinutil.NoValue;

public final class LazyProvider implements Producer {
    public final int kind;
    public final Object target;

    public LazyProvider(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (this.kind) {
            case 0: {
                int n = WelcomeNativeActivity.DEFAULT_FLAG;
                return new WelcomeNativeActivity.AdLoadedListener((WelcomeNativeActivity)target);

            }

            case 1: {
                SubscriptionProduct subscriptionProduct = ((PlanPickerDialog)target).getCurrentPlan();
                // The current plan is returned only if it is both an offer product and a weekly
                // product; otherwise the product of WEEKLY_BASE_399 is returned. For example, an
                // offer that is not weekly falls back to that base plan.
                return (!(subscriptionProduct instanceof SubscriptionProduct.OfferProduct) || !(subscriptionProduct instanceof SubscriptionProduct.WeeklyProduct)) ? UltraPlan.WEEKLY_BASE_399.getProduct() : subscriptionProduct;

            }
            case 2: {
                TemplatePickerDialog n = (TemplatePickerDialog)target;
                // The top button and the scroll hint may be null; each is set to GONE only when
                // present.
                View view = n.topButton;
                if (view != null) {
                    view.setVisibility(8);
                }
                // The offset is reset before updateTopButton runs, so that call sees an offset of
                // zero.
                n.scrollOffset = 0;
                View hintView = n.scrollHintView;
                if (hintView != null) {
                    hintView.setVisibility(8);
                }
                n.updateTopButton();
                return NoValue.INSTANCE;

            }
        }
        ((NewProcessActivity)target).handled = true;
        // Reached for any kind other than 0, 1 or 2, after the process activity's handled flag has
        // been set.
        return NoValue.INSTANCE;

    }
}
