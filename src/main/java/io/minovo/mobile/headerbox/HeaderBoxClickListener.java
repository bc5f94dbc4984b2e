/*
 * Actions the header box forwards from its buttons and alert area.
 */
package io.minovo.mobile.headerbox;

public interface HeaderBoxClickListener {

    void onTripPlanClick();

    void onSearchClick();

    void onRefreshClick();

    void onFavorClick();

    void onAlertClick();

}
