/*
 * Bundles several unrelated roles in one object: kind picks the role, and the three untyped slots
 * dependency, cache and factory are cast to whatever each method needs. get() builds a different
 * object per kind: a transport runtime for 2, a product registration repository for 5, a
 * JobInfoScheduler for 6, and for every other kind a press-tool manager chosen from the tool
 * registered on a dispatcher. Other methods use the slots as parallel sorted key-point arrays for
 * interpolation, as a locale snapshot rebuilt on change, as a grouping collector, as a transport
 * context builder, or as an observer with a shared disposable set and a once-only flag.
 * findTextBreaks walks text through an emoji trie and reports each matched range to a callback,
 * and hasGlyph caches its verdict in the metadata flags. Each method casts the slots, so calling a
 * method whose slot types don't match the instance throws ClassCastException.
 */
package app.emoji

import android.content.ClipDescription
import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.LocaleList
import android.text.Editable
import android.text.Selection
import android.view.KeyEvent
import androidx.appcompat.widget.l4_2
import androidx.appcompat.widget.q2_2
import androidx.constraintlayout.motion.widget.h0_2
import androidx.core.util.Pair
import androidx.emoji2.text.flatbuffer.MetadataItem as p0_2
import app.callbacks.Callback
import app.checks.ProviderChecks
import app.content.ClipContentInfo
import app.emoji.collect.TextBreakCollector
import app.emoji.text.BreakCallback
import app.emoji.text.EmojiMatcher
import app.emoji.text.EmojiMetadata
import app.emoji.text.EmojiNode
import androidx.emoji2.text.EmojiSpan
import app.emoji.text.PaintHelper
import app.functions.Mapper
import app.functions.PairConsumer
import app.graphics.GlyphCheck
import app.graphics.PaintGlyphApi
import app.inject.ProviderRef
import config.AppConfiguration as BleToolSource
import app.link.repository.ProductRegistrationRepository
import app.link.repository.RegisteredToolRepository
import app.link.repository.RepositoryFactory
import app.link.repository.ToolboxRepository
import app.locale.AccountController
import app.locale.LocaleItem
import app.locale.LocaleSnapshot
import app.observers.JobProgressStatus
import app.tools.BrowseToolsFragment
import com.google.android.datatransport.runtime.TransportContext as EventQuery
import com.google.android.datatransport.runtime.TransportRuntime_Factory as TransportLog
import com.google.android.datatransport.runtime.scheduling.Scheduler as EventScheduler
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore as EventRecords
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoScheduler as ConnectionFactory
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig as ScheduleConfig
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader as UploadRunner
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer as WorkSetup
import com.google.android.datatransport.runtime.time.UptimeClock
import com.google.android.datatransport.runtime.time.WallTimeClock
import javax.inject.Provider
import com.google.android.datatransport.Priority
import com.welsafen.softwaresolutions.link.database.LinkDatabaseHelper
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher
import com.welsafen.softwaresolutions.link.managers.BleConnection
import com.welsafen.softwaresolutions.link.managers.ToolMessageHandler as BleResponseMapper
import com.welsafen.softwaresolutions.link.managers.DispatchingHandler
import com.welsafen.softwaresolutions.link.managers.HabemusStreamOperator
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager
import com.welsafen.softwaresolutions.link.managers.PressToolCommunicationManager2
import com.welsafen.softwaresolutions.link.managers.PressToolSyncManager
import com.welsafen.softwaresolutions.link.managers.StreamOperator
import com.welsafen.softwaresolutions.link.managers.ToolMessageHandler
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool
import dagger.internal.b_2
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.f_2
import java.nio.ByteBuffer
import java.util.Arrays
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import androidx.emoji2.text.EmojiCompat.SpanFactory as x_2

/**
 * Multi-purpose object; [kind] selects which of its roles is active.
 */
