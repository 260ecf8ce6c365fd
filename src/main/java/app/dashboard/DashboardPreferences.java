/*
 * Typed dashboard settings: a portfolio change type, a news toggle, boolean offer flags and an
 * offer timestamp, with "dashboard" passed to PreferencesStore as the store name. Each property is
 * backed by a preference delegate keyed by a string. Its getter and setter hand that delegate the
 * matching KProperty from $$delegatedProperties. The array order is portfolioChange 0, showNews 1,
 * offerContribute 2, offerRussians 3, offerVpn 4 and offerVpnTime 5, and it must match the indices
 * the accessors use.
 */
package app.dashboard;

import android.content.Context;

import model.DashboardPortfolioChangeType;

import preferences.PreferencesStore;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class DashboardPreferences extends PreferencesStore {
    /**
     * Order matters: each accessor reads its KProperty by index here, so inserting or reordering
     * entries shifts every later index.
     */
    static final KProperty[] $$delegatedProperties = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "portfolioChange", "getPortfolioChange()Lcom/velleto/galvaro/dashboard/data/model/DashboardPortfolioChangeType;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "showNews", "getShowNews()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "offerContribute", "getOfferContribute()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "offerRussians", "getOfferRussians()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "offerVpn", "getOfferVpn()Z", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(DashboardPreferences.class, "offerVpnTime", "getOfferVpnTime()J", 0))};
    /**
     * Each delegate takes a key string and a second value of its type: true for the boolean flags,
     * 0L for offer_vpn_time and DAILY for portfolio_change.
     */
    private final PreferencesStore.BooleanPreference offerContribute$delegate = new PreferencesStore.BooleanPreference("offer_contribute", true);
    private final PreferencesStore.BooleanPreference offerRussians$delegate = new PreferencesStore.BooleanPreference("offer_russians", true);
    private final PreferencesStore.BooleanPreference offerVpn$delegate = new PreferencesStore.BooleanPreference("offer_vpn", true);
    private final PreferencesStore.LongPreference offerVpnTime$delegate = new PreferencesStore.LongPreference("offer_vpn_time", 0L);
    private final PreferencesStore.EnumPreference portfolioChange$delegate = new PreferencesStore.EnumPreference("portfolio_change", DashboardPortfolioChangeType.DAILY);
    private final PreferencesStore.BooleanPreference showNews$delegate = new PreferencesStore.BooleanPreference("show_news", true);

    public DashboardPreferences(Context context) {
        super(context, "dashboard");
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public final DashboardPortfolioChangeType getPortfolioChange() {
        // The raw EnumPreference yields an Object, hence the cast to DashboardPortfolioChangeType.
        return (DashboardPortfolioChangeType) this.portfolioChange$delegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setPortfolioChange(DashboardPortfolioChangeType portfolioChangeType) {
        // Null is rejected before the delegate is touched.
        Intrinsics.checkNotNullParameter(portfolioChangeType, "<set-?>");
        this.portfolioChange$delegate.setValue(this, $$delegatedProperties[0], portfolioChangeType);
    }

    public final boolean getShowNews() {
        return this.showNews$delegate.getValue(this, $$delegatedProperties[1]);
    }

    public final void setShowNews(boolean showNews) {
        this.showNews$delegate.setValue(this, $$delegatedProperties[1], showNews);
    }

    public final boolean getOfferContribute() {
        return this.offerContribute$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public final void setOfferContribute(boolean offerContribute) {
        this.offerContribute$delegate.setValue(this, $$delegatedProperties[2], offerContribute);
    }

    public final boolean getOfferVpn() {
        // Index 4, not 3, because slot 3 belongs to offerRussians in the array.
        return this.offerVpn$delegate.getValue(this, $$delegatedProperties[4]);
    }

    public final void setOfferVpn(boolean offerVpn) {
        this.offerVpn$delegate.setValue(this, $$delegatedProperties[4], offerVpn);
    }

    public final long getOfferVpnTime() {
        // Uses slot 5, the last entry of the array.
        return this.offerVpnTime$delegate.getValue(this, $$delegatedProperties[5]);
    }

    public final void setOfferVpnTime(long offerVpnTime) {
        this.offerVpnTime$delegate.setValue(this, $$delegatedProperties[5], offerVpnTime);
    }
}
