/*
 * Adapts one target object, d, to many callback interfaces, and the integer c picks which cast and
 * branch each callback method takes. Activity results refresh a run's tool data, errors from
 * remote calls are logged when they are HTTP errors, and run details are written to a text file
 * and emitted. It also toggles header separators on scroll, runs button actions that navigate,
 * open settings or show a firmware dialog, and handles Firebase deferred providers and task
 * continuations. Nothing is shared between calls beyond d and c, so each method depends only on
 * the c value the instance was built with.
 */
package androidx.activity.compose

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.a_2
import androidx.appcompat.widget.q2_2
import androidx.compose.runtime.State as n2_2
import androidx.core.widget.NestedScrollView
import androidx.core.widget.l_2
import app.emoji.KindedFactory as EventDetails
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.material.internal.f0_2
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.welsafen.softwaresolutions.analyticslogger.analytics.AnalyticsCategoryType
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.ChangePasswordActivity_
import com.welsafen.softwaresolutions.link.activities.DrainCleanerRunDetailsActivity
import com.welsafen.softwaresolutions.link.activities.DrainCleanerUsageHistoryActivity
import com.welsafen.softwaresolutions.link.activities.EditToolActivity_
import com.welsafen.softwaresolutions.link.activities.LoginActivity_
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity_
import com.welsafen.softwaresolutions.link.activities.OrderingInformationGroupDetailsActivity
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationPowerDriveToolDetailsActivity
import com.welsafen.softwaresolutions.link.activities.ProductRegistrationRP251ToolDetailsActivity
import com.welsafen.softwaresolutions.link.activities.ProductSupportLibraryActivity_
import com.welsafen.softwaresolutions.link.activities.SupportDocumentsActivity_
import com.welsafen.softwaresolutions.link.dal.remote.ProductRemoteData
import com.welsafen.softwaresolutions.link.dal.remote.ProductsRemoteDeps
import com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencies
import com.welsafen.softwaresolutions.link.dal.remote.ServiceDependencyHolder
import com.welsafen.softwaresolutions.link.fragments.GenericToolFirmwareUpdateAvailableFragment
import com.welsafen.softwaresolutions.link.fragments.GenericToolUpdateFirmwareDialogFragment
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.model.FirmwareUpdate
import com.welsafen.softwaresolutions.link.model.Product
import com.welsafen.softwaresolutions.link.model.ToolData
import com.welsafen.softwaresolutions.link.utils.ActionCallback
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import app.report.ToolStatusReporter
import io.reactivex.rxjava3.core.ObservableEmitter
import reactive.Source
import io.reactivex.rxjava3.functions.Consumer
import retrofit2.HttpException
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.CountDownLatch

/**
 * Wraps an activity, fragment or other instance and dispatches callback invocations to it.
 *
 * @param d the target the callbacks are dispatched to.
 * @param c the type of callback dispatch logic to use.
 */
