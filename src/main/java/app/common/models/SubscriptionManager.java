package app.common.models;

import billing.SubscriptionRequest;

import pz.d_2;

import v20.f_2;

public interface SubscriptionManager {

    enum PaymentProvider {
        GOOGLE,
        OBVONEX,
        YOOKASSA,
        STRIPE
    }

    void clearCache();

    void dismiss();

    Object fetchPlans(d_2 continuation);

    Object load(d_2 continuation);

    Object refresh(d_2 continuation);

    Object sync(d_2 continuation);

    boolean isEnabled();

    f_2 observePlans();

    f_2 observeState();

    void onResume();

    Object purchase(SubscriptionRequest subscriptionRequest, d_2 continuation);

    Object restorePurchases(d_2 continuation);

    void showSubscriptions(int i, boolean z);

    /**
     * Fallbacks for implementations that do not override: observePlans returns v20.h_2.j(), while
     * dismiss and showSubscriptions do nothing.
     */
    abstract class DefaultImpls {
        public static f_2 observePlans(SubscriptionManager subscriptionManager) {
            return v20.h_2.j();
        }

        public static void dismiss(SubscriptionManager subscriptionManager) {
        }

        public static void showSubscriptions(SubscriptionManager subscriptionManager, int i, boolean z) {
        }

        /**
         * Bit 1 of i2 defaults i to 0 and bit 2 defaults z to true, so a mask of 3 calls
         * showSubscriptions(0, true). A non-null obj throws.
         */
        public static void showSubscriptions$default(SubscriptionManager subscriptionManager, int i, boolean z, int i2, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showSubscriptions");
            } else if ((i2 & 1) != 0) {
                i = 0;
            }
            if ((i2 & 2) != 0) {
                z = true;
            }
            subscriptionManager.showSubscriptions(i, z);
        }
    }
}
