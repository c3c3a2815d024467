/*
 * Base activity for an event code history list whose adapter items are taken from
 * eventCodesLoader. onCreate only sets the session's account manager and cloud sync service and
 * creates the loader with a tool picker. The list is built later by setupEventCodesList, which
 * needs toolbar and recyclerView assigned first. That method configures the toolbar, creates the
 * adapter and sticky header decoration once, hands the loader a callback and calls J on it. onStop
 * disposes a live GpsTimeoutObserver held by the loader and sets a flag, and onStart calls J again
 * when that flag is set.
 */
package com.welsafen.softwaresolutions.link.activities

import adapters.EventCodeHistoryAdapter
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.q2_2
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.services.CloudSyncServicePostLollipop
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver
import compat.ContextColorHelper
import decorations.StickyHeaderDecoration

open class EventCodesHistoryActivity : SessionActivity() {

    lateinit var toolbar: Toolbar
    lateinit var recyclerView: RecyclerView
    lateinit var loadingContainer: View
    lateinit var progressBar: ProgressBar
    lateinit var contentContainer: View
    lateinit var statusText: TextView
    lateinit var emptyText: TextView

    /**
     * Stays null until setupEventCodesList first runs; the null check there stops repeat calls
     * from building a second adapter or adding a second decoration.
     */
    var eventCodesAdapter: EventCodeHistoryAdapter? = null

    lateinit var eventCodesLoader: q2_2
    lateinit var stickyHeaderDecoration: StickyHeaderDecoration

    /**
     * True only between an onStop that disposed a live observer and the next onStart.
     */
    private var eventCodesLoadStopped = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ToolboxApplication.component.let {
            accountManager = it.createAccountManager()
            cloudSyncService = CloudSyncServicePostLollipop()
            eventCodesLoader = q2_2(12, false)
            eventCodesLoader.e = it.createToolPicker()
        }
    }

    /**
     * Marked final, like onResume and onStop, so subclasses cannot replace the home handling.
     */
    final override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // A load whose observer onStop disposed is started again.
        if (eventCodesLoadStopped) {
            eventCodesLoadStopped = false
            eventCodesLoader.J()
        }
    }

    final override fun onResume() {
        super.onResume()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            ContextColorHelper.getColor(this, R.color.white).let {
                applyNavigationBarTheme(this, it)
            }
        }
    }

    final override fun onStop() {
        super.onStop()
        val loader = eventCodesLoader
        val observer = loader.f as GpsTimeoutObserver?
        if (observer != null && !observer.isDisposed) {
            (loader.f as GpsTimeoutObserver).dispose()
            // The reference is cleared after disposal, so a later onStop finds nothing to dispose
            // until a new observer is set.
            loader.f = null
            eventCodesLoadStopped = true
        }
    }

    /**
     * toolbar and recyclerView are lateinit and must be assigned before this call, or Kotlin
     * throws UninitializedPropertyAccessException.
     */
    fun setupEventCodesList() {
        setSupportActionBar(toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = LinkUtils.getLocalizedResources(this).let {
                it.getString(R.string.event_history)
            }
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayShowTitleEnabled(true)
        }
        supportActionBar!!.elevation = 0f

        if (eventCodesAdapter == null) {
            eventCodesLoader.let {
                @Suppress("UNCHECKED_CAST")
                val adapter = EventCodeHistoryAdapter().apply { items = it.f() as List<Any> }
                eventCodesAdapter = adapter
                stickyHeaderDecoration = StickyHeaderDecoration(adapter, false, this)
                var layoutManager = LinearLayoutManager(this)
                recyclerView.apply{
                    setLayoutManager(layoutManager)
                    addItemDecoration(stickyHeaderDecoration)
                    setAdapter(eventCodesAdapter)
                }

                // The cast needs the running instance to be an EventCodesHistoryActivity_; any
                // other class throws ClassCastException here.
                it.g = com.google.common.reflect.g(this as EventCodesHistoryActivity_, 7)
                it.J()
            }
        }
    }
}
