/*
 * Wraps one untyped object. The ProductSet methods cast it to an ArrayList of PurchaseItem, so a
 * holder created with anything else throws ClassCastException there.
 */
package app.iap;

import log.Logger;
import item.PurchaseItem;
import product.ProductSet;
import productlist.InAppProductList;
import productlist.ProductResult;
import productlist.SubsProductList;

import java.util.ArrayList;
import java.util.List;

public final class PurchaseListHolder implements ProductSet {
    public final Object data;

    public PurchaseListHolder(Object obj) {
        this.data = obj;
    }

    @Override
    public List getData() {
        return (ArrayList) this.data;
    }

    @Override
    public boolean isSingleSubscription() {
        ArrayList items = (ArrayList) this.data;
        // Returns true only for exactly one item that is a subscription; an empty list returns
        // false without reading any item.
        return items.size() == 1 && ((PurchaseItem) items.get(0)).isSubscription();
    }

    @Override
    public ProductResult createProductResult() {
        ArrayList items = (ArrayList) this.data;
        // Only the first item decides the list type, so a mixed list follows that item; an empty
        // list throws IndexOutOfBoundsException.
        if (((PurchaseItem) items.get(0)).isSubscription()) {
            return new SubsProductList(items);
        }
        return new InAppProductList(items);
    }

    // Used as the consume callback, where data holds the PurchaseConsumeHandler
    public void onConsumeResult(com.android.billingclient.api.BillingResult billingResult) {
        PurchaseConsumeHandler handler = (PurchaseConsumeHandler) this.data;
        // A null result and any non-zero response code both count as failure and go to
        // logConsumeFailure; code 0 only logs success.
        if (billingResult == null || billingResult.getResponseCode() != 0) {
            String errorMsg = billingResult == null ? "consume error:billingResult == null" : "consume error:" + BillingService.formatResult(billingResult);
            BillingService manager = handler.manager;
            BillingService.log(handler.context, errorMsg);
            handler.callback.logConsumeFailure(errorMsg);
        } else {
            BillingService manager = handler.manager;
            BillingService.log(handler.context, "consume OK");
            Logger.logBeta("consumed success");
        }
    }
}
