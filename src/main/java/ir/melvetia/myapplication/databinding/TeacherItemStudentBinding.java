/*
 * Inflates or binds the teacher_item_student layout and exposes its CardView root, two
 * MaterialButtons and one TextView. inflate produces the view tree and passes it to bind. bind
 * looks up absentButton, presentButton and studentName in that order, aborting with a
 * NullPointerException that names the first missing id. When all three are found, bind wraps them
 * with the cast root in the private constructor.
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

import com.google.android.material.button.MaterialButton;

import ir.melvetia.myapplication.R;

public final class TeacherItemStudentBinding implements ViewBinding {
  /**
   * bind casts the root to CardView, so the layout must start with a CardView or subclass.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final MaterialButton absentButton;

  @NonNull
  public final MaterialButton presentButton;

  @NonNull
  public final TextView studentName;

  private TeacherItemStudentBinding(@NonNull CardView rootView,
      @NonNull MaterialButton absentButton, @NonNull MaterialButton presentButton,
      @NonNull TextView studentName) {
    this.rootView = rootView;
    this.absentButton = absentButton;
    this.presentButton = presentButton;
    this.studentName = studentName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeacherItemStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherItemStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies LayoutParams only; with attachToRoot false the card itself is returned, and
    // attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.teacher_item_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherItemStudentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The break leaves id at the first failed lookup. A layout lacking presentButton throws with
    // that id's name, and studentName is not searched.
    missingId: {
      id = R.id.absentButton;
      // The found view is cast to MaterialButton at assignment, so a plain view under this id
      // throws ClassCastException.
      MaterialButton absentButton = ViewBindings.findChildViewById(rootView, id);
      if (absentButton == null) {
        break missingId;
      }

      id = R.id.presentButton;
      MaterialButton presentButton = ViewBindings.findChildViewById(rootView, id);
      if (presentButton == null) {
        break missingId;
      }

      id = R.id.studentName;
      TextView studentName = ViewBindings.findChildViewById(rootView, id);
      if (studentName == null) {
        break missingId;
      }

      return new TeacherItemStudentBinding((CardView) rootView, absentButton, presentButton,
          studentName);
    }
    // Single exit for all failed checks; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
