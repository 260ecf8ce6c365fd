/*
 * Replaces the fragment in the navigationContainer view of whichever activity was last given to
 * setActivity, optionally adding a back-stack entry and a transition. Toasts, alerts and going
 * back are delegated to the default bodies of the AnalyticsTracker interface. The activity starts
 * null, and both replace methods do nothing while it is null, so setActivity must come first.
 */
package app.navigation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import routing.AnalyticsTracker;

import top.investfolio.app.R;

import kotlin.jvm.internal.Intrinsics;

public final class FragmentNavigator implements AnalyticsTracker {
   private AppCompatActivity activity;

   @Override
   public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         FragmentManager fragmentManager = activity.getSupportFragmentManager();
         Intrinsics.checkNotNullExpressionValue(fragmentManager, "activity.supportFragmentManager");
         FragmentTransaction transaction = fragmentManager.beginTransaction();
         Intrinsics.checkNotNullExpressionValue(transaction, "beginTransaction()");
         transaction.replace(R.id.navigationContainer, fragment, tag);
         if (addToBackStack) {
            // A null name records an unnamed entry, so a back press pops this replacement.
            transaction.addToBackStack(null);
         }

         // commit schedules the transaction on the main thread instead of running it at once.
         transaction.commit();
      }

   }

   @Override
   public void showToast(int messageRes) {
      // Runs the interface's shared default body with this navigator as the receiver.
      AnalyticsTracker.DefaultImpls.showToast(this, messageRes);
   }

   @Override
   public void showAlert(String title, String message) {
      AnalyticsTracker.DefaultImpls.showAlert(this, title, message);
   }

   @Override
   public void replaceFragmentWithTransition(Fragment fragment, String tag, boolean addToBackStack, int transition) {
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(tag, "tag");
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(R.id.navigationContainer, fragment, tag);
         Intrinsics.checkNotNullExpressionValue(transaction, "activity.supportFragment…Container, fragment, tag)");
         if (addToBackStack) {
            transaction.addToBackStack(null);
         }

         // transition is meant to be one of FragmentTransaction's TRANSIT_ constants and is passed
         // through as given.
         transaction.setTransition(transition);
         transaction.commit();
      }

   }

   @Override
   public AppCompatActivity getActivity() {
      return this.activity;
   }

   @Override
   public void goBack() {
      AnalyticsTracker.DefaultImpls.goBack(this);
   }

   public void setActivity(AppCompatActivity activity) {
      this.activity = activity;
   }
}
