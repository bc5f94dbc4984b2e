/*
 * Runs the app's main screen: a map fragment under a draggable sheet whose pager pages, tab
 * titles, header and action bar are set up from the BaseContext at the top of a back stack.
 * Navigation pushes or pops BackStackEntry items. saveCurrentState detaches the outgoing context
 * and stores its map state in its entry, then loadContext attaches the new top and reconfigures
 * sheet, pages and map. Sheet changes arrive through sheetCallback and onSheetSlide, which keep
 * map padding, overlay alpha and page notifications in step. ForegroundHandler delays work such as
 * the progress overlay and pushes from intents, and the lifecycle methods start and stop location,
 * review timing, shake reporting and favorite sync.
 */
package io.minovo.mobile.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.syvinor.shake.Shake;

import eu.appcorner.codelib.mapcontentview.ThreePhaseSheetBehavior;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.App;
import io.minovo.mobile.BackStackEntry;
import io.minovo.mobile.BitmapManager;
import io.minovo.mobile.ComplexPagerAdapter;
import io.minovo.mobile.FlavorConstants;
import io.minovo.mobile.FragmentSavedStates;
import io.minovo.mobile.HelpManager;
import io.minovo.mobile.SessionManager;
import io.minovo.mobile.api.ApiRequest;
import io.minovo.mobile.api.ApiResourceService;
import io.minovo.mobile.api.model.bkk.TransitAlert;
import io.minovo.mobile.api.model.bkk.TransitEntityWithReferences;
import io.minovo.mobile.api.model.bkk.TransitResponse;
import io.minovo.mobile.api.model.bkk.TransitRoute;
import io.minovo.mobile.api2.ApiClients;
import io.minovo.mobile.auth.AuthDelegate;
import io.minovo.mobile.auth.model.Profile;
import io.minovo.mobile.auth.worker.FavoriteSyncWorker;
import io.minovo.mobile.config.ConfigManager;
import io.minovo.mobile.config.api.ApiServer;
import io.minovo.mobile.context.AlertContext;
import io.minovo.mobile.context.AlertListContext;
import io.minovo.mobile.context.BaseContext;
import io.minovo.mobile.context.DispatcherRoutesContext;
import io.minovo.mobile.context.FavoritesContext;
import io.minovo.mobile.context.HistoryContext;
import io.minovo.mobile.context.ItineraryContext;
import io.minovo.mobile.context.NearbyContext;
import io.minovo.mobile.context.PDFMapCategoriesContext;
import io.minovo.mobile.context.RouteContext;
import io.minovo.mobile.context.RouteVariantContext;
import io.minovo.mobile.context.SearchContext;
import io.minovo.mobile.context.StopContext;
import io.minovo.mobile.context.TrafficChangesContext;
import io.minovo.mobile.context.TripPlanContext;
import io.minovo.mobile.context.TripPlanningContext;
import io.minovo.mobile.databinding.ActivityMainBinding;
import io.minovo.mobile.dialogs.MainMenuDialog;
import io.minovo.mobile.favorites.FavoriteItem;
import io.minovo.mobile.favorites.FavoritesManager;
import io.minovo.mobile.fragments.HelpOverlayFragment;
import io.minovo.mobile.fragments.base.BaseContextFragment;
import io.minovo.mobile.fragments.base.BaseFragment;
import io.minovo.mobile.fragments.base.RequestBaseFragment;
import io.minovo.mobile.fragments.content.MapFragment;
import io.minovo.mobile.fragments.content.SearchFragment;
import io.minovo.mobile.fragments.content.TripPlanFragment;
import io.minovo.mobile.fragments.content.VisibleAreaChangeListener;
import io.minovo.mobile.headerbox.HeaderBoxClickListener;
import io.minovo.mobile.headerbox.HeaderBoxManager;
import io.minovo.mobile.history.HistoryManager;
import io.minovo.mobile.listeners.DismissListener;
import io.minovo.mobile.listeners.HelpOverlayListener;
import io.minovo.mobile.location.LocationManager;
import io.minovo.mobile.utils.AnalyticsScreenNameMap;
import io.minovo.mobile.utils.AnalyticsUtils;
import io.minovo.mobile.utils.AppIndexingUtils;
import io.minovo.mobile.utils.BKKUtils;
import io.minovo.mobile.utils.BundleUtils;
import io.minovo.mobile.utils.DesignUtil;
import io.minovo.mobile.utils.Language;
import io.minovo.mobile.utils.LogUtils;
import io.minovo.mobile.widgets.CustomSnackbar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@SuppressLint("SyntheticAccessor")
public class MainActivity extends BaseActivity implements
        BaseContext.TitleChangedListener,
        ViewPager.OnPageChangeListener,
        DismissListener,
        HelpOverlayListener,
        AuthDelegate.AuthStateChangeListener,
        AuthDelegate.ProfileInfoListener,
        HeaderBoxClickListener {
    public interface OnTabClickListener {
        void onTabClick();
    }

    /**
     * Written as true by onSaveInstanceState; onCreate discards any restored bundle that lacks
     * this key and starts from a fresh back stack.
     */
    private static final String HACK_ONSAVINSTANCESTATE_BAD = "hack:saved-state-present";

    /**
     * Key of the parcelled back stack list in the saved bundle; onCreate falls back to
     * initBackStack when it reads null.
     */
    private static final String SAVED_STATE_BACK_STACK = "backStack";

    /**
     * Key that carries localeNotified across recreation, so the relaunch snackbar in
     * applyLocaleChange is shown at most once for an activity and its recreations.
     */
    private static final String SAVED_STATE_ALREADY_NOTIFIED = "alreadyNotifiedOfLocaleChanges";

    /**
     * Set true by loadContext just before it requests the context's initial sheet state, passed by
     * sheetCallback to onSheetOpened and reset by the callback, so only the first settled state
     * after a load reports true.
     */
    public boolean contextLoaded = false;

    /**
     * Set by updateSheetPeek when the header-as-peek mode changes; onRootLayoutChanged reapplies
     * onSheetSlide after the next header layout and clears it.
     */
    public boolean offsetPending = false;
    /**
     * Whether the last updateSheetPeek used the header height as peek; compared with the new
     * choice to detect a mode change.
     */
    public boolean lastAnchored = false;
    /**
     * Wall-clock start of the visible session, set in onStart and nulled in onStop;
     * shouldRequestReview measures session length from it.
     */
    public Long startedAt = null;
    /**
     * SystemClock.elapsedRealtime value of the last favorite sync scheduled from onStart, used to
     * skip another within 30000 ms.
     */
    public long lastSyncTime = 0L;

    /**
     * Navigation history whose last entry is the current context. popBackStack refuses to remove
     * index 0 and initBackStack seeds it, so at least one entry remains.
     */
    public ArrayList<BackStackEntry> backStack = new ArrayList<>();

    /**
     * Found in onCreate among restored fragments or by the tag "map"; many methods here
     * dereference it without a null check.
     */
    public MapFragment mapFragment;
    /**
     * Kept equal to the context of the last backStack entry after each push, pop and restore;
     * sheet, pages, header and action bar settings are read from it.
     */
    public BaseContext currentContext;
    /**
     * Context parsed from an incoming intent by handleIntent; onResume sends it as
     * MSG_PUSH_CONTEXT and clears it.
     */
    public BaseContext pendingContext;
    /**
     * FragmentSavedStates of the top entry, handed to the pager adapter in refreshPages so page
     * state is kept per back stack entry.
     */
    public FragmentSavedStates savedStates;
    public ActivityMainBinding binding;
    /**
     * Behavior attached to binding.listContainer, fetched in setupSheetBehavior; the integer sheet
     * states 3, 4 and 6 are passed to it and compared with it.
     */
    public ThreePhaseSheetBehavior<View> sheetBehavior;
    public ComplexPagerAdapter pagerAdapter;
    /**
     * Last custom action bar layout applied by updateActionBar, 0 meaning none; used to skip
     * reapplying the same layout.
     */
    public @LayoutRes int actionBarLayout = 0;
    public HeaderBoxManager headerBoxManager;
    public FavoritesManager favoritesManager;
    public HistoryManager historyManager;
    public BitmapManager bitmapManager;
    public HelpManager helpManager;
    public AuthDelegate authDelegate;
    public MainMenuDialog mainMenuDialog;
    public ShakeDelagate shakeDelegate;
    /**
     * Created in onCreate; delayed messages and reviewRunnable run on it, so methods that post
     * need onCreate to have finished.
     */
    public ForegroundHandler handler;

    /**
     * Profile parsed from JSON in onProfileResult; null while signed out, before the fetch
     * completes, or after a parse failure.
     */
    public Profile profile;

    /**
     * Set by pushNewContext; recordPendingHistory adds the current context to history and clears
     * it, but it stays set while currentContext.shouldSaveToHistory() is false.
     */
    public boolean historyPending;
    /**
     * Set when a redirect login cannot start yet; onAccessTokenChanged retries loginViaWebForm
     * once an authorization service configuration exists.
     */
    public boolean loginPending;

    /**
     * State seen by the previous sheetCallback.b call; handling of state 6 depends on whether the
     * sheet came from 3 or 4. Starts at 6.
     */
    public int lastSheetState = 6;
    /**
     * Set by loadContext when the context's anchor offset differs from the behavior's;
     * applyPendingSheet reruns onSheetSlide and clears it.
     */
    public boolean peekPending = false;
    /**
     * Requests one mapFragment.zoomToContent on the next handled sheet callback; set by navigation
     * and by the show methods before they move the sheet to state 6.
     */
    public boolean expandPending = false;
    /**
     * True when onCreate found App not created and forwarded to ErrorActivity; lifecycle and input
     * handlers then skip work that needs fields onCreate never set.
     */
    public boolean appUnavailable;
    /**
     * Whether the relaunch snackbar of applyLocaleChange was already shown; saved with the
     * instance state.
     */
    public boolean localeNotified;

    /**
     * Analytics screen name built by updateScreenName; null after a failed page lookup, which
     * makes logCurrentScreen log an error instead of an event.
     */
    public String screenName;

    /**
     * Next id handed out by addPendingToken; starts at 1 and only grows.
     */
    public int nextTokenId = 1;

    /**
     * Returns a copy of the intent with its data URI removed; callers store it with setIntent
     * after handleRedirect or handleIntent consumed the original, so a later getIntent does not
     * yield the same URI again.
     */
    public static Intent sanitizeIntent(Intent intent) {
        Intent forwardIntent = new Intent(intent);

        if (forwardIntent.getExtras() != null) {
            forwardIntent.getExtras().clear();
        }
        forwardIntent.setData(null);

        return forwardIntent;
    }

    /**
     * Casts the fragment's host activity; a null fragment gives null, and a fragment hosted by
     * another activity class makes the cast throw.
     */
    @Nullable
    public static MainActivity getActivityOf(@Nullable Fragment fragment) {
        return fragment != null ? (MainActivity) fragment.getActivity() : null;
    }

    /**
     * Exact string match against each code in FlavorConstants.SUPPORTED_LANGUAGES, so "en" and
     * "en-US" are different values.
     */
    public static boolean isSupportedLanguage(@NonNull String locale) {
        for (Language language : FlavorConstants.SUPPORTED_LANGUAGES) {
            if (language.code.equals(locale)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Seeding the back stack here, before onCreate, gives currentContext a value for
     * setupViewPager and for launches with no saved state.
     */
    public MainActivity() {
        super();
        initBackStack();
    }

    /**
     * Tab bar taps, like header taps in onRootClicked, lift the sheet from state 4 to 6 and do
     * nothing in other states.
     */
    private void onTabBarClicked() {
        if (sheetBehavior.w() == 4) {
            setSheetState(6);
        }
    }

    private void onRootClicked(View view) {
        if (sheetBehavior.w() == 4) {
            setSheetState(6);
        }
    }

    /**
     * Header global layout listener: the header height may change the peek, and a pending offset
     * is reapplied here because onSheetSlide reads the header's measured height.
     */
    private void onRootLayoutChanged() {
        updateSheetPeek();

        if (offsetPending) {
            onSheetSlide(sheetBehavior.u());
            offsetPending = false;
        }
    }

    /**
     * Target of reviewRunnable: a timed, non-forced review attempt, which shouldRequestReview
     * reposts after 5000 ms while its conditions are unmet.
     */
    private void requestReviewOnTimeout() {
        requestReviewIfEligible(false);
    }

    /**
     * Completes requestReviewFlow: on success it launches the in-app review and records the
     * request in App; failures are only logged.
     */
    private void onReviewFlowComplete(ReviewManager manager, Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(this, task.getResult());
            App.getInstance().markReviewRequested();
        } else {
            LogUtils.logWarningWithThrowable("MainActivity", "Error while requesting review.", task.getException());
        }
    }

    /**
     * Snackbar action of applyLocaleChange; relaunches the app through RestartActivity after the
     * language preference was stored.
     */
    private void restartApp(View view) {
        RestartActivity.restart(this);
    }

    /**
     * Receives slide and state events from the sheet behavior; registered in setupSheetBehavior
     * and also called directly by setSheetState when the requested state is already current.
     */
    public final ThreePhaseSheetBehavior.Callback sheetCallback = new ThreePhaseSheetBehavior.Callback() {
        @Override
        public void a(
                @NonNull View bottomSheet,
                float slideOffset) {
            // Slide events only feed onSheetSlide.
            onSheetSlide(slideOffset);
        }

        @Override
        public void b(
                @NonNull View bottomSheet,
                int newState) {
            // Handles a settled state: the screen is logged first, then page notifications depend
            // on the new state and on lastSheetState.
            Fragment fragment = pagerAdapter.getCurrentFragment();

            logCurrentScreen();
            // special case when there are no tabs
            if (!(fragment instanceof BaseFragment)) {
                // Without a BaseFragment page only bookkeeping runs: state recorded, tracking off,
                // pending zoom applied and contextLoaded reset.
                lastSheetState = newState;
                mapFragment.setTracking(false);

                if (expandPending) {
                    mapFragment.zoomToContent();
                    expandPending = false;
                }

                contextLoaded = false;
                return;
            }

            // State 4 tells the page it collapsed and stops map tracking; 3 reports opening with
            // contextLoaded; 6 stops tracking when coming from 3 and reports opening when coming
            // from 4.
            if (newState == 4) {
                ((BaseFragment) fragment).onSheetCollapsed();
                mapFragment.setTracking(false);
            } else if (newState == 3) {
                ((BaseFragment) fragment).onSheetOpened(contextLoaded);
            } else if (newState == 6) {
                if (lastSheetState == 3) {
                    mapFragment.setTracking(false);
                } else if (lastSheetState == 4) {
                    ((BaseFragment) fragment).onSheetOpened(contextLoaded);
                }
            } else {
                // Any other state returns here, leaving lastSheetState, contextLoaded and
                // expandPending untouched, so a pending zoom waits for the next state 3, 4 or 6.
                return;
            }

            if (expandPending) {
                expandPending = false;
                mapFragment.zoomToContent();
            }

            // updateMapVisibility consults isHelpOverlayShowing, whose choice of fragment depends
            // on the sheet state, so it is recomputed for each handled state.
            updateMapVisibility();

            // Reset here so only the first handled state after loadContext reports contextLoaded
            // as true.
            contextLoaded = false;
            lastSheetState = newState;
        }
    };

    /**
     * Runs from saveCurrentState and onPause; if the context declines history the flag stays set
     * and is checked again at the next of these calls.
     */
    public final void recordPendingHistory() {
        if (historyPending && currentContext.shouldSaveToHistory()) {
            historyManager.addItem(currentContext);
            historyPending = false;
        }
    }

    /**
     * Selects a pager page without animation, stores it as the top entry's position and enables
     * swiping only when the context shows both sheet and header.
     */
    public final void selectPage(int position) {
        final boolean hideSheet = currentContext.hidesSheet();
        final boolean hideHeader = currentContext.hidesHeader();

        // The same pending-transaction guard appears in showBounds, showMapView, showLocation and
        // onBackPressed before they change pages or the sheet.
        if (pagerAdapter.hasPendingTransaction()) {
            throw new RuntimeException("Calling setCurrentItem while an update is in progress, will crash");
        }

        binding.pager.setCurrentItem(position, false);

        backStack.get(backStack.size() - 1).position = position;

        binding.pager.setPagingEnabled(!hideSheet && !hideHeader);

        pagerAdapter.selectCurrentFragment();
    }

    /**
     * Builds screenName from context, map and page names; states other than 3, 4 and 6 keep the
     * previous name. State 6 with header and sheet shown gives context + map + "With" + page,
     * state 4 gives context + map, state 3 gives context + page.
     */
    public final void updateScreenName(int state) {
        if (state != 4 && state != 6 && state != 3) {
            return;
        }

        StringBuilder screenName = new StringBuilder();
        screenName.append(currentContext.screenName);

        List<Fragment> fragments = pagerAdapter.getPageFragments();
        String fragmentScreenName = "";

        if (state == 6 || state == 3) {
            try {
                // An index outside the page list lands in the catch, which nulls screenName so
                // logCurrentScreen reports an error.
                Fragment fragment = fragments.get(binding.pager.getCurrentItem());
                if (fragment instanceof BaseFragment) {
                    fragmentScreenName = ((BaseFragment) fragment).screenName;
                } else {
                    fragmentScreenName = "";
                }
            } catch (Exception e) {
                this.screenName = null;
                LogUtils.logErrorWithThrowable("MainActivity", "An error occured while setting current screen", e);
                return;
            }
        }

        // The map part is left out for trip planning contexts and when the context hides its
        // header.
        if (!currentContext.hidesHeader() && !(currentContext instanceof TripPlanningContext) &&
                (state == 4 || state == 6)) {
            screenName.append(mapFragment.screenName);
        }

        // A null or empty page name adds nothing, not even the "With" joiner.
        if (fragmentScreenName != null && !"".equals(fragmentScreenName)) {
            if (!currentContext.hidesSheet() && !currentContext.hidesHeader() && state == 6) {
                screenName.append("With");
            }
            screenName.append(fragmentScreenName);
        }

        this.screenName = screenName.toString();
    }

    /**
     * Sends the visible map region to every attached fragment that implements
     * VisibleAreaChangeListener, whether or not its page is shown.
     */
    public void notifyVisibleAreaChanged(@NonNull LatLngBounds region) {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VisibleAreaChangeListener) {
                ((VisibleAreaChangeListener) fragment).onVisibleAreaChanged(region);
            }
        }
    }

    /**
     * Keeps headerBottomSpacer's top margin equal to the header height, or 0 when the context
     * hides sheet or header.
     */
    public final void updateContentMargin() {
        int topMargin;

        if (currentContext.hidesSheet() || currentContext.hidesHeader()) {
            topMargin = 0;
        } else {
            topMargin = binding.headerLayout.getRoot().getHeight();
        }

        // Runs on every layout of the header: setting unchanged params would ask for another layout
        // each time, without end.
        ViewGroup.MarginLayoutParams layout = (ViewGroup.MarginLayoutParams) binding.headerBottomSpacer.getLayoutParams();
        if (layout.topMargin != topMargin) {
            layout.topMargin = topMargin;
            binding.headerBottomSpacer.setLayoutParams(layout);
        }
    }

    /**
     * Header height plus its vertical margins, used by updateSheetPeek as the peek for
     * header-as-peek contexts. Example: 180 px high with 8 px margins gives 196.
     */
    public final int getRootHeight() {
        int rootHeight = binding.headerLayout.getRoot().getHeight();

        ViewGroup.LayoutParams layoutParams = binding.headerLayout.getRoot().getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            rootHeight += marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
        }

        return rootHeight;
    }

    public void setKeepScreenOn(boolean keepScreenOn) {
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public boolean isMapFragmentInactive() {
        return mapFragment == null || !mapFragment.isActive();
    }

    /**
     * Picks the peek source: F(0, false) when the context hides header or sheet, the header's full
     * height when it uses the header as peek, otherwise the context's own peek height.
     */
    public final void updateSheetPeek() {
        boolean particular = false;

        if (currentContext.hidesHeader() || currentContext.hidesSheet()) {
            sheetBehavior.F(0, false);
        } else if (currentContext.usesHeaderAsPeek()) {
            sheetBehavior.E(getRootHeight());
            particular = true;
        } else {
            sheetBehavior.E(currentContext.getPeekHeight());
        }

        // offsetPending ends up true when it already was or the header-as-peek mode flipped, and
        // stays so until onRootLayoutChanged consumes it.
        boolean mayNotScrollNow = offsetPending || particular != lastAnchored;
        offsetPending = offsetPending || mayNotScrollNow;
        lastAnchored = particular;

        updateContentMargin();
    }

    /**
     * Does nothing when Play services are available; otherwise shows the resolution dialog when
     * the user can fix the problem, or a short snackbar.
     */
    public final void checkPlayServices() {
        final int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);

        if (status != ConnectionResult.SUCCESS) {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(this, status, 0);

                if (dialog != null) {
                    dialog.show();
                }
            } else {
                CustomSnackbar.makeSnackbar(this, R.string.gms_missing, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Moves the sheet to newState, or, when sheetBehavior.w() already equals it, runs the state
     * callback directly so context loads and pending zooms still reach the callback without a
     * state change.
     */
    public final void setSheetState(int newState) {
        if (sheetBehavior.w() != newState) {
            sheetBehavior.I(newState);
        } else {
            sheetCallback.b(binding.listContainer, newState);
        }
    }

    /**
     * Closes and forgets the current main menu dialog; returns at once when none is open.
     */
    public void dismissMainMenu() {
        if (mainMenuDialog == null) {
            return;
        }

        mainMenuDialog.dismiss();
        mainMenuDialog = null;
    }

    /**
     * Forced calls come from navigation and need allowsReviewOnLeave; timed calls need
     * allowsReviewOnTimeout, a running session and more than 120000 ms since onStart, and
     * reschedule reviewRunnable after 5000 ms when refused. App's own decision applies only after
     * these pass.
     */
    public final boolean shouldRequestReview(boolean forced) {
        if (getResources().getBoolean(R.bool.is_dispatcher)) {
            // no review requests in the dispatcher build
            return false;
        }

        long currentSession = startedAt != null ? System.currentTimeMillis() - startedAt : 0;

        // The ternary binds last, so the whole || chain belongs to the non-forced branch. Example:
        // not forced, started 90000 ms ago: 90000 <= 120000 refuses and reposts the check.
        if (forced ? !currentContext.allowsReviewOnLeave() : !currentContext.allowsReviewOnTimeout() || startedAt == null || currentSession <= 120000) {
            if (!forced) {
                handler.postDelayed(reviewRunnable, 5000);
            }

            return false;
        }

        return App.getInstance().shouldRequestReview();
    }

    public <T extends TransitEntityWithReferences<?>>
    void onApiResponse(@NonNull ApiRequest<T> request, @Nullable TransitResponse<T> transitResponse) {
        mapFragment.onApiResponse(request, transitResponse);
    }

    /**
     * Turns an intent into pendingContext: search actions become a SearchContext with the query
     * extra, anything else is parsed by BaseContext.fromUri; an intent without data leaves
     * pendingContext unchanged.
     */
    public final void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction()) ||
                "com.google.android.gms.actions.SEARCH_ACTION".equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);

            pendingContext = new SearchContext(query);
        } else {
            Uri uri = intent.getData();
            if (uri == null) {
                return;
            }

            pendingContext = BaseContext.fromUri(uri);
        }
    }

    /**
     * The overlay belongs to the map fragment while the sheet is in state 4 and to the current
     * page otherwise; fragments that are not HelpOverlayFragment are ignored.
     */
    public void setHelpOverlayVisible(boolean visible) {
        Fragment fragment;
        if (sheetBehavior.w() == 4) {
            fragment = mapFragment;
        } else {
            fragment = pagerAdapter.getCurrentFragment();
        }

        if (fragment instanceof HelpOverlayFragment) {
            ((HelpOverlayFragment) fragment).setOverlayShown(visible);
        }
    }

    /**
     * Rebuilds pager pages from the context's tags and fragment classes with the top entry's saved
     * states, then refreshes the tab strip to match.
     */
    public final void refreshPages() {
        ArrayList tags = new ArrayList<>(currentContext.getPageTags(this));
        ArrayList fragmentClasses = new ArrayList<>(currentContext.getPageFragments());

        pagerAdapter.setPages(fragmentClasses, tags, savedStates);
        pagerAdapter.notifyDataSetChanged();
        binding.slidingTabs.notifyDataSetChanged();
    }

    public final void showIntroHelp() {
        // Runs only while helpManager.isHelpDue("intro") is true. The sheet is moved to 4 before
        // the overlay is shown.
        if (!helpManager.isHelpDue("intro")) {
            return;
        }

        setSheetState(4);

        HelpManager.Builder builderHelp = new HelpManager.Builder();
        builderHelp.setLayoutId(R.layout.help_intro);

        helpManager.show(builderHelp, "intro", this, false);
    }

    /**
     * Shows bounds on the map; for itinerary contexts it first raises the sheet to 6 with a
     * pending zoom, while other contexts keep the sheet as it is.
     */
    public void showBounds(@NonNull LatLngBounds bounds) {
        if (pagerAdapter.hasPendingTransaction()) {
            throw new RuntimeException("Calling setCurrentItem while an update is in progress, will crash");
        }

        if (currentContext instanceof ItineraryContext) {
            if (sheetBehavior.w() != 6) {
                expandPending = true;
                setSheetState(6);
            }
        }

        mapFragment.showBounds(bounds);
    }

    public BaseContext getCurrentContext() {
        return currentContext;
    }

    /**
     * Raises the sheet to 6 with expandPending set, so the next handled sheet callback calls
     * zoomToContent, then asks the map for an overview.
     */
    public void showMapView() {
        if (pagerAdapter.hasPendingTransaction()) {
            throw new RuntimeException("Calling setCurrentItem while an update is in progress, will crash");
        }

        if (sheetBehavior.w() != 6) {
            expandPending = true;
            setSheetState(6);
        }

        mapFragment.showOverview();
    }

    @NonNull
    public HelpManager getHelpManager() {
        return helpManager;
    }

    public void showLocation(@NonNull LatLng location) {
        if (pagerAdapter.hasPendingTransaction()) {
            throw new RuntimeException("Calling setCurrentItem while an update is in progress, will crash");
        }

        if (sheetBehavior.w() != 6) {
            expandPending = true;
            setSheetState(6);
        }

        mapFragment.showLocation(location);
    }

    public ShakeDelagate getShakeDelegate() {
        return shakeDelegate;
    }

    /**
     * Runs delayed UI work on the activity through a weak reference, so queued messages do not
     * keep a destroyed activity alive; messages arriving after collection are dropped.
     */
    public static class ForegroundHandler extends Handler {
        private static final int MSG_SHOW_PROGRESS = 1;
        private static final int MSG_HIDE_PROGRESS = 2;
        private static final int MSG_PUSH_CONTEXT = 3;
        private static final int MSG_HIDE_HELP_OVERLAY = 4;
        private static final int MSG_FEEDBACK = 5;

        public final WeakReference<MainActivity> activityRef;

        public ForegroundHandler(MainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            switch (msg.what) {
                case MSG_SHOW_PROGRESS:
                    activity.showRefreshing();
                    break;

                case MSG_HIDE_PROGRESS:
                    activity.hideRefreshing();
                    break;

                // obj must be a BaseContext; onResume sends pendingContext this way, so the push
                // runs in a later message after onResume returns.
                case MSG_PUSH_CONTEXT:
                    activity.pushContext((BaseContext) msg.obj);
                    break;

                // Hides the overlay only if it is still showing when the delayed message runs.
                case MSG_HIDE_HELP_OVERLAY:
                    if (activity.isHelpOverlayShowing()) {
                        activity.setHelpOverlayVisible(false);
                    }
                    break;

                case MSG_FEEDBACK:
                    activity.showShakeReport();
                    break;
            }
        }
    }

    /**
     * A URI whose path starts with /mobile-redirect starts web login and returns true so
     * handleIntent is skipped; other or missing URIs return false.
     */
    public final boolean handleRedirect(@NonNull Intent intent) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }

        // an opaque URI (geo:) has no path
        if (uri.getPath() != null && uri.getPath().startsWith("/mobile-redirect")) {
            try {
                authDelegate.loginViaWebForm(null, null);
            } catch (IllegalStateException e) {
                // the sign-in configuration is still being fetched: onAccessTokenChanged logs in once it is there
                loginPending = true;
            }
            return true;
        }

        return false;
    }

    public final void showRefreshing() {
        binding.refreshOverlay.setRefreshing(true);
    }

    /**
     * Passes doubled margin, screen width and the itinerary icon width to DesignUtil. The int cast
     * applies before doubling, so an 8.5 px dimension gives 16, not 17.
     */
    public final void updateItineraryWidth() {
        final int marginDp = (int) getBaseContext().getResources().getDimension(R.dimen.margin_small) * 2;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        final Drawable iconV = ResourcesCompat.getDrawable(getBaseContext().getResources(), R.drawable.itinerary_item_v, getBaseContext().getTheme());

        DesignUtil.configureLayout(
                marginDp,
                displayMetrics.widthPixels,
                iconV.getIntrinsicWidth()
        );
    }

    /**
     * Ids of requests still in flight; the progress overlay is scheduled while any are pending and
     * hidden after the set empties.
     */
    public final SparseBooleanArray pendingTokens = new SparseBooleanArray();

    /**
     * Registers a request and schedules the overlay after 100 ms, cancelling any queued show or
     * hide; a lone request removed within those 100 ms never shows it.
     */
    public int addPendingToken() {
        final int id = nextTokenId;
        nextTokenId++;

        pendingTokens.append(id, true);

        // schedule progressbar
        handler.removeMessages(ForegroundHandler.MSG_SHOW_PROGRESS);
        handler.removeMessages(ForegroundHandler.MSG_HIDE_PROGRESS);
        handler.sendEmptyMessageDelayed(ForegroundHandler.MSG_SHOW_PROGRESS, 100L);

        return id;
    }

    public final void hideRefreshing() {
        binding.refreshOverlay.setRefreshing(false);
    }

    /**
     * Deleting an unknown id changes nothing. When the last token goes, a hide is scheduled after
     * 500 ms; an addPendingToken within that time cancels it, so back-to-back requests keep one
     * continuous overlay.
     */
    public void removePendingToken(int id) {
        pendingTokens.delete(id);

        if (pendingTokens.size() == 0) {
            // hide progress once no tokens are pending
            handler.removeMessages(ForegroundHandler.MSG_SHOW_PROGRESS);
            handler.removeMessages(ForegroundHandler.MSG_HIDE_PROGRESS);
            handler.sendEmptyMessageDelayed(ForegroundHandler.MSG_HIDE_PROGRESS, 500L);
        }
    }

    /**
     * Activates currentContext: attaches it, applies anchor offset, header, tab title, drag and
     * peek settings, picks the map load mode, restores map extras for restored entries, requests
     * the initial sheet state and rebuilds pages. refresh selects restore or reload over a fresh
     * load, and endBounds reaches only the fresh load.
     */
    public final void loadContext(boolean refresh, boolean isRestored, int position, LatLngBounds endBounds) {
        if (isRestored) {
            AppIndexingUtils.getInstance().reattach(this, currentContext);
            LogUtils.logInfo("MainActivity", "Loading back context: " + currentContext.getDescription());
        } else {
            AppIndexingUtils.getInstance().reattach(this, currentContext);
            LogUtils.logInfo("MainActivity", "Loading context: " + currentContext.getDescription());
        }

        currentContext.attach(this);

        peekPending = false;

        // On an anchor change the slide is applied at once with the new offset, and peekPending
        // lets applyPendingSheet redo it later with sheetBehavior.u().
        if (sheetBehavior.t() != currentContext.getAnchorOffset()) {
            peekPending = true;
            sheetBehavior.C(currentContext.getAnchorOffset());
            onSheetSlide(currentContext.getAnchorOffset());
        }

        final boolean showSheetHeader = !currentContext.hidesHeader() && !currentContext.hidesSheet();

        binding.headerLayout.getRoot().setVisibility(showSheetHeader ? View.VISIBLE : View.GONE);
        binding.headerBottomSpacer.setVisibility(showSheetHeader ? View.VISIBLE : View.GONE);
        binding.tabTitleContainer.setVisibility(showSheetHeader && currentContext.showsTabTitles() ? View.VISIBLE : View.GONE);

        sheetBehavior.K(currentContext.isSheetDraggable());
        updateSheetPeek();
        updateContentMargin();

        if (!currentContext.hidesHeader()) {
            mapFragment.prepare();
        }

        binding.listContainer.setBackgroundState(currentContext.getBackgroundState());

        invalidateOptionsMenu();

        // Search contexts resize the window for the keyboard; all others pan instead.
        if (currentContext instanceof SearchContext) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        if (refresh) {
            if (isRestored) {
                mapFragment.restoreContext(currentContext);
            } else {
                mapFragment.reloadContext(currentContext);
            }
        } else {
            mapFragment.loadContext(currentContext, endBounds);
        }

        // Map state written by saveCurrentState into this entry's extras is restored only when
        // returning to the entry.
        BackStackEntry backStackTop = backStack.get(backStack.size() - 1);
        if (isRestored) {
            mapFragment.restoreState(backStackTop.extras);
        }

        // Set before setSheetState so a callback it triggers passes true to onSheetOpened.
        contextLoaded = true;
        setSheetState(currentContext.getInitialSheetState());
        // Pages are rebuilt and the remembered or given tab selected after the sheet state
        // request.
        restoreTab(position);

        updateActionBar();
    }

    /**
     * Resets navigation to one NearbyContext entry at page 0 with empty saved states and extras,
     * and derives the analytics screen name from it.
     */
    public final void initBackStack() {
        final NearbyContext startingContext = new NearbyContext();

        backStack = new ArrayList<>();
        BackStackEntry backStackEntry = new BackStackEntry(
                startingContext,
                new FragmentSavedStates(),
                0,
                new Bundle()
        );

        backStack.add(backStackEntry);
        currentContext = backStack.get(0).context;
        savedStates = backStack.get(0).savedStates;

        analyticsScreenName = currentContext.screenName + "Map";
    }

    /**
     * Pushes at the currently shown page index, which becomes the new entry's position.
     */
    public void pushContext(@NonNull BaseContext context) {
        pushContextAt(context, binding.pager.getCurrentItem());
    }

    public final void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        actionBar.setSubtitle(null);
        actionBar.setElevation(0);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public void pushContextAt(@NonNull BaseContext context, int position) {
        navigateTo(context, position, null);
    }

    /**
     * Looks up the ThreePhaseSheetBehavior declared on listContainer, registers sheetCallback and
     * defers first-time sizing to the first global layout.
     */
    public final void setupSheetBehavior() {
        binding.slidingTabs.setExternalOnTabClickListener(this::onTabBarClicked);

        CoordinatorLayout.LayoutParams sheetLp = (CoordinatorLayout.LayoutParams) binding.listContainer.getLayoutParams();
        if (sheetLp == null) {
            throw new AssertionError("CoordinatorLayout has no layout parameters yet");
        }
        sheetBehavior = (ThreePhaseSheetBehavior<View>) sheetLp.getBehavior();
        if (sheetBehavior == null) {
            throw new AssertionError("Cannot find ThreePhaseSheetBehavior");
        }

        sheetBehavior.K(currentContext.isSheetDraggable());
        sheetBehavior.j(sheetCallback);
        // initialize sheet offset(s)
        binding.coordinatorLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the scale factor and initial slide are computed on the first
                // layout only.
                binding.coordinatorLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                DesignUtil.setScaleFactor(binding.content.getHeight());
                onSheetSlide(sheetBehavior.u());
            }
        });
    }

    /**
     * A context that is not equal to the current one is pushed with a pending zoom; an equal
     * SearchContext updates the current search page's query; any other equal context only switches
     * to position.
     */
    public void navigateTo(@NonNull BaseContext backStackTop, int position, @Nullable LatLngBounds bounds) {
        if (!currentContext.equals(backStackTop)) {
            expandPending = true;
            pushNewContext(backStackTop, position, bounds);
        } else if (backStackTop instanceof SearchContext) {
            SearchFragment fragment = (SearchFragment) pagerAdapter.getCurrentFragment();

            fragment.setSearchQuery(((SearchContext) backStackTop).getSearchTerm());
        } else {
            selectPage(position);
        }
    }

    /**
     * headerBoxManager is created with the NearbyContext seeded by initBackStack, because onCreate
     * reads saved state only after this runs; updateActionBar later hands it the real context. The
     * adapter is added as page listener before the activity, so it sees page changes first.
     */
    public final void setupViewPager() {
        binding.refreshOverlay.setColorSchemeResources(
                R.color.theme_color_1,
                R.color.theme_color_2,
                R.color.theme_color_3);
        setSupportActionBar(findViewById(R.id.toolbar));
        setupActionBar();

        ViewGroup root = binding.headerLayout.getRoot();
        root.setClipToOutline(true);
        root.setOnClickListener(this::onRootClicked);

        root.getViewTreeObserver().addOnGlobalLayoutListener(this::onRootLayoutChanged);

        headerBoxManager = new HeaderBoxManager(getBaseContext(), this, root, currentContext);

        io.minovo.mobile.widgets.ViewPager viewPager = binding.pager;
        pagerAdapter = new ComplexPagerAdapter(getSupportFragmentManager(), viewPager);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 100 keeps up to 100 neighbouring page fragments alive instead of recreating
        // them on swipe.
        viewPager.setOffscreenPageLimit(100);

        viewPager.setPageMargin(3);
        viewPager.setPageMarginDrawable(new ColorDrawable(0xff545454));

        /* slidingTabLayout - begin */

        binding.slidingTabs.setViewPager(viewPager);
        binding.slidingTabs.setTextColor(getBaseContext().getResources().getColor(R.color.theme_color_3));

        /* slidingTabLayout - end */

        viewPager.addOnPageChangeListener(pagerAdapter);
        // And our own listener:
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Detaches the outgoing context, stores map state in the top entry's extras and records
     * pending history; pushNewContext and popBackStack call it before changing the stack.
     */
    public final void saveCurrentState() {
        currentContext.detach(this);

        BackStackEntry backStackTop = backStack.get(backStack.size() - 1);
        mapFragment.saveState(backStackTop.extras);

        recordPendingHistory();
    }

    public void showShakeReport() {
        Shake.show();
    }

    /**
     * Stores a different, supported language as the pref_language preference unless a locale sync
     * is pending, and while resumed offers a relaunch once.
     */
    public final void applyLocaleChange(@NonNull String locale) {
        // Equal to the running locale_id string: nothing to change.
        if (getString(R.string.locale_id).equals(locale)) {
            return;
        }

        if (!isSupportedLanguage(locale)) {
            return;
        }

        if (SessionManager.hasPendingLocaleSync()) {
            return;
        }

        App.getInstance().getPreferences().edit()
                .putString("pref_language", locale)
                .apply();

        if (resumed && !localeNotified) {
            localeNotified = true;
            Snackbar snackbar = CustomSnackbar.showSnackbar(
                    this, getString(R.string.change_locale_relaunch_message_fmt,
                            new Locale(locale).getDisplayLanguage(Locale.getDefault())), Snackbar.LENGTH_LONG)
                    .setAction(R.string.button_relaunch, this::restartApp);
            snackbar.show();
        }
    }

    public void scheduleShakeReport(int delay) {
        handler.sendEmptyMessageDelayed(ForegroundHandler.MSG_FEEDBACK, delay);
    }

    public final void logLocationPermission(boolean hasPermission) {
        LogUtils.logInfo("Permissions", String.format("Refreshed location permissions: %s", hasPermission));
        mapFragment.setLocationPermission(hasPermission);
    }

    public void openPreferences() {
        Intent intent = new Intent(this, PreferencesActivity.class);
        startActivity(intent);
    }

    /**
     * Derives overlay alpha, header offset and map padding from the slide offset, reading
     * sheetPeek and sheetOverscroll from the behavior each time.
     */
    public void onSheetSlide(float slideOffset) {
        float sheetPeek = sheetBehavior.t();
        // Alpha rises four times as fast as the offset passes sheetPeek: 0.5 against 0.35 gives
        // 0.6, and 0.6 or more gives 1.
        binding.mapOverlay.setAlpha(Math.max(0, Math.min(1, (slideOffset - sheetPeek) * 4)));

        float sheetOverscroll = sheetBehavior.v();
        ViewGroup headerRoot = binding.headerLayout.getRoot();
        if (sheetOverscroll >= 0.0f || currentContext.usesHeaderAsPeek()) {
            int headerRootHeight =
                    headerRoot.getMeasuredHeight() +
                            ((ViewGroup.MarginLayoutParams) headerRoot.getLayoutParams()).topMargin +
                            ((ViewGroup.MarginLayoutParams) headerRoot.getLayoutParams()).bottomMargin;
            // progress falls linearly with sheetOverscroll: 0 gives half the header height, 1
            // gives none; a 200 px header at 0 passes 100 as the second argument of z.
            float progress = 0.5f * (-sheetOverscroll + 1);
            sheetBehavior.z(0, Math.round(progress * headerRootHeight), 0, 0);
        }

        // Padding is the part of the coordinator below the sheet's top, capped at its height times
        // sheetPeek: 2000 px high with the top at 1200 gives 800, capped to 700 when sheetPeek is
        // 0.35.
        int mapPadding = Math.round(binding.coordinatorLayout.getHeight() - binding.listContainer.getTop());
        float max = (float) binding.coordinatorLayout.getHeight() * sheetPeek;
        if (mapPadding > max) {
            mapPadding = Math.round(max);
        }

        mapFragment.setBottomPadding(mapPadding);
    }

    /**
     * Reports false whenever helpManager shows its own help; otherwise asks the map fragment in
     * state 4 or the current page in other states.
     */
    public boolean isHelpOverlayShowing() {
        Fragment fragment;
        if (sheetBehavior.w() == 4) {
            fragment = mapFragment;
        } else {
            fragment = pagerAdapter.getCurrentFragment();
        }

        if (helpManager.isShowing()) {
            return false;
        }

        boolean res;
        if (fragment instanceof HelpOverlayFragment) {
            res = ((HelpOverlayFragment) fragment).isOverlayShown();
        } else {
            res = false;
        }

        return res;
    }

    /**
     * Selects the tab stored under the context's preference key, falling back to position; the
     * adapter's selection lock is held across the page rebuild and selection.
     */
    public final void restoreTab(int position) {
        // Getting the current context's bottom tab screen to load
        String rememberKey = currentContext.getTabPreferenceKey();
        int positionToSelect = (rememberKey != null) ?
                App.getInstance().getPreferences().getInt(rememberKey, position) : position;

        pagerAdapter.setSelectionLocked(true);
        refreshPages();
        selectPage(positionToSelect);
        pagerAdapter.setSelectionLocked(false);
    }

    /**
     * With a hidden header the action bar takes over with the context's title and custom layout;
     * otherwise the bar is hidden and the header box shows the context.
     */
    public final void updateActionBar() {
        ActionBar actionBar = getSupportActionBar();

        if (currentContext.hidesHeader() && actionBar != null) {
            CharSequence title = currentContext.getTitle(this);
            actionBar.show();
            actionBar.setTitle(title);

            int layout = currentContext.getActionBarLayout();
            // 0 means no custom layout; comparing with actionBarLayout skips resetting the same
            // view and display options on every title change.
            if (layout != actionBarLayout && layout != 0) {
                actionBarLayout = layout;
                actionBar.setCustomView(actionBarLayout);

                actionBar.setDisplayOptions(
                        ActionBar.DISPLAY_USE_LOGO |
                                ActionBar.DISPLAY_SHOW_HOME |
                                ActionBar.DISPLAY_HOME_AS_UP |
                                ActionBar.DISPLAY_SHOW_CUSTOM);
            } else if (layout != actionBarLayout) {
                actionBarLayout = layout;
                actionBar.setCustomView(null);

                actionBar.setDisplayOptions(
                        ActionBar.DISPLAY_USE_LOGO |
                                ActionBar.DISPLAY_SHOW_HOME |
                                ActionBar.DISPLAY_HOME_AS_UP |
                                ActionBar.DISPLAY_SHOW_TITLE);
            }
        } else {
            if (actionBar != null) {
                actionBar.hide();
                actionBar.setTitle(0);
            }

            headerBoxManager.setContext(currentContext);
        }
    }

    @Override
    public void showMessage(@StringRes int errorStringResourceId) {
        CustomSnackbar.makeSnackbar(getBaseContext(), errorStringResourceId, Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void onHelpVisibilityChanged(boolean visible) {
        // Show and hide changes both queue the same check 250 ms later, which hides the overlay
        // only if it is still showing then.
        handler.sendEmptyMessageDelayed(ForegroundHandler.MSG_HIDE_HELP_OVERLAY, 250);
    }

    /**
     * Parses the profile JSON and applies its locale when present; any failure leaves profile null
     * and logs the raw text.
     */
    @Override
    public void onProfileResult(@NonNull String profileResult) {
        try {
            profile = new Gson().fromJson(profileResult, Profile.class);

            if (profile.getLocale() != null) {
                applyLocaleChange(profile.getLocale());
            }
        } catch (Exception e) {
            profile = null;
            LogUtils.logErrorWithThrowable("MainActivity", "Error fetching profile info: " + profileResult, e);
        }
    }

    public void logEvent(@NonNull String event, @NonNull String label) {
        AnalyticsUtils.getInstance().logEventWithParam(event, screenName, label);
    }

    /**
     * Refreshes screenName for the current sheet state and logs it as an event, adding the context
     * label when non-empty and map layer names for NearbyContext in states 4 or 6; a null name
     * logs an error instead.
     */
    public void logCurrentScreen() {
        final int state = sheetBehavior.w();
        updateScreenName(state);

        if (screenName == null) {
            LogUtils.logError("MainActivity", "Failed to log current screen, current context is " +
                    (currentContext != null ? currentContext.getClass().getSimpleName() : "null"));
            return;
        }

        Bundle bundle = new Bundle();
        String label = currentContext.getAnalyticsLabel();
        if (!label.equals("")) {
            bundle.putString("label", label);
        }

        if ((state == 6 || state == 4) &&
                currentContext instanceof NearbyContext) {
            bundle.putString("layers", mapFragment.getLayerNames());
        }

        FirebaseCrashlytics.getInstance().log("Screen set to " + screenName);
        AnalyticsUtils.getInstance().logEvent(screenName, bundle);
    }

    /**
     * Posted 120000 ms after onStart and reposted by shouldRequestReview; removed in onStop and
     * when a review request goes out.
     */
    public final Runnable reviewRunnable = this::requestReviewOnTimeout;

    /**
     * Counts favorites by getVersion: 3 as routes, 2 as stops, 4 as places, others grouped. Only
     * non-zero counts are sent, with total, and an empty list logs nothing. Example: 2 stops and 1
     * place log stops 2, places 1, total 3.
     */
    public final void logFavoritesStats() {
        FavoritesManager favoritesManager = FavoritesManager.getInstance();
        List<FavoriteItem> favoriteItems = favoritesManager.getItems(true);
        boolean hasAtLeastOne = false;
        int routes = 0;
        int stops = 0;
        int places = 0;
        int other = 0;
        for (FavoriteItem favoriteItem : favoriteItems) {
            switch (favoriteItem.getVersion()) {
                case 3:
                    routes++;
                    break;
                case 2:
                    stops++;
                    break;
                case 4:
                    places++;
                    break;
                default:
                    other++;
                    break;
            }
        }

        Bundle params = new Bundle();
        if (routes > 0) {
            params.putInt("routes", routes);
            hasAtLeastOne = true;
        }

        if (stops > 0) {
            params.putInt("stops", stops);
            hasAtLeastOne = true;
        }

        if (places > 0) {
            params.putInt("places", places);
            hasAtLeastOne = true;
        }

        if (other > 0) {
            params.putInt("other", other);
            hasAtLeastOne = true;
        }

        if (hasAtLeastOne) {
            params.putInt("total", favoriteItems.size());
            AnalyticsUtils.getInstance().logEvent("Favorites", params);
        }
    }

    /**
     * For trip planning contexts, logs how each endpoint was chosen plus the modes, under the trip
     * plan screen name. Each endpoint is checked in order: current locality, current location,
     * favorite place, map pick, typed.
     */
    public void logTripPlanEvent() {
        if (!(currentContext instanceof TripPlanningContext)) {
            return;
        }

        updateScreenName(sheetBehavior.w());

        TripPlanningContext tripPlanningContext = (TripPlanningContext) currentContext;
        Bundle params = new Bundle();

        if (tripPlanningContext.getFromPlace().isCurrentLocation() && tripPlanningContext.getFromPlace().isLocality()) {
            params.putString("from", "current_locality");
        } else if (tripPlanningContext.getFromPlace().isCurrentLocation()) {
            params.putString("from", "current_location");
        } else if (favoritesManager.containsPlace(tripPlanningContext.getFromPlace().getCoords())) {
            params.putString("from", "favorite_place");
        } else if (tripPlanningContext.getFromPlace().isCoordIsFromMap()) {
            params.putString("from", "from_map");
        } else {
            params.putString("from", "typed");
        }

        if (tripPlanningContext.getToPlace().isCurrentLocation() && tripPlanningContext.getToPlace().isLocality()) {
            params.putString("to", "current_locality");
        } else if (tripPlanningContext.getToPlace().isCurrentLocation()) {
            params.putString("to", "current_location");
        } else if (favoritesManager.containsPlace(tripPlanningContext.getToPlace().getCoords())) {
            params.putString("to", "favorite_place");
        } else if (tripPlanningContext.getToPlace().isCoordIsFromMap()) {
            params.putString("to", "from_map");
        } else {
            params.putString("to", "typed");
        }

        params.putString("modes", tripPlanningContext.getModes().toString());

        final String contextScreenName = AnalyticsScreenNameMap.contextScreenNames.get(TripPlanContext.class.getSimpleName());
        final String fragmentScreenName = AnalyticsScreenNameMap.fragmentScreenNames.get(TripPlanFragment.class.getSimpleName());
        final String fullScreenName = contextScreenName + fragmentScreenName;
        AnalyticsUtils.getInstance().logEvent(fullScreenName, params);
    }

    /**
     * Pops one entry with isRestored true, so the previous entry's page position and map extras
     * come back; false at the root.
     */
    public final boolean popIfNested() {
        if (backStack.size() < 2) {
            return false;
        }

        popBackStack(1, true);

        return true;
    }

    @Override
    public void onTripPlanClick() {
        pushContext(new TripPlanningContext());
    }

    /**
     * Pops down to the nearest entry below the top whose context class simple name matches, or to
     * the root when none does. Example: 5 entries with a match at index 2: i ends at 4 and 2
     * entries are popped.
     */
    public void popToContext(String contextClassName) {
        if (backStack.size() < 2) {
            popContext();
            return;
        }

        // Local that shadows the field; the loop checks entries from second-from-top downward.
        BaseContext currentContext = null;
        int i = 2;
        while ((i <= backStack.size()) && (currentContext == null ||
                !currentContext.getClass().getSimpleName().equals(contextClassName))) {
            currentContext = backStack.get(backStack.size() - i)
                    .context;
            i++;
        }

        popBackStack(i - 2, true);
    }

    @Override
    public void onSearchClick() {
        pushContext(new SearchContext());
    }

    /**
     * Pops to the root entry without restoring its position, then shows its first page.
     */
    public void popToStart() {
        if (backStack.size() < 2) {
            return;
        }

        popBackStack(backStack.size() - 1, false);

        selectPage(0);
    }

    @Override
    public void onTitleChanged() {
        updateActionBar();
    }

    /**
     * Pops to the context's parent entry when it has one, or to the root if that parent is not in
     * the stack; otherwise to the nearest lower entry the context canReturnTo, stopping at the
     * root. The pop is not restored, so the shown page index is kept. Example: 4 entries, entry 1
     * accepted: 2 entries popped.
     */
    public boolean popContext() {
        if (backStack.size() < 2) {
            return false;
        }

        BaseContext parentContext = currentContext.getParentContext();
        int index;
        if (parentContext != null) {
            // find the parent's entry, or go back to the start
            index = 0;
            while (true) {
                if (index >= backStack.size()) {
                    index = 0;
                    break;
                }
                if (backStack.get(index).context.equals(parentContext)) {
                    break;
                }
                index++;
            }
        } else {
            index = backStack.size() - 2;
            while (index > 0 && !currentContext.canReturnTo(backStack.get(index).context)) {
                index--;
            }
        }

        popBackStack(backStack.size() - index - 1, false);

        return true;
    }

    @Override
    public void onRefreshClick() {
        final Fragment fragment = pagerAdapter.getCurrentFragment();
        if (fragment instanceof RequestBaseFragment) {
            ((RequestBaseFragment) fragment).reload();
        }
    }

    /**
     * Consumes peekPending from loadContext by reapplying the slide with sheetBehavior.u().
     */
    public void applyPendingSheet() {
        if (peekPending) {
            peekPending = false;
            onSheetSlide(sheetBehavior.u());
        }
    }

    @Override
    public void onFavorClick() {
        updateFavoriteForCurrent();
    }

    /**
     * Toggles the current stop or route favorite and refreshes the action bar; other context types
     * are ignored.
     */
    public final void updateFavoriteForCurrent() {
        if (currentContext instanceof StopContext) {
            StopContext stopContext = (StopContext) currentContext;
            favoritesManager.toggleStop(stopContext.getStop());
            updateActionBar();
        } else if (currentContext instanceof RouteContext) {
            TransitRoute route = ((RouteContext) currentContext).getRoute();
            favoritesManager.toggleRoute(route);
            updateActionBar();
        } else if (currentContext instanceof RouteVariantContext) {
            TransitRoute route = ((RouteVariantContext) currentContext).getRoute();
            favoritesManager.toggleRoute(route);
            updateActionBar();
        }
    }

    /**
     * Copies the sign-in state to SessionManager. Signing in without a profile fetches it and
     * restarts favorite sync; signing out with a loaded profile drops it, stops syncing and
     * empties favorites of versions 2, 3 and 4, which logFavoritesStats counts as stops, routes
     * and places.
     */
    @Override
    public void onAuthStateChanged() {
        SessionManager.setLoggedIn(authDelegate.isLoggedIn());

        // Keyed on profile, so repeated signed-in callbacks after the profile loaded do nothing.
        if (authDelegate.isLoggedIn() && profile == null) {
            authDelegate.fetchProfileInfo(this);

            FavoriteSyncWorker.cancelAll();
            FavoriteSyncWorker.scheduleSmartSync();
        } else if (profile != null && !authDelegate.isLoggedIn()) {
            profile = null;

            FavoriteSyncWorker.cancelAll();
            FavoritesManager.getInstance().replaceByType(new ArrayList<>(), Arrays.asList(2, 3, 4), false);
        }
    }

    /**
     * Replaces any open menu with a new one; the email is passed only when signed in and the
     * profile has loaded.
     */
    public void showMainMenu() {
        dismissMainMenu();

        boolean isDispatcher = getResources().getBoolean(R.bool.is_dispatcher);
        boolean pdfMaps = ConfigManager.getInstance().getApiServerConfig().isPdfMapsServiceEnabled;
        boolean loginEnabled = App.getInstance().getApiServer().isAuthEnabled();
        boolean doesExist = authDelegate.isLoggedIn();
        String email = doesExist && profile != null ? profile.getEmail() : null;

        mainMenuDialog = MainMenuDialog.newInstance(
                isDispatcher,
                pdfMaps,
                loginEnabled,
                doesExist,
                email);
        mainMenuDialog.show(getSupportFragmentManager(), "menuDialog");
    }

    @Override
    public void showError(String errorMessage) {
        CustomSnackbar.showSnackbar(getBaseContext(), errorMessage, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * Routes a main menu choice to a pushed context or an action, then closes the menu.
     */
    public void onMenuItemSelected(@IdRes int menuId) {
        if (menuId == R.id.main_menu_trip_plan) {
            pushContext(new TripPlanningContext());
        } else if (menuId == R.id.main_menu_history) {
            pushContext(new HistoryContext());
        } else if (menuId == R.id.main_menu_favorites) {
            pushContext(new FavoritesContext());
        } else if (menuId == R.id.main_menu_traffic_changes) {
            pushContext(new TrafficChangesContext());
        } else if (menuId == R.id.main_menu_maps) {
            pushContext(new PDFMapCategoriesContext());
        } else if (menuId == R.id.main_menu_dispatcher_maps) {
            pushContext(new DispatcherRoutesContext());
        } else if (menuId == R.id.main_menu_bug_report) {
            shakeDelegate.refresh();
        } else if (menuId == R.id.main_menu_preferences) {
            openPreferences();
        } else if (menuId == R.id.main_menu_logout) {
            authDelegate.logout();
        } else if (menuId == R.id.main_menu_login) {
            // When login cannot start, the user is asked to try again and the auth configuration
            // is reapplied from the current API server.
            try {
                authDelegate.loginViaWebForm(null, null);
            } catch (IllegalStateException e) {
                CustomSnackbar.makeSnackbar(getBaseContext(), R.string.login_failed_try_again, Snackbar.LENGTH_SHORT).show();
                ApiServer apiServer = App.getInstance().getApiServer();
                authDelegate.applyAuthConfig(apiServer.isAuthEnabled(), apiServer.rcAuth);
            }
        } else if (menuId == R.id.main_menu_logged_in) {
            authDelegate.openProfilePage();
        }

        dismissMainMenu();
    }

    /**
     * No alerts does nothing; one alert opens its own context tied to the current context's id;
     * several open a list.
     */
    @Override
    public void onAlertClick() {
        List<TransitAlert> alerts = getCurrentContext().getAlerts();

        if (alerts.isEmpty()) {
            return;
        }

        if (alerts.size() == 1) {
            pushContext(new AlertContext(getCurrentContext().getId(), alerts.get(0)));
        } else {
            pushContext(new AlertListContext(alerts));
        }
    }

    public void refreshCurrentPage() {
        ((BaseFragment) pagerAdapter.getCurrentFragment()).refresh(true, false);
    }

    /**
     * Every result goes to authDelegate; request code 103 is also handed to LocationManager.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        authDelegate.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 103) {
            LocationManager.getInstance().onPermissionResult(resultCode);
        }
    }

    /**
     * Order: default handling in error mode, close help, ignore during a page activation
     * animation, pop a nested context, lower the sheet to state 4, then default handling.
     */
    @Override
    public void onBackPressed() {
        if (appUnavailable) {
            super.onBackPressed();
            return;
        }

        if (helpManager.isShowing()) {
            helpManager.closeOverlay(false, true, "back");
            return;
        }

        // if animated, discard events
        if (pagerAdapter.getCurrentFragment() instanceof BaseContextFragment
                && ((BaseContextFragment) pagerAdapter.getCurrentFragment()).isActivationAnimated()) {
            return;
        }

        // pops nested BaseContext
        if (popIfNested()) {
            return;
        }

        // Applies only when the context shows its header; contexts that hide it go straight to
        // default handling.
        if (sheetBehavior.w() != 4 && !currentContext.hidesHeader()) {
            if (pagerAdapter.hasPendingTransaction()) {
                throw new RuntimeException("Calling setCurrentItem while an update is in progress, will crash");
            }

            setSheetState(4);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        updateItineraryWidth();
    }

    /**
     * Order matters: pager and sheet wiring read binding and currentContext, saved state then
     * replaces the back stack, pages and map are bound to the restored context, and intents become
     * pendingContext for onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without App initialised, forwards the launch intent to ErrorActivity and finishes;
        // appUnavailable makes the other callbacks return early.
        if (!App.isCreated()) {
            super.onCreate(null);

            appUnavailable = true;

            Intent errorIntent = new Intent(this, ErrorActivity.class);
            errorIntent.putExtra("original_intent", getIntent());
            startActivity(errorIntent);

            finish();
            return;
        }

        // A bundle without the marker written by onSaveInstanceState is dropped both here and for
        // super.onCreate's fragment restore.
        if (savedInstanceState != null && !savedInstanceState.containsKey(HACK_ONSAVINSTANCESTATE_BAD)) {
            // remove a bad saved instance state if needed
            savedInstanceState = null;
        }

        super.onCreate(savedInstanceState);

        // Draws behind the system bars with a fullscreen layout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        CustomSnackbar.setAnchorView(findViewById(R.id.insets));

        ApiServer apiServer = App.getInstance().getApiServer();
        authDelegate = new AuthDelegate(this, Uri.parse(App.getInstance().getString(R.string.auth_redirect_uri)), apiServer.isAuthEnabled(), apiServer.rcAuth);
        SessionManager.setLoggedIn(authDelegate.isLoggedIn());
        authDelegate.addListener(this);

        favoritesManager = FavoritesManager.getInstance();
        historyManager = HistoryManager.getInstance();

        bitmapManager = BitmapManager.getInstance();

        helpManager = new HelpManager(this);

        shakeDelegate = new ShakeDelagate(this);

        handler = new ForegroundHandler(this);

        setupViewPager();
        setupSheetBehavior();

        // Extracting saved state if possible
        if (savedInstanceState != null) {
            // A missing list falls back to the single NearbyContext entry; localeNotified carries
            // over from the previous instance.
            backStack = savedInstanceState.getParcelableArrayList(SAVED_STATE_BACK_STACK);
            localeNotified = savedInstanceState.getBoolean(SAVED_STATE_ALREADY_NOTIFIED);
            if (backStack == null) {
                initBackStack();
            }

            currentContext = backStack.get(backStack.size() - 1).context;
            savedStates = backStack.get(backStack.size() - 1).savedStates;

            // Reuses the map fragment restored by the fragment manager; if several match, the last
            // one found is kept.
            for (Fragment fragment1 : getSupportFragmentManager().getFragments()) {
                if (fragment1 instanceof MapFragment) {
                    mapFragment = (MapFragment) fragment1;
                }
            }

            // Only the anchor offset is reapplied here; the full context reload happens at the end
            // of onCreate.
            if (sheetBehavior.t() != currentContext.getAnchorOffset()) {
                sheetBehavior.C(currentContext.getAnchorOffset());
            }
        }

        // Fresh starts find the map by its "map" tag.
        if (mapFragment == null) {
            mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("map");
        }

        // restoreTab rebuilds pages again and selects the stored tab or page 0.
        refreshPages();
        restoreTab(0);
        mapFragment.setContext(currentContext);

        // Only fresh launches request the initial sheet state here; restored ones get it from
        // loadContext below.
        if (savedInstanceState == null) {
            setSheetState(currentContext.getInitialSheetState());
        }

        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.background_primary));

        // A redirect is handled instead of a search or deep link; the intent is then replaced by
        // its sanitized copy.
        if (getIntent() != null) {
            if (!handleRedirect(getIntent())) {
                handleIntent(getIntent());
            }

            setIntent(sanitizeIntent(getIntent()));
        }

        logFavoritesStats();
        updateItineraryWidth();

        // Restored activities reload their context with refresh set but not restored, so the map
        // reloads instead of restoring extras.
        if (savedInstanceState != null) {
            loadContext(true, false, binding.pager.getCurrentItem(), null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocationManager.getInstance().detachActivity(this);

        // The location detach runs even in error mode; the rest is skipped because onCreate never
        // created those objects.
        if (appUnavailable) {
            return;
        }

        shakeDelegate.detach();

        authDelegate.removeListener(this);

        currentContext.detach(this);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        shakeDelegate.onDialogDismissed(dialog);
    }

    /**
     * Fills the intro help title with the app name.
     */
    @Override
    public void onHelpLayoutReady(@NonNull View helpLayout) {
        TextView titleView = helpLayout.findViewById(R.id.title);
        String title = titleView.getContext().getString(R.string.help_intro_title,
                titleView.getContext().getString(R.string.app_name));
        titleView.setText(title);
    }

    @Override
    public void onHelpTargetsChanged(@NonNull View targetView) {

    }

    @Override
    public void onHelpStepSelected(int step) {

    }

    /**
     * Long back pops one context level with haptic feedback and consumes the event even when
     * nothing could be popped.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, @Nullable KeyEvent event) {
        if (appUnavailable) {
            return super.onKeyLongPress(keyCode, event);
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            popContext();
            getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * Same redirect-then-intent handling as onCreate; a resulting pendingContext is pushed by the
     * onResume that follows.
     */
    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);

        if (appUnavailable) {
            return;
        }

        if (!handleRedirect(intent)) {
            handleIntent(intent);
        }

        setIntent(sanitizeIntent(getIntent()));
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (appUnavailable) {
            return super.onOptionsItemSelected(item);
        }

        // Up pops a context; at the root the item falls through to default handling.
        if (item.getItemId() == android.R.id.home) {
            final boolean result = popContext();
            if (result) {
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Stores the page in the top entry, logs the screen and, for contexts with a tab preference
     * key, persists it so restoreTab selects it next time.
     */
    @Override
    public void onPageSelected(int position) {
        backStack.get(backStack.size() - 1).position = position;

        logCurrentScreen();

        String rememberKey = currentContext.getTabPreferenceKey();
        if (rememberKey != null) {
            App.getInstance().getPreferences().edit().putInt(rememberKey, position).apply();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPause() {
        if (appUnavailable) {
            super.onPause();
            return;
        }

        // Pending history is written on pause as well as on context change.
        recordPendingHistory();
        LogUtils.logInfo("MainActivity", "onPause");

        shakeDelegate.stopShake();

        super.onPause();
    }

    /**
     * Restarts shake detection and location, refreshes the time zone and permission state, then
     * pushes a context from an intent or reattaches the current one, and refreshes the peek.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (appUnavailable) {
            return;
        }

        shakeDelegate.startShake();

        LocationManager.getInstance().refreshIfActive();

        BKKUtils.setTimeZone(TimeZone.getDefault());
        LogUtils.logInfo("MainActivity", "onResume");

        logLocationPermission(App.getInstance().hasPermission(Manifest.permission.ACCESS_FINE_LOCATION));

        // A context from an intent is pushed in a later handler message; otherwise
        // currentContext.attach runs again on each resume.
        if (pendingContext != null) {
            handler.obtainMessage(ForegroundHandler.MSG_PUSH_CONTEXT, pendingContext)
                    .sendToTarget();
            pendingContext = null;
        } else {
            currentContext.attach(this);
        }

        updateSheetPeek();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        if (appUnavailable) {
            return;
        }

        // Stores the marker, the back stack and localeNotified, then lets
        // BundleUtils.clearIfTooLarge act on the finished bundle.
        outState.putBoolean(HACK_ONSAVINSTANCESTATE_BAD, true);
        outState.putParcelableArrayList(SAVED_STATE_BACK_STACK, backStack);
        outState.putBoolean(SAVED_STATE_ALREADY_NOTIFIED, localeNotified);
        BundleUtils.clearIfTooLarge(this, outState);
    }

    @Override
    public boolean onSearchRequested() {
        if (appUnavailable) {
            return super.onSearchRequested();
        }

        // The search key pushes a SearchContext unless one is already current, in which case
        // default handling applies.
        if (!(currentContext instanceof SearchContext)) {
            pushContext(new SearchContext());

            return true;
        }

        return super.onSearchRequested();
    }

    /**
     * Starts session timing and the 120000 ms review timer, publishes the token provider and
     * locale, fetches the profile when signed in, then outside error mode resumes location, API
     * clients, intro help, the Play services check, screen analytics and throttled favorite sync.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logInfo("MainActivity", "onStart");
        startedAt = System.currentTimeMillis();

        handler.postDelayed(reviewRunnable, 120000L);

        App.getInstance().setAccessTokenProvider(authDelegate);

        SessionManager.onLocaleChanged(getString(R.string.locale_id));

        if (authDelegate.isLoggedIn()) {
            authDelegate.fetchProfileInfo(this);
        }

        if (appUnavailable) {
            return;
        }

        LocationManager.getInstance().resumeUpdates(this);

        ApiClients.setApiServer(App.getInstance().getApiServer(), authDelegate);
        ApiResourceService.ensureInstance();

        showIntroHelp();
        checkPlayServices();

        {
            FirebaseAnalytics fa = App.getInstance().getAnalytics();
            final String screenClassHint = analyticsScreenName;
            fa.setCurrentScreen(this, screenClassHint, screenClassHint);
        }

        if (SessionManager.getLoggedIn()) {
            long elapsedRealtime = SystemClock.elapsedRealtime();

            // Allows one sync per 30000 ms of elapsedRealtime: at 100000 with lastSyncTime 0 it
            // schedules; a restart at 120000 skips, since 100000 is not below 90000.
            if (lastSyncTime < elapsedRealtime - 30000) {
                lastSyncTime = elapsedRealtime;
                FavoriteSyncWorker.scheduleSmartSync();
            }
        }
    }

    /**
     * Undoes onStart: cancels the review timer and session start, stops API resources, indexing
     * and location, clears bitmaps and drops the token provider.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (appUnavailable) {
            return;
        }

        // cancel the pending review request
        handler.removeCallbacks(reviewRunnable);

        LogUtils.logInfo("MainActivity", "onStop");
        startedAt = null;

        ApiResourceService.destroy();
        AppIndexingUtils.getInstance().stop(getBaseContext());
        LocationManager.getInstance().pauseUpdates();
        bitmapManager.clearCache();
        App.getInstance().setAccessTokenProvider(null);
    }

    /**
     * Map controls are removed for itinerary contexts and otherwise set to INVISIBLE or VISIBLE
     * from header, sheet and help overlay state.
     */
    public void updateMapVisibility() {
        final int newVisibility;
        if (currentContext instanceof ItineraryContext) {
            newVisibility = View.GONE;
        } else {
            if (currentContext.hidesHeader()
                    || currentContext.hidesSheet()
                    || !isHelpOverlayShowing()) {
                newVisibility = View.INVISIBLE;
            } else {
                newVisibility = View.VISIBLE;
            }
        }

        mapFragment.setControlsVisibility(newVisibility);
    }

    /**
     * Removes count entries, reloads the new top and, when isRestored, returns to its saved page
     * position. count may be at most size - 1, so the root stays. Example: 4 entries and count 2
     * leave indices 0 and 1.
     */
    public final void popBackStack(int count, boolean isRestored) {
        if (count > backStack.size() - 1) {
            throw new IllegalArgumentException("Tried to pop " + count + " items, but only have " + backStack.size());
        }

        // Must run before the list is cut, since it writes the outgoing map state into the current
        // top entry and detaches the outgoing context.
        saveCurrentState();

        int destIndex = backStack.size() - 1 - count;
        backStack.subList(destIndex + 1, backStack.size()).clear();
        if (destIndex != backStack.size() - 1) {
            throw new AssertionError("MainActivity.popContext: destIndex != backStack.size() - 1");
        }

        // Navigation is a forced review moment; a refusal here does not reschedule the timer.
        requestReviewIfEligible(true);

        currentContext = backStack.get(backStack.size() - 1).context;
        savedStates = backStack.get(backStack.size() - 1).savedStates;

        int position = binding.pager.getCurrentItem();
        if (isRestored) {
            position = backStack.get(backStack.size() - 1).position;
        }

        expandPending = true;
        loadContext(true, isRestored, position, null);
    }

    /**
     * Saves the outgoing entry, appends a new one with empty states at position, marks it for
     * history and loads it freshly with endBounds.
     */
    public final void pushNewContext(BaseContext context, int position, LatLngBounds endBounds) {
        saveCurrentState();

        BackStackEntry backStackEntry = new BackStackEntry(context, new FragmentSavedStates(), position, new Bundle());
        backStack.add(backStackEntry);

        requestReviewIfEligible(true);
        currentContext = backStack.get(backStack.size() - 1).context;
        savedStates = backStack.get(backStack.size() - 1).savedStates;
        historyPending = true;
        loadContext(false, false, position, endBounds);
    }

    public void refreshHeaderBox() {
        headerBoxManager.refresh();
    }

    public void refreshMap() {
        mapFragment.refresh();
    }

    /**
     * Once eligible, the timer is cancelled before the asynchronous review request so the timed
     * check does not also fire.
     */
    public final void requestReviewIfEligible(boolean forced) {
        if (!shouldRequestReview(forced)) {
            return;
        }

        handler.removeCallbacks(reviewRunnable);

        ReviewManager manager = App.getInstance().getReviewManager();
        manager.requestReviewFlow().addOnCompleteListener(task -> onReviewFlowComplete(manager, task));
    }

    public void onAuthStatusChanged(int status) {
    }

    @Override
    public void onAccessTokenChanged(@Nullable String accessToken) {
        // Resumes a login deferred by handleRedirect once the auth state has a service
        // configuration; the flag is cleared first so it runs once.
        if (loginPending && authDelegate.authStateManager.getCurrent().getAuthorizationServiceConfiguration() != null) {
            loginPending = false;
            authDelegate.loginViaWebForm(null, null);
        }
    }
}
