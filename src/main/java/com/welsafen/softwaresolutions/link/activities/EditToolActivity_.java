/*
 * Binds EditToolActivity's views and starts its form. onCreate stores this activity's viewInjector
 * in the static field n_2.b while the superclass onCreate runs, puts the earlier value back, then
 * sets the layout. Every setContentView overload passes the activity to viewInjector. bindViews
 * looks each view up by id through the given ViewFinder, attaches the date click listeners and
 * calls populateForm.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welsafen.softwaresolutions.link.R;

import java.util.HashMap;

import views.ContentRefresher;
import views.ViewFinder;

public final class EditToolActivity_ extends EditToolActivity implements ViewFinder, ContentRefresher
{
    /**
     * Created once per instance in the constructor and handed the activity after every
     * setContentView.
     */
    public final okhttp3.internal.connection.n_2 viewInjector;

    public EditToolActivity_() {
        this.viewInjector = new okhttp3.internal.connection.n_2(1);
        new HashMap<>();
    }

    @Override
    public final void bindViews(final ViewFinder viewFinder) {
        this.toolbar = (Toolbar)viewFinder.findView(R.id.toolbar);
        this.toolImage = (ImageView)viewFinder.findView(R.id.img_tool);
        this.toolNameText = (TextView)viewFinder.findView(R.id.tool_name);
        this.serialNumberInput = (TextInputEditText)viewFinder.findView(R.id.edt_serial_number);
        this.serialNumberLayout = (TextInputLayout)viewFinder.findView(R.id.serial_number_layout);
        this.modelNumberLabel = (TextView)viewFinder.findView(R.id.label_model_number);
        this.modelNumberInput = (TextInputEditText)viewFinder.findView(R.id.edt_model_number);
        this.modelNumberLayout = (TextInputLayout)viewFinder.findView(R.id.model_number_layout);
        this.descriptionInput = (TextInputEditText)viewFinder.findView(R.id.edt_description);
        final TextInputLayout descriptionLayout = (TextInputLayout)viewFinder.findView(R.id.description_layout);
        this.purchaseDateText = (TextView)viewFinder.findView(R.id.edt_date_purchased);
        this.placeOfPurchaseInput = (TextInputEditText)viewFinder.findView(R.id.edt_place_of_purchase);
        this.valueInput = (TextInputEditText)viewFinder.findView(R.id.edt_value);
        final TextInputLayout valueLayout = (TextInputLayout)viewFinder.findView(R.id.value_layout);
        this.calendarButton = (ImageView)viewFinder.findView(R.id.btn_calendar);
        this.purchasePriceText = (TextView)viewFinder.findView(R.id.purchase_price_txt);
        this.scrollView = (NestedScrollView)viewFinder.findView(R.id.scroll_view);
        this.headerSeparator = viewFinder.findView(R.id.header_separator);
        final FrameLayout ownershipFragmentContainer = (FrameLayout)viewFinder.findView(R.id.ownership_fragment_container);
        // The date text and the calendar button each get a DatePickerClickListener, told apart by
        // 0 and 1, and only when the view was found.
        if (this.purchaseDateText != null) {
            this.purchaseDateText.setOnClickListener(new DatePickerClickListener(this, 0));
        }
        if (this.calendarButton != null) {
            this.calendarButton.setOnClickListener(new DatePickerClickListener(this, 1));
        }
        // Runs last because populateForm reads every view field assigned above.
        this.populateForm();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        // Keeps the current static value so it can be restored after super.onCreate; during that
        // call, n_2.b refers to this activity's viewInjector.
        final okhttp3.internal.connection.n_2 instance = okhttp3.internal.connection.n_2.b;
        okhttp3.internal.connection.n_2.b = this.viewInjector;
        okhttp3.internal.connection.n_2.c(this);
        super.onCreate(bundle);
        okhttp3.internal.connection.n_2.b = instance;
        // The layout is set only after super.onCreate, so the base onCreate always runs before any
        // view is bound.
        this.setContentView(R.layout.activity_edit_tool);
    }

    @Override
    public final void setContentView(final int n) {
        super.setContentView(n);
        // Each overload forwards to viewInjector after the content is set, whichever form the
        // caller uses.
        this.viewInjector.b(this);
    }

    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.b(this);
    }

    @Override
    public void setContentView(final View contentView) {
        super.setContentView(contentView);
        this.viewInjector.b(this);
    }
}
