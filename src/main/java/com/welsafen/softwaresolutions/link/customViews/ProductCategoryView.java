package com.welsafen.softwaresolutions.link.customViews;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.q2_2;

import app.emoji.KindedFactory;
import analytics.AnalyticsTracker;

import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.BrowseProductCategoriesFragment;
import com.welsafen.softwaresolutions.link.fragments.BrowseRegisteredFragment;
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler;
import com.welsafen.softwaresolutions.link.fragments.ProductBrowseFragment;
import com.welsafen.softwaresolutions.link.fragments.ScreenClosedHandler;
import com.welsafen.softwaresolutions.link.fragments.SelectRegisteredToolFragment;
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler;
import com.welsafen.softwaresolutions.link.model.ProductCategory;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.utils.RoundedCornerBitmap;
import com.welsafen.softwaresolutions.link.viewmodels.CategorySelection;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * This Class provides the product category view.
 */
public class ProductCategoryView extends LinearLayout {

    // Class tag, needed for debug.
    public static final String TAG = "ProductCategoryView";

    // Product category view model.
    private CategorySelection mProductCategoryViewModel;

    // Product category view text name.
    private TextView mTxtProductCategoryName;

    // Product category subcategories container.
    private LinearLayout mContainerSubcategories;

    // Click listener for sub category.
    ViewStateMarker mOnCategoriesClickListener;

    // Product category view image.
    private ImageView mCategoryImage;

    // Product category view description.
    TextView mCategoryDescription;

    // Product category view pulled down image.
    ImageView mCategoryExpendedImage;

    // Product category view entire view
    private LinearLayout mRootView;

    // Product category view header.
    private RelativeLayout mHeader;

    // Product category header height;
    private int mHeaderHeight;

    // Power tool message item height.
    private int mPowerToolsMessageHeight;

    // Child height;
    private int mChildHeight;

    // Description layout.
    LinearLayout mCategoryDescriptionLayout;

    // Validator for fragment sub fragment visibility.
    private boolean mIsSupportFragmentVisibile;

    // Duration to transition on category description.
    public static final int CATEGORY_DESCRIPTION_TRANSITION_DURATION = 300;

    // Picasso image loader instance for product category images.
    private Picasso mPicasso;

    // Picasso instance shared by all product category views.
    private static Picasso sSharedPicasso;

    // Parent context.
    private Context mContext;

    //Analytics logger.
    private AnalyticsTracker mAnalyticsLogger;

    // Value Animator which handle expand/collapse product category view.
    private ValueAnimator mValueAnimator;

    // Card view.
    private View mCardView;

    // Expand animation duration for one child.
    private static final long EXPAND_ANIMATION_DURATION_FOR_ONE_CHILD = 380;

    /**
     * Main constructor which takes product category view model as parameter in order to
     * obtain required information.
     * @param productCategoryViewModel object which provide all view model needed information.
     * @param isSupportFragmentVisible to check if support fragment is visible or not.
     * @param analyticsLogger to track analytics parameters.
     */
    public ProductCategoryView(Context context, CategorySelection productCategoryViewModel, ViewStateMarker onCategoriesClickListener, boolean isSupportFragmentVisible, AnalyticsTracker analyticsLogger){
        // The view model, listener and flags must be stored before init(), because init() reads
        // them right away.
        super(context);
        mContext = context;
        mProductCategoryViewModel = productCategoryViewModel;
        mOnCategoriesClickListener = onCategoriesClickListener;
        mIsSupportFragmentVisibile = isSupportFragmentVisible;
        mAnalyticsLogger = analyticsLogger;
        init();
    }

