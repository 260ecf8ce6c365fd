package com.velleto.galvaro.uikit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.velleto.galvaro.uikit.R;

/** Binding of layout bottom_sheet_edittext, in the form the view-binding generator gives. */
public final class BottomSheetEdittextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText editText;

  @NonNull
  public final Button editTextBottomSheetConfirmButton;

  @NonNull
  public final TextView editTextBottomSheetTitle;

  private BottomSheetEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText editText,
      @NonNull Button editTextBottomSheetConfirmButton, @NonNull TextView editTextBottomSheetTitle) {
    this.rootView = rootView;
    this.editText = editText;
    this.editTextBottomSheetConfirmButton = editTextBottomSheetConfirmButton;
    this.editTextBottomSheetTitle = editTextBottomSheetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_edittext, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetEdittextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.editText;
      EditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.editTextBottomSheetConfirmButton;
      Button editTextBottomSheetConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (editTextBottomSheetConfirmButton == null) {
        break missingId;
      }

      id = R.id.editTextBottomSheetTitle;
      TextView editTextBottomSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (editTextBottomSheetTitle == null) {
        break missingId;
      }

      return new BottomSheetEdittextBinding((LinearLayout) rootView, editText,
          editTextBottomSheetConfirmButton, editTextBottomSheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
