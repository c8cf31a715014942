/*
 * Binds the severity radio button layout to typed view references: inflate builds the view tree
 * and passes it to bind, which looks up the severity text and icon by ID and wraps them together
 * with the root. The root LinearLayout is both the binding root and the severityContainer field,
 * so those two refer to one view. If a child ID is missing, bind throws a NullPointerException
 * naming that resource, so the layout and this binding must keep the same IDs.
 */
package com.prirario.circle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.prirario.circle.R;

public final class WidgetSeverityRadioButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView severity;

  @NonNull
  public final LinearLayout severityContainer;

  @NonNull
  public final ImageView severityIcon;

  private WidgetSeverityRadioButtonBinding(@NonNull LinearLayout rootView,
      @NonNull TextView severity, @NonNull LinearLayout severityContainer,
      @NonNull ImageView severityIcon) {
    this.rootView = rootView;
    this.severity = severity;
    this.severityContainer = severityContainer;
    this.severityIcon = severityIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSeverityRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSeverityRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so that when attaching is asked for it happens through a single
    // addView on the given parent.
    View root = inflater.inflate(R.layout.widget_severity_radio_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSeverityRadioButtonBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break out with id still holding the ID that was
    // not found. The code after the block turns that ID into a resource name for the error
    // message.
    missingId: {
      id = R.id.severity;
      TextView severity = ViewBindings.findChildViewById(rootView, id);
      if (severity == null) {
        break missingId;
      }

      LinearLayout severityContainer = (LinearLayout) rootView;

      id = R.id.severity_icon;
      ImageView severityIcon = ViewBindings.findChildViewById(rootView, id);
      if (severityIcon == null) {
        break missingId;
      }

      return new WidgetSeverityRadioButtonBinding((LinearLayout) rootView, severity,
          severityContainer, severityIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
