package io.minovo.mobile.fragments;

// ezt a felületet bármely Fragment átveheti
public interface HelpOverlayFragment {
    /**
     * Reports whether the help overlay is shown; setOverlayShown changes that state.
     */
    boolean isOverlayShown();
    void setOverlayShown(boolean shown);
}
