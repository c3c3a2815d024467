/*
 * Wraps an icon drawable for an EditTextClearable and draws it shifted vertically, so that the
 * canvas centre moves to the edit text's cached half height. That half height is worked out on the
 * first draw and stored on the edit text, where later draws reuse it. Size and opacity come from
 * the wrapped icon.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

public final class ClearIconDrawable extends Drawable {
  public final Drawable icon;
  public final EditTextClearable editText;

  public ClearIconDrawable(EditTextClearable editText, Drawable icon){
    this.editText = editText;
    this.icon = icon;
  }

  @Override
  public void draw(Canvas canvas){
    int heightDrawable = canvas.getHeight() / 2;
    // Zero means not yet computed. With several lines, the minimum height is used because the full
    // height would span all of them; for example, a minimum height of 96 gives 48. A result of 0
    // is recomputed on the next draw.
    if(this.editText.halfHeightForOneLine == 0) {
      if(this.editText.getLineCount() > 1){
        this.editText.halfHeightForOneLine = this.editText.getMinimumHeight()/2;
      } else {
        this.editText.halfHeightForOneLine = this.editText.getHeight() / 2;
      }
    }

    // Keeps the icon centred on the first line of the text
    float difference = this.editText.halfHeightForOneLine - heightDrawable;
    // Example: a canvas height of 40 gives 20, and with a cached 48 the icon is drawn 28 px lower.
    // Save and restore keep that translation from reaching later drawing on the canvas.
    canvas.save();
    canvas.translate(0, difference);
    this.icon.draw(canvas);
    canvas.restore();
  }

  @Override
  public int getOpacity(){
    return this.icon.getOpacity();
  }

  @Override
  public void setAlpha(int arg0){}

  @Override
  public void setColorFilter(ColorFilter colorFilter){}

  @Override
  public int getIntrinsicHeight(){
    return this.icon.getIntrinsicHeight();
  }

  @Override
  public int getIntrinsicWidth(){
    return this.icon.getIntrinsicWidth();
  }
}
