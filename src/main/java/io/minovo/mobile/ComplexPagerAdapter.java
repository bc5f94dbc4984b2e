/*
 * Adapts a replaceable set of fragment pages for a ViewPager and tracks which page is active.
 * setPages swaps in new fragments, titles and saved states. instantiateItem adds each page's
 * fragment in a shared transaction and restores its saved state, while destroyItem saves a page's
 * state and removes the fragment. finishUpdate commits that transaction and then activates the
 * fragment at the pager's current item. activeFragments and savedStates are position-indexed
 * lists, persisted by saveState and restoreState, and changeFragment drives the BaseFragment
 * activation cycle and the MainActivity's screen logging and map visibility.
 */
package io.minovo.mobile;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.fragments.base.BaseFragment;
import io.minovo.mobile.fragments.content.MapFragment;
import io.minovo.mobile.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ComplexPagerAdapter extends PagerAdapter
        implements ViewPager.OnPageChangeListener {

    public final FragmentManager fragmentManager;
    public final io.minovo.mobile.widgets.ViewPager viewPager;
    /**
     * Batches all adds and removes of one update pass; it is created on demand and committed in
     * finishUpdate.
     */
    public FragmentTransaction currentTransaction = null;
    /**
     * Indexed by pager position; null marks a position whose fragment is not currently added.
     */
    public final ArrayList<Fragment> activeFragments;
    public ArrayList<Fragment.SavedState> savedStates;

    public Fragment primaryFragment;

    public ArrayList<Fragment> pageFragments;
    public ArrayList<Fragment.SavedState> pageSavedStates;
    public ArrayList<String> pageTitles;

    public BaseFragment currentFragment;

    /**
     * While true, finishUpdate leaves the active fragment alone, but a scroll that settles still
     * selects one.
     */
    public boolean selectionLocked;

    public ComplexPagerAdapter(FragmentManager fragmentManager, io.minovo.mobile.widgets.ViewPager pager) {
        primaryFragment = null;
        activeFragments = new ArrayList<>();
        savedStates = new ArrayList<>();

        pageFragments = new ArrayList<>();
        pageSavedStates = new ArrayList<>();
        pageTitles = new ArrayList<>();

        selectionLocked = false;

        this.fragmentManager = fragmentManager;
        this.viewPager = pager;
    }

    /**
     * Activates the fragment at the pager's current item. A destroyed position holds null, so it
     * only deactivates the current fragment.
     */
    public void selectCurrentFragment() {
        // set new selected fragment
        int index = viewPager.getCurrentItem();
        if (activeFragments.isEmpty()) return;
        changeFragment(activeFragments.get(index));
    }

    /**
     * Hands activation from the current fragment to the given one, or to none when it is null. The
     * early equality return guarantees that at least one of the two is non-null where the activity
     * is looked up, so a null target still reaches the activity through the old fragment.
     */
    public void changeFragment(Fragment fragment) {

        if (fragment == currentFragment) return;

        if (currentFragment != null) {
            currentFragment.deactivate();
        }

        MainActivity activity = (MainActivity) (fragment != null ? fragment : currentFragment).requireActivity();

        currentFragment = (BaseFragment) fragment;

        if (currentFragment != null) {
            LogUtils.logInfo("MainActivity", "Changing fragment: "
                    + currentFragment.getClass().getSimpleName() + " / "
                    + MainActivity.getActivityOf(currentFragment).getCurrentContext().getDescription());
            currentFragment.requestActivate(true);
            activity.logCurrentScreen();
        } else {
            LogUtils.logInfo("MainActivity", "Changing fragment: (null)");
        }

        // Runs in both branches, so the map's visibility follows the new page or its absence.
        activity.updateMapVisibility();
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public List<Fragment> getPageFragments() {
        return Collections.unmodifiableList(pageFragments);
    }

    /**
     * Saves the page's instance state at its position, padding savedStates with nulls as needed.
     * For example, destroying position 3 when there are two entries adds nulls at 2 and 3 before
     * storing. The fragment's removal waits in the pending transaction until finishUpdate commits
     * it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        while (savedStates.size() <= position) {
            savedStates.add(null);
        }
        savedStates.set(position, fragmentManager.saveFragmentInstanceState(fragment));
        activeFragments.set(position, null);

        currentTransaction.remove(fragment);
    }

    public boolean hasPendingTransaction() {
        return currentTransaction != null;
    }

    /**
     * Replaces the page lists and forces the old active fragment to deactivate. The pager only
     * picks up the new pages once it is told the data changed.
     */
    public void setPages(ArrayList<Fragment> pageFragments, ArrayList<String> pageTitles, ArrayList<Fragment.SavedState> pageSavedStates) {
        // force deactivate old active fragment
        if (currentFragment != null) {
            currentFragment.deactivate();
        }
        currentFragment = null;

        this.pageFragments = pageFragments;
        this.pageTitles = pageTitles;
        this.pageSavedStates = pageSavedStates;
    }

    /**
     * Commits and executes the batched adds and removes before selecting, so the chosen fragment
     * is already attached. Afterwards savedStates is the same list as pageSavedStates, so states
     * saved by later destroyItem calls are the ones instantiateItem restores.
     */
    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            currentTransaction.commitAllowingStateLoss();
            currentTransaction = null;
            fragmentManager.executePendingTransactions();
        }
        if (!selectionLocked) {
            selectCurrentFragment();
        }
        savedStates = pageSavedStates;
    }

    public void setSelectionLocked(boolean selectionLocked) {
        this.selectionLocked = selectionLocked;
    }

    @Override
    public int getCount() {
        return pageFragments.size();
    }

    /**
     * MapFragment pages keep their position on a data change. Every other page reports
     * POSITION_NONE, so the pager destroys it and re-creates it from the current page list.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object instanceof MapFragment) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles.get(position);
    }

    /**
     * Returns the fragment already added at this position if there is one. Otherwise it takes the
     * page's fragment from pageFragments, applies any saved state (allowed only before the
     * fragment is added), hides its menu and visibility hint, and adds it to the container in the
     * pending transaction.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        while (activeFragments.size() <= position) {
            activeFragments.add(null);
        }

        Fragment fragment = activeFragments.get(position);
        if (fragment != null) {
            return fragment;
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        fragment = pageFragments.get(position);

        while (pageSavedStates.size() <= position) {
            pageSavedStates.add(null);
        }

        Fragment.SavedState savedState = pageSavedStates.get(position);
        if (savedState != null) {
            fragment.setInitialSavedState(savedState);
        }
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);

        activeFragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);
        return fragment;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Activation waits until scrolling settles rather than happening in onPageSelected, so a page
     * passed over during a swipe is never activated.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            selectCurrentFragment();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageSelected(int position) { }

    /**
     * Rebuilds both lists from the bundle that saveState wrote. "states" gives the saved states in
     * order, and each "f" key gives the fragment that the FragmentManager restored for that
     * position. A fragment that cannot be found is logged, and its slot stays null.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            Parcelable[] savedStates = bundle.getParcelableArray("states");
            this.savedStates.clear();
            this.activeFragments.clear();
            if (savedStates != null) {
                for (int i = 0; i < savedStates.length; i++) {
                    this.savedStates.add((Fragment.SavedState) savedStates[i]);
                }
            }

            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    // Parses the rest of the key as the position, so "f2" places the fragment at
                    // index 2; a non-numeric rest would throw NumberFormatException.
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        while (activeFragments.size() <= index) {
                            activeFragments.add(null);
                        }
                        f.setMenuVisibility(false);
                        activeFragments.set(index, f);
                    } else {
                        Log.w("ComplexPagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    @Override
    public Parcelable saveState() {
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] savedStates = new Fragment.SavedState[this.savedStates.size()];
            this.savedStates.toArray(savedStates);
            state.putParcelableArray("states", savedStates);
        }

        for (int i = 0; i < activeFragments.size(); i++) {
            Fragment fragment = activeFragments.get(i);
            if (fragment != null && fragment.isAdded()) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + i;
                fragmentManager.putFragment(state, key, fragment);
            }
        }

        return state;
    }

    /**
     * Only the primary page has its options menu and user-visible hint turned on; switching moves
     * both from the previous primary page to the new one.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != primaryFragment) {
            if (primaryFragment != null) {
                primaryFragment.setMenuVisibility(false);
                primaryFragment.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            primaryFragment = fragment;
        }
    }

    @Override
    public void startUpdate(ViewGroup container) { }
}