class KindedFactory(@JvmField val kind: Int) :
    ClipContentInfo,
    PairConsumer,
    JobProgressStatus,
    b_2<Any>,
    AccountController,
    Callback {
    /**
     * First slot, for example a backend name String, the FloatArray of factors, a
     * CompositeDisposable, or the last seen LocaleList.
     */
    @JvmField
    var dependency: Any? = null

    /**
     * Second slot, for example the sorted DoubleArray of x positions, the cached LocaleSnapshot,
     * the AtomicBoolean terminal flag or the extras ByteArray.
     */
    @JvmField
    var cache: Any? = null

    /**
     * Third slot, for example the lock for locales(), a Priority, a DoubleArray of running
     * integrals, the key Mapper, or the downstream JobProgressStatus.
     */
    @JvmField
    var factory: Any? = null

    /**
     * Stores all three slots without checking their types, so the caller must supply the types
     * that the intended methods will cast to.
     */
    constructor(
        dependency: Any?,
        kind: Int,
        cache: Any?,
        factory: Any?
    ) : this(kind) {
        this.dependency = dependency
        this.cache = cache
        this.factory = factory
    }

    /**
     * Builds kind 8 with a BrowseToolsFragment in factory, the object locales() synchronizes on;
     * dependency and cache stay null, so the first locales() call builds the snapshot.
     */
    constructor() : this(8) {
        this.factory = BrowseToolsFragment(9)
    }

    /**
     * Builds kind 12, then scans every code point array through findTextBreaks; an empty set skips
     * the scan.
     */
    constructor(cache: q2_2, dependency: x_2, factory: PaintHelper, codes: Set<IntArray>) : this(
        12
    ) {
        this.dependency = dependency
        this.cache = cache
        this.factory = factory
        if (codes.isEmpty()) {
            return
        }
        for (code in codes) {
            // Each IntArray is read as code points, so one element above the BMP becomes two chars
            // in emojiString.
            val emojiString = String(code, 0, code.size)
            val collector = TextBreakCollector(emojiString, 9)
            // With maxSequenceLength 1 at most one emoji is reported per string, and
            // keepNonStateless true means hasGlyph is never called; the returned value is not
            // kept, so the only effect is what the collector does.
            findTextBreaks(
                emojiString,
                0,
                emojiString.length,
                1,
                true,
                collector,
            )
        }
    }

    /**
     * A null name fails here, at once, rather than later when buildBackend reports backendName as
     * missing.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        dependency = backendName
    }

    override fun description(): ClipDescription? {
        return (cache as ClipDescription?)
    }

    /**
     * Groups v by key: factory maps v to a key, dependency makes a new collection the first time a
     * key is seen, and cache maps v to the stored element. For example, with a length key, an
     * ArrayList maker and identity, accepting "ab" and then "cd" leaves {2=[ab, cd]}. A key
     * already mapped to null also gets a new collection.
     */
    override fun accept(t: Any?, v: Any?) {
        val map = t as MutableMap<Any?, Any?>
        val k = (factory as Mapper).apply(v)
        var collection = map[k] as MutableCollection<Any?>?
        if (collection == null) {
            collection = (dependency as Mapper).apply(k) as MutableCollection<Any?>
            map[k] = collection
        }
        collection.add((cache as Mapper).apply(v))
    }

    /**
     * Holds the lock on factory so the LocaleList in dependency and the snapshot in cache are
     * always read and replaced together.
     */
    override fun locales(): LocaleSnapshot {
        val systemLocales: LocaleList = LocaleList.getDefault()
        synchronized(factory as BrowseToolsFragment) {
            var cached = cache as LocaleSnapshot?
            // The snapshot is rebuilt when the default list is a different instance.
            if (cached == null || systemLocales !== dependency) {
                val size = systemLocales.size()
                val locales: MutableList<LocaleItem> = ArrayList(size)
                // Copies the entries in list order, so the snapshot keeps the system's priority
                // order.
                for (index in 0 until size) {
                    locales += LocaleItem(systemLocales[index])
                }

                cached = LocaleSnapshot(locales)
                dependency = systemLocales
                cache = cached
            }

            return cached
        }
    }

    override fun contentUri(): Uri? {
        return dependency as Uri?
    }

    override fun releasePermission() {
    }

    override fun linkUri(): Uri? {
        return factory as Uri?
    }

    override fun extras(): Any? {
        return null
    }

    /**
     * Locale.forLanguageTag does not throw on a malformed tag; it keeps the well-formed part,
     * which may leave an empty locale, and that locale is returned as is.
     */
    override fun parseLocale(tag: String): Locale {
        val locale = Locale.forLanguageTag(tag)
        locale.toLanguageTag() == "und"
        return locale
    }

    /**
     * Kinds 2, 5 and 6 return inside their branches; every other kind builds a press-tool manager
     * and reaches the final return.
     */
    override fun get(): Any {
        val androidRes: Any?
        when (kind) {
            // Each call makes new wall and uptime clocks and pulls the other three parts from
            // their providers, so every call yields a new runtime.
            2 -> {
                val first = WallTimeClock()
                val second = UptimeClock()
                val scheduler = (dependency as h0_2).get() as EventScheduler?
                val uploader = (cache as Provider<*>).get() as UploadRunner?
                val workSetup = (factory as Provider<*>).get() as WorkSetup?
                return TransportLog.newInstance(
                    first,
                    second,
                    scheduler,
                    uploader,
                    workSetup
                )
            }
            // Builds a new repository on each call from the database helper and the two
            // repositories pulled from the slots.
            5 -> {
                val asset =
                    (dependency as DispatchingHandler).get() as LinkDatabaseHelper?
                val pub = (cache as h0_2).get() as RegisteredToolRepository?
                val sub =
                    (factory as RepositoryFactory).get() as ToolboxRepository?
                return ProductRegistrationRepository(asset, pub, sub)
            }
            // Each call makes a new JobInfoScheduler from the provided context, event store and
            // scheduler config.
            6 -> {
                val context =
                    (dependency as Provider<*>).get() as Context?
                val records =
                    (cache as ProviderRef).get() as EventRecords?
                val config =
                    (factory as Provider<*>).get() as ScheduleConfig?
                return ConnectionFactory(
                    context,
                    records,
                    config
                )
            }
            else -> {
                // Both managers take the BLE connection from cache; only PressToolSyncManager also
                // gets the configuration from factory.
                val netSend = (cache as ProviderRef).get() as BleConnection?
                val netReceive = (factory as ActionDispatcher).get() as BleToolSource?
                val entry = dependency as ActionDispatcher
                // A tool that is not a RegisteredBLEPressTool, null included, falls through to
                // PressToolSyncManager.
                val registered = entry.tool as RegisteredBLETool?
                if (registered is RegisteredBLEPressTool) {
                    if (registered.is_RP_219()) {
                        // Reads the tool again and checks both conditions; if they no longer hold,
                        // androidRes is set to null.
                        val current = entry.tool as RegisteredBLETool?
                        if (current is RegisteredBLEPressTool && current.is_RP_219()) {
                            // The new manager starts with fresh subjects, no list adapter,
                            // pendingCount 255, busyCount 0 and scanning false.
                            val communicationManager = PressToolCommunicationManager()
                            communicationManager.notifySubject = f_2<Any>()
                            communicationManager.statusSubject = f_2<Any>()
                            communicationManager.listAdapter = null
                            communicationManager.communicator = netSend
                            communicationManager.pendingCount = AtomicInteger(255)
                            communicationManager.scanning = AtomicBoolean(false)
                            communicationManager.busyCount = AtomicInteger(0)
                            // Each notification passes StreamOperator(12), then concatMap handles
                            // them one at a time in arrival order, retry() resubscribes after an
                            // error so the chain keeps running, and the work is subscribed on the
                            // io scheduler.
                            communicationManager.notifySubject.doOnNext(StreamOperator(12))
                                .concatMap(HabemusStreamOperator(communicationManager, 2))
                                .doOnNext(HabemusStreamOperator(communicationManager, 8))
                                .retry()
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                            androidRes = communicationManager
                        } else {
                            androidRes = null
                        }
                    } else if (registered.isToolPT10()) {
                        // The PT10 manager is wired the same way, with ToolMessageHandler stages
                        // 0, 1 and 2 over its notification subject, starting neither ready nor
                        // authenticated.
                        val communicationManager2 = PressToolCommunicationManager2()
                        communicationManager2.notificationSubject = f_2<Any>()
                        communicationManager2.responseSubject = f_2<Any>()
                        communicationManager2.ready = AtomicBoolean(false)
                        communicationManager2.authenticated = AtomicBoolean(false)
                        communicationManager2.connection = netSend
                        communicationManager2.notificationSubject.doOnNext(BleResponseMapper(communicationManager2, 0))
                            .concatMap(BleResponseMapper(communicationManager2, 1))
                            .doOnNext(BleResponseMapper(communicationManager2, 2))
                            .retry()
                            .subscribeOn(Schedulers.io())
                            .subscribe()
                        androidRes = communicationManager2
                    } else {
                        androidRes = PressToolSyncManager(netSend, netReceive)
                    }
                } else {
                    androidRes = PressToolSyncManager(netSend, netReceive)
                }
                ProviderChecks.checkProvided(androidRes)
            }
        }
        // The !! throws NullPointerException if androidRes is null at this point.
        return androidRes!!
    }

    /**
     * Inserts xPoint into the sorted positions in cache and factor at the same index in
     * dependency, keeping both arrays parallel. For example, with positions [0.0, 1.0], adding 0.5
     * gives binarySearch -2, so loc is 1 and the result is [0.0, 0.5, 1.0]. An x already present
     * is inserted just before the match, so duplicates stay.
     */
    fun addKeyPoint(xPoint: Double, factor: Float) {
        // The new length comes from the factor array, so both arrays must have the same length
        // before the call.
        val point: Int = (dependency as FloatArray).size + 1
        var loc =
            java.util.Arrays.binarySearch(cache as DoubleArray, xPoint)
        if (loc < 0) {
            loc = -loc - 1
        }

        cache = Arrays.copyOf(
            (cache as DoubleArray),
            point
        )
        dependency = java.util.Arrays.copyOf(
            (dependency as FloatArray),
            point
        )
        // factory is replaced by a zero-filled array of the new length, and any earlier values in
        // it are dropped.
        factory = DoubleArray(point)
        // System.arraycopy copies overlapping ranges as if through a temporary buffer, so shifting
        // the tail one place right is correct; the slot that copyOf added at the end receives the
        // old last element.
        java.lang.System.arraycopy(
            cache as DoubleArray,
            loc,
            cache as DoubleArray,
            loc + 1,
            point - loc - 1
        )
        java.lang.System.arraycopy(
            dependency as FloatArray,
            loc,
            dependency as FloatArray,
            loc + 1,
            point - loc - 1
        )
        (cache as DoubleArray)[loc] = xPoint
        (dependency as FloatArray)[loc] = factor
    }

    /**
     * Collects every missing required field before failing. With both missing, check throws
     * IllegalStateException with "Missing required properties: backendName priority". Extras in
     * cache may be null.
     */
    fun buildBackend(): EventQuery {
        val missing: String = buildString {
            if (dependency == null) {
                append(" backendName")
            }

            if (factory == null) {
                append(" priority")
            }
        }

        check(missing.isEmpty()) {
            "Missing required properties:$missing"
        }

        return EventQuery.builder()
            .setBackendName(dependency as String)
            .setExtras(cache as ByteArray?)
            .setPriority(factory as Priority).build()
    }

    /**
     * Clamps x to [0, 1] and finds the bracketing positions. A miss between index i-1 and i gives
     * loc = -i-1, so -loc-1 is i and -loc-2 is i-1.
     */
    fun interpolatedValue(evalX: Double): Double {
        var x = evalX
        if (x < 0.0) {
            x = 0.0
        } else if (x > 1.0) {
            x = 1.0
        }

        val loc = java.util.Arrays.binarySearch(
            (cache as DoubleArray),
            x
        )
        if (loc > 0) {
            return 1.0
        }
        // An exact hit on the first position yields 0.0.
        if (loc == 0) {
            return 0.0
        }

        val dx1: Float = (dependency as FloatArray)[-loc - 1]
        val dx: Float = (dependency as FloatArray)[-loc - 2]
        val x1: Double = (cache as DoubleArray)[-loc - 1]
        val x0: Double = (cache as DoubleArray)[-loc - 2]
        // t is the slope of the factor between x0 and x1. The return value is the integral of that
        // linear factor from x0 to x, plus the stored value at x0. For example, positions [0, 1],
        // factors [1, 3] and a stored 0 at x = 0.5 give t = 2 and 0.25 + 0.5 = 0.75.
        val t = (dx1 - dx) / (x1 - x0)
        return (x * x - x0 * x0) * t / 2.0 +
                ((x - x0) * (dx - t * x0) + (factory as DoubleArray)[-loc - 2])
    }

    /**
     * Maps the interpolated value plus the period offset onto one sine cycle; an interpolated 0.25
     * with period 0 gives sin(π/2) = 1.
     */
    fun getSinePosition(secondValue: Double, period: Double): Double =
        Math.sin(2 * Math.PI * (interpolatedValue(secondValue) + period))

    /**
     * The low two bits of compatAdded cache the verdict: 0 means unknown, 1 means no glyph and 2
     * means glyph present. Only the first call computes it, and later calls just read the bits.
     * Bit 4 is kept.
     */
    fun hasGlyph(
        sequence: CharSequence,
        start: Int,
        end: Int,
        metadata: EmojiMetadata
    ): Boolean {
        if ((metadata.compatAdded and 3) == 0) {
            val paintHelper = factory as PaintHelper
            val item: p0_2 = metadata.metadataItem()
            val sdkAdded: Short = item.sdkAdded()
            val sdk = Build.VERSION.SDK_INT
            // From SDK 23 the check always runs; below that, a sequence whose sdkAdded is newer
            // than the device counts as having no glyph.
            val hasGlyph = if (sdk >= 23 || sdkAdded <= sdk) {
                // Reuses a shared builder, created on first use and cleared before each use, to
                // copy the [start, end) range of the sequence.
                val builders = PaintHelper.textBuilder
                if (builders.get() == null) {
                    builders.set(StringBuilder())
                }
                val builder = builders.get()
                builder.setLength(0)
                for (index in start until end) {
                    builder.append(sequence[index])
                }
                val paint = paintHelper.paint
                val text = builder.toString()
                run glyphCheck@{
                    if (Build.VERSION.SDK_INT >= 23) {
                        // From API 23 the paint answers directly through PaintGlyphApi.hasGlyph.
                        return@glyphCheck PaintGlyphApi.hasGlyph(paint, text)
                    }
                    val length = text.length
                    // A single whitespace char counts as present even though it draws nothing.
                    if (length == 1 && Character.isWhitespace(text[0])) {
                        return@glyphCheck true
                    }
                    // Width of the "missing glyph" box, compared against the text's own width.
                    val missingWidth = paint.measureText("\udb3f\udffd")
                    val emWidth = paint.measureText("m")
                    val width = paint.measureText(text)
                    var total = 0.0f
                    // A zero width means nothing was drawn, so the glyph counts as missing.
                    if (width == 0.0f) {
                        return@glyphCheck false
                    }
                    // A sequence of several code points must render as one glyph: wider than two
                    // "m" widths, or at least as wide as its parts measured one by one, means it
                    // fell apart. For example, parts of 10 and 12 with a total width of 22 fail,
                    // and a total width of 15 passes.
                    if (text.codePointCount(0, text.length) > 1) {
                        if (width > emWidth * 2.0f) {
                            return@glyphCheck false
                        }
                        var index = 0
                        while (index < length) {
                            val next = Character.charCount(text.codePointAt(index)) + index
                            total += paint.measureText(text, index, next)
                            index = next
                        }
                        if (width >= total) {
                            return@glyphCheck false
                        }
                    }
                    // A width different from the missing-glyph box means a real glyph was drawn.
                    if (width != missingWidth) {
                        return@glyphCheck true
                    }
                    // When the widths match, the text bounds are compared with those of the box.
                    // The cached pair of Rects is reused after being cleared.
                    val rectCache = GlyphCheck.rectPairs
                    var rects = rectCache.get()
                    if (rects == null) {
                        rects = Pair(Rect(), Rect())
                        rectCache.set(rects)
                    } else {
                        rects.first.setEmpty()
                        rects.second.setEmpty()
                    }
                    val missingBounds = rects.first
                    paint.getTextBounds("\udb3f\udffd", 0, 2, missingBounds)
                    val textBounds = rects.second
                    paint.getTextBounds(text, 0, length, textBounds)
                    !missingBounds.equals(textBounds)
                }
            } else {
                false
            }
            // Keeps bit 4 and records the result as 2 or 1, so later calls skip the measuring.
            val kept = metadata.compatAdded and 4
            metadata.compatAdded = if (hasGlyph) {
                kept or 2
            } else {
                kept or 1
            }
        }

        val hasGlyph = (metadata.compatAdded and 3) == 2
        return hasGlyph
    }

    /**
     * Walks code points from `from` toward `to` through the trie whose root comes from cache. It
     * reports each matched range [start, end) with its metadata to callback.onBreak and returns
     * callback.finish(). The walk ends at `to`, after maxSequenceLength reported emoji, or when
     * onBreak returns false.
     */
    fun findTextBreaks(
        sequence: CharSequence,
        from: Int,
        to: Int,
        maxSequenceLength: Int,
        keepNonStateless: Boolean,
        callback: BreakCallback
    ): Any? {
        var start = from
        val matcher = EmojiMatcher((cache as q2_2).f as EmojiNode?)
        // The first code point is read before the loop condition, so `from` must be a valid index
        // in the sequence.
        var codePoint = Character.codePointAt(sequence, start)
        var emojiCount = 0
        var shouldContinue = true
        var end = start
        while (end < to && emojiCount < maxSequenceLength && shouldContinue) {
            val children = matcher.current.children
            val node: EmojiNode? = if (children == null) null else children.get(codePoint)
            val req: Int
            // When no match is running, a code point with a child node starts one; otherwise the
            // single code point is passed over.
            if (matcher.state != STATE_MATCHING) {
                if (node == null) {
                    matcher.reset()
                    req = ACTION_FLUSH
                } else {
                    matcher.state = STATE_MATCHING
                    matcher.current = node
                    matcher.count = 1
                    req = ACTION_ADVANCE
                }
            } else if (node != null) {
                matcher.current = node
                matcher.count += 1
                req = ACTION_ADVANCE
            } else if (codePoint == VS_TEXT) {
                matcher.reset()
                req = ACTION_FLUSH
            } else if (codePoint == VS_EMOJI) {
                req = ACTION_ADVANCE
            } else if (matcher.current.emoji != null) {
                // A single code point emits only when matcher.canEmit() allows it; longer
                // sequences that end on an emoji node always emit.
                if (matcher.count == 1) {
                    if (matcher.canEmit()) {
                        matcher.match = matcher.current
                        matcher.reset()
                        req = ACTION_EMIT
                    } else {
                        matcher.reset()
                        req = ACTION_FLUSH
                    }
                } else {
                    matcher.match = matcher.current
                    matcher.reset()
                    req = ACTION_EMIT
                }
            } else {
                matcher.reset()
                req = ACTION_FLUSH
            }

            matcher.codePoint = codePoint
            when (req) {
                ACTION_FLUSH -> {
                    // A flush moves end just one code point past start, not past the failed
                    // attempt, so scanning resumes at that attempt's second code point.
                    end = start + Character.charCount(Character.codePointAt(sequence, start))
                    if (end < to) {
                        val cp: Int = Character.codePointAt(sequence, end)
                        codePoint = cp
                    }
                }
                // The continue skips start = end, so start stays at the first code point of the
                // growing match.
                ACTION_ADVANCE -> {
                    end += Character.charCount(codePoint)
                    if (end < to) {
                        val cp: Int = Character.codePointAt(sequence, end)
                        codePoint = cp
                    }
                    // The match is still growing, so the start stays where it is.
                    continue
                }
                // The code point that caused the emit is not consumed: end stays before it, and
                // after start = end the reset matcher looks at it again. Only reported matches
                // count toward maxSequenceLength.
                ACTION_EMIT -> {
                    if (keepNonStateless || !hasGlyph(
                            sequence,
                            start,
                            end,
                            matcher.match.emoji
                        )
                    ) {
                        shouldContinue =
                            callback.onBreak(sequence, start, end, matcher.match.emoji)
                        emojiCount += 1
                    }
                }
            }

            start = end
        }

        // A match still running when the loop stops is reported under the same conditions as
        // inside the loop; the return value of onBreak is not used here.
        if (matcher.state == STATE_MATCHING &&
            matcher.current.emoji != null &&
            (matcher.count > 1 || matcher.canEmit()) &&
            emojiCount < maxSequenceLength &&
            shouldContinue &&
            (keepNonStateless || !hasGlyph(sequence, start, end, matcher.current.emoji))
        ) {
            callback.onBreak(
                sequence,
                start,
                end,
                matcher.current.emoji
            )
        }

        return callback.finish()
    }

    /**
     * Every upstream Disposable joins the shared set, so a single dispose in a terminal event
     * cancels all of them.
     */
    override fun onSubscribe(d: Disposable) {
        (dependency as CompositeDisposable).add(d)
    }

    /**
     * The flag lets only the first terminal event reach factory. The shared disposables are
     * disposed first so other sources stop. Later errors go to RxJavaPlugins.onError instead.
     */
    override fun onError(e: Throwable) {
        if ((cache as AtomicBoolean).compareAndSet(false, true)) {
            (dependency as CompositeDisposable).dispose()
            (factory as JobProgressStatus).onError(e)
        } else {
            RxJavaPlugins.onError(e)
        }
    }

    /**
     * Only the first terminal event is passed on; a completion arriving after that is dropped
     * without a report.
     */
    override fun onComplete() {
        if ((cache as AtomicBoolean).compareAndSet(false, true)) {
            (dependency as CompositeDisposable).dispose()
            (factory as JobProgressStatus).onComplete()
        }
    }

    /**
     * Kind 11 prints the position array from cache, followed by the array from dependency labelled
     * period.
     */
    override fun toString(): String {
        val result: String
        when (kind) {
            11 -> result = "pos =" + java.util.Arrays.toString(
                cache as DoubleArray
            ) + " period=" + java.util.Arrays.toString(
                dependency as FloatArray
            )
            else -> result = super.toString()
        }

        return result
    }

    companion object {
        private const val ACTION_FLUSH = 1
        private const val ACTION_ADVANCE = 2
        private const val ACTION_EMIT = 3
        /**
         * matcher.state equal to this value means a match is in progress; any other value counts
         * as idle.
         */
        private const val STATE_MATCHING = 2
        private const val VS_TEXT = 65038
        private const val VS_EMOJI = 65039

        @JvmStatic
        fun deleteSpanAtCursor(editable: Editable, event: KeyEvent, backward: Boolean): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(editable)
            val selectionEnd = Selection.getSelectionEnd(editable)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            // The query covers only the cursor position; the loop then picks the span to delete by
            // direction and position.
            val spans = editable.getSpans(
                selectionStart,
                selectionEnd,
                EmojiSpan::class.java
            ) ?: return false
            if (spans.isEmpty()) {
                return false
            }

            for (span in spans) {
                val start = editable.getSpanStart(span)
                val end = editable.getSpanEnd(span)
                // backward removes a span that ends at the cursor and forward removes one that
                // starts there. Either direction removes a span containing the cursor.
                if (
                    (backward && end == selectionStart) ||
                    (!backward && start == selectionStart) ||
                    (selectionStart > start && selectionStart < end)
                ) {
                    // Removes the whole span range at once, so the emoji is never left half
                    // deleted. For example, a span over 3..5 with the cursor at 5 is removed on
                    // backward.
                    editable.delete(start, end)
                    return true
                }
            }

            return false
        }
    }
}
