/*
 * Shows the end items of one ordering-information group that arrives through the intent. onCreate
 * builds the view model, reads the serialized OrderingInformation and product id extras into it,
 * and binds the views. It then fills the header text and the list. A scroll listener shows or
 * hides the header separator. Both the click listener handed to the adapter and the home button
 * finish the activity.
 */
package com.welsafen.softwaresolutions.link.activities

import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.foundation.lazy.layout.q0_2
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import adapters.ItemsAdapter
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.customViews.CustomLinearLayoutManager
import com.welsafen.softwaresolutions.link.model.OrderingInformation
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils

class OrderingInformationGroupDetailsActivity : BaseActivity() {

    /**
     * Returns the instance assigned in onCreate. Calling it before that throws, because the
     * lateinit is still unset.
     */
    override fun getPresenter() = requireViewModel()

    lateinit var viewModel: q0_2

    private lateinit var toolbar: Toolbar
    private lateinit var scrollView: NestedScrollView
    lateinit var headerSeparator: View
    private lateinit var listView: RecyclerView
    private lateinit var infoText: TextView
    private lateinit var adapter: ItemsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ordering_information_group_details)
        val component = ToolboxApplication.component

        accountManager = component.createAccountManager()
        cloudSyncService = CloudSyncServicePostLollipop()
        viewModel = q0_2(component.createSettingsStore())

        // From TIRAMISU onward the typed getSerializableExtra is used; older versions cast the
        // untyped result. Both paths throw if EXTRA_ORDERING_INFORMATION is missing.
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                requireViewModel().f = intent.getSerializableExtra("EXTRA_ORDERING_INFORMATION", OrderingInformation::class.java)!!
                // A missing EXTRA_PRODUCT_ID falls back to defaultId, which is 0.
                requireViewModel().d = intent.getIntExtra("EXTRA_PRODUCT_ID", defaultId)
            }
            else -> {
                @Suppress("DEPRECATION")
                requireViewModel().f = intent.getSerializableExtra("EXTRA_ORDERING_INFORMATION") as OrderingInformation
                requireViewModel().d = intent.getIntExtra("EXTRA_PRODUCT_ID", defaultId)
            }
        }

        // Each view must exist in the layout, or the non-null assertion throws during onCreate.
        toolbar = findViewById(R.id.toolbar)!!
        scrollView = findViewById(R.id.scroll_view)!!
        headerSeparator = findViewById(R.id.header_separator)!!
        listView = findViewById(R.id.ordering_information_group_list)!!
        infoText = findViewById(R.id.txt_ordering_information_group_info)!!

        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.elevation = 0f
            it.setDisplayShowTitleEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeButtonEnabled(true)
        }

        // canScrollVertically(-1) is true once the content has moved away from the top, so the
        // separator shows only while scrolled.
        val onScrollChangeListener = NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            headerSeparator.visibility = if (scrollView.canScrollVertically(-1)) View.VISIBLE else View.GONE
        }

        scrollView.setOnScrollChangeListener(onScrollChangeListener)

        val onClickListener = View.OnClickListener {
            finish()
        }

        // A null or empty group title falls back to the localized "tools" string. For example, a
        // title of "" displays that string.
        val title = requireViewModel().f.title?.takeIf { it.isNotEmpty() } ?: LinkUtils.getLocalizedResources(this).getString(R.string.tools)

        infoText.text = title
        val endItems = requireViewModel().f.orderingInformationEndItemList
        // With no end-item list, the adapter and layout manager are never set and the list stays
        // empty.
        if (endItems != null) {
            adapter = ItemsAdapter(
                this, onClickListener,
                endItems
            )

            val layoutManager = CustomLinearLayoutManager(RecyclerView.VERTICAL)
            listView.layoutManager = layoutManager
            listView.adapter = adapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The up arrow just closes this screen; it does not navigate to a parent.
            android.R.id.home -> {
                finish()

                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        /**
         * Product id used when the intent carries no EXTRA_PRODUCT_ID.
         */
        const val defaultId = 0
    }

    private fun requireViewModel(): q0_2 {
        return viewModel
    }
}
