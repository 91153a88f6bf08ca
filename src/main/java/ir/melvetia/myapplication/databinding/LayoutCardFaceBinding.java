/*
 * Holds the three child views of the layout_card_face layout (an audio Button, an ImageView and a
 * TextView) under a LinearLayout root. The inflate overloads produce the tree and call bind, which
 * resolves each child by id in order. bind throws on the first missing child, so a returned
 * instance has all three set.
 */
package ir.melvetia.myapplication.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.melvetia.myapplication.R;

public final class LayoutCardFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPlayAudio;

  @NonNull
  public final ImageView cardImage;

  @NonNull
  public final TextView cardText;

  private LayoutCardFaceBinding(@NonNull LinearLayout rootView, @NonNull Button btnPlayAudio,
      @NonNull ImageView cardImage, @NonNull TextView cardText) {
    this.rootView = rootView;
    this.btnPlayAudio = btnPlayAudio;
    this.cardImage = cardImage;
    this.cardText = cardText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCardFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached, and its layout_ attributes have no parent to
    // produce layout params from; the caller adds it to a hierarchy later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCardFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_card_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCardFaceBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // The lookup order decides the message: if card_image and card_text are both absent, the
    // exception names card_image, and no later lookup runs.
    missingId: {
      id = R.id.btn_play_audio;
      Button btnPlayAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayAudio == null) {
        break missingId;
      }

      id = R.id.card_image;
      ImageView cardImage = ViewBindings.findChildViewById(rootView, id);
      if (cardImage == null) {
        break missingId;
      }

      id = R.id.card_text;
      TextView cardText = ViewBindings.findChildViewById(rootView, id);
      if (cardText == null) {
        break missingId;
      }

      return new LayoutCardFaceBinding((LinearLayout) rootView, btnPlayAudio, cardImage, cardText);
    }
    // id still holds the failed lookup's id here, since every path to this line leaves the block
    // by break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
