/*
 * Swaps fragments into a container view through FragmentManager transactions and records the last
 * fragment it shows in one process-wide instance. The shorter overloads pass null args, no
 * back-stack entry and no immediate commit on to the full forms, which do all the work. Both full
 * forms use the given transaction, or begin one from the manager when it is null, and do nothing
 * when neither is available. currentFragment is set once a commit is issued, so it names the last
 * requested fragment, which need not be on screen yet.
 */
package com.selvimex.androidutils.actionbar;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Swaps fragments into a container and remembers the one currently shown.
 */
public class NavigationHandler {

    private static NavigationHandler instance;
    /**
     * Null until the first successful navigate or refresh, or until a setCurrentFragment call. It
     * is shared by every screen through the singleton.
     */
    private Fragment currentFragment;

    private NavigationHandler() {
    }

    /**
     * Synchronized lazy creation, so concurrent first calls share one instance.
     */
    public static synchronized NavigationHandler getInstance() {
        if (instance == null) {
            instance = new NavigationHandler();
        }
        return instance;
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment) {
        navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, false);
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment, Bundle args) {
        navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, args, false);
    }

    /**
     * Replaces the content of containerId with fragment (args, when given, become its arguments).
     * With addToBackStack the previous fragment comes back on Back.
     */
    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment, boolean addToBackStack) {
        navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, null, addToBackStack);
    }

    public void navigateToFragment(int containerId, FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment, Bundle args, boolean addToBackStack) {
        // Returns before any transaction is begun, so currentFragment stays unchanged.
        if (fragment == null) {
            return;
        }
        if (fragmentTransaction == null && fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (fragmentTransaction == null) {
            return;
        }
        // setArguments throws once a fragment's state is saved, so in that case the args are
        // skipped and the fragment keeps its old arguments.
        if (args != null && !fragment.isStateSaved()) {
            fragment.setArguments(args);
        }
        // Replace removes every fragment currently in the container.
        fragmentTransaction.replace(containerId, fragment);
        if (addToBackStack) {
            // Names the back-stack entry after the fragment's class.
            fragmentTransaction.addToBackStack(fragment.getClass().getName());
        }
        // The commit is scheduled rather than run at once. It also goes through after the
        // activity's state is saved, where the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = fragment;
    }

    /**
     * Shows fragment for another smart block in the same container. The fragment's arguments get
     * "itemSrc" so it knows which smart block it belongs to.
     */
    public void navigateExistingFragmentWithDifferentSmartBlock(int containerId, FragmentManager fragmentManager,
                                                              FragmentTransaction fragmentTransaction, Fragment fragment, String itemSrc) {
        if (fragment == null) {
            return;
        }
        // The fragment's existing argument bundle is changed in place, so its other keys are kept.
        // A fragment without arguments gets a new Bundle.
        Bundle args = fragment.getArguments() != null ? fragment.getArguments() : new Bundle();
        args.putString("itemSrc", itemSrc);
        navigateToFragment(containerId, fragmentManager, fragmentTransaction, fragment, args, false);
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment;
    }

    /** Re-creates the view of the current fragment. */
    public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        // When currentFragment is null, nothing happens.
        refreshFragment(fragmentManager, fragmentTransaction, currentFragment, false);
    }

    public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment) {
        refreshFragment(fragmentManager, fragmentTransaction, fragment, false);
    }

    /**
     * Detaches and re-attaches fragment so its view is built again. With commitNow the change is
     * applied before the call returns.
     */
    public void refreshFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction, Fragment fragment, boolean commitNow) {
        // A fragment that is not currently added is skipped, and currentFragment is left as it
        // was.
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (fragmentTransaction == null && fragmentManager != null) {
            fragmentTransaction = fragmentManager.beginTransaction();
        }
        if (fragmentTransaction == null) {
            return;
        }
        // Detach tears down the view and attach builds it again within the same transaction,
        // keeping the same fragment instance.
        fragmentTransaction.detach(fragment).attach(fragment);
        if (commitNow) {
            // Runs the transaction before returning, so the new view exists when the caller
            // continues. The other branch only schedules it.
            fragmentTransaction.commitNowAllowingStateLoss();
        } else {
            fragmentTransaction.commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }
}
