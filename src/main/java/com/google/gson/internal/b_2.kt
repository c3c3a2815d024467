package com.google.gson.internal

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.welsafen.softwaresolutions.link.utils.ActionCallback

/**
 * Small stateless callbacks, one kind each:
 * - 7: the intro pages fade as they slide out and in;
 * - 8: the usage list's row listener (the adapter calls nothing on it);
 * - 9, 10: the OK of a failure message: nothing more to do.
 */
class b_2(@JvmField val c: Int) : ActionCallback, ViewPager.PageTransformer {

    override fun execute() {}

    override fun transformPage(page: View, position: Float) {
        page.alpha = if (position <= -1f || position >= 1f) 0f else 1f - Math.abs(position)
    }
}
