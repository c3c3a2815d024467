/*
 * Shows the clear icon when the edit text gains focus with non-empty text, and hides it whenever
 * focus is lost. Gaining focus with null or empty text leaves the icon as it was.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.view.View;

public final class EditTextFocusClearListener implements View.OnFocusChangeListener {
  public final EditTextClearable editText;

  public EditTextFocusClearListener(EditTextClearable editText){
    this.editText = editText;
  }

  @Override
  public void onFocusChange(View v, boolean hasFocus){
    if(hasFocus) {
      if (this.editText.getText() != null && this.editText.getText().toString().length() > 0) {
        this.editText.setClearIconVisibility(true);
      }
    } else {
      this.editText.setClearIconVisibility(false);
    }
  }
}