class b_2(@JvmField val d: Any, @JvmField val c: Int) : a_2<Any?>, f0_2, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, ActionCallback, Source<File>, l_2,
    Consumer<Throwable> {

  /**
   * With c of 0, d holds a Compose State whose value is a one-argument function, and the incoming
   * value is passed straight to it; any other c treats the value as an activity result for the
   * usage history screen.
   */
  override fun a(o: Any?) {
    when (c) {
      0 -> {
        @Suppress("UNCHECKED_CAST")
        ((d as n2_2<*>).value as (Any?) -> Unit).invoke(o)
      }
      else -> {
        // Both casts throw ClassCastException if this instance was built for a different c target.
        val result = o as ActivityResult
        val weakActivity = d as DrainCleanerUsageHistoryActivity
        // The screen is only updated when the result is OK, carries data and includes the tool
        // extra; a canceled result or missing extra leaves the list untouched.
        if (result.resultCode == Activity.RESULT_OK) {
          val data = result.data
          if (data != null) {
            if (data.hasExtra("EXTRA_TOOL_DATA")) {
              // Get the tool data.
              val toolData = data.getSerializableExtra("EXTRA_TOOL_DATA") as ToolData

              val presenterForClass = weakActivity.viewModel
              // Only run view models are searched, so other item types in the list are skipped.
              val viewModels = presenterForClass.itemsList.filterIsInstance<com.welsafen.softwaresolutions.link.viewmodels.DrainCleanerRunViewModel>()

              // Refresh the tool data of the first run that uses this tool.
              for (viewModel in viewModels) {
                // The loop stops at the first match, so later runs sharing the same tool keep
                // their old tool data until the screen reloads them.
                if (viewModel.mToolData?.id == toolData.id) {
                  // The tool is read again from the tool manager rather than taken from the
                  // returned extra, so the run gets the stored copy.
                  viewModel.mToolData = presenterForClass.toolManager!!.findById(toolData.id)
                  break
                }
              }

              // Update the tool values in the UI
              weakActivity.onDataLoaded()
            }
          }
        }
      }
    }
  }

  /**
   * Every branch logs only HttpException instances; any other throwable is dropped without logging
   * or rethrowing.
   */
  override fun accept(e: Throwable) {
    when (c) {
      21 -> {
        val dependencies = d as ProductsRemoteDeps
        if (e is HttpException) {
          dependencies.errorHandler.logHttpError(e)
        }
      }

      22 -> {
        val remoteData = d as ProductRemoteData
        if (e is HttpException) {
          remoteData.localStore.logHttpError(e)
        }
      }

      23 -> {
        val dependencies = d as ServiceDependencies
        if (e is HttpException) {
          dependencies.errorHandler.logHttpError(e)
        }
      }

      24 -> {
        val dependencies = d as ServiceDependencyHolder
        if (e is HttpException) {
          dependencies.errorHandler.logHttpError(e)
        }
      }

      // Here the logger is the g field of the q2_2 held in d, cast to ToolStatusReporter.
      25 -> {
        val params = d as q2_2
        if (e is HttpException) {
          (params.g as ToolStatusReporter).logHttpError(e)
        }
      }

      else -> {
        // Any c not listed above falls back to the same ServiceDependencies handling as c of 23.
        val dependencies = d as ServiceDependencies
        if (e is HttpException) {
          dependencies.errorHandler.logHttpError(e)
        }
      }
    }
  }

  /**
   * Builds a plain-text summary of the current run, writes it to a file, then emits that file once
   * and completes; an IOException from the write propagates out of subscribe.
   */
  @Throws(IOException::class)
  override fun subscribe(emitter: ObservableEmitter<File>) {
    val weakActivity = d as DrainCleanerRunDetailsActivity
    // The folder sits under the app's private files directory and is created on first use together
    // with any missing parents.
    val drainCleanerRunDataFolder = File(weakActivity.filesDir, "DrainCleanerRunData")
    if (!drainCleanerRunDataFolder.exists()) {
      drainCleanerRunDataFolder.mkdirs()
    }
    val contentStringBuilder = StringBuilder()

    // Job Name
    val jobName = weakActivity.viewModel.getTitleDescription()
    // The job name label is always written, even when the name is null or empty, so the file
    // always starts with this line and the separator.
    contentStringBuilder.append(LinkUtils.getLocalizedResources(weakActivity).getString(R.string.job_name) + ": ")
    if (jobName.document != null && jobName.document!!.length > 0) {
      contentStringBuilder.append(jobName.document)
    }
    contentStringBuilder.append("\n")
    contentStringBuilder.append("-------------------------------------------")
    contentStringBuilder.append("\n")

    // Run metrics - date, start time, max distance
    val runMetrics = weakActivity.viewModel.runViewModel
    // Date, start time and max distance each get a line only when present; with no run view model
    // the notes line follows the separator directly.
    if (runMetrics != null) {
      // Date
      val date = runMetrics.date
      if (date != null) {
        contentStringBuilder.append(LinkUtils.getLocalizedResources(weakActivity).getString(R.string.date) + ": ")
        contentStringBuilder.append(date)
        contentStringBuilder.append("\n")
      }

      // Start Time
      val startTime = runMetrics.startTimestamp
      if (startTime != null) {
        contentStringBuilder.append(LinkUtils.getLocalizedResources(weakActivity).getString(R.string.start_time) + ": ")
        contentStringBuilder.append(startTime)
        contentStringBuilder.append("\n")
      }

      // Max Distance
      val maxDistance = runMetrics.maxDistance
      if (maxDistance != null) {
        contentStringBuilder.append(LinkUtils.getLocalizedResources(weakActivity).getString(R.string.max_distance) + ": ")
        contentStringBuilder.append(maxDistance)
        contentStringBuilder.append("\n")
      }
    }

    // Notes
    val notes = weakActivity.viewModel.getNoteDescription()
    // Notes are written last with no trailing newline, so the file ends right after the notes text
    // or the label.
    contentStringBuilder.append(LinkUtils.getLocalizedResources(weakActivity).getString(R.string.notes) + ": ")
    if (notes.document != null && notes.document!!.length > 0) {
      contentStringBuilder.append(notes.document)
    }
    // The name is built from the activity's share timestamp, so a value of 42 gives
    // graph_metadata_42.txt, and sharing twice with the same timestamp overwrites the earlier
    // file.
    val metadataFile = File(drainCleanerRunDataFolder, "graph_metadata_" + weakActivity.shareTimestamp + ".txt")
    val fileOutputStream = FileOutputStream(metadataFile)
    val content = contentStringBuilder.toString().toByteArray()
    // use closes the stream even if write throws, so the file handle is released before the
    // exception reaches subscribe.
    fileOutputStream.use { it.write(content) }
    // onNext is only reached after the file has been fully written and closed.
    emitter.onNext(metadataFile)
    emitter.onComplete()
  }

  override fun c() {
    val weakActivity = d as MainTabsActivity_
    // The notification's product thumbnail is in: the wait dialog closes and its tool opens.
    weakActivity.dismissProgressDialog()
    weakActivity.openToolDetails()
  }

  /**
   * Each branch shows a separator below the header once the content has scrolled past the top
   * padding and hides it otherwise.
   */
  override fun e(v: NestedScrollView, scrollY: Int) {
    when (c) {
      13 -> {
        val weakActivity = d as EditToolActivity_
        // For example, with a top padding of 16, a scrollY of 20 gives 4 and shows the separator,
        // while a scrollY of 16 gives 0 and hides it.
        if (scrollY - v.paddingTop > 0) {
          weakActivity.headerSeparator.visibility = View.VISIBLE
        } else {
          weakActivity.headerSeparator.visibility = View.GONE
        }
      }

      15 -> {
        val weakProductListActivity = d as OrderingInformationGroupDetailsActivity
        if (scrollY - v.paddingTop > 0) {
          weakProductListActivity.headerSeparator.visibility = View.VISIBLE
        } else {
          weakProductListActivity.headerSeparator.visibility = View.GONE
        }
      }

      else -> {
        val weakSupportLibraryActivity = d as ProductSupportLibraryActivity_
        if (scrollY - v.paddingTop > 0) {
          weakSupportLibraryActivity.headerSeparator.visibility = View.VISIBLE
        } else {
          weakSupportLibraryActivity.headerSeparator.visibility = View.GONE
        }
      }
    }
  }

  /**
   * Actions are chosen by c: 10 goes back to login, 16 and 17 open the rate-app flow, 19 opens the
   * app's system settings, and anything else starts a firmware update from the update-available
   * fragment.
   */
  override fun execute() {
    when (c) {
      10 -> {
        val activity = d as ChangePasswordActivity_
        val incomingIntent = Intent(activity, LoginActivity_::class.java)
        // Clearing the task removes every screen behind login, so after finish the back button
        // cannot return to the password screen.
        incomingIntent.flags =
            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(incomingIntent)
        activity.finish()
      }
      16 -> {
        val weakActivity = d as ProductRegistrationPowerDriveToolDetailsActivity
        LinkUtils.rateApp(weakActivity, null)
      }
      17 -> {
        val weakActivity = d as ProductRegistrationRP251ToolDetailsActivity
        LinkUtils.rateApp(weakActivity, null)
      }
      19 -> {
        // Need to open setting activity to manually allow permission
        val appDetailsIntent = Intent()
        val SUPPORT_DOCS_REQUEST_CODE = 220
        val settingsActivity_target = d as SupportDocumentsActivity_
        // The pending flag is set before leaving, so it is already set when the user returns from
        // the settings screen.
        settingsActivity_target.isPendingPdfOpen = true
        appDetailsIntent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        val myUri = Uri.fromParts("package", settingsActivity_target.packageName, null)
        appDetailsIntent.data = myUri
        // The request code 220 lets the activity recognise this result among others in its result
        // callback.
        settingsActivity_target.startActivityForResult(appDetailsIntent, SUPPORT_DOCS_REQUEST_CODE)
      }
      else -> {
        // Analytics logging comes first, and its failure or absence does not stop the update
        // dialog from being shown below.
        val fragment = d as GenericToolFirmwareUpdateAvailableFragment

        // Log the firmware update click for the connected tool's product
        val toolViewModel = fragment.viewModel
        val toolId = toolViewModel.getConnectedToolId()
        val connectedToolModel = toolViewModel.toolModelManager.findModelById(toolId)
        if (connectedToolModel != null) {
          val productId = connectedToolModel.productId
          // A database error is printed and turned into null, which only skips the analytics
          // event.
          val product: Product? = try {
            toolViewModel.dataStore.getProduct(productId)
          } catch (e: SQLException) {
            e.printStackTrace()
            null
          }
          if (product != null) {
            val event = DispatchingHandler(AnalyticsCategoryType.FIRMWARE_UPDATE, "Update Firmware", 14)
            val details = EventDetails("PDP", 0, product.productColor, "UpdateNow-Click")
            val params = q2_2(product.serverId.toString(), product.productName, null, null, 16)
            toolViewModel.mAnalyticsLogger.logEvent(event, details, params, true)
          }
        }

        // Without a current tool nothing is shown.
        val currentTool = fragment.viewModel.genericTool
        if (currentTool != null) {
          // This requires the status flow to hold a non-null FirmwareUpdate here, otherwise the
          // call throws.
          val firmwareUpdateObject = fragment.viewModel.statusFlow.value!! as FirmwareUpdate
          val bleMacAddress: String = currentTool.macAddress
          val connectedToolModelID = currentTool.connectedToolModel.id
          val snString = currentTool.serialNumber
          val bleFirmwareVersions = fragment.viewModel.firmwareVersions

          // The dialog reads its inputs from these argument keys, so the key strings must match
          // what the dialog expects.
          val argsToPass = Bundle()
          argsToPass.putSerializable(
              "EXTRA_FIRMWARE_UPDATE",
              firmwareUpdateObject
          )
          argsToPass.putSerializable(
              "EXTRA_BLE_MAC_ADDRESS",
              bleMacAddress
          )
          argsToPass.putSerializable(
              "EXTRA_CONNECTED_TOOL_MODEL_ID",
              connectedToolModelID
          )
          argsToPass.putSerializable(
              "EXTRA_SERIAL_NUMBER",
              snString
          )
          argsToPass.putSerializable(
              "EXTRA_BLE_FIRMWARE_VERSIONS_LIST",
              bleFirmwareVersions
          )
          val firmwareUpdateDialogFragment = GenericToolUpdateFirmwareDialogFragment()
          firmwareUpdateDialogFragment.arguments = argsToPass
          // The dialog is attached to the fragment's parent manager under a fixed tag.
          firmwareUpdateDialogFragment.show(fragment.parentFragmentManager,
              "GenericToolUpdateFirmwareDialogFragment"
          )
        }
      }
    }
  }

  /**
   * The remote config interop that arrives registers d as its rollouts listener.
   */
  override fun handle(provider: Provider<Any?>) {
    // Every c value takes the same path, so this handler does not depend on c.
    when (c) {
      else -> (provider.get() as FirebaseRemoteConfigInterop).registerRolloutsStateSubscriber("firebase", d as CrashlyticsRemoteConfigListener)
    }
  }

  /**
   * c 6 and 7 pick their targets; any other value treats d as a SuccessContinuation.
   */
  override fun then(task: Task<Any?>): Any? {
    // Case 6 counts down the latch and returns null; case 7 runs the runnable and returns an
    // already-completed task with a null result.
    return when (c) {
      6 -> (d as CountDownLatch).countDown().let { null }
      // A failed task yields a failed task carrying its exception, and a task with no exception,
      // such as a canceled one, yields a canceled task.
      7 -> (d as Runnable).run().let { Tasks.forResult<Any?>(null) }
      else -> if (task.isSuccessful) (d as SuccessContinuation<Any?, Any?>).then(task.result) else task.exception?.let { Tasks.forException<Any?>(it) } ?: Tasks.forCanceled<Any?>()
    }
  }
}
