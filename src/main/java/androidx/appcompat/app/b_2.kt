package androidx.appcompat.app

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import com.welsafen.softwaresolutions.link.activities.EventCodesHistoryActivity
import com.welsafen.softwaresolutions.link.activities.InitialSetupActivity_
import com.welsafen.softwaresolutions.link.activities.LoginActivity_
import com.welsafen.softwaresolutions.link.fragments.BrowseProductCategoriesFragment
import com.welsafen.softwaresolutions.link.fragments.ControlModeFragment
import com.welsafen.softwaresolutions.link.fragments.InitialSyncFragment
import com.welsafen.softwaresolutions.link.fragments.RelatedAppsFragment
import com.welsafen.softwaresolutions.link.fragments.SelectRegisteredToolFragment
import com.welsafen.softwaresolutions.link.fragments.SelectToolProfileFragment
import com.welsafen.softwaresolutions.link.fragments.ToolboxFragment2
import com.welsafen.softwaresolutions.link.fragments.VideosFragment
import com.welsafen.softwaresolutions.link.fragments.WelcomeFragment2
import com.welsafen.softwaresolutions.link.managers.AccountManager
import com.welsafen.softwaresolutions.link.model.ServiceCenter

/**
 * Click listeners, one kind each:
 * - 3: the event history's retry reads the tool's event codes again;
 * - 4: the category browser's "Search tools" opens the browse screen's product list with no category, where the
 *   search field shows (as a subcategory tap reaches it, through the tool list's close callback);
 * - 5: the control mode screen's Change opens the mode picker, whose dialogHelper holds the screen;
 * - 6: the initial sync's Sign out ends the session and opens the login screen in place of the setup;
 * - 7: the related apps widget's retry shows the loading state and loads the apps again;
 * - 8: the service center card's phone number opens the dialer with it;
 * - 10: the videos list's retry loads the videos again;
 * - 11: the permissions page's Continue goes on to the sync page, whose end checks the permissions again.
 */
class b_2(@JvmField val d: Any, @JvmField val c: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (c) {
            3 -> {
                val activity = d as EventCodesHistoryActivity
                activity.progressBar.visibility = View.VISIBLE
                activity.eventCodesLoader.J()
            }
            4 -> {
                val toolList = (d as BrowseProductCategoriesFragment).helper?.target as SelectRegisteredToolFragment?
                toolList?.closeCallback?.fragment?.showProductCategory(null)
            }
            5 -> {
                val fragment = d as ControlModeFragment
                val picker = SelectToolProfileFragment()
                val args = Bundle()
                args.putSerializable("extraProfileViewModel", fragment.viewModel.getModeOptions())
                args.putSerializable("extraTool", fragment.viewModel.selectedTool)
                args.putSerializable("productRegistration", fragment.viewModel.registration)
                picker.arguments = args
                // Only its d is read: the picker's save writes the chosen mode through this screen.
                picker.dialogHelper = androidx.activity.compose.b_2(fragment, 0)
                picker.show(fragment.requireActivity().supportFragmentManager, null)
            }
            6 -> {
                val fragment = d as InitialSyncFragment
                (fragment.syncViewModel.e as AccountManager).logout()
                val intent = Intent(fragment.activity, LoginActivity_::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                fragment.startActivity(intent)
                fragment.requireActivity().finish()
            }
            7 -> {
                val fragment = d as RelatedAppsFragment
                fragment.updateViewState(0, true)
                fragment.presenter.load()
            }
            8 -> {
                val fragment = d as ToolboxFragment2
                val serviceCenter = fragment.analyticsLogger.value as ServiceCenter? ?: return
                // ACTION_DIAL only fills in the dialer, so no call permission is needed.
                fragment.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceCenter.phone)))
            }
            10 -> (d as VideosFragment).loadVideos()
            11 -> androidx.activity.k_2((d as WelcomeFragment2).requireActivity() as InitialSetupActivity_, 21).run()
        }
    }
}
