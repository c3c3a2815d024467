package androidx.fragment.app

import adapters.DetailViewHolder
import android.support.v4.media.f_2
import com.squareup.picasso.Picasso
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel
import adapters.ItemsAdapter

/**
 * Small jobs, one kind each:
 * - 2 (on its own thread): after a password change, the saved sign-in (if the user keeps one)
 *   takes the new password; d is the sign-in's view model, e and f the user name and password;
 * - 3 (posted once the row is laid out): an ordering item's picture goes into its row; d is the
 *   adapter, e the item, f the row.
 */
class c_2(@JvmField val d: Any, @JvmField val c: Int, @JvmField val e: Any?, @JvmField val f: Any?) : Runnable {

    override fun run() {
        when (c) {
            2 -> {
                val viewModel = d as LoginViewModel
                val preferences = viewModel.accountManager.appPreferences.preferences
                if (preferences.getString("account_encrypted_username", null) == null) {
                    return
                }
                val encryptor = viewModel.encryptor as f_2
                try {
                    preferences.edit()
                        .putString("account_encrypted_username", LinkUtils.toBase64(encryptor.q(e as String)))
                        .putString("account_encrypted_password", LinkUtils.toBase64(encryptor.q(f as String)))
                        .commit()
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
            3 -> {
                val picasso = (d as ItemsAdapter).context as Picasso
                val item = e as OrderingInformationEndItem
                val thumbnail = (f as DetailViewHolder).thumbnail
                if (item.thumbnailUrl.isNullOrEmpty()) {
                    picasso.load(null as String?).into(thumbnail)
                } else {
                    picasso.load(item.thumbnailUrl).error(R.drawable.default_product_icon).into(thumbnail)
                }
            }
        }
    }
}
