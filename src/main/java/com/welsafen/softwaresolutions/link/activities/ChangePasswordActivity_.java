/*
 * Concrete subclass that supplies view binding for the change-password screen. bindViews looks up
 * the toolbar, both fields and both layouts, then calls setupViews, so setupViews always sees
 * bound fields. onCreate installs this activity's injectionHelper in the static n_2.b slot only
 * for the duration of super.onCreate, then sets the layout. Every setContentView overload calls
 * injectionHelper.b(this) after the content is set.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;

import views.ContentRefresher;
import views.ViewFinder;

public final class ChangePasswordActivity_
        extends ChangePasswordActivity
        implements ViewFinder, ContentRefresher
{


    public final n_2 injectionHelper = new n_2(1);

    public ChangePasswordActivity_() {
        new HashMap<Class<?>, Object>();
    }

    @Override
    public final void bindViews(ViewFinder finder) {
        // Each lookup is cast to the expected widget type. setupViews is called last because it
        // uses every one of these fields.
        toolbar = (Toolbar) finder.findView(R.id.toolbar);
        currentPasswordField = (TextInputEditText) finder.findView(R.id.current_password);
        newPasswordField = (TextInputEditText) finder.findView(R.id.new_password);
        newPasswordLayout = (TextInputLayout) finder.findView(R.id.new_password_layout);
        currentPasswordLayout = (TextInputLayout) finder.findView(R.id.current_password_layout);
        setupViews();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous value is saved and restored after super.onCreate, so the swap covers only
        // the parent's creation code.
        n_2 previousBinder = n_2.b;
        n_2.b = injectionHelper;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = previousBinder;
        // Runs after super.onCreate, so viewModel already exists when setupViews later assigns
        // viewModel.callback.
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.b(this);
    }

}
