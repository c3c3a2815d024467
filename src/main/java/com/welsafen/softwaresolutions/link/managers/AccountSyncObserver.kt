package com.welsafen.softwaresolutions.link.managers

import android.content.Intent
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.EditUserProfileActivity_
import com.welsafen.softwaresolutions.link.fragments.ConnectivityCallbacks
import com.welsafen.softwaresolutions.link.utils.DialogHelper
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LocaleModel
import com.welsafen.softwaresolutions.link.viewmodels.PressToolViewModel2
import io.reactivex.rxjava3.observers.DisposableCompletableObserver

/**
 * Ends the account sync that the settings screen's edit-profile row starts (variant 3): the
 * please-wait dialog goes away and the profile editor opens with what the sync brought (the
 * occupations in the view model's items, the countries in its locale model); a failure is told to
 * the user. The screen is reached through the view model's ConnectivityCallbacks while it is shown.
 */
class AccountSyncObserver(val target: Any, val variant: Int) : DisposableCompletableObserver() {

    override fun onComplete() {
        val viewModel = target as PressToolViewModel2
        val callbacks = viewModel.product as ConnectivityCallbacks? ?: return
        callbacks.fragment.dismissInfoDialog()
        val intent = Intent(callbacks.fragment.activity, EditUserProfileActivity_::class.java)
        intent.putExtra("ExtraOccupationsList", ArrayList(viewModel.items as List<*>))
        intent.putExtra("ExtraLocaleModel", viewModel.localeModel as LocaleModel)
        callbacks.fragment.startActivity(intent)
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        val callbacks = (target as PressToolViewModel2).product as ConnectivityCallbacks? ?: return
        val fragment = callbacks.fragment
        fragment.dismissInfoDialog()
        val context = fragment.context ?: return
        DialogHelper.createOneButtonDialog(
            context, null,
            LinkUtils.getLocalizedResources(context).getString(R.string.something_went_wrong_please_try_again),
            LinkUtils.getLocalizedResources(context).getString(R.string.ok), null
        ).show()
    }
}
