/*
 * Tracks a Firebase app-indexing view action for the context on screen. attach starts the action
 * at once when the context already has a title. Otherwise it stores the context and listens for a
 * title change, and onTitleChanged calls attach again once a title exists, then unregisters.
 * detach ends any running action and drops any pending listener, so reattach moves to a new
 * context without leaving the old action open.
 */
package io.minovo.mobile.utils;

import android.content.Context;
import android.net.Uri;

import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.builders.Actions;

import io.minovo.mobile.App;
import io.minovo.mobile.context.BaseContext;

public class AppIndexingUtils implements BaseContext.TitleChangedListener {

	public static AppIndexingUtils instance;

	public BaseContext baseContext;

	public Action action;

	public static AppIndexingUtils create() {
		return new AppIndexingUtils();
	}

	public static AppIndexingUtils getInstance() {
		if (instance == null) {
			instance = create();
		}
		return instance;
	}

	public final void detach(Context context) {
		if (baseContext != null) {
			baseContext.removeTitleChangedListener(this);
			baseContext = null;
		}
		if (action != null) {
			FirebaseUserActions.getInstance(context).end(action);
			action = null;
		}
	}

	public final void attach(Context context, BaseContext baseContext) {
		if (!baseContext.hasTitle()) {
			// Wait for the title before starting the indexing action
			this.baseContext = baseContext;
			baseContext.addTitleChangedListener(this);
		} else {
			CharSequence title = baseContext.getTitle(context);
			Uri contextUri = baseContext.getUri();
			if (title != null && contextUri != null) {
				Uri uri = Uri.parse("android-app://hu.webvalto.bkkfutar.disp/" + contextUri.toString().replace("://", "/"));
				action = Actions.newView(title.toString(), uri.toString());
				FirebaseUserActions.getInstance(context).start(action);
			}
		}
	}

	public void reattach(Context context, BaseContext baseContext) {
		detach(context);
		attach(context, baseContext);
	}

	public void stop(Context context) {
		detach(context);
	}

	@Override
	public void onTitleChanged() {
		if (baseContext != null && baseContext.hasTitle()) {
			attach(App.getInstance(), baseContext);
			baseContext.removeTitleChangedListener(this);
			baseContext = null;
		}
	}

}
