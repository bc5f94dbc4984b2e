/*
 * Shows the app's main menu as a full-height window with fixed rows, two optional extra rows and
 * an optional login section. The five flags are set through newInstance, saved and restored
 * through the bundle, and then applied by setupViews. Each bound row passes its own view id to
 * MainActivity.onMenuItemSelected. Only the close button dismisses the dialog from here.
 */
package io.minovo.mobile.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hu.webvalto.bkkfutar.disp.R;

import io.minovo.mobile.activities.MainActivity;
import io.minovo.mobile.databinding.DialogMainMenuBinding;

public class MainMenuDialog extends BaseDialogFragment {

    /**
     * These fields are set by newInstance before showing and overwritten from the bundle when the
     * dialog is recreated.
     */
    public String userName;
    public boolean showUserSection;
    public boolean loggedIn;
    public boolean showFirstExtra;
    public boolean showSecondExtra;

    public DialogMainMenuBinding binding;

    public static MainMenuDialog newInstance(
            boolean showFirstExtra,
            boolean showSecondExtra,
            boolean showUserSection,
            boolean loggedIn,
            String userName
    ) {
        MainMenuDialog dialog = new MainMenuDialog();
        dialog.setShowFirstExtra(showFirstExtra);
        dialog.setShowSecondExtra(showSecondExtra);
        dialog.setShowUserSection(showUserSection);
        dialog.setLoggedIn(loggedIn);
        dialog.setUserName(userName);
        return dialog;
    }

    public void setShowUserSection(boolean showUserSection) {
        this.showUserSection = showUserSection;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setShowFirstExtra(boolean showFirstExtra) {
        this.showFirstExtra = showFirstExtra;
    }

    public void setShowSecondExtra(boolean showSecondExtra) {
        this.showSecondExtra = showSecondExtra;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Each key is read without a check; a missing key yields false, or null for userName.
        if (savedInstanceState != null) {
            showFirstExtra = savedInstanceState.getBoolean("showFirstExtra");
            showSecondExtra = savedInstanceState.getBoolean("showSecondExtra");
            showUserSection = savedInstanceState.getBoolean("showUserSection");
            loggedIn = savedInstanceState.getBoolean("loggedIn");
            userName = savedInstanceState.getString("userName");
        }
        // Built fresh each time, and binding is replaced before setupViews reads it.
        Dialog dialog = new Dialog(getContext());

        binding = DialogMainMenuBinding.inflate(getLayoutInflater());
        dialog.setContentView(binding.getRoot());

        Window window = dialog.getWindow();

        // Stretch menu to full height
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The rows match the menu's width, so the menu takes the window's. Wrapped, it would be as
        // narrow as the close button.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        // Setup animation
        window.getAttributes().windowAnimations = R.style.MainMenuDialogAnimation;

        // Setup margins
        ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
        // becomes 12.
        int top = (int) getContext().getResources().getDimension(R.dimen.margin_menu_top);
        int bottom = (int) getContext().getResources().getDimension(R.dimen.margin_menu_bottom);
        // The left and right insets use the same dimension.
        int left = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        int right = (int) getContext().getResources().getDimension(R.dimen.margin_small);
        // The inset drawable's padding pushes the content in from the window's edges. This gives
        // margins while the window itself stays MATCH_PARENT.
        window.setBackgroundDrawable(new InsetDrawable(d, left, top, right, bottom));

        // Must run after the binding is inflated and the flags are restored, because it reads
        // both.
        setupViews();

        return dialog;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("showFirstExtra", showFirstExtra);
        outState.putBoolean("showSecondExtra", showSecondExtra);
        outState.putBoolean("showUserSection", showUserSection);
        outState.putBoolean("loggedIn", loggedIn);
        outState.putString("userName", userName);
    }

    public final void setupViews() {
        // Hidden rows never get a listener, so they cannot send an id.
        binding.btnClose.setOnClickListener(this::onCloseClick);

        bindClickListener(binding.mainMenuTripPlan);
        bindClickListener(binding.mainMenuHistory);
        bindClickListener(binding.mainMenuFavorites);
        bindClickListener(binding.mainMenuBugReport);
        bindClickListener(binding.mainMenuPreferences);

        // When false, the whole container is hidden, not just the row.
        if (showFirstExtra) {
            bindClickListener(binding.mainMenuDispatcherMaps);
        } else {
            binding.mainMenuDispatcherMapsContainer.setVisibility(View.GONE);
        }

        if (showSecondExtra) {
            bindClickListener(binding.mainMenuMaps);
        } else {
            binding.mainMenuMapsContainer.setVisibility(View.GONE);
        }

        bindClickListener(binding.mainMenuTrafficChanges);

        // The login row and the logged-in and logout rows are mutually exclusive. When the section
        // is off, the whole auth container is hidden whatever loggedIn says.
        if (showUserSection) {
            if (loggedIn) {
                binding.mainMenuLogin.setVisibility(View.GONE);
                binding.mainMenuLoggedIn.setVisibility(View.VISIBLE);
                binding.mainMenuLogout.setVisibility(View.VISIBLE);

                // userName fills the string resource's placeholder. A null name is passed as it
                // stands.
                binding.mainMenuLoggedInText.setText(getContext().getString(R.string.main_menu_logged_in, userName));

                bindClickListener(binding.mainMenuLoggedIn);
                bindClickListener(binding.mainMenuLogout);
            } else {
                binding.mainMenuLogin.setVisibility(View.VISIBLE);
                binding.mainMenuLoggedIn.setVisibility(View.GONE);
                binding.mainMenuLogout.setVisibility(View.GONE);

                bindClickListener(binding.mainMenuLogin);
            }
        } else {
            binding.authContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The captured view is the row itself, so the id MainActivity receives is that row's layout
     * id.
     */
    public final void bindClickListener(View view) {
        view.setOnClickListener(v -> onMenuItemClick(view, v));
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    /**
     * The dialog is not dismissed here; closing after a selection is left to MainActivity.
     */
    private void onMenuItemClick(View selected, View view) {
        MainActivity main = MainActivity.getActivityOf(this);
        main.onMenuItemSelected(selected.getId());
    }
}
