/*
 * Binds a fragment to a context object looked up by the ID string stored in its arguments under
 * "contextId". setContextId must be called on a new instance before it is attached. onCreate
 * resolves the context, getFragmentContext resolves it lazily while it is still null, and
 * onActivate forwards activation to it.
 */
package io.minovo.mobile.fragments.base;

import android.os.Bundle;

import io.minovo.mobile.context.BaseContext;

/*
  Az argumentumként kapott contextId alapján éri el a hozzá tartozó context objektumot
 */
public class BaseContextFragment<T extends BaseContext> extends BaseFragment {
    public T context;

    public static void setContextId(BaseContextFragment contextFragment, String contextId) {
        Bundle args = new Bundle();
        args.putString("contextId", contextId);
        contextFragment.setArguments(args);
    }

    @Override
    public void onActivate(boolean userAction, boolean animated) {
        super.onActivate(userAction, animated);
        // Runs after super.onActivate, so activateCalled is already set before the context hears
        // of the activation.
        getFragmentContext().onFragmentActivated();
    }

    public T getFragmentContext() {
        // The lazy lookup covers calls that arrive before onCreate; once found, the context is
        // cached in the field.
        if (context == null && getArguments() != null) {
            String contextId = getArguments().getString("contextId");
            context = (T) BaseContext.getById(contextId);
        }
        return context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String contextId = getArguments().getString("contextId");
        context = (T) BaseContext.getById(contextId);
    }
}
