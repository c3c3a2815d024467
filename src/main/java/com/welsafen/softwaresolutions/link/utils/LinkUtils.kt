/*
 * Collects app-wide helpers in one singleton. They cover display formatting for text, dates,
 * durations and tool values, translation of tool-reported mode texts into string resources, device
 * and permission checks, intents for feedback mail and store rating, and small byte, string and
 * file utilities. Most methods keep no state and are exposed to Java as statics. Shared state
 * lives in the nullable sharedList, cacheMap and pendingItems fields, and cache creates cacheMap
 * on first read. Display helpers fetch strings through getLocalizedResources, which on every call
 * reads the language stored under "language_code" and makes it the process-wide default Locale, so
 * later Locale.getDefault() reads, such as in localeCode, see that language.
 */
package com.welsafen.softwaresolutions.link.utils

import android.Manifest
import android.app.ActivityManager
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.location.Location
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import android.util.Pair
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.f1_2
import analytics.AnalyticsTracker
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.maps.GoogleMap
import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.ToolboxApplication
import com.welsafen.softwaresolutions.link.activities.MainTabsActivity
import com.welsafen.softwaresolutions.link.fragments.FragmentActionHandler
import com.welsafen.softwaresolutions.link.managers.ToolAssetManager
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEGenericTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import com.welsafen.softwaresolutions.link.model.ServiceCenter
import com.welsafen.softwaresolutions.link.model.dto.LastSeenADMToolDto
import com.welsafen.softwaresolutions.link.model.dto.LastSeenDrainCleanerToolDto
import compat.ContextColorHelper
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat
import org.json.JSONException
import org.json.JSONObject
import app.link.repository.PreferencesProvider
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.StandardCharsets
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

object LinkUtils {
    @JvmField
    var sharedList: ArrayList<Any?>? = null

    /**
     * Backing field of cache below. It stays null until cache is first read, and if a caller sets
     * it back to null, the next read of cache installs a fresh empty map.
     */
    @JvmField
    var cacheMap: HashMap<Any?, Any?>? = null

    @JvmStatic fun joinLines(lines: ArrayList<String>): String {
        var str = ""
        for (s in lines) {
            // A newline follows every element except the one whose first index equals the last
            // position, so [a, b] gives "a\nb" and an empty list gives "". Because indexOf finds
            // the first equal entry, a list whose last value also occurs earlier, as in [b, a, b],
            // has no element seen as last and yields "b\na\nb\n".
            str = if (lines.indexOf(s) == lines.size - 1) {
                str + s
            } else {
                "$str$s\n"
            }
        }
        return str
    }

    /**
     * Turns a dotted version into a Double that orders numerically. The part before the first dot
     * stays the integer part, and every later part is left-padded to three digits. So "1.2.3"
     * becomes 1.002003, and "2.10" (2.010) ranks above "2.9" (2.009).
     */
    @JvmStatic fun parseVersionNumber(version: String): Double {
        var appendStr = version.substring(version.indexOf(".") + 1, version.length)
        appendStr = appendStr.split(".").joinToString("") { it.padStart(3, '0') }
        return StringBuilder().append(version.substring(0, version.indexOf("."))).append(".")
            .append(appendStr).toString().toDouble()
    }

    /**
     * Measures from the centre of the visible bounds to their southwest corner with
     * Location.distanceTo, which returns metres, and divides by 1000 for kilometres. The result is
     * half the diagonal of the visible box, not half its width. It reads map.projection, so it
     * must run on the main thread like other GoogleMap calls.
     */
    @JvmStatic fun getVisibleRadiusKm(map: GoogleMap): Float {
        val visibleRegion = map.projection.visibleRegion
        val latLng = visibleRegion.latLngBounds.southwest
        val farLeftLat = latLng.latitude
        val farLeftLon = latLng.longitude
        val distanceWidth = FloatArray(1)
        // The provider strings given to Location are only labels; distanceTo uses nothing but the
        // latitude and longitude set below.
        val mapCenter = Location("center")
        val visCenter = Location("bottom")
        mapCenter.latitude = visibleRegion.latLngBounds.center.latitude
        mapCenter.longitude = visibleRegion.latLngBounds.center.longitude
        visCenter.latitude = farLeftLat
        visCenter.longitude = farLeftLon
        distanceWidth[0] = mapCenter.distanceTo(visCenter).toFloat()
        return distanceWidth[0] / 1000
    }