    /**
     * This Method initialize product category view.
     */
    private void init() {
          if (mContext == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }
        // Picasso initialization;
        Context applicationContext = mContext.getApplicationContext();
        // One Picasso instance, with its memory cache and fixed pool of 3 threads, is built once
        // and shared between views.
        if (sSharedPicasso == null) {
            sSharedPicasso = new Picasso.Builder(applicationContext).build();
        }
        mPicasso = sSharedPicasso;
        mHeaderHeight = (int) getResources().getDimension(R.dimen.product_category_header_height);
        mChildHeight = (int) getResources().getDimension(R.dimen.product_subcategory_height);
        mPowerToolsMessageHeight = (int) getResources().getDimension(R.dimen.power_tool_product_subcategory_message_height);

        // The layout must be inflated into this view before any findViewById below, or those calls
        // return null.
        inflate(getContext(), R.layout.item_parent_product_category, this);

        mTxtProductCategoryName = (TextView) findViewById(R.id.txt_name);
        mContainerSubcategories = (LinearLayout) findViewById(R.id.container_product_subcategory);
        mCategoryImage = (ImageView) findViewById(R.id.parent_category_imageview);
        mCategoryDescription = (TextView) findViewById(R.id.txt_category_description);
        mRootView = (LinearLayout) findViewById(R.id.root_view);
        mCategoryExpendedImage = (ImageView) findViewById(R.id.parent_category_expended_imageview);
        mCategoryDescriptionLayout = (LinearLayout) findViewById(R.id.category_layout);
        mHeader = (RelativeLayout) findViewById(R.id.header);
        mCardView = findViewById(R.id.cardview);

        // Setting category name to the product category view.
        String categoryName = mProductCategoryViewModel.category.getCategoryName();
        mTxtProductCategoryName.setText(categoryName);

        //Setting category image
        RequestCreator imageRequestCreator = mPicasso.load(mProductCategoryViewModel.category.getSummaryImageUrl());
        imageRequestCreator.placeholder(R.drawable.default_product_category_image);
        imageRequestCreator.into(mCategoryImage );

        // Set product category description.
        ProductCategory productCategory = mProductCategoryViewModel.category;
        mCategoryDescription.setText(productCategory.getDescription());
        // The header is the only touch target that expands or collapses the category.
        findViewById(R.id.header).setOnClickListener(view -> headerClick(view));
        //post description post layout.
        mCategoryDescription.post(() -> descriptionLayoutPost());
    }

    /**
     * This method expand or reduce parent category size depending on
     * product category view model selection.
     */
    private void headerClick(View view) {
        // Get product category view sub categories quantity.
        int subcategoryQuantity = mProductCategoryViewModel.children.size();

        // Check if current view is selected or not depending on product category selection.
        if (!mProductCategoryViewModel.selected){
            //animate product category view background image and product category description.
            animateLayoutTextAndBackgroundImage(false);
            // Check if the parent container already has child views or not.
            if (mContainerSubcategories.getChildCount() != 0) {
                // Children left from an earlier expansion are only faded back in, so subcategory
                // views are never added twice.
                showSubcategoriesWithAlphaEffect();
            }
            else if (!mIsSupportFragmentVisibile && mProductCategoryViewModel.category.isPowerTool()){
                // A power tool shows only the registration message, not its subcategories, unless
                // the support fragment is visible.
                addPowerToolLayout();
            }
            else {
                addProductSubCategories();
            }

            //animate parent category to the correspondent height.
            if (!mIsSupportFragmentVisibile && mProductCategoryViewModel.category.isPowerTool()){
                // Each target height must match the heights given to the added views. For example,
                // a header of 80 px with 4 children of 60 px gives 320 px.
                animateHeight(mRootView, mHeaderHeight + mPowerToolsMessageHeight);
            } else{
                // This uses the model's child count, not the container's. The two agree because
                // each child is added once, at mChildHeight.
                animateHeight(mRootView, mHeaderHeight + subcategoryQuantity * mChildHeight);
            }

        } else{
            //Animate text layout and change the background icon.
            animateLayoutTextAndBackgroundImage(true);
            // Hide category product sub categories.
            hideProductSubCategories();
            // Animate header dismiss, is equivalent to reduce height before the sub category items where displayed.
            animateHeight(mRootView,mHeaderHeight);
        }
        // Invert product category selection.
        mProductCategoryViewModel.selected = !mProductCategoryViewModel.selected;
    }

