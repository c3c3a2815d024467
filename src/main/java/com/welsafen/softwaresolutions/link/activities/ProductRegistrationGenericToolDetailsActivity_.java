/*
 * Wires the generic registered tool details screen. It binds the shared header, button and
 * container views plus four tool containers, then registers the tool update receiver. onCreate
 * swaps viewInjector into n_2.b only for the duration of super.onCreate and then inflates the
 * generic tool details layout. Each setContentView overload calls viewInjector.b after the base
 * class has set the content.
 */
package com.welsafen.softwaresolutions.link.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.customViews.ContainerWidget;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;

import java.util.HashMap;

import okhttp3.internal.connection.n_2;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

public final class ProductRegistrationGenericToolDetailsActivity_ extends ProductRegistrationGenericToolDetailsActivity
    implements ViewFinder, ContentRefresher
{

    /**
     * Holds argument 1. It serves both the n_2.b swap in onCreate and the setContentView
     * overloads.
     */
    public final n_2 viewInjector = new n_2(1);

    public ProductRegistrationGenericToolDetailsActivity_()
    {
        new HashMap();
    }

    /**
     * The base arrangeContainers runs through MainThreadExecutor.post rather than directly inside
     * this call.
     */
    @Override
    public final void arrangeContainers()
    {
        MainThreadExecutor.post(() -> super.arrangeContainers());
    }

    /**
     * The four tool containers, frame ids 1, 2, 12 and 0, are bound after the shared views.
     * registerToolUpdateReceiver comes last, once all fields are set.
     */
    @Override
    public final void bindViews(ViewFinder viewfinder)
    {
        toolbar = (Toolbar)viewfinder.findView(R.id.toolbar);
        productImage = (ImageView)viewfinder.findView(R.id.img_tool);
        titleText = (TextView)viewfinder.findView(R.id.tool_name);
        subtitleText = (TextView)viewfinder.findView(R.id.serial_number);
        productInfoContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_4);
        accessoryContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_5);
        manualContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_6);
        fragmentContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_7);
        relatedAppsContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_8);
        registerContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_20);
        contentLayout = (LinearLayout)viewfinder.findView(R.id.container_widgets);
        partsButton = (RelativeLayoutWithChevronAnimationOnTouch)viewfinder.findView(R.id.btn_buy_parts);
        productPageButton = (RelativeLayoutWithChevronAnimationOnTouch)viewfinder.findView(R.id.btn_view_details);
        scrollView = (NestedScrollView)viewfinder.findView(R.id.scroll_view);
        placeholderView = viewfinder.findView(R.id.header_separator);
        statusText = (TextView)viewfinder.findView(R.id.label_view_details);
        requestInfoButton = viewfinder.findView(R.id.btn_request_info);
        requestDemoButton = viewfinder.findView(R.id.btn_request_demo);
        detailsContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_1);
        specsContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_2);
        ownershipContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_12);
        firmwareContainer = (ContainerWidget)viewfinder.findView(R.id.frame_container_0);
        registerToolUpdateReceiver();
    }

    /**
     * The previous n_2.b is restored before setContentView, so only the base onCreate runs with
     * viewInjector installed.
     */
    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier is installed globally only while the base class is being created
        n_2 lifecyclebinder = n_2.b;
        n_2.b = viewInjector;
        n_2.c(this);
        super.onCreate(bundle);
        n_2.b = lifecyclebinder;
        setContentView(R.layout.activity_product_registration_generic_tool_details);
    }

    /**
     * The base class sets the content before viewInjector.b receives the activity.
     */
    @Override
    public final void setContentView(int i)
    {
        super.setContentView(i);
        viewInjector.b(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        viewInjector.b(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewInjector.b(this);
    }
}
