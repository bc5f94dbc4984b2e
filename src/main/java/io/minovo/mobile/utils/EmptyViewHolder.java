package io.minovo.mobile.utils;

import android.view.View;

import io.minovo.mobile.databinding.EmptyContainerBinding;

/**
 * Drives an empty-state container through setState. Each show method picks a state and, where one
 * is given, sets the text of emptyText, or of errorText for an error.
 */
public class EmptyViewHolder {
    public EmptyContainerBinding binding;

    public EmptyViewHolder(EmptyContainerBinding binding) {
        this.binding = binding;
    }

    public void showMessage(int messageId) {
        setState(2);
        binding.emptyText.setText(messageId);
    }

    public void showErrorMessage(int messageId) {
        setState(3);
        binding.errorText.setText(messageId);
    }

    public void showErrorText(String errorText) {
        setState(3);
        binding.errorText.setText(errorText);
    }

    public void showLoading() {
        setState(1);
    }

    public void hide() {
        setState(0);
    }

    // 0: hidden, 1: loading, 2: message, 3: error
    public void setState(int state) {

        // At most one view is visible. State 0, or any value outside 1 to 3, hides all three.
        binding.progressBar.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        binding.emptyText.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
        binding.errorContainer.setVisibility(state == 3 ? View.VISIBLE : View.GONE);
    }
}
