package androidx.core.view

import android.animation.ValueAnimator
import androidx.fragment.app.DialogFragment

/**
 * Kinds 9, 10 and 11 (the product, change-profile and profile list dialogs): the dialog's window
 * fades in with the animator's value.
 */
class n1_2(@JvmField val d: DialogFragment, @JvmField val c: Int) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val window = d.dialog?.window ?: return
        val attributes = window.attributes
        attributes.alpha = animation.animatedValue as Float
        window.attributes = attributes
    }
}
