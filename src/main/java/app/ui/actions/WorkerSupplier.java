/*
 * Supplies one of three results picked by kind. Kind 0 looks up the yearly trial product's price
 * for a ResultShowBaseActivity, and kind 1 calls FilterResultActivity.startIapWithDefaults with
 * the fixed arguments 44, 1002, 28 and 8. Any other kind runs doWork on a Worker and returns its
 * result.
 */
package app.ui.actions;

import ai.photo.enhancer.photoclear.filters.result.FilterResultActivity;
import ai.photo.enhancer.photoclear.newprogress.d_result.ResultShowBaseActivity;

import androidx.work.Worker;

import app.iap.IapRepo;
import app.helper.SubscriptionHelper;

import kotlin.jvm.functions.Function0;

import kotlin.Pair;
import kotlin.Unit;

public final class WorkerSupplier implements Function0 {
    public final int kind;
    public final Object target;

    public WorkerSupplier(Object p1, int p2) {
        this.kind = p2;
        this.target = p1;
    }

    @Override
    public final Object invoke() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                int defaultZero = ResultShowBaseActivity.defaultZero;
                Pair pair = SubscriptionHelper.yearlyTrialProduct();
                // The pair's first element must be a Number and its second a String; they go to
                // getPrice as an int and a String.
                return IapRepo.Companion.getInstance(((ResultShowBaseActivity) target)).getPrice(((Number) pair.getFirst()).intValue(), ((String) pair.getSecond()));
            }
            case 1: {
                FilterResultActivity.startIapWithDefaults(((FilterResultActivity) target), 44, 1002, 28, 8);
                return Unit.INSTANCE;
            }
            default: {
                // doWork is called directly, so it runs on whatever thread invokes this supplier.
                return ((Worker) target).doWork();
            }
        }
    }
}
