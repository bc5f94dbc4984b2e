/*
 * Binds the fragment_route layout, whose root is a NestedScrollView, to typed fields. inflate
 * builds the views and calls bind, which finds a button, a text view and two included card-list
 * components. Each included component is wrapped separately through
 * ComponentCardListWithHeaderBinding.bind, so the two fields are separate bindings of the same
 * layout type, one on each included root. bind throws NullPointerException naming the first
 * required id it does not find.
 */
package io.minovo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import hu.webvalto.bkkfutar.disp.R;

public final class FragmentRouteBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnRelated;

  @NonNull
  public final TextView noRelatedText;

  /**
   * Both container fields have the same binding type; they differ only by the view id each was
   * bound from, related_list_container or variant_list_container.
   */
  @NonNull
  public final ComponentCardListWithHeaderBinding relatedListContainer;

  @NonNull
  public final ComponentCardListWithHeaderBinding variantListContainer;

  public FragmentRouteBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnRelated, @NonNull TextView noRelatedText,
      @NonNull ComponentCardListWithHeaderBinding relatedListContainer,
      @NonNull ComponentCardListWithHeaderBinding variantListContainer) {
    this.rootView = rootView;
    this.btnRelated = btnRelated;
    this.noRelatedText = noRelatedText;
    this.relatedListContainer = relatedListContainer;
    this.variantListContainer = variantListContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from the parent, but the root is attached by addView, and only when
    // attachToParent is true; the parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run as btn_related, no_related_text, related_list_container, variant_list_container.
    // id is reset before each one, so a break names the one that failed.
    missingId: {
      id = R.id.btn_related;
      MaterialButton btnRelated = ViewBindings.findChildViewById(rootView, id);
      if (btnRelated == null) {
        break missingId;
      }

      id = R.id.no_related_text;
      TextView noRelatedText = ViewBindings.findChildViewById(rootView, id);
      if (noRelatedText == null) {
        break missingId;
      }

      id = R.id.related_list_container;
      View relatedListContainer = ViewBindings.findChildViewById(rootView, id);
      if (relatedListContainer == null) {
        break missingId;
      }
      // ComponentCardListWithHeaderBinding.bind runs its own checks on the included view, so a
      // child missing inside it fails there rather than through this method's message.
      ComponentCardListWithHeaderBinding binding_relatedListContainer = ComponentCardListWithHeaderBinding.bind(relatedListContainer);

      id = R.id.variant_list_container;
      View variantListContainer = ViewBindings.findChildViewById(rootView, id);
      if (variantListContainer == null) {
        break missingId;
      }
      ComponentCardListWithHeaderBinding binding_variantListContainer = ComponentCardListWithHeaderBinding.bind(variantListContainer);

      // The related and variant bindings have the same type, so the compiler would accept them in
      // swapped order; they must stay in the constructor's order.
      return new FragmentRouteBinding((NestedScrollView) rootView, btnRelated, noRelatedText,
          binding_relatedListContainer, binding_variantListContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
