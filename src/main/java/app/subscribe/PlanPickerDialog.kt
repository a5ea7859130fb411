/*
 * Shows a bottom sheet where the user picks one of six subscription products, arranged as two
 * tiers (Basic and Ultra tabs) of three periods each. setupListeners seeds the active tier and
 * each tier's period from the plan the user already holds. It then wires click listeners and fills
 * in prices, and finally redraws tabs, options and the action button in that order. The mutable
 * selectedGroup, primaryChoice and altChoice are the shared state: getSelectedPlan, the update
 * methods and canSwitchTo all read them to decide which product is chosen and what the footer
 * says. Each tier keeps its own period, so switching tabs does not lose the other tier's pick.
 */
package app.subscribe

import ai.photo.enhancer.photoclear.R

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.callbacks5.BannerProvider
import app.callbacks5.SwitchedBannerProvider
import app.enhancer.data.DeferredSupplier as DataSupplier
import app.iap.IapRepo
import app.iap.SubscriptionProduct
import app.iap.SubscriptionProduct.MonthlyProduct
import app.iap.SubscriptionProduct.OfferProduct
import app.iap.SubscriptionProduct.UltraProduct
import app.iap.SubscriptionProduct.WeeklyProduct
import app.iap.SubscriptionProduct.YearlyProduct
import app.plans.PlanCallbacks
import app.sheet.BaseBottomSheetDialog
import app.tasks3.LazyProvider
import app.tasks3.WelcomeSupplier
import app.ui.actions.ClickActionListener
import app.ui.actions.ProcessSupplier
import app.ext.localize as styleText
import com.applovin.impl.V_2

/**
 * initialPlan may be null when no plan is held; then no option is marked as current and
 * canSwitchTo allows any target.
 */