    /**
     * Returns a per-tool folder under the app's external files directory, creating it when absent.
     * For example, model "X1" and serial "42" give <external>/Voltage History/X1_42. When either
     * value is null or empty, the shared Voltage History folder itself is returned instead.
     */
    @JvmStatic fun getVoltageHistoryDir(context: Context, model: String?, serial: String?): File {
        // getExternalFilesDir can return null when shared storage is unavailable, and the !! below
        // then throws NullPointerException instead of returning a fallback.
        val externalFilesDir = context.getExternalFilesDir(null)
        var dir: File? = null
        if (model != null && !model.isEmpty() && serial != null && !serial.isEmpty()) {
            val path = externalFilesDir!!.path + "/Voltage History/" + model + "_" + serial
            dir = File(path)
        } else {
            val path = externalFilesDir!!.path + "/Voltage History/"
            dir = File(path)
        }
        // mkdirs also creates missing parents. Its Boolean result is ignored, so the returned File
        // can name a folder that does not exist if creation failed.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /**
     * Counts the app as foreground only when some running process at IMPORTANCE_FOREGROUND lists
     * this package in its pkgList. A null or empty process list, or no match, leaves the result
     * true. The loops do not stop at a match, so every process is inspected on each call.
     */
    @JvmStatic fun isAppInBackground(context: Context): Boolean {
        var isInBackground = true
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val runningProcesses = manager.runningAppProcesses
        if (runningProcesses != null && !runningProcesses.isEmpty()) {
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess.equals(context.packageName)) {
                            isInBackground = false
                        }
                    }
                }
            }
        }
        return isInBackground
    }

    /**
     * getPackageInfo is called only for its exception: NameNotFoundException means absent, while
     * any other exception propagates. From Android 11, a package hidden from this app by package
     * visibility rules also raises NameNotFoundException and so reads as not installed.
     */
    @JvmStatic fun isPackageInstalled(pm: PackageManager, packagename: String): Boolean {
        var found = true
        try {
            pm.getPackageInfo(packagename, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            found = false
        }
        return found
    }

    /**
     * A null context or package manager yields false instead of an exception. Otherwise the answer
     * is the FEATURE_BLUETOOTH_LE system feature, which reports hardware support, not whether
     * Bluetooth is switched on.
     */
    @JvmStatic fun hasBluetoothLe(context: ContextWrapper?): Boolean {
        var hasBleSupport: Boolean = false
        if (context != null && context.packageManager != null) {
            if (context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                hasBleSupport = true
            }
        }
        return hasBleSupport
    }

    @JvmStatic fun hasBackgroundLocationPermission(context: ContextWrapper): Boolean {
        var hasPermission: Boolean = false
        // Below Android 10 (Q), background location is not a separate runtime permission, so true
        // is reported there. From Q on, the answer depends on whether ACCESS_BACKGROUND_LOCATION
        // has been granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            hasPermission = true
        } else {
            if (ContextColorHelper.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                hasPermission = true
            }
        }
        return hasPermission
    }

    @JvmStatic fun isBackgroundRestricted(context: ContextWrapper): Boolean {
        var isRestricted: Boolean = false
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // ActivityManager.isBackgroundRestricted exists only from Android 9 (P), so older releases
        // always report false, meaning not restricted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            isRestricted = activityManager.isBackgroundRestricted
        }
        return isRestricted
    }

    /**
     * A null context gives false. Otherwise the active network's isConnected decides, so no active
     * network, or one still connecting, counts as offline. The check says nothing about whether
     * the network actually reaches the internet.
     */
    @JvmStatic fun isNetworkConnected(context: Context?): Boolean {
        var isConnected = false
        if (context != null) {
            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            isConnected = activeNetwork != null && activeNetwork.isConnected
        }
        return isConnected
    }

    /**
     * Only null and the zero-length string count, so a string of spaces such as " " returns false.
     */
    @JvmStatic fun isNullOrEmpty(sample: String?): Boolean {
        return sample == null || sample.isEmpty()
    }

    @JvmStatic fun isPowerSaveMode(context: ContextWrapper): Boolean {
        var isPowerSaverMode: Boolean = false
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Reads the battery-saver state at the moment of the call. Nothing is cached, so a caller
        // needs to call again to see a change.
        isPowerSaverMode = pm.isPowerSaveMode

        return isPowerSaverMode
    }

    /**
     * Null, empty and any text that Joda's DateTime.parse rejects all give false, because any
     * exception is caught. The text is trimmed first, so surrounding spaces pass. DateTime.parse
     * expects ISO-8601 forms, so a localized display string is not valid here.
     */
    @JvmStatic fun isValidDateTime(checkDateTime: String?): Boolean {
        var valid = false
        try {
            if (checkDateTime != null && !checkDateTime.isEmpty()) {
                DateTime.parse(checkDateTime.trim())
                valid = true
            }
        } catch (ex: Exception) {
            valid = false
        }

        return valid
    }

    /**
     * Builds a context whose resources use the language saved under "language_code" in the default
     * shared preferences, falling back to the current default locale's language. Each call also
     * makes that language the process-wide default Locale. After the first call, both the fallback
     * and every later Locale.getDefault() reflect the stored choice.
     */
    @JvmStatic fun getLocalizedContext(context: Context): Context {
        var context = context
        val localeCode = Locale.getDefault().language
        val sharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val languageCode = sharedPreferences.getString(
            "language_code",
            localeCode
        )
        // From Android 7 (N), the configuration is applied through createConfigurationContext,
        // which returns a new context that the caller must use. On older releases,
        // updateConfiguration changes the given context's resources in place and the same context
        // is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val locale = Locale(languageCode)
            Locale.setDefault(locale)
            val configuration = context.resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            context = context.createConfigurationContext(configuration)
        } else {
            val locale = Locale(languageCode)
            Locale.setDefault(locale)
            val resources = context.resources
            val configuration = resources.configuration
            configuration.locale = locale
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(
                configuration,
                resources.displayMetrics
            )
        }
        return context
    }

    /**
     * Opens an email composer addressed to the feedback_email string. Its subject is the
     * link_feedback format filled with the brand, an empty string and "Android" plus the OS
     * release. ACTION_SENDTO with a bare "mailto:" URI limits the chooser to apps that handle
     * mailto links.
     */
    @JvmStatic fun sendFeedbackEmail(activity: FragmentActivity) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.setData(Uri.parse("mailto:"))

        intent.putExtra(
            Intent.EXTRA_EMAIL, arrayOf<String?>(
                getLocalizedResources(activity).getString(
                    R.string.feedback_email
                )
            )
        )
        intent.putExtra(
            Intent.EXTRA_SUBJECT, String.format(
                getLocalizedResources(activity).getString(R.string.link_feedback),
                getLocalizedResources(activity).getString(R.string.brand),
                "",
                "Android " + Build.VERSION.RELEASE
            )
        )
        // Any exception from starting the chooser is caught and shown as a one-button dialog with
        // the main_services_are_not_configured text. A failed launch therefore reaches the user
        // instead of the caller.
        try {
            activity.startActivity(Intent.createChooser(intent, ""))
        } catch (e: Exception) {
            DialogHelper.createOneButtonDialog(
                activity, null, getLocalizedResources(activity).getString(
                    R.string.main_services_are_not_configured
                ),
                getLocalizedResources(activity).getString(R.string.ok),
                null
            )
                .show()
        }
    }

    /**
     * When a fragment is given, its storage is cast to PreferencesProvider before anything is
     * launched, so a fragment whose storage is of another type throws ClassCastException here.
     */
    @JvmStatic fun rateApp(context: Context, fragment: FragmentActionHandler?) {
        if (fragment != null) {
            f1_2.D((fragment.storage as PreferencesProvider).preferences, "appRated", true)
        }
        val uri: Uri = Uri.parse("market://details?id=" + context.packageName)
        val goToMarket: Intent = Intent(Intent.ACTION_VIEW, uri)
        goToMarket.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY or
                    Intent.FLAG_ACTIVITY_NEW_TASK or
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK
        )
        try {
            context.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)
                )
            )
        }
    }

    /**
     * Removes every '[' and ']' wherever it appears, not only at the ends, so "[a]b]" becomes
     * "ab". Text without brackets comes back unchanged.
     */
    @JvmStatic fun stripBrackets(contents: String): String {
        var strippedContents = contents
        strippedContents = strippedContents.replace("[", "")
        strippedContents = strippedContents.replace("]", "")
        return strippedContents
    }

    @JvmStatic fun extractGroups(sample: String): ArrayList<String> {
        val groups = ArrayList<String>()
        // The lazy .*? stops at the first ']' after each '['. So "[a][b]" gives [a, b], "[]" gives
        // one empty entry, and nested "[a[b]c]" gives "a[b". An unmatched '[' adds nothing, and
        // text without brackets gives an empty list.
        val m = Pattern.compile("\\[(.*?)]").matcher(sample)

        while (m.find()) {
            groups.add(m.group(1))
        }
        return groups
    }

    @JvmStatic fun scaleBitmapKeepAspect(source: Bitmap, width: Int, height: Int): Bitmap {
        var width = width
        var height = height
        val bmpWidth = source.getWidth()
        val bmpHeight = source.getHeight()

        // A square source matches neither branch, so it is scaled to the given width and height as
        // passed.
        if (bmpWidth > bmpHeight) {
            // For a source wider than tall, the given width is kept and the height follows the
            // source ratio. A 400x200 source with width 100 has ratio 4, so height becomes 50. A
            // very flat source can round the height to 0, for example 1000x1 at width 100, and
            // createScaledBitmap then throws IllegalArgumentException.
            height = (bmpHeight / ((bmpWidth.toFloat()) / (width.toFloat()))).toInt()
        } else if (bmpHeight > bmpWidth) {
            width = (bmpWidth / ((bmpHeight.toFloat()) / (width.toFloat()))).toInt()
        }

        return Bitmap.createScaledBitmap(source, width, height, true)
    }

    /**
     * Asks Play services for the device's status code and shows the library's own error dialog for
     * it. getErrorDialog returns null when the code has no resolution dialog, and then only a
     * short toast is shown. 987 is passed as the request code, so an activity result from the
     * resolution screen comes back with that code.
     */
    @JvmStatic fun showPlayServicesError(activity: FragmentActivity) {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val code = googleApiAvailability.isGooglePlayServicesAvailable(activity)
        val dialog = googleApiAvailability.getErrorDialog(activity, code, 987)
        if (dialog != null) {
            dialog.show()
        } else {
            Toast.makeText(
                activity,
                getLocalizedResources(activity).getString(R.string.this_device_does_not_support_google_play_services),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Shows a two-button rating prompt at once. The ok_sure button is wired to a
     * RateAppPromptCallback and maybe_later to a RatePromptLaterCallback, both built from the same
     * tracker and fragment, so what each choice does is decided in those callbacks. Dialog.show
     * must be called on the main thread.
     */
    @JvmStatic fun showRatingPrompt(activity: MainTabsActivity, fragment: FragmentActionHandler, analyticsTracker: AnalyticsTracker) {
        val yesListener = RateAppPromptCallback(analyticsTracker, fragment, activity, 0)
        val noListener = RatePromptLaterCallback(analyticsTracker, fragment, 0)
        val resultHandler: Dialog = DialogHelper.createTwoButtonActivityDialog(
            activity, null, getLocalizedResources(activity).getString(
                R.string.txt_would_would_you_mind_giving_us_a_rating_on_google_play
            ),
            getLocalizedResources(activity).getString(R.string.ok_sure), yesListener,
            getLocalizedResources(activity).getString(R.string.maybe_later), noListener
        )
        resultHandler.show()
    }

    @JvmStatic fun normalizeText(sample: String): String {
        return sample.replace("".toRegex(), "")
    }

    @JvmStatic fun buildTelephoneLink(context: Context, phoneNumber: String): SpannableString {
        // build formatted link
        val telFormat: String = getLocalizedResources(context).getString(R.string.tel)
        val fmtLink: String =
            String.format(telFormat, phoneNumber)
        // Formatting the template with an empty string gives the text outside the number, and its
        // length marks where the number starts. The colour span then begins one character earlier,
        // at prefix.length - 1. With a template like "Tel: %s", the prefix has 5 characters, so
        // index 4 to the end is coloured. This needs at least one character before the placeholder
        // and none after it; an empty prefix gives start -1, and setSpan throws.
        val prefix: CharSequence =
            String.format(telFormat, "")
        val styledLink: SpannableString = SpannableString(fmtLink)
        // Only a foreground colour span is added here, so any tap handling for the number has to
        // come from the view that shows it.
        styledLink.setSpan(
            ForegroundColorSpan(ContextColorHelper.getColor(context, R.color.color_blue_clickable_link)),
            prefix.length - 1, fmtLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return styledLink
    }

    /**
     * Compares after trimming every leading and trailing character up to ' ' (spaces, tabs, line
     * breaks) and ignores case, so " Abc\n" equals "abc". Null equals only null: (null, null) is
     * true, while (null, "") and (null, " ") are false, because an empty or blank string stays
     * non-null.
     */
    @Suppress("RedundantIf")
    @JvmStatic fun equalsTrimmedIgnoreCase(string1: String?, string2: String?): Boolean {
        // clean up nulls and strings
        var string1 = string1
        var string2 = string2
        if (string1 != null && !string1.isEmpty()) {
            string1 = string1.trim { it <= ' ' }
        }
        if (string2 != null && !string2.isEmpty()) {
            string2 = string2.trim { it <= ' ' }
        }

        // truth table

        // case 1: both null --> return true
        if (string1 == null && string2 == null) {
            return true
        }

        // case 2: one null, but not other --> return false
        if ((string1 != null && string2 == null) || (string1 == null && string2 != null)) {
            return false
        }

        // case 3: they match --> return true
        return string1.equals(string2, ignoreCase = true)
    }

    @JvmStatic fun uppercaseMatches(input: String): String {
        val p = Pattern.compile("")
        val m = p.matcher(input)

        // loop through each match
        val sb = StringBuffer()
        while (m.find()) {
            // replace match with its uppercase version
            m.appendReplacement(sb, m.group().uppercase(Locale.getDefault()))
        }
        m.appendTail(sb)

        return sb.toString()
    }

    /**
     * Converts a scanned BLETool into a new RegisteredBLEGenericTool. The schema revision is
     * copied, and the connected model is attached only when ToolAssetManager finds the tool's
     * model id. An unknown model id leaves the model unset instead of failing. A small JSON
     * document is then synthesized and stored as the tool's last document.
     */
    @JvmStatic fun buildRegisteredGenericTool(tool: BLETool, toolAssets: ToolAssetManager): RegisteredBLEGenericTool {
        val registered: RegisteredBLEGenericTool

        // grab model
        val model = toolAssets.findModelById(tool.getToolModelId())

        // save basic properties
        registered = RegisteredBLEGenericTool()
        registered.setSchemaRevision(tool.getSchemaRevision())
        if (model != null) {
            registered.setConnectedToolModel(model)
        }

        // synthesize last document from basic properties
        val firmwareVersion = registered.getFirmwareVersion()
        val schemaRevision = registered.getSchemaRevision()
        var document: String
        try {
            val json = JSONObject("{}")
            if (json.has("firmware_version")) {
                json.remove("firmware_version")
            }
            // org.json's put with a null object removes the key. A null firmware version or schema
            // revision therefore leaves that key out of the document instead of writing a JSON
            // null.
            json.put("firmware_version", firmwareVersion)
            if (json.has("schema_revision")) {
                json.remove("schema_revision")
            }
            json.put("schema_revision", schemaRevision)
            document = json.toString()
        } catch (je: JSONException) {
            je.printStackTrace()
            document = ""
        }
        // The document is stored before updateToolboxItemValues runs, so it reflects the fields as
        // they stood before that call. The document version is "1" for every tool built here. The
        // last-seen time below comes from the scanned tool's own date, not from the current clock.
        registered.setLastDocument(document)
        registered.setLastDocumentVersion("1")
        registered.updateToolboxItemValues(tool)

        // set last time seen
        registered.setLastSeenClientTimestamp(tool.getLastTimeSeenDate())

        return registered
    }

    /**
     * A null array throws NullPointerException at the !! below. Exactly 16 bytes are read as a
     * UUID. Any other length, including zero, is decoded as UTF-8, and malformed sequences are
     * replaced instead of throwing. A 16-character ASCII text therefore comes out as a UUID
     * string, not as text.
     */
    @JvmStatic fun decodeUuidOrText(bytes: ByteArray?): String {
        // if we received 16 bytes, assume UUID and decode accordingly
        if (bytes!!.size == 16) {
            // ByteBuffer is big-endian by default, so the first eight bytes become the most
            // significant half. toString gives the standard 36-character hyphenated form.
            val buffer: ByteBuffer = ByteBuffer.wrap(bytes)
            val most: Long = buffer.getLong()
            val least: Long = buffer.getLong()
            return UUID(most, least).toString()
        }

        // decode UTF-8 text
        return String(bytes, StandardCharsets.UTF_8)
    }

    /**
     * Deletes depth first, because File.delete removes only empty directories. A null source, or a
     * directory whose listFiles returns null after an IO error, throws NullPointerException at the
     * !!. Failed deletes are not reported. isDirectory follows symbolic links, so a link to a
     * directory has its target's contents deleted.
     */
    @JvmStatic fun deleteRecursively(source: File?) {
        if (source!!.isDirectory) {
            for (file: File in source.listFiles()!!) {
                deleteRecursively(file)
            }
        }
        source.delete()
    }

    /**
     * True for null, for an empty list and for a list whose entries are all null. The scan stops
     * at the first non-null entry, and empty strings count as present, so [null, ""] gives false.
     */
    @JvmStatic fun isEmptyOrAllNull(list: ArrayList<String?>?): Boolean {
        var collectionEmpty: Boolean = true
        if (list == null) {
            return true
        } else if (list.isEmpty()) {
            return true
        } else {
            for (item: String? in list) {
                if (item != null) {
                    collectionEmpty = false
                    break
                }
            }
        }

        return collectionEmpty
    }

    /**
     * Base64.DEFAULT wraps the output at 76 characters and ends it with a newline, so the result
     * is not a single-line token. A null array returns null.
     */
    @JvmStatic fun toBase64(input: ByteArray?): String? {
        var converted: String? = null
        if (input != null) {
            converted = Base64.encodeToString(input, Base64.DEFAULT)
        }

        return converted
    }


    /**
     * Returns width bits starting at the 1-based position startIndex, counted from the least
     * significant bit, so startIndex 1 means no shift. For input 0xB4 (binary 10110100), width 3
     * and startIndex 3, the shift by 2 leaves ...101101. The mask 0b111 then keeps 5, the value of
     * bits 3 to 5.
     */
    @Suppress("SameParameterValue")
    @JvmStatic fun extractBits(input: Byte, width: Int, startIndex:Int): Int {
        val int_Input = input.toInt()
        // shr is an infix call, so it binds more loosely than minus and the shift amount is
        // startIndex - 1. toInt sign-extends the byte and shr is arithmetic, so for a negative
        // byte any requested bit above bit 8 reads as 1.
        val x = int_Input shr startIndex - 1
        // 1 shl width minus one gives width low one-bits, for example 7 for width 3. Width 0 gives
        // mask 0, so the result is 0.
        val  y = 1 shl width
        return x and (y-1)
    }

    // TODO: optimize this
    @JvmStatic fun sumRecordLengths(input: ByteArray): Int {
        // Walks length-prefixed records, each a length byte, an id byte and length - 1 further
        // bytes, and returns how many bytes they span. A record with id 0xFF ends the walk, and
        // only its two header bytes are added. For 02 01 06 03 FF, the first record adds 2 + 1 =
        // 3, and the 0xFF record returns 3 + 2 = 5.
        var totalLength = 0
        var buffer = ByteBuffer.wrap(input).order(ByteOrder.LITTLE_ENDIAN)

        var recordLength = 0
        // Two bytes must remain to read a header. A single trailing byte is ignored, and input
        // shorter than two bytes returns 0.
        while (buffer.remaining() > 1) {
            val len = buffer.get().toUByte()
            val id = buffer.get().toUByte()

            if (id == 0xFF.toUByte()) {
                return totalLength + 2
            }

            // Bytes are read unsigned, so lengths run from 0 to 255. A length of 0 gives a skip of
            // -1, which repeat treats as none, yet 1 is added although two bytes were read. A
            // length larger than what remains stops skipping at the buffer's end but still adds
            // the full length + 1.
            val skipLength = len.toInt() - 1
            repeat( skipLength) {
                if (buffer.hasRemaining()) {
                    buffer.get()
                }
            }
            recordLength = len.toInt() + 1
            totalLength += recordLength
        }

        return totalLength
    }

    /**
     * Returns only the unit word, with a leading space, for the largest unit whose count is above
     * zero. 90000 s gives days 1 and " day", and 5400 s gives hours 1 and " hour", dropping the 30
     * minutes. Null, zero, negative and under-a-minute durations return the set_duration string
     * instead.
     */
    @JvmStatic fun formatDurationWithUnit(context: Context, durationSeconds: Long?): String {
        val dayLabel = context.getString(R.string.day)
        val daysLabel = context.getString(R.string.days)
        val hourLabel = context.getString(R.string.hour)
        val hoursLabel = context.getString(R.string.hours)
        val minuteLabel = context.getString(R.string.minute)
        val minutesLabel = context.getString(R.string.minutes)

        val durationDays = TimeUnit.SECONDS.toDays(durationSeconds ?: 0L)
        val durationHours = TimeUnit.SECONDS.toHours(durationSeconds ?: 0L) % 24
        val durationMinutes = TimeUnit.SECONDS.toMinutes(durationSeconds ?: 0L) % 60

        val status = when {
            durationDays > 0 -> " ${if (durationDays == 1L) dayLabel else daysLabel}"
            durationHours > 0 -> " ${if (durationHours == 1L) hourLabel else hoursLabel}"
            durationMinutes > 0 -> " ${if (durationMinutes == 1L) minuteLabel else minutesLabel}"
            else -> context.getString(R.string.set_duration)
        }

        return status
    }

    /**
     * Gives the number that pairs with formatDurationWithUnit's word, chosen by the same tests, so
     * the two must keep their conditions in step. 90000 s gives "1" (a day), 7200 s gives "2"
     * (hours), and 59 s gives set_duration. Counts are rounded down, so 172799 s still shows 1
     * day.
     */
    @JvmStatic fun formatDurationValue(context: Context, durationSeconds: Long?): String {
        val durationDays = TimeUnit.SECONDS.toDays(durationSeconds ?: 0L)
        val durationHours = TimeUnit.SECONDS.toHours(durationSeconds ?: 0L) % 24
        val durationMinutes = TimeUnit.SECONDS.toMinutes(durationSeconds ?: 0L) % 60

        val status = when {
            durationDays > 0 -> durationDays.toString()
            durationHours > 0 -> durationHours.toString()
            durationMinutes > 0 -> durationMinutes.toString()
            else -> context.getString(R.string.set_duration)
        }

        return status
    }


    /** Near-white colours that RoundedCornerBitmap turns transparent, built on its first use. */
    @JvmField var pendingItems: ArrayList<Int>? = null

    /**
     * Installs a HashMap into cacheMap on first read and returns that same map afterwards, so
     * every caller of cache shares one mutable map.
     */
    val cache: MutableMap<Any?, Any?>
        @JvmStatic get() {
            if (cacheMap == null) {
                cacheMap = HashMap<Any?, Any?>()
            }
            return cacheMap!!
        }

    /**
     * Finds the CableDiameterEnum entry whose cableDiameterIndex equals the tool's cableDiameterId
     * and returns its value and unit. They are metric or imperial as isMetricDisplay says, and a
     * null isMetricDisplay counts as imperial. With no id or no matching entry, the pair is ("-",
     * ""), and the first matching entry wins.
     */
    @JvmStatic fun cableDiameterDisplay(tool: LastSeenDrainCleanerToolDto): Pair<String, String> {
        var metric: Boolean
        var value = "-"
        var unit = ""
        if (tool.cableDiameterId != null) {
            metric = false
            if (tool.isMetricDisplay != null) {
                metric = tool.isMetricDisplay!!
            }
            for (c in `DrainCleanerToolParameterUtils$CableDiameterEnum`.values()) {
                if (c.cableDiameterIndex == tool.cableDiameterId) {
                    value = if (metric) c.metricValue else c.imperialValue
                    unit = if (metric) c.metricUnit else c.imperialUnit
                    break
                }
            }
        }
        return Pair<String, String>(value, unit)
    }

    @JvmStatic fun cableLengthDisplay(tool: LastSeenADMToolDto): Pair<String, String> {
        var metric: Boolean
        var thisValue = "-"
        var thisUnit = ""
        if (tool.cableLength != null) {
            metric = false
            if (tool.isMetricDisplay != null) {
                metric = tool.isMetricDisplay!!
            }
            var value: `DrainCleanerToolParameterUtils$CableLengthEnum`? = null
            for (c in `DrainCleanerToolParameterUtils$CableLengthEnum`.values()) {
                // Matching is textual: the stored cable length is turned into a string and
                // compared, ignoring case, with each entry's imperialValue. The length must
                // therefore be held in imperial form, and its string form must equal the enum's
                // exactly. Otherwise the result stays ("-", "").
                if (c.imperialValue.equals(tool.cableLength.toString(), ignoreCase = true)) {
                    value = c
                    break
                }
            }
            if (value != null) {
                thisValue = if (metric) value.metricValue else value.imperialValue
                thisUnit = if (metric) value.metricUnit else value.imperialUnit
            }
        }
        return Pair<String, String>(thisValue, thisUnit)
    }

    /**
     * Joins the lower-cased country and language with a slash, so country "US" and language "en"
     * give "us/en", and a locale without a country gives "/en". It reads Locale.getDefault on
     * every access, and getLocalizedContext may have changed that default.
     */
    val localeCode: String
        @JvmStatic get() {
            val country = Locale.getDefault().country
            val language = Locale.getDefault().language
            var code = ""
            if (country != null) {
                code += "" + country.lowercase(Locale.getDefault()) + "/"
            }
            if (language != null) {
                code = code + language.lowercase(Locale.getDefault())
            }
            return code
        }

    @JvmStatic fun formatForceValue(progress: Int, _selectedToolFeatures: RegisteredBLETool?): String {
        var _selectedToolFeatures = _selectedToolFeatures
        // 750 applies to every tool that is not a RegisteredBLEPressTool, null included, and a
        // press tool with isToolPT10 uses 300. The scaled value is progress times the factor over
        // 1000, so progress 80 gives 60.0, or 24.0 for a PT10.
        var forceFactor: Int = 750
        if (_selectedToolFeatures is RegisteredBLEPressTool) {
            _selectedToolFeatures = _selectedToolFeatures as RegisteredBLEPressTool?
            if(_selectedToolFeatures!!.isToolPT10) {
                forceFactor = 300
            }

        }
        val progressDouble = (progress * forceFactor) / 1000.0f
        return String.format(Locale.US, "", progressDouble)
    }

    /**
     * Scales the unused share of _batteryLife by the same 750 or 300 factor as formatForceValue
     * and reads the result as seconds. With _batteryLife 1000 and progress 40, 400 is used and 600
     * remains. 600 * 750 / 1000 = 450 seconds, shown as 7 minutes. A null context returns null.
     */
    @JvmStatic fun formatRemainingTime(progress: Int, _batteryLife: Int, context: FragmentActivity?, _selectedToolFeatures: RegisteredBLETool?): String? {
        var forceFactor: Int = 750
        if (_selectedToolFeatures is RegisteredBLEPressTool) {
            var _selectedToolFeatures: RegisteredBLEPressTool = _selectedToolFeatures
            if(_selectedToolFeatures.isToolPT10) {
                forceFactor = 300
            }
        }

        if (context != null) {
            // progress is treated as a percentage, and the used share is truncated to Int before
            // it is subtracted. Progress above 100 makes the remainder negative, which lands in
            // the less-than-a-minute branch.
            val remainingTime =
                (_batteryLife - ((progress / 100.0f) * _batteryLife).toInt()) * forceFactor / 1000.0f
            if (remainingTime < 60.0f) {
                return getLocalizedResources(context).getString(R.string.less_than_1_minute)
            } else {
                // Whole minutes are truncated, so anything from 60 up to just under 120 seconds
                // shows as 1 minute, and 450 seconds shows 7.
                val remainingMinutes = (remainingTime / 60.0f).toInt()
                if (remainingMinutes == 1) {
                    return "1 " + getLocalizedResources(context).getString(R.string.minute)
                } else {
                    return androidx.privacysandbox.ads.adservices.java.internal.a_2.u(remainingMinutes, " ", " ")
                        .append(getLocalizedResources(context).getString(R.string.minutes)).toString()
                }
            }
        } else {
            return null
        }
    }

    @JvmStatic fun formatMinutesSeconds(totalSeconds: Int): String {
        // Splits with integer division and remainder, so 125 gives 2 minutes and 5 seconds.
        // Negative input makes both parts negative, for example -65 gives -1 and -5.
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return minutes.toString() + "" + seconds + ""
    }

    /**
     * Labels a date as today, yesterday or a formatted date by comparing year and day-of-year with
     * now, both converted to UTC. The day boundary is UTC midnight, not the device's, so near
     * local midnight the label can differ from the user's calendar. Future dates never match today
     * or yesterday and fall through to the date formats.
     */
    @JvmStatic fun formatRelativeDate(context: Context, inputDate: DateTime, locale: Locale?): String? {
        // build UTC date times
        val now = DateTime.now().toDateTime(DateTimeZone.UTC)
        val inputDateTime = inputDate.toDateTime(DateTimeZone.UTC)
        var result: String? = null

        // cleans up input date time
        if (inputDateTime != null) {
            // determine date relation
            if (inputDateTime.year == now.year) {
                // Adding one day to the input and comparing day-of-year detects yesterday within
                // the same year: an input on day 59 becomes day 60 and matches when now is day 60.
                // Other days this year use the MMM dd pattern, with no year.
                if (inputDateTime.dayOfYear == now.dayOfYear) {
                    result = getLocalizedResources(context).getString(R.string.today)
                } else if (inputDateTime.plusDays(1).dayOfYear == now.dayOfYear) {
                    result = getLocalizedResources(context).getString(R.string.yesterday)
                } else {
                    result = LinkUtils.formatDateCapitalized(inputDateTime, "MMM dd", locale)
                }
            } else if (inputDateTime.plusYears(1).year == now.year) {
                // For a date in the previous year, yesterday is still possible across the year
                // boundary. An input on that year's last day plus one day lands on day 1 of the
                // current year, matching when now is the first day of the year. Any older or
                // future year gets "MMM dd yyyy".
                if (inputDateTime.plusDays(1).year == now.year && inputDateTime.plusDays(1).dayOfYear == now.dayOfYear) {
                    result = getLocalizedResources(context).getString(R.string.yesterday)
                } else {
                    result = LinkUtils.formatDateCapitalized(inputDateTime, "MMM dd yyyy", locale)
                }
            } else {
                result = LinkUtils.formatDateCapitalized(inputDateTime, "MMM dd yyyy", locale)
            }
        }

        return result
    }


    /**
     * Same labels as formatRelativeDate, followed by a space and a short time. Days are compared
     * in the timeZone argument instead of UTC, and a date from the previous year is never called
     * yesterday, since any other year gets "MMM dd yyyy". A null inputDate returns null.
     */
    @JvmStatic fun formatRelativeDateTime(context: Context, inputDate: DateTime?, timeZone: DateTimeZone, locale: Locale?): String? {
        var result: String? = null

        // cleans up input date time
        if (inputDate != null) {
            // build date times in the given time zone
            val now = DateTime.now().toDateTime(timeZone)
            val inputDateTime = inputDate.toDateTime(timeZone)

            // format time
            val timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, ToolboxApplication.locale)
            val timePortion = " " + timeFormat.format(inputDateTime.toDate())

            // determine date relation
            if (inputDateTime.getYear() == now.getYear()) {
                if (inputDateTime.getDayOfYear() == now.getDayOfYear()) {
                    result = getLocalizedResources(context).getString(R.string.today) + timePortion
                } else if (inputDateTime.plusDays(1).getDayOfYear() == now.getDayOfYear()) {
                    result = getLocalizedResources(context).getString(R.string.yesterday) + timePortion
                } else {
                    result =
                        LinkUtils.formatDateCapitalized(inputDateTime, "MMM dd", locale) + timePortion
                }
            } else {
                result =
                    LinkUtils.formatDateCapitalized(inputDateTime, "MMM dd yyyy", locale) + timePortion
            }
        }

        return result
    }

    /**
     * Formats with the pattern and upper-cases only the first character, which matters for locales
     * with lower-case month abbreviations, such as French "janv." becoming "Janv.". With a locale,
     * SimpleDateFormat prints the instant in the JVM default time zone. Without one, Joda prints
     * it in the DateTime's own zone with the default locale. A null input returns null.
     */
    @JvmStatic fun formatDateCapitalized(input: DateTime?, pattern: String, locale: Locale?): String? {
        // variables
        var result: String? = null

        // clean up
        if (input != null) {
            if (locale != null) {
                val formatter = SimpleDateFormat(pattern, locale)
                result = formatter.format(input.toDate())

                // capitalize first character
                if (result != null && result!!.length >= 1) {
                    // Upper-casing uses Locale.getDefault, not the formatting locale, so under a
                    // Turkish default a leading 'i' becomes a dotted capital I.
                    result =
                        result!!.substring(0, 1).uppercase(Locale.getDefault()) + result!!.substring(1, result!!.length)
                }
            } else {
                input.toDateTime(DateTimeZone.getDefault())
                // Joda's toString with this formatter prints in the zone the DateTime already
                // carries, which is UTC when formatRelativeDate calls in.
                result = input.toString(DateTimeFormat.forPattern(pattern))


                // capitalize first character
                if (result != null && result!!.length >= 1) {
                    result =
                        result!!.substring(0, 1).uppercase(Locale.getDefault()) + result!!.substring(1, result!!.length)
                }
            }
        }

        return result
    }

    /**
     * Prints whole hours and zero-padded minutes and drops seconds, so 3725 s gives "1:02". Hours
     * are not wrapped at 24, so 90000 s gives "25:00". String.format uses the default locale, so
     * the digits may be localized.
     */
    @JvmStatic fun formatHoursMinutes(seconds: Long): String {
        val form = "%d:%02d"
        return String.format(form, (seconds / 3600), ((seconds % 3600) / 60))
    }

    /**
     * Maps an English start-mode description reported by a tool to its translated string resource.
     * Text that matches no description is returned after cleanup but untranslated. Matching is
     * exact apart from case and whitespace, and the first matching branch in the chain wins.
     */
    @JvmStatic fun localizeStartMode(context: FragmentActivity, fromTool: String): String {
        var fromTool = fromTool
        // Line breaks become spaces, the ends lose every character up to ' ', and runs of spaces
        // collapse to one. So "Start with\r\ndouble click" first becomes "Start with  double
        // click" and then has a single space. Tabs inside the text stay, because the regex matches
        // spaces only.
        fromTool = fromTool.replace("\n", " ")
        fromTool = fromTool.replace("\r", " ")
        fromTool = fromTool.trim { it <= ' ' }
        fromTool = fromTool.replace(" +".toRegex(), " ")

        if (fromTool.equals(
                "Start with double click, automatic retraction stop; ARS",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_automatic_retraction_stop_ars)
        } else if (fromTool.equals(
                "Start with single click, automatic retraction stop; ARS",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_automatic_retraction_stop_ars)
        } else if (fromTool.equals(
                "Start with double click, retraction when pressure is reached",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Instant start and return when pressure is reached",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.instant_start_and_return_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with double click, automatic retraction when pressure is reached",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_automatic_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with single click, retraction after completed cut by button release",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_retraction_after_completed_cut_by_button_release)
        } else if (fromTool.equals(
                "Start with double click, automatic retraction after punching through",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_automatic_retraction_after_punching_through)
        } else if (fromTool.equals(
                "Start with double click, rectraction when cut completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_rectraction_when_cut_completed)
        } else if (fromTool.equals(
                "Start with double click, retraction after completed cut by button release",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_after_completed_cut_by_button_release)
        } else if (fromTool.equals(
                "Start with double click, rectraction when crimp completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_rectraction_when_crimp_completed)
        } else if (fromTool.equals(
                "Start with double click, rectraction when crimp completed without motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_rectraction_when_crimp_completed_without_motor_stop)
        } else if (fromTool.equals(
                "Start with double click, retraction stop at teach-in position; MRS+",
                ignoreCase = true
            )
        ) {
            // Punctuation and hyphens are compared literally. "teach-in" and "teach in", and forms
            // with and without "; ", each need their own branch, and a variant not listed is
            // returned untranslated.
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_stop_at_teach_in_position_mrs_plus)
        } else if (fromTool.equals(
                "Start with double click, stop at teach in position MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_stop_at_teach_in_position_mrs_plus)
        } else if (fromTool.equals(
                "Start with double click, retraction after completed cut by button release no motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_after_completed_cut_by_button_release_no_motor_stop)
        } else if (fromTool.equals(
                "Start with double click, stop at teach in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_stop_at_teach_in_position__mrs_plus)
        } else if (fromTool.equals(
                "Start with single click, stop at teach in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_stop_at_teach_in_position__mrs_plus_)
        } else if (fromTool.equals(
                "Start with double click, rectraction when crimp completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_rectraction_when_crimp_completed_)
        } else if (fromTool.equals(
                "Start with single click, rectraction when crimp completed without motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_rectraction_when_crimp_completed_without_motor_stop)
        } else if (fromTool.equals(
                "Start with single click, rectraction when cut completed without motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_rectraction_when_cut_completed_without_motor_stop)
        } else if (fromTool.equals(
                "Remote - Start with single click, automatic retraction when pressure is reached.",
                ignoreCase = true
            )
        ) {
            // The trailing full stop is part of the compared text, so the same words without it
            // are not matched by this branch.
            fromTool =
                getLocalizedResources(context).getString(R.string.remote___start_with_single_click_automatic_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with single click, automatic retraction when pressure is reached",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_automatic_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with single click, automatic retraction after punching through",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_automatic_retraction_after_punching_through)
        } else if (fromTool.equals(
                "Start with single click, rectraction when cut completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_rectraction_when_cut_completed)
        } else if (fromTool.equals(
                "Start with single click, rectraction when cut completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_rectraction_when_cut_completed_)
        } else if (fromTool.equals(
                "Start with single click, rectraction when crimp completed",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_rectraction_when_crimp_completed)
        } else if (fromTool.equals(
                "Start with single click, stop retraction at teach-in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_stop_retraction_at_teach_in_position_mrs_plus)
        } else if (fromTool.equals(
                "Start with single click, retraction stop at teach-in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_retraction_stop_at_teach_in_position_mrs_plus)
        } else if (fromTool.equals(
                "Start with single click, stop at teach in position MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click__stop_at_teach_in_position_mrs_plus)
        } else if (fromTool.equals(
                "Start with single click, retraction after completed cut by button release no motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_retraction_after_completed_cut_by_button_release_no_motor_stop)
        } else if (fromTool.equals(
                "Starts with single click. Closing until Min Pressure is reached. Repeats closing when below hold pressure and above pressure border upper as long as button is pressed.",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.starts_with_single_click_closing_until_min_pressure_is_reached_repeats_closing_when_below_hold_pressure_and_above_pressure_border_upper_as_long_as_button_is_pressed)
        } else if (fromTool.equals(
                "Pressing cycle starts immediately after a single push on the trigger",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.pressing_cycle_starts_immediately_after_a_single_push_on_the_trigger)
        } else if (fromTool.equals(
                "Pressing cycle starts only after two consecutive pushes on the trigger",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.pressing_cycle_starts_only_after_two_consecutive_pushes_on_the_trigger)
        } else if (fromTool.equals(
                "Start with double click, shut off at Minpressure no Retraction",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_shut_off_at_minpressure_no_retraction)
        } else if (fromTool.equals(
                "Start with double click, retraction after completed cut by limit switch",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_after_completed_cut_by_limit_switch)
        } else if (fromTool.equals(
                "Start with double click, stop at hold position and continue after holdtime, retraction when pressure is reached.",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_stop_at_hold_position_and_continue_after_holdtime_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with double click automatic retraction",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_automatic_retraction)
        } else if (fromTool.equals(
                "Start with double click automatic retraction with delay",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_automatic_retraction_with_delay)
        } else if (fromTool.equals(
                "Start with double click, rectraction when cut completed without motor stop",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_rectraction_when_cut_completed_without_motor_stop)
        } else if (fromTool.equals(
                "Start with double click, stop retraction at teach-in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_stop_retraction_at_teach_in_position__mrs_)
        } else if (fromTool.equals(
                "Start with double click, stop stop retraction at teach-in position; MRS+",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_stop_stop_retraction_at_teach_in_position__mrs_)
        } else if (fromTool.equals(
                "Remote - Start with double click, automatic retraction when pressure is reached.",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.remote___start_with_double_click_automatic_retraction_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with single click, stop at hold position and continue after holdtime, retraction when pressure is reached.",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_stop_at_hold_position_and_continue_after_holdtime_retraction_when_pressure_is_reached)
        } else if (fromTool.equals("Start with single click, automatic retraction", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click__automatic_retraction)
        } else if (fromTool.equals(
                "Start with single click, shut off at Minpressure no Retraction",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_shut_off_at_minpressure_no_retraction)
        } else if (fromTool.equals(
                "Start with single click and return when pressure is reached",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_and_return_when_pressure_is_reached)
        } else if (fromTool.equals(
                "Start with single click, retraction after completed cut by limit switch",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_retraction_after_completed_cut_by_limit_switch)
        } else if (fromTool.equals(
                "Start with single click, automatic retraction with delay",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click__automatic_retraction_with_delay)
        } else if (fromTool.equals(
                "Start with single click automatic retraction",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_automatic_retraction)
        } else if (fromTool.equals(
                "Start with single click automatic retraction with delay",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_automatic_retraction_with_delay)
        } else if (fromTool.equals(
                "Starts with single click. No automatic open. Hold pressure as long as button is pressed.",
                ignoreCase = true
            )
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.starts_with_single_click_no_automatic_open_hold_pressure_as_long_as_button_is_pressed)
        } else if (fromTool.equals("Start with double click, retraction when Crimp completed", ignoreCase = true)) {
            // Spelling is compared exactly, so this "retraction ... Crimp" wording and the
            // "rectraction ... crimp" wording above are different inputs mapped to different
            // resources. The capital C makes no difference.
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_double_click_retraction_when_crimp_completed)
        } else if (fromTool.equals("Start with single click, retraction when Crimp completed", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.start_with_single_click_retraction_when_crimp_completed)
        }

        // An unmatched description is returned after the whitespace cleanup, not as the tool sent
        // it, so callers always get trimmed text with single spaces.
        return fromTool
    }

    /**
     * Maps English mode titles reported by a tool to translated titles. It uses the same
     * whitespace cleanup, case-insensitive matching and first-match rule as localizeStartMode, and
     * unmatched titles come back cleaned but untranslated.
     */
    @JvmStatic fun localizeToolModeTitle(context: FragmentActivity, fromTool: String): String {
        var fromTool = fromTool
        fromTool = fromTool.replace("\n", " ")
        fromTool = fromTool.replace("\r", " ")
        fromTool = fromTool.trim { it <= ' ' }
        fromTool = fromTool.replace(" +".toRegex(), " ")

        if (fromTool.equals("Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_title)
        } else if (fromTool.equals("Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_title)
        } else if (fromTool.equals("ARS Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.ars_double_click_title)
        } else if (fromTool.equals("ARS Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.ars_single_click_title)
        } else if (fromTool.equals("D Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.d_double_click_title)
        } else if (fromTool.equals("D Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.d_single_click_title)
        } else if (fromTool.equals("Double Click ARS", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_ars_title)
        } else if (fromTool.equals("Double Click Auto open", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_auto_open_title)
        } else if (fromTool.equals("Double Click Man. Open", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_man_open_title)
        } else if (fromTool.equals("Double Click Motor Stop", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_motor_stop_title)
        } else if (fromTool.equals("Double Click MRS", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_mrs_title)
        } else if (fromTool.equals("Double Click MRS Motor Stop", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_mrs_motor_stop_title)
        } else if (fromTool.equals("Double Click MRS No Motor Stop", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_mrs_no_motor_stop_title)
        } else if (fromTool.equals("Double Click No motor stop", ignoreCase = true)
            || fromTool.equals("Double Click No Motor Stop", ignoreCase = true)
        ) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_no_motor_stop)
        } else if (fromTool.equals("MR4 Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.mr_4_double_click_tile)
        } else if (fromTool.equals("MR4 Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.mr_4_single_click_title)
        } else if (fromTool.equals("MRSDouble Click", ignoreCase = true)) {
            // Titles are matched exactly as written, so "MRSDouble Click" without a space matches
            // here, while "MRS Double Click" with a space matches no branch and is returned
            // untranslated.
            fromTool = getLocalizedResources(context).getString(R.string.mrs_double_click_title)
        } else if (fromTool.equals("MRSSingle Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.mrs_single_click_title)
        } else if (fromTool.equals("R Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.r_double_click_title)
        } else if (fromTool.equals("R Double Click no motor stop", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.r_double_click_no_motor_stop_title)
        } else if (fromTool.equals("R Double Click without motor stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.r_double_click_without_motor_stop_title)
        } else if (fromTool.equals("R Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.r_single_click_title)
        } else if (fromTool.equals("R Single Click no motor stop", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.r_single_click_no_motor_stop_title)
        } else if (fromTool.equals("R Single Click without motor stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.r_single_click_without_motor_stop_title)
        } else if (fromTool.equals("Remote Control", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.remote_control_title)
        } else if (fromTool.equals("Remote Control No Motor Stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.remote_control_no_motor_stop_title)
        } else if (fromTool.equals("Remote Single", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.remote_single_title)
        } else if (fromTool.equals("Single Click ARS", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_ars_title)
        } else if (fromTool.equals("Single Click Auto open", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_auto_open_title)
        } else if (fromTool.equals("Single Click LSclamp_v05", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_lsclamp_v05_title)
        } else if (fromTool.equals("Single Click LSclamp_v06", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_lsclamp_v06_title)
        } else if (fromTool.equals("Single Click Man. open", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_man_open_title)
        } else if (fromTool.equals("Single Click Man. open", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_man_open_title_)
        } else if (fromTool.equals("Single Click Motor Stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_motor_stop_title)
        } else if (fromTool.equals("Single Click MRS", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_mrs_title)
        } else if (fromTool.equals("Single Click MRS Motor Stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_mrs_motor_stop_title)
        } else if (fromTool.equals("Single Click MRS No Motor Stop", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_mrs_no_motor_stop_title)
        } else if (fromTool.equals("Single Click Nomotor stop", ignoreCase = true)) {
            // Spaces inside words are not normalized, so "Nomotor" and "No motor" are different
            // inputs with their own resources.
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_nomotor_stop_title)
        } else if (fromTool.equals("Single Click No motor stop", ignoreCase = true)
            || fromTool.equals("Single Click No Motor Stop", ignoreCase = true)
        ) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_no_motor_stop_title)
        } else if (fromTool.equals("Single Click no Open", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_no_open_title)
        } else if (fromTool.equals("Single Click No Open Repeat", ignoreCase = true)) {
            fromTool =
                getLocalizedResources(context).getString(R.string.single_click_no_open_repeat_title)
        } else if (fromTool.equals("Double Click MRS+", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.double_click_mrs_plus_title)
        } else if (fromTool.equals("MRS+ Double Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.mrs__double_click)
        } else if (fromTool.equals("MRS+ Single Click", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.mrs__single_click)
        } else if (fromTool.equals("Single Click Motor Stopp", ignoreCase = true)) {
            // "Stopp" with two p's is its own input and does not match the "Motor Stop" branch
            // above.
            fromTool = getLocalizedResources(context).getString(R.string.single_click_motor_stopp)
        } else if (fromTool.equals("Single Click MRS+", ignoreCase = true)) {
            fromTool = getLocalizedResources(context).getString(R.string.single_click_mrs__)
        }

        return fromTool
    }

    /**
     * Each call rebuilds a localized context through getLocalizedContext. It rereads the stored
     * language and resets the default Locale every time, so callers that fetch several strings
     * repeat that work once per string.
     */
    @JvmStatic fun getLocalizedResources(context: Context): Resources {
        return getLocalizedContext(context).getResources()
    }

    /**
     * Joins city, state code, ISO country code and postal code with ", ", leaving out null or
     * empty parts so no stray commas appear. City "A", no state, country "C" and postal code "D"
     * give "A, C, D", and all parts missing gives "".
     */
    @JvmStatic fun formatServiceCenterAddress(serviceCenter: ServiceCenter): String {
        var strCenterAddress = ""
        if (!serviceCenter.getCity().isNullOrEmpty()) {
            val strTemCity = serviceCenter.getCity()
            if (!strTemCity.isNullOrEmpty()) {
                strCenterAddress += strTemCity
            }
        }

        if (!serviceCenter.getStateCode().isNullOrEmpty()) {
            if (!strCenterAddress.isEmpty()) {
                strCenterAddress += ", "
            }
            val strTemStateCode = serviceCenter.getStateCode()
            if (!strTemStateCode.isNullOrEmpty()) {
                strCenterAddress += strTemStateCode
            }
        }

        if (!serviceCenter.getIsoCountryCode().isNullOrEmpty()) {
            // The separator is skipped when the text so far already ends in a comma after
            // trimming, so a city stored as "A," followed by country "C" gives "A,C".
            if (!strCenterAddress.isEmpty() && strCenterAddress.trim { it <= ' ' }
                    .last() != ',') {
                strCenterAddress += ", "
            }
            val strTemCountryCode = serviceCenter.getIsoCountryCode()
            if (!strTemCountryCode.isNullOrEmpty()) {
                strCenterAddress += strTemCountryCode
            }
        }

        if (!serviceCenter.getPostalCode().isNullOrEmpty()) {
            if (!strCenterAddress.isEmpty() && strCenterAddress.trim { it <= ' ' }
                    .last() != ',') {
                strCenterAddress += ", "
            }
            val strTemPostalCode = serviceCenter.getPostalCode()
            if (!strTemPostalCode.isNullOrEmpty()) {
                strCenterAddress += strTemPostalCode
            }
        }

        return strCenterAddress
    }


    /**
     * Whether a Bluetooth LE scan can report tools: below Android 12 the system returns scan
     * results only while location is switched on.
     */
    @JvmStatic fun isScanningAvailable(context: Context): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) return true
        // A null LocationManager counts as unavailable; otherwise LocationManagerCompat reports
        // whether location is switched on.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as android.location.LocationManager?
        return locationManager != null && androidx.core.location.LocationManagerCompat.isLocationEnabled(locationManager)
    }

    /** The label that analytics events carry in their locale slot: the locale code. */
    @JvmStatic fun getAnalyticsLabel(): String = localeCode

    /** The current date and time in ISO-8601, in the device's time zone. */
    @JvmStatic fun getCurrentDateTime(): String = DateTime.now().toString()

    /** Each word starts with an upper-case letter, for example "near locking" gives "Near Locking". */
    @JvmStatic fun capitalizeWords(text: String): String =
        text.split(" ").joinToString(" ") { word -> word.replaceFirstChar { it.titlecase(Locale.getDefault()) } }

    /** The date of a usage entry: today, yesterday or the date, as formatRelativeDate gives it. */
    @JvmStatic fun getFormattedStringForUsageInfo(context: Context, inputDate: DateTime, locale: Locale?): String? =
        formatRelativeDate(context, inputDate, locale)

    /** The date and time of a usage entry, as formatRelativeDateTime gives it for a set date. */
    @JvmStatic fun getFormattedStringForUsageInfoWithHour(context: Context, inputDate: DateTime, timeZone: DateTimeZone, locale: Locale?): String =
        formatRelativeDateTime(context, inputDate, timeZone, locale)!!
}
