/*
 * Builds the app's material dialogs. Each builder gets a custom content view with an optional
 * title, the positive text and a DialogButtonListener, and the two-button variants add a negative
 * text and listener. The built dialog's window then gets a white rounded background. createDialog,
 * buildDialog and createConfirmDialog only forward to the one- or two-button builders. A separate
 * static message view can be recoloured and given new text through setStatusText.
 */
package com.welsafen.softwaresolutions.link.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.R;

import com.afollestad.materialdialogs.util.DialogUtils;

/**
 * This class contains helper methods dealing with the creation of alerts dialogs
 *
 */
public class DialogHelper {

    public static final DialogHelper primaryInstance = new DialogHelper();
    public static final DialogHelper secondaryInstance = new DialogHelper();
    /**
     * Shared status text view; setStatusText does nothing while it is null.
     */
    public static TextView messageView ;
    public static ProgressBar progressBar;

    /**
     * The content view is inflated first and passed in before the button fields are set. The
     * positive listener uses action 2, which runs the callback or, when it is null, dismisses the
     * dialog.
     */
    public static com.afollestad.materialdialogs.k_2 createOneButtonDialog(Context context,
                                                                           @Nullable String title, String content, String txtPosBtn, @Nullable ActionCallback callback) {
        // A fresh builder per call, so dialogs never share button or listener state.
        com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(context);



        builder.b(buildContentView(context,title,content));
        builder.B = false;
        builder.C = false;
        builder.m = txtPosBtn;
        builder.w = new DialogButtonListener(callback, 2);
        builder.d(context.getResources().getColor(R.color.black));

        com.afollestad.materialdialogs.k_2 dialog = new com.afollestad.materialdialogs.k_2(builder);
        dialog.getWindow().setBackgroundDrawable(compat.ContextColorHelper.getDrawable(context,R.drawable.bg_white_rounded_no_stroke));

        return dialog;
    }


    /** A one-button dialog, as the update and sign-in screens ask for it (createOneButtonDialog). */
    public static com.afollestad.materialdialogs.k_2 createDialog(Context context, @Nullable String title, String content,
                                                                  String txtPosBtn, @Nullable ActionCallback callback) {
        return createOneButtonDialog(context, title, content, txtPosBtn, callback);
    }

    /** A two-button dialog, as the product actions ask for it (createTwoButtonDialog). */
    public static com.afollestad.materialdialogs.k_2 createDialog(Context context, String title, String content,
                                                                  String txtPosBtn, @Nullable ActionCallback positiveBtnCallback,
                                                                  String txtNegBtn, @Nullable ActionCallback negativeBtnCallback) {
        return createTwoButtonDialog(context, title, content, txtPosBtn, positiveBtnCallback, txtNegBtn, negativeBtnCallback);
    }

    /** A two-button dialog, as the settings screen's sign-out asks for it (createTwoButtonDialog). */
    public static com.afollestad.materialdialogs.k_2 buildDialog(Context context, String title, String content,
                                                                 String txtPosBtn, @Nullable ActionCallback positiveBtnCallback,
                                                                 String txtNegBtn, @Nullable ActionCallback negativeBtnCallback) {
        return createTwoButtonDialog(context, title, content, txtPosBtn, positiveBtnCallback, txtNegBtn, negativeBtnCallback);
    }

    /** A two-button dialog asking to confirm, as the permission screens ask for it. */
    public static com.afollestad.materialdialogs.k_2 createConfirmDialog(Context context, String title, String content,
                                                                         String txtPosBtn, @Nullable ActionCallback positiveBtnCallback,
                                                                         String txtNegBtn, @Nullable ActionCallback negativeBtnCallback) {
        return createTwoButtonDialog(context, title, content, txtPosBtn, positiveBtnCallback, txtNegBtn, negativeBtnCallback);
    }

