/*
 * Connects the layout's views to the fields declared in EditUserProfileActivity. onCreate places
 * its own viewBinder in the static n_2.b slot while the parent's onCreate runs, puts the previous
 * value back, and only then sets the layout. Each setContentView override passes this activity to
 * viewBinder after the layout is in place. bindViews looks up every view by id and ends by calling
 * setupViews, so the parent's setup runs after all the fields are assigned.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.R;

import okhttp3.internal.connection.n_2;

import java.util.HashMap;

public final class EditUserProfileActivity_ extends EditUserProfileActivity
        implements views.ViewFinder, views.ContentRefresher {

    public final n_2 viewBinder = new n_2(1);

    public EditUserProfileActivity_() {
        new HashMap<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous static value is saved and restored, so the swap covers only the parent's
        // onCreate call.
        n_2 oldViewBinder = n_2.b;
        n_2.b = viewBinder;
        n_2.c(this);
        super.onCreate(savedInstanceState);
        n_2.b = oldViewBinder;
        // The layout is set after the restore, and the overrides below then pass this activity to
        // viewBinder.
        setContentView(R.layout.activity_edit_user_profile);
    }

    @Override
    public final void bindViews(views.ViewFinder finder) {
        toolbar = (Toolbar) finder.findView(R.id.toolbar);
        // Most layouts are looked up only into locals; only the email, country and language
        // layouts are stored in fields, since validation sets errors on those.
        TextInputLayout firstNameLayout = (TextInputLayout) finder.findView(R.id.first_name_text_input_layout);
        TextInputLayout lastNameLayout = (TextInputLayout) finder.findView(R.id.last_name_text_input_layout);
        TextInputLayout phoneLayout = (TextInputLayout) finder.findView(R.id.phone_text_input_layout);
        emailLayout = (TextInputLayout) finder.findView(R.id.email_text_input_layout);
        TextInputLayout occupationLayout = (TextInputLayout) finder.findView(R.id.occupation_text_input_layout);
        TextInputLayout address1Layout = (TextInputLayout) finder.findView(R.id.address_1_text_input_layout);
        TextInputLayout address2Layout = (TextInputLayout) finder.findView(R.id.address_2_text_input_layout);
        TextInputLayout cityLayout = (TextInputLayout) finder.findView(R.id.city_text_input_layout);
        countryLayout = (TextInputLayout) finder.findView(R.id.country_text_input_layout);
        languageLayout = (TextInputLayout) finder.findView(R.id.language_text_input_layout);
        userNameEditText = (TextInputEditText) finder.findView(R.id.edit_user_name);
        firstNameEditText = (TextInputEditText) finder.findView(R.id.edit_first_name);
        lastNameEditText = (TextInputEditText) finder.findView(R.id.edit_last_name);
        phoneEditText = (TextInputEditText) finder.findView(R.id.edit_phone);
        emailEditText = (TextInputEditText) finder.findView(R.id.edit_email);
        occupationEditText = (TextInputEditText) finder.findView(R.id.edit_occupation);
        address1EditText = (TextInputEditText) finder.findView(R.id.edit_address1);
        address2EditText = (TextInputEditText) finder.findView(R.id.edit_address2);
        cityEditText = (TextInputEditText) finder.findView(R.id.edit_city);
        countryEditText = (TextInputEditText) finder.findView(R.id.edit_country);
        languageEditText = (TextInputEditText) finder.findView(R.id.edit_language);
        companyNameEditText = (TextInputEditText) finder.findView(R.id.edit_company_name);
        scrollView = (NestedScrollView) finder.findView(R.id.scroll_view);
        headerSeparator = finder.findView(R.id.header_separator);
        emailVerifiedContainer = finder.findView(R.id.container_email_verified);
        // Setup comes last because it reads and configures every field assigned above and needs
        // this object to be this subclass.
        setupViews();
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        viewBinder.b(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewBinder.b(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewBinder.b(this);
    }
}
