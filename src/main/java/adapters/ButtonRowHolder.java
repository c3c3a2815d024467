/*
 * Holds a row's label, value and four button views; the constructor assigns none of them, so they
 * start null.
 */
package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.n1_2;

public final class ButtonRowHolder extends n1_2 {
   public TextView label;
   public TextView value;
   public View firstButton;
   public View secondButton;
   public View thirdButton;
   public View fourthButton;

   public ButtonRowHolder(View view) {
      super(view);
   }
}
