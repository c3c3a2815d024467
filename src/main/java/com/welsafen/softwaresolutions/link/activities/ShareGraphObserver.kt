/*
 * Receives the results of the graph share pipelines and hands the files to other apps. With mode 0
 * each emitted item is a File sent to the system chooser, with apps under the excluded package
 * prefix removed; with any other mode each item is a ShareGraphData whose files go straight to one
 * fixed target activity. Both paths wrap files in FileProvider URIs under the same authority and
 * grant read access to them. Stream errors and a missing target activity are handled alike by
 * printing the stack trace and hiding the loading container, while completion does nothing.
 */
package com.welsafen.softwaresolutions.link.activities

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.core.content.FileProvider
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import io.reactivex.rxjava3.observers.DisposableObserver
import java.io.File
import java.util.ArrayList
import java.util.Locale

class ShareGraphObserver(
    val activity: DrainCleanerRunDetailsActivity,
    val mode: Int,
) : DisposableObserver<Any>() {

    /**
     * Errors in every mode are logged and hide the loading container.
     */
    override fun onError(e: Throwable) {
        when (mode) {
            else -> onShareError(e)
        }
    }

    override fun onComplete() {
        when (mode) {
            else -> {}
        }
    }

    override fun onNext(t: Any) {
        // A mode 0 observer given a ShareGraphData, or another mode given a File, throws
        // ClassCastException here.
        when (mode) {
            0 -> shareGraphFile(
                t as File
            )
            else -> shareToConnect(
                t as ShareGraphData
            )
        }
    }

    private fun onShareError(exception: Throwable) {
        exception.printStackTrace()
        activity.mContainerLoading.setVisibility(View.GONE)
    }

    // Shares the snapshot through the chooser, leaving out the Connect app.
    private fun shareGraphFile(snapshotFile: File) {
        // A single URI still goes in a list, because ACTION_SEND_MULTIPLE reads EXTRA_STREAM as a
        // list.
        val mShareUri = ArrayList<Uri>()
        mShareUri.add(
            FileProvider.getUriForFile(
                activity,
                "com.welsafen.softwaresolutions.link.provider",
                snapshotFile
            )
        )
        val shareIntent: Intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.setType("image/*,text/*")
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mShareUri)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // temp permission for receiving app to read this file
        val excludedComponents = ArrayList<ComponentName>()
        // Resolving this exact intent gives the same candidates the chooser will offer, so the
        // exclusion list matches them.
        val matches: List<ResolveInfo> = activity.packageManager
            .queryIntentActivities(shareIntent, 0)
        if (!matches.isEmpty()) {
            for (info in matches) {
                val activityInfo: ActivityInfo = info.activityInfo
                val packageName: String? = activityInfo.packageName
                val name: String = activityInfo.name
                // Locale.ROOT keeps the lowercase prefix test from depending on the device locale.
                val lowercasePackageName: String = packageName!!.lowercase(Locale.ROOT)
                if (lowercasePackageName.startsWith("com.welsafen.softwaresolutions.connect")) {
                    excludedComponents.add(ComponentName(packageName, name))
                }
            }
        }
        // With 3 matches and 1 excluded, 3 != 1 and the chooser opens; if every match is excluded,
        // or there are no matches (0 == 0), nothing is shown and no error is reported.
        if (excludedComponents.size != matches.size) {
            val resources = LinkUtils.getLocalizedResources(activity)
            val chooser = Intent.createChooser(shareIntent, resources.getString(R.string.share))
            // Exclusion is only passed from API 24 (N); on older devices the excluded apps still
            // appear in the chooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                chooser.putExtra(
                    Intent.EXTRA_EXCLUDE_COMPONENTS,
                    excludedComponents.toTypedArray()
                )
            }
            activity.startActivity(chooser)
        }
    }

    // Sends the graph image and metadata files straight to the Connect app.
    private fun shareToConnect(shareGraphData: ShareGraphData) {
        val graphMetadataFile = shareGraphData.graphMetadataFile
        val filesToShare = ArrayList<Uri>()
        val graphImageFile = shareGraphData.graphImageFile
        // Each file is added only when non-null, so the list holds 0, 1 or 2 URIs; data from
        // GraphFileToShareData gives just the image.
        if (graphImageFile != null) {
            val uri: Uri = FileProvider.getUriForFile(
                activity,
                "com.welsafen.softwaresolutions.link.provider",
                graphImageFile
            )
            filesToShare.add(uri)
        }
        if (graphMetadataFile != null) {
            val uri: Uri = FileProvider.getUriForFile(
                activity,
                "com.welsafen.softwaresolutions.link.provider",
                graphMetadataFile
            )
            filesToShare.add(uri)
        }
        val shareIntent: Intent = Intent(Intent.ACTION_SEND_MULTIPLE)
        shareIntent.setType("image/*,text/*")
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, filesToShare)
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) // temp permission for receiving app to read this file
        // An explicit component bypasses the chooser; if that activity is not installed,
        // startActivity throws ActivityNotFoundException.
        shareIntent.setComponent(
            ComponentName(
                "com.welsafen.softwaresolutions.connect",
                "com.welsafen.softwaresolutions.connect.view.activities.UploadMediaActivity_"
            )
        )
        try {
            activity.startActivity(shareIntent)
        } catch (e: ActivityNotFoundException) {
            // The missing activity takes the same path as stream errors, so the loading container
            // is hidden either way.
            onShareError(e)
        }
    }
}
