/*
 * Ties the login layout, rooted at a LinearLayout, to eleven child views: three EditTexts, a
 * Button, an ImageView, four LinearLayouts and two TextViews. inflate creates the tree and passes
 * it to bind. bind finds each id in field order and throws a NullPointerException naming the first
 * id it cannot find; otherwise it builds the binding with every field set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class LoginLayoutBinding implements ViewBinding {
@NonNull
private final LinearLayout rootView;

@NonNull
public final EditText authenticatorInput;

@NonNull
public final Button btnLogin1;

@NonNull
public final EditText etPassword1;

@NonNull
public final EditText etUsername1;

@NonNull
public final ImageView imgLogo1;

/**
 * The four child LinearLayouts share a type with the root. bind finds each by its own id,
 * searching only the views under the root.
 */
@NonNull
public final LinearLayout llAdmin;

@NonNull
public final LinearLayout llParent;

@NonNull
public final LinearLayout llStudent;

@NonNull
public final LinearLayout llTeacher;

@NonNull
public final TextView titleText;

@NonNull
public final TextView tvResult1;

private LoginLayoutBinding(@NonNull LinearLayout rootView,
    @NonNull EditText authenticatorInput, @NonNull Button btnLogin1,
    @NonNull EditText etPassword1, @NonNull EditText etUsername1, @NonNull ImageView imgLogo1,
    @NonNull LinearLayout llAdmin, @NonNull LinearLayout llParent,
    @NonNull LinearLayout llStudent, @NonNull LinearLayout llTeacher,
    @NonNull TextView titleText, @NonNull TextView tvResult1) {
  // Plain assignments: bind, the only caller of this private constructor, has already found every
  // argument non-null.
  this.rootView = rootView;
  this.authenticatorInput = authenticatorInput;
  this.btnLogin1 = btnLogin1;
  this.etPassword1 = etPassword1;
  this.etUsername1 = etUsername1;
  this.imgLogo1 = imgLogo1;
  this.llAdmin = llAdmin;
  this.llParent = llParent;
  this.llStudent = llStudent;
  this.llTeacher = llTeacher;
  this.titleText = titleText;
  this.tvResult1 = tvResult1;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootView;
}

@NonNull
public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater) {
  // With no parent, layout params written on the root in XML are dropped, and the LinearLayout
  // stays detached.
  return inflate(inflater, null, false);
}

@NonNull
public static LoginLayoutBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing false means root is the inflated LinearLayout rather than the parent, so bind receives
  // the layout's own root; addView attaches it afterwards when asked.
  View root = inflater.inflate(R.layout.login_layout, parent, false);
  // attachToParent true with a null parent ends in a NullPointerException from addView.
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LoginLayoutBinding bind(@NonNull View rootView) {
  // Each lookup records its id so the failure message names the missing view.
  int id;
  // Each break reaches the throw with id at the failed lookup. For example, if btnLogin1 is
  // absent, authenticator_input has already been found, the checks stop there, and the message
  // names btnLogin1.
  missingId: {
    id = R.id.authenticator_input;
    EditText authenticatorInput = ViewBindings.findChildViewById(rootView, id);
    if (authenticatorInput == null) {
      break missingId;
    }

    id = R.id.btnLogin1;
    Button btnLogin1 = ViewBindings.findChildViewById(rootView, id);
    if (btnLogin1 == null) {
      break missingId;
    }

    id = R.id.etPassword1;
    EditText etPassword1 = ViewBindings.findChildViewById(rootView, id);
    if (etPassword1 == null) {
      break missingId;
    }

    id = R.id.etUsername1;
    EditText etUsername1 = ViewBindings.findChildViewById(rootView, id);
    if (etUsername1 == null) {
      break missingId;
    }

    id = R.id.imgLogo1;
    ImageView imgLogo1 = ViewBindings.findChildViewById(rootView, id);
    if (imgLogo1 == null) {
      break missingId;
    }

    id = R.id.llAdmin;
    LinearLayout llAdmin = ViewBindings.findChildViewById(rootView, id);
    if (llAdmin == null) {
      break missingId;
    }

    id = R.id.llParent;
    LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
    if (llParent == null) {
      break missingId;
    }

    id = R.id.llStudent;
    LinearLayout llStudent = ViewBindings.findChildViewById(rootView, id);
    if (llStudent == null) {
      break missingId;
    }

    id = R.id.llTeacher;
    LinearLayout llTeacher = ViewBindings.findChildViewById(rootView, id);
    if (llTeacher == null) {
      break missingId;
    }

    id = R.id.title_text;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = R.id.tvResult1;
    TextView tvResult1 = ViewBindings.findChildViewById(rootView, id);
    if (tvResult1 == null) {
      break missingId;
    }

    return new LoginLayoutBinding((LinearLayout) rootView, authenticatorInput, btnLogin1,
        etPassword1, etUsername1, imgLogo1, llAdmin, llParent, llStudent, llTeacher, titleText,
        tvResult1);
  }
  // getResourceName gives the id's full resource name, so the message names the layout entry
  // rather than a raw number.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