    /**
     * The positive listener uses action 0 and the negative action 1, which DialogButtonListener
     * handles alike, so a null callback for either button just dismisses the dialog.
     */
    public static com.afollestad.materialdialogs.k_2 createTwoButtonDialog(Context context,
                                                                           String title, String content, String txtPosBtn,
                                                                           @Nullable ActionCallback positiveBtnCallback, String txtNegBtn, @Nullable ActionCallback negativeBtnCallback) {
        com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(context);


        builder.b(buildContentView(context,title,content));
        builder.B = false;
        builder.C = false;
        builder.m =  txtPosBtn;
        builder.w =  new DialogButtonListener(positiveBtnCallback, 0);
        builder.d( context.getResources().getColor(R.color.black));
        builder.o =  txtNegBtn;
        builder.x =  new DialogButtonListener(negativeBtnCallback, 1);
        // The state list is built from black by DialogUtils.getActionTextStateList. The two-button
        // variants store it in different fields: t here, u in the activity variant.
        builder.t =    DialogUtils.getActionTextStateList(context, context.getResources().getColor(R.color.black));
        builder.T =  true;

        com.afollestad.materialdialogs.k_2 dialog = new com.afollestad.materialdialogs.k_2(builder);
        dialog.getWindow().setBackgroundDrawable(compat.ContextColorHelper.getDrawable(context,R.drawable.bg_white_rounded_no_stroke));

        return dialog;
    }
    /**
     * The positive listener uses action 3, which calls its callback without a null check, so a
     * null positiveBtnCallback gets action 0, which only dismisses. The negative text and listener go to n and y rather
     * than o and x.
     */
    public static com.afollestad.materialdialogs.k_2 createTwoButtonActivityDialog(FragmentActivity context,
                                                                                   String title, String content, String txtPosBtn,
                                                                                   @Nullable ActionCallback positiveBtnCallback, String txtNegBtn, @Nullable ActionCallback negativeBtnCallback) {
        // Takes a FragmentActivity rather than a plain Context; the content view and colours still
        // resolve through it as a Context.
        com.afollestad.materialdialogs.h_2 builder = new com.afollestad.materialdialogs.h_2(context);


        builder.b(buildContentView(context,title,content));
        builder.B = false;
        builder.C = false;
        builder.m =  txtPosBtn;
        builder.w =  new DialogButtonListener(positiveBtnCallback, positiveBtnCallback != null ? 3 : 0);
        builder.d( context.getResources().getColor(R.color.black));
        builder.n =  txtNegBtn;
        // Action 4 falls to DialogButtonListener's default branch: the callback when one is set,
        // dismissal otherwise.
        builder.y =  new DialogButtonListener(negativeBtnCallback, 4);
        builder.u =    DialogUtils.getActionTextStateList(context, context.getResources().getColor(R.color.black));
        builder.S =  true;

        com.afollestad.materialdialogs.k_2 dialog = new com.afollestad.materialdialogs.k_2(builder);
        dialog.getWindow().setBackgroundDrawable(compat.ContextColorHelper.getDrawable(context,R.drawable.bg_white_rounded_no_stroke));

        return dialog;
    }

    /**
     * Inflates custom_material_dialog without a parent and fills in its title and content. A null
     * title hides both the title and its separator, so the dialog opens straight with the content.
     */
    public static View buildContentView(Context context,  @Nullable String title, String content) {
        View customMaterialDialog;
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        customMaterialDialog = layoutInflater.inflate(R.layout.custom_material_dialog, null);



        // The findViewById results are used without null checks, so the layout must contain
        // dialog_title, dialog_content and title_separator.
        TextView dialogTitle = customMaterialDialog.findViewById(R.id.dialog_title);
        TextView dialogContent = customMaterialDialog.findViewById(R.id.dialog_content);
        View seperator = customMaterialDialog.findViewById(R.id.title_separator);
        if (title != null) {
            dialogTitle.setText(title);
        } else {
            dialogTitle.setVisibility(View.GONE);
            seperator.setVisibility(View.GONE);
        }

        dialogContent.setText(content);


        return customMaterialDialog;
    }

    /**
     * Does nothing unless both messageView and context are non-null. A value of true shows the
     * text in white and false in the accent colour; the colour is set before the text.
     */
    public static void setStatusText(FragmentActivity context, boolean value, String text) {
        if (messageView != null&&context!=null) {
            if (value) {
                messageView.setTextColor(compat.ContextColorHelper.getColor(context,
                        R.color.white));
            } else {
                messageView.setTextColor(compat.ContextColorHelper.getColor(context,
                        R.color.colorAccent));
            }
            messageView.setText(text);
        }
    }
    
}
