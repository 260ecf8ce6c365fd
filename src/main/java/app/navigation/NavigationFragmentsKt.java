/*
 * Static helpers that replace the fragment in an activity's navigationContainer view.
 * replaceFragment and replaceFragmentWithFade both go through commitFragment and differ only in
 * the standard transition constant they apply. replaceWithTransitions instead inflates enter and
 * exit transitions from resources, attaches them to the incoming fragment and to the one currently
 * in the container, and always records a back-stack entry. Every helper ends with commit, so the
 * swap runs after the call returns.
 */
package app.navigation;

import android.transition.Transition;
import android.transition.TransitionInflater;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.velleto.galvaro.screens.main.ui.NavigationActivity;

import extensions.TransitionExtensionsKt;

import top.investfolio.app.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class NavigationFragmentsKt {
   public static final void replaceFragmentWithFade(NavigationActivity activity, Fragment fragment, String tag, boolean addToBackStack) {
      Intrinsics.checkNotNullParameter(activity, "<this>");
      Intrinsics.checkNotNullParameter(fragment, "fragment");
      Intrinsics.checkNotNullParameter(tag, "tag");
      // TRANSIT_FRAGMENT_OPEN is the fragment library's standard open transition.
      commitFragment(activity, fragment, tag, addToBackStack, FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
   }

    public static final void replaceFragment(NavigationActivity activity, Fragment fragment, String tag, boolean addToBackStack) {
        Intrinsics.checkNotNullParameter(activity, "<this>");
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // With TRANSIT_NONE the swap has no standard animation.
        commitFragment(activity, fragment, tag, addToBackStack, FragmentTransaction.TRANSIT_NONE);
    }

   // Default-argument bridge: bit 4 of the mask means addToBackStack was omitted and defaults to false
   public static void replaceFragment$default(NavigationActivity activity, Fragment fragment, String tag, boolean addToBackStack, int mask, Object marker) {
      // For example, mask 4 with addToBackStack passed as true still commits without a back-stack
      // entry, because the passed flag is treated as a placeholder.
      if ((mask & 4) != 0) {
         addToBackStack = false;
      }

      replaceFragment(activity, fragment, tag, addToBackStack);
   }

    /**
     * Shared by both replace variants: replaces whatever is in navigationContainer, adds an
     * unnamed back-stack entry when asked, then applies the transition constant and commits.
     */
    private static final void commitFragment(FragmentActivity activity, Fragment fragment, String tag, boolean addToBackStack, int transition) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(R.id.navigationContainer, fragment, tag);
        Intrinsics.checkNotNullExpressionValue(transaction, "this.supportFragmentMana…Container, fragment, tag)");
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }

        transaction.setTransition(transition);
        transaction.commit();
    }

   public static final void replaceWithTransitions(FragmentActivity activity, Fragment nextFragment, String nextFragmentTag, int enterTransitionRes, int exitTransitionRes) {
       Fragment currentFragment;
       Transition exitTransition;
       Intrinsics.checkNotNullParameter(activity, "<this>");
       Intrinsics.checkNotNullParameter(nextFragment, "nextFragment");
       Intrinsics.checkNotNullParameter(nextFragmentTag, "nextFragmentTag");
       Transition enterTransition = null;
       Integer exitRes;
       // A resource id of zero or below means no exit transition. For example, exitTransitionRes 0
       // leaves exitTransition null, and that null later clears any exit transition the current
       // fragment had.
       if (exitTransitionRes > 0) {
           exitRes = exitTransitionRes;
       } else {
           exitRes = null;
       }

       if (exitRes != null) {
           exitRes.intValue();
           exitTransition = TransitionInflater.from(activity).inflateTransition(exitTransitionRes);
       } else {
           exitTransition = null;
       }

       Integer enterRes;
       if (enterTransitionRes > 0) {
           enterRes = enterTransitionRes;
       } else {
           enterRes = null;
       }
       if (enterRes != null) {
           enterRes.intValue();
           Transition inflated = TransitionInflater.from(activity).inflateTransition(enterTransitionRes);
           Intrinsics.checkNotNullExpressionValue(inflated, "replaceWithAnimation$lambda$4$lambda$3");
           TransitionExtensionsKt.setupForFragment(inflated, nextFragment);
           enterTransition = inflated;
       }

       nextFragment.setEnterTransition(enterTransition);
       // A null return transition means popping nextFragment runs no return animation instead of
       // reusing its enter transition.
       nextFragment.setReturnTransition(null);
       // The outgoing fragment is whichever one occupies the container at this moment; with an
       // empty container no exit transition is set anywhere.
       currentFragment = activity.getSupportFragmentManager().findFragmentById(R.id.navigationContainer);
       if (currentFragment != null) {
           currentFragment.setExitTransition(exitTransition);
       }

       if (currentFragment != null) {
           currentFragment.setSharedElementReturnTransition(null);
       }

       FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(R.id.navigationContainer, nextFragment, nextFragmentTag).addToBackStack(null);
       Intrinsics.checkNotNullExpressionValue(transaction, "this.supportFragmentMana…    .addToBackStack(null)");
       transaction.commit();
   }
}
