package io.minovo.mobile.fragments.base;

import android.util.Log;

import androidx.fragment.app.Fragment;

import io.minovo.mobile.utils.AnalyticsScreenNameMap;

/*
 Aktiválási és deaktiválási eseményeket ad a Fragmentnek: az aktiválás csak resumed állapotban történik meg,
 onPause hatására pedig a fragment deaktiválódik.
 */
public class BaseFragment extends Fragment {

    // aktív-e a fragment
    public boolean active;

    // meghívódott-e a super.onActivate a legutóbbi aktiváláskor
    public boolean activateCalled;

    // meghívódott-e a super.onDeactivate a legutóbbi deaktiváláskor
    public boolean deactivateCalled;

    // kérték-e a fragment aktiválását
    public boolean wantsActive;

    public String screenName;

    public String className;

    public BaseFragment() {
        // The lookup key is the runtime subclass's simple name, so renaming a fragment class
        // changes its screen name.
        screenName = AnalyticsScreenNameMap.fragmentScreenNames.get(getClass().getSimpleName());
        className = getClass().getSimpleName();
    }

    /*
        Kívülről meghívják ezt a metódust, hogy az aztán indítsa onActivate meghívását.
    */
    public void activate() {
        requestActivate(false); // nem user kezdeményezett aktiválás
    }

    public void requestActivate(boolean userAction) {
        // Recorded even when not resumed, so the next onResume performs the pending activation.
        wantsActive = true;
        // ha még nincs resumed állapotban, az aktiválást az onResume végzi el
        if (isResumed())
            dispatchActivateInternal(false, userAction);
    }

    // csak onResume, illetve requestActivate kezdte ezt el.
    public final void dispatchActivateInternal(boolean resume, boolean userAction) {
        // A repeated activation only logs a warning, so onActivate runs once per active period.
        if (active) {
            Log.w("BaseFragment", "dispatchDeactivateInternal: Fragment already active: " + getClass().getSimpleName() + ", resumed: " + (isResumed() ? "yes" : "no"));
            return;
        }

        activateCalled = false;

        // Set before onActivate, so isActive() already returns true inside subclass code.
        active = true;

        // onActivate meghívás
        onActivate(resume, userAction);

        // Subclasses that override onActivate without calling super fail here immediately.
        if (!activateCalled)
            throw new RuntimeException("super.onActivate not called for fragment: " + getClass().getSimpleName());
    }

    /*
        Kívülről meghívják ezt a metódust, hogy az aztán indítsa onDeactivate meghívását.
     */
    public void deactivate() {
        // Clearing the request stops the next onResume from reactivating the fragment.
        wantsActive = false;

        dispatchDeactivateInternal(false);
    }

    // csak deactivate, illetve onPause kezdte ezt el.
    public final void dispatchDeactivateInternal(boolean resume) {
        if (!active) {
            Log.w("BaseFragment", "dispatchDeactivateInternal: Fragment already inactive: " + getClass().getSimpleName() + ", resumed: " + (isResumed() ? "yes" : "no"));
            return;
        }

        deactivateCalled = false;

        // Cleared before onDeactivate, so isActive() already returns false inside subclass code.
        active = false;

        // onDeactivate meghívás
        onDeactivate(resume);

        if (!deactivateCalled)
            throw new RuntimeException("super.onDeactivate not called for fragment: " + getClass().getSimpleName());
    }

    public boolean isActive() {
        return active;
    }

    /*
       A fragment aktiválásakor hívódik; a leszármazottaknak meg kell hívniuk a super-t.
     */
    public void onActivate(boolean userAction, boolean animated) {
        // dispatchActivateInternal checks this flag right after onActivate returns.
        activateCalled = true;
    }

    /*
        A fragment deaktiválásakor hívódik; a leszármazottaknak meg kell hívniuk a super-t.
     */
    public void onDeactivate(boolean transit) {
        // dispatchDeactivateInternal checks this flag right after onDeactivate returns.
        deactivateCalled = true;
    }

    /*
        onPause esetén az aktív fragment deaktiválódik
     */
    @Override
    public void onPause() {
        // Pausing leaves wantsActive unchanged, so a paused active fragment is activated again on
        // resume.
        if (active) {
            dispatchDeactivateInternal(true);
        }

        super.onPause();
    }

    /*
        onResume esetén a fragment aktiválódik, ha korábban kérték az aktiválását
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!active && wantsActive) {
            dispatchActivateInternal(true, true);
        }
    }

    public boolean isActivationAnimated() {
        return false;
    }

    /*
        A lap lenyitott és összecsukott állapotáról értesíti az oldalt.
     */
    public void onSheetCollapsed() {
    }

    public void onSheetOpened(boolean contextLoaded) {
    }

    /*
        Az oldal adatainak frissítése; a saját adatot mutató oldalak felülírják.
     */
    public void refresh(boolean userAction, boolean animated) {
    }
}