class PlanPickerDialog(
  activity: Activity,
  private val initialPlan: SubscriptionProduct?,
  val callbacks: PlanCallbacks?
) : BaseBottomSheetDialog(activity) {

  /**
   * Kept as the Context for the string, color and price lookups in buildPriceText,
   * updateActionButton and updateTabs.
   */
  private val activity25: Activity = activity
  /**
   * Every view is typed nullable, so each use below goes through ?. and does nothing if the layout
   * has no view with that id.
   */
  private val firstTab by lazyFindViewById<AppCompatTextView?>(R.id.tab1)
  private val secondTab by lazyFindViewById<AppCompatTextView?>(R.id.tab2)
  private val firstTabIndicator by lazyFindViewById<View?>(R.id.indicator_tab1)
  private val firstOption by lazyFindViewById<View?>(R.id.option_1)
  private val firstOptionIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_1_icon)
  private val firstPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_1_price)
  /**
   * The Selected views are marks made visible only beside the option equal to currentPlan;
   * setupListeners sets them once.
   */
  private val firstSelected by lazyFindViewById<View?>(R.id.plan_selected)
  private val secondOption by lazyFindViewById<View?>(R.id.option_2)
  private val secondOptionIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_2_icon)
  private val secondPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_2_price)
  private val secondSelected by lazyFindViewById<View?>(R.id.plan_selected1)
  private val thirdOption by lazyFindViewById<View?>(R.id.option_3)
  private val thirdOptionIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_3_icon)
  private val thirdPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_3_price)
  private val thirdSelected by lazyFindViewById<View?>(R.id.plan_selected2)
  private val tabUnderline by lazyFindViewById<View?>(R.id.underline_tab2)
  /**
   * The alt views are the Ultra tier's three options, in the same Year, Month, Week order as the
   * primary ones.
   */
  private val altFirstOption by lazyFindViewById<View?>(R.id.option_1_alt)
  private val altFirstIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_1_icon_alt)
  private val altFirstPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_1_price_alt)
  private val altFirstSelected by lazyFindViewById<View?>(R.id.plan_selected_alt_1)
  private val altSecondOption by lazyFindViewById<View?>(R.id.option_2_alt)
  private val altSecondIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_2_icon_alt)
  private val altSecondPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_2_price_alt)
  private val altSecondSelected by lazyFindViewById<View?>(R.id.plan_selected_alt_2)
  private val altThirdOption by lazyFindViewById<View?>(R.id.option_3_alt)
  private val altThirdIcon by lazyFindViewById<AppCompatImageView?>(R.id.option_3_icon_alt)
  private val altThirdPrice by lazyFindViewById<AppCompatTextView?>(R.id.plan_3_price_alt)
  private val altThirdSelected by lazyFindViewById<View?>(R.id.plan_selected_alt_3)
  private val actionButton by lazyFindViewById<AppCompatTextView?>(R.id.continue_btn)
  private val footerText by lazyFindViewById<AppCompatTextView?>(R.id.next_charge_info)
  /**
   * Never reassigned, so the current-plan marks and the disabled-button check compare against the
   * same product for the dialog's lifetime.
   */
  val currentPlan: SubscriptionProduct? = initialPlan
  /**
   * Each product is resolved on its first .value and cast to SubscriptionProduct, so a supplier
   * returning another type throws ClassCastException at that access. setupListeners triggers that
   * access for all six when it builds the price texts.
   */
  private val firstPlan: Lazy<SubscriptionProduct> = lazy { ProcessSupplier(this, 2).invoke() as SubscriptionProduct }
  private val secondPlan: Lazy<SubscriptionProduct> = lazy { LazyProvider(this, 1).invoke() as SubscriptionProduct }
  private val thirdPlan: Lazy<SubscriptionProduct> = lazy { WelcomeSupplier(this, 1).invoke() as SubscriptionProduct }
  private val altFirstPlan: Lazy<SubscriptionProduct> = lazy { DataSupplier(this, 2).invoke() as SubscriptionProduct }
  private val altSecondPlan: Lazy<SubscriptionProduct> = lazy { BannerProvider(this, 1).invoke() as SubscriptionProduct }
  private val altThirdPlan: Lazy<SubscriptionProduct> = lazy { SwitchedBannerProvider(this, 1).invoke() as SubscriptionProduct }
  /**
   * The active tab; getSelectedPlan uses it to choose between primaryChoice for Basic and
   * altChoice for Ultra.
   */
  var selectedGroup: PlanType = PlanType.Basic
  /**
   * Period chosen in the Basic tier, with altChoice doing the same for Ultra. Both start at Year
   * and keep their value while the other tab is shown.
   */
  var primaryChoice: DatePeriod = DatePeriod.Year
  internal var altChoice: DatePeriod = DatePeriod.Year

  companion object {
    private const val UNSET = 0

    private fun applyOptionStyle(
      layout: View?,
      icon: AppCompatImageView?,
      isChosen: Boolean,
      chosenBackground: Int,
      chosenIcon: Int
    ) {
      // A chosen option gets the caller's background and icon, while any other gets the shared
      // unselected background and radio icon, so each call fully resets the option's look.
      layout?.setBackgroundResource(
        when (isChosen) {
          true -> chosenBackground
          false -> R.drawable.tab_text_bg
        })
      icon?.setImageResource(
        when (isChosen) {
          true -> chosenIcon
          false -> R.drawable.radio_ic_unselected
        }
      )
    }
  }

  override fun getLayoutRes(): Int =
    R.layout.layout_plan_picker

  override fun setupViews() {
    // With skipCollapsed set, a sheet that is being hidden after it has been expanded goes
    // straight to hidden without settling at a collapsed height.
    behavior.skipCollapsed = true
  }

  override fun setupListeners() {
    val current = currentPlan

    // UltraProduct is tested before OfferProduct, so a product of both types opens the Ultra tab.
    // Example: an UltraProduct that is also a MonthlyProduct sets selectedGroup to Ultra and
    // altChoice to Month, leaving primaryChoice at Year. A null or other plan keeps the Basic/Year
    // defaults.
    when (current) {
      null -> null
      is UltraProduct -> {
        selectedGroup = PlanType.Ultra
        // A tier product of none of the three period types falls back to Year.
        altChoice = when (current) {
          is YearlyProduct -> DatePeriod.Year
          is MonthlyProduct -> DatePeriod.Month
          is WeeklyProduct -> DatePeriod.Week
          else -> DatePeriod.Year
        }
      }
      is OfferProduct -> {
        selectedGroup = PlanType.Basic
        primaryChoice = when (current) {
          is YearlyProduct -> DatePeriod.Year
          is MonthlyProduct -> DatePeriod.Month
          is WeeklyProduct -> DatePeriod.Week
          else -> DatePeriod.Year
        }
      }
      else -> null
    }
    // Listeners from secondOption on are bound with a fixed tier and period for their option.
    firstTab?.setOnClickListener(BasicPlanClickListener(this))
    secondTab?.setOnClickListener(UltraPlanClickListener(this))
    firstOption?.setOnClickListener(app.tasks3.ClickActionListener(this, 1))
    secondOption?.setOnClickListener(PlanOptionClickListener(this, PlanType.Basic, DatePeriod.Month))
    thirdOption?.setOnClickListener(PlanOptionClickListener(this, PlanType.Basic, DatePeriod.Week))
    altFirstOption?.setOnClickListener(PlanOptionClickListener(this, PlanType.Ultra, DatePeriod.Year))
    altSecondOption?.setOnClickListener(PlanOptionClickListener(this, PlanType.Ultra, DatePeriod.Month))
    altThirdOption?.setOnClickListener(PlanOptionClickListener(this, PlanType.Ultra, DatePeriod.Week))
    actionButton?.setOnClickListener(CropOrPurchaseClickListener(this, 0))
    // Reading .value here resolves all six lazy products before anything is drawn.
    firstPrice?.text = buildPriceText(firstPlan.value, R.string.next_charge)
    secondPrice?.text = buildPriceText(secondPlan.value, R.string.next_charge_1)
    thirdPrice?.text = buildPriceText(thirdPlan.value, 2131952507)
    altFirstPrice?.text = buildPriceText(altFirstPlan.value, R.string.next_charge)
    altSecondPrice?.text = buildPriceText(altSecondPlan.value, R.string.next_charge_1)
    altThirdPrice?.text = buildPriceText(altThirdPlan.value, 2131952507)
    val hidden = 8
    // 0 and 8 are View.VISIBLE and View.GONE. A mark shows only when a plan is held and equals
    // that option's product, so with a null currentPlan all six marks stay gone.
    firstSelected?.visibility =
      if (current != null && current == firstPlan.value) 0 else 8
    secondSelected?.visibility = if (current != null && current == secondPlan.value) 0 else 8
    thirdSelected?.visibility = if (current != null && current == thirdPlan.value) 0 else 8
    altFirstSelected?.visibility = if (current != null && current == altFirstPlan.value) 0 else 8
    altSecondSelected?.visibility = if (current != null && current == altSecondPlan.value) 0 else 8
    altThirdSelected?.visibility =
      if (current != null && current == altThirdPlan.value) 0 else hidden
    // Drawing comes last because every update method reads the selectedGroup and choices seeded
    // above; updateActionButton also calls canSwitchTo and getSelectedPlan.
    updateTabs()
    updatePrimaryOptions()
    updateAltOptions()
    updateActionButton()
  }

  // Within a tier only a longer period may be chosen; from the basic tier any Ultra plan is allowed.
  fun canSwitchTo(target: SubscriptionProduct): Boolean {
    val allowed = true
    // With no held plan, any target is allowed.
    val current = currentPlan ?: return true

    if (current is UltraProduct && target is UltraProduct) {
      // Yearly accepts nothing, Monthly accepts only Yearly, and Weekly accepts Monthly or Yearly.
      // Example: a held weekly Ultra plan returns true for a monthly Ultra target and false for
      // another weekly one, so the same period never counts as a switch.
      return when (current) {
        is YearlyProduct -> false
        is MonthlyProduct -> target is YearlyProduct
        is WeeklyProduct ->
          if (target !is MonthlyProduct && target !is YearlyProduct) {
            false
          } else {
            allowed
          }
        else -> false
      }
    }
    // The same ranking applies to two OfferProduct plans; a held product that is also an
    // UltraProduct has already returned above.
    if (current is OfferProduct && target is OfferProduct) {
      return when (current) {
        is YearlyProduct -> false
        is MonthlyProduct -> target is YearlyProduct
        is WeeklyProduct ->
          if (target !is MonthlyProduct && target !is YearlyProduct) {
            false
          } else {
            allowed
          }
        else -> false
      }
    }
    // Across tiers, only Offer to Ultra passes. An Ultra holder picking an Offer plan, or a held
    // plan of neither type, gets false.
    return if (target is UltraProduct && current is OfferProduct) allowed else false
  }

  /**
   * Asks IapRepo for the price by the plan's purchaseType and tag, styles it with styleText, and
   * passes the result as the sole format argument of stringRes.
   */
  private fun buildPriceText(plan: SubscriptionProduct, @StringRes stringRes: Int): String {
    val context: Context = activity25
    return context.getString(
      stringRes,
      styleText(
        context, IapRepo.Companion.getInstance(context).getPrice(plan.purchaseType, plan.getPlanTag())
      )
    )
  }

  /**
   * Both whens are exhaustive, so exactly one of the six products is returned. Example: Ultra with
   * altChoice Week gives altThirdPlan.
   */
  fun getSelectedPlan(): SubscriptionProduct {
    val choice =
      when (selectedGroup) {
        PlanType.Basic -> primaryChoice
        PlanType.Ultra -> altChoice
      }
    val chosenGroup = selectedGroup
    return when (chosenGroup) {
      PlanType.Basic -> when (choice) {
        DatePeriod.Year -> firstPlan.value
        DatePeriod.Month -> secondPlan.value
        DatePeriod.Week -> thirdPlan.value
      }
      PlanType.Ultra -> when (choice) {
        DatePeriod.Year -> altFirstPlan.value
        DatePeriod.Month -> altSecondPlan.value
        DatePeriod.Week -> altThirdPlan.value
      }
    }
  }

  fun updateActionButton() {
    val group = selectedGroup
    val current = currentPlan
    // True when the product chosen in the active tab equals the held plan. With a null currentPlan
    // this is always false, since the products are non-null.
    val isSelected: Boolean = when (group) {
      PlanType.Basic -> when (primaryChoice) {
        DatePeriod.Year -> current == firstPlan.value
        DatePeriod.Month -> current == secondPlan.value
        DatePeriod.Week -> current == thirdPlan.value
      }
      PlanType.Ultra -> when (altChoice) {
        DatePeriod.Year -> current == altFirstPlan.value
        DatePeriod.Month -> current == altSecondPlan.value
        DatePeriod.Week -> current == altThirdPlan.value
      }
    }
    val context: Context = activity25
    // A held plan gets the disabled background and current-plan text; otherwise the gradient and
    // text color follow the active tier.
    if (isSelected) {
      actionButton?.setBackgroundResource(R.drawable.btn_disabled)
      actionButton?.setText(R.string.current_plan_cancel_ads)
    } else {
      if (selectedGroup == PlanType.Basic) {
        actionButton?.setBackgroundResource(R.drawable.btn_gradient_1)
        actionButton?.setTextColor(context.getColor(2131100930))
      } else {
        actionButton?.setBackgroundResource(R.drawable.btn_gradient_2)
        actionButton?.setTextColor(context.getColor(2131099925))
      }
      actionButton?.setText(R.string.subscribe_now)
    }
    actionButton?.isEnabled = !isSelected
    // The footer has three cases: the plan is already held, canSwitchTo allows the selected plan,
    // or the switch is refused and the active tab's period label is formatted into the message.
    if (isSelected) {
      footerText?.text =
        context.getString(R.string.you_have_already, context.getString(R.string.serious_package))
    } else if (canSwitchTo(getSelectedPlan())) {
      footerText?.text = context.getString(R.string.new_time)
    } else {
      val choice =
        when (selectedGroup) {
          PlanType.Basic -> primaryChoice
          PlanType.Ultra -> altChoice
        }
      // Each period maps to its own getString result, so label is never null here.
      val label: String? = when (choice) {
        DatePeriod.Year -> context.getString(R.string.serious_annual)
        DatePeriod.Month -> context.getString(R.string.premium_packages)
        DatePeriod.Week -> context.getString(R.string.tending)
      }
      footerText?.text = context.getString(2131951848, label!!)
    }
  }

  fun updatePrimaryOptions() {
    // primaryChoice holds one of three values, so exactly one primary option gets the chosen look
    // and the other two are reset.
    applyOptionStyle(
      firstOption,
      firstOptionIcon,
      primaryChoice == DatePeriod.Year,
      R.drawable.tab_bg,
      2131231402
    )
    applyOptionStyle(
      secondOption,
      secondOptionIcon,
      primaryChoice == DatePeriod.Month,
      R.drawable.tab_bg,
      2131231402
    )
    applyOptionStyle(
      thirdOption,
      thirdOptionIcon,
      primaryChoice == DatePeriod.Week,
      R.drawable.tab_bg,
      2131231402
    )
  }

  fun updateTabs() {
    // The active tab gets the highlight color and selected background, and the other tab's
    // background is cleared.
    val isBasic = selectedGroup == PlanType.Basic
    val unselectedColor = 2131099992
    val context: Context = activity25
    firstTab?.setTextColor(
      context.getColor(
        if (isBasic) {
          2131100930
        } else {
          2131099992
        })
    )
    secondTab?.setTextColor(
      context.getColor(
        if (!isBasic) {
          2131100930
        } else {
          unselectedColor
        })
    )
    if (isBasic) {
      firstTab?.setBackgroundResource(R.drawable.selected_tab_bg)
      secondTab?.background = null
    } else {
      secondTab?.setBackgroundResource(R.drawable.selected_tab_bg)
      firstTab?.background = null
    }
    val hidden = 8
    // Exactly one of the tab1 indicator and the tab2 underline is visible, marking which tab is
    // active.
    firstTabIndicator?.visibility =
      if (isBasic) 0 else 8
    tabUnderline?.visibility =
      if (!isBasic) {
        0
      } else {
        hidden
      }
  }

  internal fun updateAltOptions() {
    // Mirrors updatePrimaryOptions for the Ultra options, driven by altChoice and using the Ultra
    // tier's own chosen drawables.
    applyOptionStyle(
      altFirstOption,
      altFirstIcon,
      altChoice == DatePeriod.Year,
      2131232019,
      2131231403
    )
    applyOptionStyle(
      altSecondOption,
      altSecondIcon,
      altChoice == DatePeriod.Month,
      2131232019,
      2131231403
    )
    applyOptionStyle(
      altThirdOption,
      altThirdIcon,
      altChoice == DatePeriod.Week,
      2131232019,
      2131231403
    )
  }
}
