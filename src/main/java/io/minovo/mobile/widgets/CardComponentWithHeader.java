/*
 * Builds a vertical container whose first child is a header TextView and whose second is a
 * MaterialCardView wrapping an inner LinearLayout. Once contentLayout exists, every add and remove
 * override below targets it instead of this layout. So children declared in XML or added later
 * land inside the card, while the header and card stay fixed. The header text comes from the
 * styled attributes and can be replaced later with setText.
 */
package io.minovo.mobile.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;

import hu.webvalto.bkkfutar.disp.R;

public class CardComponentWithHeader extends LinearLayout {
    public TextView headerView;
    public MaterialCardView cardView;
    /**
     * Stays null until initContent runs; the add and remove overrides use that null to tell the
     * header and card apart from content children.
     */
    public LinearLayout contentLayout;

    public CardComponentWithHeader(Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardComponentWithHeader(Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public CardComponentWithHeader(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initLayout(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * initContent must run last, because the header and card are added through super.addView while
     * contentLayout is still null. Any overridden addView overload those calls pass through
     * therefore also falls back to this layout.
     */
    public final void initLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        setOrientation(VERTICAL);

        // getDimension returns pixels as a float and the cast truncates, so 8.75 becomes 8; the
        // result pads all four sides.
        int margin = (int)getResources().getDimension(R.dimen.margin_small);
        setPadding(margin, margin, margin, margin);

        initHeader(context, attrs, defStyleAttr);
        initCard(context, attrs);
        initContent(context, attrs, defStyleAttr, defStyleRes);
    }

    public final void initCard(Context context, AttributeSet attrs) {
        // The card is built from the same attrs as this view, styled through the theme's
        // materialCardViewStyle attribute.
        cardView = new MaterialCardView(context, attrs, R.attr.materialCardViewStyle);
        cardView.setNestedScrollingEnabled(false);

        super.addView(cardView);
    }

    public final void initHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        // The header gets no attrs, so its look comes only from defStyleAttr and the
        // RideHeaderText style.
        headerView = new TextView(context, null, defStyleAttr, R.style.RideHeaderText);

        // Index 0 of the CardComponentWithHeader styleable holds the header text; getString gives
        // null when the attribute is absent.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, io.minovo.mobile.R.styleable.CardComponentWithHeader, 0, 0);
        try {
            String headerText = a.getString(0);
            headerView.setText(headerText);
        } finally {
            // Recycling in finally returns the TypedArray even when setText throws.
            a.recycle();
        }
        super.addView(headerView);
    }

    public final void initContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The inner layout receives the same attrs and styles as this view, so LinearLayout
        // attributes written on this view in XML also shape the content.
        contentLayout = new LinearLayout(context, attrs, defStyleAttr, defStyleRes);
        cardView.addView(contentLayout);
    }

    @Override
    public void addView(View child) {
        if (contentLayout == null) {
            super.addView(child);
        } else {
            contentLayout.addView(child);
        }
    }

    @Override
    public void addView(View child, int index) {
        if (contentLayout == null) {
            super.addView(child, index);
        } else {
            contentLayout.addView(child, index);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        if (contentLayout == null) {
            super.addView(child, params);
        } else {
            contentLayout.addView(child, params);
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (contentLayout == null) {
            super.addView(child, index, params);
        } else {
            contentLayout.addView(child, index, params);
        }
    }

    @Override
    public void addView(View child, int width, int height) {
        if (contentLayout == null) {
            super.addView(child, width, height);
        } else {
            contentLayout.addView(child, width, height);
        }
    }

    /**
     * After construction this clears only the card's content; the header and the card itself
     * remain.
     */
    @Override
    public void removeAllViews() {
        if (contentLayout == null) {
            super.removeAllViews();
        } else {
            contentLayout.removeAllViews();
        }
    }

    @Override
    public void removeView(View view) {
        if (contentLayout == null) {
            super.removeView(view);
        } else {
            contentLayout.removeView(view);
        }
    }

    /**
     * Once contentLayout exists, index counts its children, not the header and card.
     */
    @Override
    public void removeViewAt(int index) {
        if (contentLayout == null) {
            super.removeViewAt(index);
        } else {
            contentLayout.removeViewAt(index);
        }
    }

    /**
     * Changes only the header; the card content is untouched.
     */
    public void setText(String text) {
        headerView.setText(text);
    }

}
