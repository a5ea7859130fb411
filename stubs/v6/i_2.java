// Stand-in for an obfuscated Play Billing client listener type (R8 name, in no served artifact): a
// callback handed a BillingResult and the list that came with it.
package v6;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public interface i_2 {
    void a(BillingResult result, List list);
}
