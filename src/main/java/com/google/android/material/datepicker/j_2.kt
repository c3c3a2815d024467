package com.google.android.material.datepicker

import android.view.View
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity
import com.welsafen.softwaresolutions.link.fragments.ProductsListFragment

/**
 * Focus listeners, one kind each:
 * - 3: the profile's email is checked when its field loses focus;
 * - 4: the product search field shows its clear icon while focused with text in it, and leaving
 *   it hides the keyboard.
 */
class j_2(@JvmField val d: Any, @JvmField val c: Int) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {
        when (c) {
            3 -> if (!hasFocus) {
                (d as EditUserProfileActivity).validateEmail()
            }
            4 -> {
                val fragment = d as ProductsListFragment
                val field = fragment.searchField ?: return
                if (hasFocus) {
                    field.setClearIconVisibility(!field.text.isNullOrEmpty())
                } else {
                    field.setClearIconVisibility(false)
                    fragment.hideKeyboard()
                }
            }
        }
    }
}
