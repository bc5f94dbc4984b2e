/*
 * Route screen fragment built on RouteFragmentBase. newInstance links it to its context id, and
 * configureHelp points the help overlay at the help_route layout.
 */
package io.minovo.mobile.fragments.content;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.HelpManager;
import io.minovo.mobile.fragments.base.BaseContextFragment;

public class RouteFragment extends RouteFragmentBase {
    public static RouteFragmentBase newInstance(String contextId) {
        RouteFragment fragment = new RouteFragment();
        BaseContextFragment.setContextId(fragment, contextId);
        return fragment;
    }

    @Override
    public void configureHelp(HelpManager.Builder builder) {
        builder.setLayoutId(R.layout.help_route);
    }
}