    /**
     * This method (add Product Subcategories) add to the parent the subcategories.
     */
    private void addProductSubCategories() {
    int layoutHeight = mChildHeight;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight);
        // Now we have to create each sub category.
        ArrayList<ProductCategory> subcategories = (ArrayList<ProductCategory>) mProductCategoryViewModel.children;
        for (ProductCategory productCategory : subcategories ) {
            //inflate to add it to the parent container
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the fixed-height params passed to addView decide the
            // row size.
            View view = layoutInflater.inflate(R.layout.item_product_category, null);
            // Add product name.
            TextView txtSubcategory = (TextView) view.findViewById(R.id.category_name);
            txtSubcategory.setText(productCategory.getCategoryName());
            // Sub category click listener.
            View subcategoryView = view.findViewById(R.id.product_sub_category_root_view);
            subcategoryView.setOnClickListener(v -> subCategoryClick(productCategory, v));
            // Add the sub category view to the container.
            mContainerSubcategories.addView(view, lp);
            RequestCreator imageRequestCreator = mPicasso.load(productCategory.getThumbnailUrl());
            imageRequestCreator.placeholder(R.drawable.default_product_icon);

            //Dynamic radius to set the corner of the product image in sub category.
            final float radius = mContext.getResources().getDimension(R.dimen.tool_details_card_corner_radius);
            final RoundedCornerBitmap cornerBitmap = new RoundedCornerBitmap();
            // Radius of the corners.
            cornerBitmap.radius = radius;
            cornerBitmap.trimEdges = true;
            imageRequestCreator.transform(cornerBitmap);
            // Load the sub category image.
            imageRequestCreator.into((ImageView)view.findViewById(R.id.img_product));
        }
        // Show the sub categories.
        showSubcategoriesWithAlphaEffect();
    }

    private void addPowerToolLayout(){
        // This height must stay equal to mPowerToolsMessageHeight used in the expand height sum in
        // headerClick.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, mPowerToolsMessageHeight);
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.power_tool_product_category_expended_item, null);
        TextView labelDetails = (TextView) view.findViewById(R.id.label_details);
        TextView labelViewDetails =  (TextView) view.findViewById(R.id.label_view_details);
        // The template takes one argument, the website. The one below takes two, the brand and
        // then the website.
        labelViewDetails.setText(String.format(LinkUtils.getLocalizedResources(mContext).
                getString(R.string.register_on_dot_com),
                LinkUtils.getLocalizedResources(mContext).getString(R.string.welsafen_power_website)));
        labelDetails.setText(String.format(LinkUtils.getLocalizedResources(mContext).
                getString(R.string.power_tool_registrations_are_not_supported_in_Link_these_tools_can_be_registered_at_dot_com),
                LinkUtils.getLocalizedResources(mContext).getString(R.string.brand),
                LinkUtils.getLocalizedResources(mContext).getString(R.string.welsafen_power_website)));

        view.findViewById(R.id.btn_register)
                .setOnClickListener(v -> registerPowerTool(v));

        mContainerSubcategories.addView(view, lp);
        showSubcategoriesWithAlphaEffect();
    }

    /** The header tap as CategoryClickListener's mode 0 hands it on. */
    static void onHeaderClick(ProductCategoryView categoryView, View view) {
        categoryView.headerClick(view);
    }

    /** The register-power-tool tap as CategoryClickListener's other modes hand it on. */
    static void onRegisterPowerToolClick(ProductCategoryView categoryView, View view) {
        categoryView.registerPowerTool(view);
    }

    private void registerPowerTool(View view){
        Intent browseRigidPowerWebsite = new Intent(Intent.ACTION_VIEW,
                Uri.parse(LinkUtils.getLocalizedResources(mContext).getString(R.string.link_register_power_tool)));
        // The browser is started before the event is logged. If no app handles the link,
        // startActivity throws and nothing is logged.
        mContext.startActivity(browseRigidPowerWebsite);
        mAnalyticsLogger.logEvent(
                new DispatchingHandler( AnalyticsCategoryType.I, "Register Product", 14) ,
                new KindedFactory("Select Product", 0, null, "RegisterPowerTool-Click"),
                new q2_2(null, null, null, null, 16),
                true);
    }

    /**
     * This method (hideProductSubCategories) hides product sub-category items.
     */
    private void hideProductSubCategories(){
        // Only the alpha changes, so hidden children keep their layout space until the height
        // animation shrinks the root.
        mContainerSubcategories.animate()
                .alpha(0.f)
                .setDuration(CATEGORY_DESCRIPTION_TRANSITION_DURATION)
                .start();
    }

    /**
     * This method (showSubcategoriesWithAlphaEffect) make visible the item in the sub-cotegory.
     */
    private void showSubcategoriesWithAlphaEffect() {
        mContainerSubcategories.animate()
                .alpha(1.f)
                .setDuration(CATEGORY_DESCRIPTION_TRANSITION_DURATION)
                .start();
    }

    /**
     * This method (animateLayoutTextAndBackgroundImage) animates layout and text,
     * for collapsing and expanding operations.
     */
    private void animateLayoutTextAndBackgroundImage(boolean expandParent){
        // false is passed on expand. It fades the description in and the expanded image to 0.8.
        if(!expandParent) {
            mCategoryDescription.animate()
                    .alpha(1.f)
                    .setDuration(CATEGORY_DESCRIPTION_TRANSITION_DURATION)
                    .start();
            mCategoryExpendedImage.animate()
                    .alpha(0.8f)
                    .setDuration(300)
                    .setListener(new AnimatorStateListener(0, this))
                    .start();
        }
        else {
            // On collapse the description fades over 350 ms, while the image still uses 300 ms.
            mCategoryDescription.animate()
                    .alpha(0.f)
                    .setDuration(350)
                    .start();

            mCategoryExpendedImage.animate()
                    .alpha(0.f)
                    .setDuration(300)
                    .setListener(new AnimatorStateListener(1, this))
                    .start();
        }
    }

    /**
     * This method (descriptionLayoutPost) fix the height of the product description and the margin
     * that has to have the view.
     */
    public void descriptionLayoutPost(){
        // The description stays laid out but unseen. The layout is moved down by half its height,
        // for example 40 px for an 80 px description.
        mCategoryDescription.setVisibility(INVISIBLE);
        mCategoryDescriptionLayout.setY(mCategoryDescription.getHeight()/2);
    }

    /**
     * This method (animateHeight) animate change in height.
     * @param view to apply the animation.
     * @param targetHeight to reach in the animation.
     */
    private void animateHeight(final View view, final int targetHeight) {
        ValueAnimator valueAnimator;
        // A running height animation is cancelled first, so quick repeated taps don't leave two
        // animators setting the same layout height.
        if (mValueAnimator != null){
            mValueAnimator.cancel();
        }

        // Starting from the current measured height lets a reversed tap carry on from the partly
        // animated size, not jump.
        mValueAnimator = valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeight(), targetHeight);

        valueAnimator.addUpdateListener(animation -> animateHeightUpdate(view, animation));
        valueAnimator.setDuration(350);
        valueAnimator.start();
    }

    /**
     * Applies the current animated height to the view.
     */
    private static void animateHeightUpdate(View view, ValueAnimator valueAnimator) {
        // The cast to Integer holds because the animator was built with ofInt.
        int value = (Integer) valueAnimator.getAnimatedValue();
        // Layout params are reset only when the height actually changes, which avoids a relayout
        // on frames with the same value.
        if (view.getHeight() != value) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = value;
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * This method (subCategoryClick) calls product sub-category click handler.
     * @param productCategory the category selected.
     * @param view this is the product category view selected.
     */
    void subCategoryClick(ProductCategory productCategory, View view){
        if (mOnCategoriesClickListener != null){
            // Every cast in this chain must match the runtime types, or it throws
            // ClassCastException. A null helper or close callback ends the click with no action.
            BrowseProductCategoriesFragment fragment = (BrowseProductCategoriesFragment)((com.google.common.reflect.g) mOnCategoriesClickListener).d;
            FragmentActionHandler emojiHelper = fragment.helper;
            if (emojiHelper != null) {
                ScreenClosedHandler screenClosedHandler = ((SelectRegisteredToolFragment) emojiHelper.target).closeCallback;
                if (screenClosedHandler != null) {
                    BrowseRegisteredFragment f1 = screenClosedHandler.fragment;
                    // Only with nearby tools does a power tool get a registration dialog instead
                    // of normal browsing.
                    if (f1.hasNearbyTools && productCategory != null) {
                        if (productCategory.isPowerTool()) {
                            int prdId = productCategory.getServerId();
                            String prdName = productCategory.getCategoryName();
                            LinkedHashMap<String, String> params = new LinkedHashMap<>();
                            params.put("ProductCategoryID", String.valueOf(prdId));
                            params.put("ProductCategoryName", prdName);
                            // The event is logged before the dialog, with the category id and name
                            // in insertion order.
                            f1.appService.logEvent(
                                    new DispatchingHandler(AnalyticsCategoryType.S, "Register Product", 14),
                                    new KindedFactory("Select Product", 0, "O", "Category-Click"),
                                    new q2_2(null, null, null, params, 16),
                                    true);
                            // The parent category id only picks the message. All three dialogs use
                            // the same registration link.
                            if (productCategory.getParentCategoryId() == 81) {
                                ProductBrowseFragment.showRegisterDialog(f1, LinkUtils.getLocalizedResources(f1.requireContext()).
                                                getString(R.string.to_register_your_power_tool_please_visit_ridgidcomregistration),
                                        LinkUtils.getLocalizedResources(f1.requireContext()).getString(R.string.link_register_power_tool));
                            } else {
                                if (productCategory.getParentCategoryId() == 65) {
                                    ProductBrowseFragment.showRegisterDialog(f1, LinkUtils.getLocalizedResources(f1.requireContext()).
                                                    getString(R.string.to_register_your_generator_or_pressure_washer_please_visit_ridgidcomregistration),
                                            LinkUtils.getLocalizedResources(f1.requireContext()).getString(R.string.link_register_power_tool));
                                } else {
                                    ProductBrowseFragment.showRegisterDialog(f1, LinkUtils.getLocalizedResources(f1.requireContext())
                                                    .getString(R.string.to_register_your_product_please_visit_ridgidcomregistration),
                                            LinkUtils.getLocalizedResources(f1.requireContext()).getString(R.string.link_register_power_tool));
                                }
                            }
                        } else {
                            f1.showProductCategory(productCategory);
                        }
                    } else {
                        // Without nearby tools, power tools are browsed like any other category.
                        f1.showProductCategory(productCategory);
                    }

                }
            }

        }
    }
}
