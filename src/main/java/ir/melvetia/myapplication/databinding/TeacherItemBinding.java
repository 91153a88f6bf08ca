/*
 * Inflates or binds the teacher_item layout and exposes its CardView root and four TextViews as
 * final fields. inflate always hands the new view to bind. bind checks tvName, tvPersonalId,
 * tvPhone and tvSpecialty in that order and stops at the first that is absent, reporting its
 * resource name in a NullPointerException; otherwise it builds the binding through the private
 * constructor.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class TeacherItemBinding implements ViewBinding {
  /**
   * bind casts the passed view to CardView, so the layout's top element must be a CardView or a
   * subclass of it.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPersonalId;

  @NonNull
  public final TextView tvPhone;

  @NonNull
  public final TextView tvSpecialty;

  private TeacherItemBinding(@NonNull CardView rootView, @NonNull TextView tvName,
      @NonNull TextView tvPersonalId, @NonNull TextView tvPhone, @NonNull TextView tvSpecialty) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.tvPersonalId = tvPersonalId;
    this.tvPhone = tvPhone;
    this.tvSpecialty = tvSpecialty;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned root is this layout's CardView; a requested attach
    // is done by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.teacher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block gives one exit for every failed lookup; id keeps the last id tried, which
    // is the missing one.
    missingId: {
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPersonalId;
      TextView tvPersonalId = ViewBindings.findChildViewById(rootView, id);
      if (tvPersonalId == null) {
        break missingId;
      }

      id = R.id.tvPhone;
      TextView tvPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvPhone == null) {
        break missingId;
      }

      id = R.id.tvSpecialty;
      TextView tvSpecialty = ViewBindings.findChildViewById(rootView, id);
      if (tvSpecialty == null) {
        break missingId;
      }

      return new TeacherItemBinding((CardView) rootView, tvName, tvPersonalId, tvPhone,
          tvSpecialty);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // names the view, not a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
