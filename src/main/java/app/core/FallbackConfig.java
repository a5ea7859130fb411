/*
 * Component that always reports BillingStatus.DEFAULT for both the primary and the secondary
 * billing state.
 */
package app.core;

import billing.BillingStatus;

public final class FallbackConfig extends BaseComponent {
   @Override
   public final BillingStatus getPrimaryState() {
      return BillingStatus.DEFAULT;
   }

   @Override
   public final BillingStatus getSecondaryState() {
      return BillingStatus.DEFAULT;
   }
}
