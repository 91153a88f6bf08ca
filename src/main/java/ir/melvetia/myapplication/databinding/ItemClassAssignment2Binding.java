/*
 * Binds a class assignment row that pairs a class name text with a teacher Spinner inside a
 * CardView. inflate builds the views and optionally adds them to a parent, then bind locates the
 * spinner and the class name text. If either is missing, bind throws a NullPointerException naming
 * the first missing id, so a returned binding never has a null field.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class ItemClassAssignment2Binding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Only the Spinner view is held; its adapter and selection are left to whoever uses the binding.
   */
  @NonNull
  public final Spinner spinnerTeacher;

  @NonNull
  public final TextView textViewClassName;

  private ItemClassAssignment2Binding(@NonNull CardView rootView, @NonNull Spinner spinnerTeacher,
      @NonNull TextView textViewClassName) {
    this.rootView = rootView;
    this.spinnerTeacher = spinnerTeacher;
    this.textViewClassName = textViewClassName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassAssignment2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemClassAssignment2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attachment by the inflater, so the card root is returned and handed to bind.
    View root = inflater.inflate(R.layout.item_class_assignment2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassAssignment2Binding bind(@NonNull View rootView) {
    // id keeps the first view id that could not be found, for the error message.
    int id;
    missingId: {
      // The spinner is checked before the class name text, so it is the one named when both are
      // absent.
      id = R.id.spinnerTeacher;
      Spinner spinnerTeacher = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTeacher == null) {
        break missingId;
      }

      id = R.id.textViewClassName;
      TextView textViewClassName = ViewBindings.findChildViewById(rootView, id);
      if (textViewClassName == null) {
        break missingId;
      }

      return new ItemClassAssignment2Binding((CardView) rootView, spinnerTeacher,
          textViewClassName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
