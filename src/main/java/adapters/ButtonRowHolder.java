package adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds a label, a value and four button views, all null until assigned after construction.
 */
public final class ButtonRowHolder extends RecyclerView.ViewHolder {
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
