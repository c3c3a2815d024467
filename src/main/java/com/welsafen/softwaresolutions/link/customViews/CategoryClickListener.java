/*
 * Routes clicks to ProductCategoryView's static handlers for the stored category view: mode 0
 * calls onHeaderClick and any other mode calls onRegisterPowerToolClick, each given the category
 * view and the clicked View.
 */
package com.welsafen.softwaresolutions.link.customViews;

import android.view.View;

public final class CategoryClickListener implements View.OnClickListener {

  public final int mode;
  public final ProductCategoryView categoryView;

  public CategoryClickListener(ProductCategoryView categoryView, int mode){
    this.mode = mode;
    this.categoryView = categoryView;
  }

  @Override
  public void onClick(View v){
    switch(this.mode){
      case 0:
        ProductCategoryView.onHeaderClick(this.categoryView, v);
        break;
      default:
        ProductCategoryView.onRegisterPowerToolClick(this.categoryView, v);
        break;
    }
  }
}
