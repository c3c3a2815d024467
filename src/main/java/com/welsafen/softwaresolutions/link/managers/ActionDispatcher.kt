/*
 * Wraps one object per instance in `delegate` and chooses its behaviour from the constructor that
 * built it, so one class serves as a provider factory, a comparator or array adapter, a
 * task-to-coroutine bridge, window-inset listeners for two Material toolbar layouts, a
 * swipe-dismiss helper and the memory-cache steps of an image loader. Each constructor fixes
 * `kind` and fills `delegate`. Every interface method then casts `delegate` to the one type it
 * needs. A caller must therefore only call the methods that match how the instance was built. The
 * two image methods work as a pair: buildCacheKey records the transformation size that
 * readCachedBitmap later compares. The private extensions at the end use reflection to read and
 * write the toolbar layouts' and swipe behaviour's private fields and to call a private method.
 */
package com.welsafen.softwaresolutions.link.managers

import android.app.ActivityManager
import android.content.ClipDescription
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.size.Scale
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.behavior.SwipeDismissBehavior
import com.google.android.material.dockedtoolbar.DockedToolbarLayout
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
import com.welsafen.softwaresolutions.link.database.WELSAFENDatabaseHelper
import com.welsafen.softwaresolutions.link.model.SupportDocument
import com.squareup.picasso.LruCache
import config.AppConfiguration
import controller.ToolController
import controller.ToolModelController
import repository.LocalRepo
import app.link.repository.UserDescriptionRepository as UserDescriptionLocalRepo
import repository.UserDescriptionLocalRepoProvider
import service.ServiceProvider
import service.ToolModelService
import service.ToolService
import java.util.Collections
import java.util.Comparator
import java.util.LinkedHashMap
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Every method reads `delegate` as its own expected type, so calling a method that does not match
 * the constructor used fails at that cast.
 */
class ActionDispatcher : dagger.internal.b_2<Any>, com.google.android.material.internal.ViewUtils.OnApplyWindowInsetsListener,
    OnCompleteListener<Any?>, androidx.core.view.OnApplyWindowInsetsListener, i6.g<Any?>, i6.o_2<Any?, Any?>, i6.p_2<Any?>,
    i6.b_2<Any?, Any?> {
    /**
     * The single wrapped object. Its runtime type is fixed by the constructor. The (Int, Boolean)
     * constructor leaves it null.
     */
    @JvmField
    var delegate: Any? = null
    /** The application, when this is the app module (kind 23) whose delegate it also is. */
    @JvmField
    var application: Any? = null
    /**
     * Selects the branch in apply and get. It is either passed in by the caller or set as a
     * constant (3, 11, 26, 28) by the dedicated constructors.
     */
    @JvmField
    val kind: Int
    /** The tool, when this is a tool's module (kind 24), whose delegate it is. */
    val tool: Any?
        get() = delegate

    /**
     * Sets only the kind. Only methods that never touch `delegate` work on such an instance.
     */
    constructor(required: Int, error: Boolean) {
        this.kind = required
    }

    /**
     * Generic wrapper. For get, kinds 0, 1, 5 and 6 expect the matching provider here, and every
     * other kind expects an ActionDispatcher.
     */
    constructor(
        delegate: Any?,
        required: Int
    ) {
        this.kind = required
        this.delegate = delegate
    }

    /**
     * Kind 28: only the image loader is kept. readCachedBitmap and buildCacheKey read its memory
     * cache and its keyers.
     */
    constructor(
        imageLoader: coil.ImageLoader,
        requestService: android.support.v4.media.f_2
    ) {
        this.kind = 28
        this.delegate = imageLoader
    }

    /**
     * Kind 3: an LruCache whose budget is one seventh of the process memory class, converted from
     * megabytes to bytes.
     */
    constructor(context: Context) {
        this.kind = 3
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Tests a single bit of the application flags. When it is set, the larger memory class is
        // read instead of the normal one.
        val largeHeap = ((context.applicationInfo.flags and 1048576) != 0)
        val memoryClass = if (largeHeap) activityManager.largeMemoryClass else activityManager.memoryClass
        // The multiplication is done in Long so that large memory classes cannot overflow Int
        // before the division.
        val maxMemory = memoryClass.toLong() * 1024L * 1024L
        // Example: a memory class of 256 gives 268435456 bytes, and 268435456 / 7 = 38347922.
        val budget = (maxMemory / 7L).toInt()
        this.delegate = LruCache(budget)
    }

    /**
     * Only 21 builds an OkHttp connection pool (up to 5 idle connections, each kept 5 minutes).
     * Every other kind stores the provider of a fresh AccessibilityNodeProviderCompat.
     */
    constructor(required: Int) {
        this.kind = required
        when (required) {
            21 -> {
                val unit = TimeUnit.MINUTES
                this.delegate = okhttp3.ConnectionPool(5, 5L, unit)
            }
            else -> {
                this.delegate = androidx.core.view.accessibility.AccessibilityNodeProviderCompat().provider
            }
        }
    }

    /**
     * Kind 26 bundles a content URI, its description and a link URI. The stored object's class
     * depends on the API level, so readers must not assume either class.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri) {
        this.kind = 26
        // The r1.f_2 branch is used from API level 25 upward, and KindedFactory below that.
        this.delegate = if (Build.VERSION.SDK_INT >= 25) {
            android.view.inputmethod.InputContentInfo(
                contentUri,
                description,
                linkUri
            )
        } else {
            app.emoji.KindedFactory(contentUri, 9, description, linkUri)
        }
    }

    /**
     * Kind 11: no core threads, no thread limit, and idle threads end after 60 seconds. The
     * SynchronousQueue holds no tasks, so each submission goes to an idle thread or starts a new
     * one.
     */
    constructor(threadFactory: java.util.concurrent.ThreadFactory) {
        this.kind = 11
        this.delegate = ThreadPoolExecutor(
            0,
            Int.MAX_VALUE,
            60L,
            TimeUnit.SECONDS,
            SynchronousQueue<Runnable>(),
            threadFactory,
        )
    }

    companion object {
        /**
         * Builds the result for a value served from the memory cache.
         */
        @JvmStatic
        fun buildImageResult(
            isPlaceholderCached: Boolean,
            request: coil.request.ImageRequest,
            key: MemoryCache.Key,
            cacheValue: MemoryCache.Value
        ): coil.request.SuccessResult {
            val bitmap: Bitmap = cacheValue.bitmap
            // A new drawable is made from the cached bitmap with the request context's resources.
            // The data source is always MEMORY_CACHE.
            val drawable = BitmapDrawable(request.context.resources, bitmap)
            val dataSource = DataSource.MEMORY_CACHE
            val extras = cacheValue.extras
            // Both values come back from the extras stored with the cache entry. A missing or
            // differently typed entry yields null and false.
            val diskCacheKey = extras["coil#disk_cache_key"] as? String
            val isSampled = extras["coil#is_sampled"] as? Boolean ?: false
            return coil.request.SuccessResult(
                drawable, request, dataSource, key, diskCacheKey, isSampled, isPlaceholderCached,
            )
        }

        @JvmStatic
        fun forCollectionInfo(rowCount: Int, columnCount: Int, selectionMode: Int): ActionDispatcher {
            return ActionDispatcher(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 18)
        }
    }

    /**
     * Requires `delegate` to be a MemoryCache itself. The bitmap and extras are stored together
     * under the key, replacing any earlier entry for that key.
     */
    fun a(
        key: MemoryCache.Key,
        bitmap: Bitmap,
        extras: Map<String, Any>,
    ) {
        // The memory cache measures the bitmap itself when it stores it with its extras.
        (delegate as MemoryCache)[key] = MemoryCache.Value(bitmap, extras)
    }

    /**
     * The argument is ignored. The call only invokes run() on the delegate.
     */
    override fun accept(o: Any?) {
        (delegate as i6.a_2).run()
    }

    /**
     * Kind 13 spreads a two-element array into the delegate's two-argument apply. Every other kind
     * sorts the given list in place with the delegate as comparator and returns that same list.
     */
    override fun apply(o: Any?): Any? {
        when (kind) {
            13 -> {
                @Suppress("UNCHECKED_CAST")
                val values = o as Array<Any?>
                // Any other length, including 0, throws before the delegate is called. For
                // example, three elements give "Array of size 2 expected but got 3".
                if (values.size != 2) {
                    throw IllegalArgumentException("Array of size 2 expected but got " + values.size)
                }
                val first = values[0]
                val second = values[1]
                @Suppress("UNCHECKED_CAST")
                return (delegate as i6.c_2<Any?, Any?, Any?>).apply(first, second)
            }
            else -> {
                // The sort changes the caller's list. Collections.sort is stable, so elements the
                // comparator treats as equal keep their order.
                @Suppress("UNCHECKED_CAST")
                Collections.sort(
                    (o as MutableList<Any?>),
                    delegate as Comparator<Any?>,
                )
                return o
            }
        }
    }

    /**
     * Returns false and leaves the view untouched when the behaviour refuses the dismissal.
     * Otherwise it moves the view a full width sideways and makes it fully transparent.
     */
    fun b(image: View): Boolean {
        val connectionRequestId = delegate as SwipeDismissBehavior<*>
        val posY: Boolean = connectionRequestId.canSwipeDismissView(image)
        if (posY) {
            val yDiff =
                image.layoutDirection == View.LAYOUT_DIRECTION_RTL
            val yOffset = connectionRequestId.swipeDirection
            // Direction 0 in RTL, or 1 in LTR, moves the view left; every other combination moves
            // it right. Example: an LTR view 300 px wide with direction 1 is offset by -300.
            val maxDismissLatency =
                if ((yOffset == 0 && yDiff) || (yOffset == 1 && !yDiff)) {
                    -image.width
                } else {
                    image.width
                }
            androidx.core.view.ViewCompat.offsetLeftAndRight(image, maxDismissLatency)
            // The view stays laid out at its new offset and is only made invisible through alpha.
            image.alpha = 0.0f
            return true
        }
        return false
    }

    fun c(i: Int, j: androidx.core.view.accessibility.AccessibilityNodeInfoCompat, s: String, bundle: android.os.Bundle) {}

    fun d(key: MemoryCache.Key): MemoryCache.Value? {
        return null
    }

    fun e(i: Int) {}

    fun f(i: Int): androidx.core.view.accessibility.AccessibilityNodeInfoCompat? {
        return null
    }

    fun g(i: Int): androidx.core.view.accessibility.AccessibilityNodeInfoCompat? {
        return null
    }

    /**
     * Kinds 0, 1, 5 and 6 each take a dependency from the delegate provider and return a newly
     * built manager or controller on every call. All other kinds return a new AppConfiguration.
     */
    override fun get(): Any {
        when (kind) {
            0 -> {
                val localRepo = (delegate as LocalRepoProvider).get() as LocalRepo
                return LocalRepoManager(localRepo)
            }
            1 -> {
                val context = (delegate as UserDescriptionLocalRepoProvider).get() as UserDescriptionLocalRepo
                return UserDescriptionSaver(context)
            }
            5 -> {
                return ToolController((delegate as ServiceProvider).get() as ToolService)
            }
            6 -> {
                return ToolModelController((delegate as ServiceProvider).get() as ToolModelService)
            }
            else -> {
                // AppConfiguration is built without the delegate, but the delegate must still be
                // an ActionDispatcher or this cast throws.
                delegate as ActionDispatcher
                return AppConfiguration()
            }
        }
    }

    /**
     * Adds the top and/or bottom inset to the docked toolbar's relative padding, which is changed
     * in place, and applies the result. The insets are returned unconsumed.
     */
    override fun onApplyWindowInsets(
        view: android.view.View,
        publicViewId: androidx.core.view.WindowInsetsCompat,
        insets: com.google.android.material.internal.ViewUtils.RelativePadding,
    ): androidx.core.view.WindowInsetsCompat {
        val storedValue = delegate as com.google.android.material.dockedtoolbar.DockedToolbarLayout
        // When both flags are explicitly false, the insets are ignored and the padding is left as
        // it is.
        if (
            storedValue.paddingTopSystemWindowInsets != null &&
            storedValue.paddingBottomSystemWindowInsets != null &&
            !storedValue.paddingTopSystemWindowInsets!! && !storedValue.paddingBottomSystemWindowInsets!!
        ) {
            return publicViewId
        }
        // Top and bottom both come from one Insets value for the type mask passed to getInsets.
        val insetTypesLayoutDirection = publicViewId.getInsets(143)
        val insetsTopLayoutDirection = insetTypesLayoutDirection.top
        val insetsBottomLayoutDirection = insetTypesLayoutDirection.bottom
        val lp: android.view.ViewGroup.LayoutParams? = view.layoutParams
        var addTopInsetMargin = 0
        // The top inset counts only when the view's FrameLayout gravity includes TOP. If the flag
        // was never set, it is also dropped unless the layout fits system windows.
        addTopInsetMargin = if (storedValue.hasGravity(lp, android.view.Gravity.TOP)) insetsTopLayoutDirection else addTopInsetMargin
        if (storedValue.paddingTopSystemWindowInsets == null)
        {
            if (!storedValue.fitsSystemWindows)
            {
                addTopInsetMargin = 0
            }
        }
        var addBottomInsetMargin = 0
        addBottomInsetMargin = if (storedValue.hasGravity(lp, android.view.Gravity.BOTTOM)) insetsBottomLayoutDirection else addBottomInsetMargin
        if (storedValue.paddingBottomSystemWindowInsets == null)
        {
            if (!storedValue.fitsSystemWindows)
            {
                addBottomInsetMargin = 0
            }
        }
        // An explicit flag overrides gravity and fitsSystemWindows: true always takes the inset
        // and false always takes 0. Example: the bottom flag is true, there is no BOTTOM gravity
        // and the inset is 48, so 48 is added.
        if (storedValue.paddingBottomSystemWindowInsets != null)
        {
            addBottomInsetMargin =
                if (storedValue.paddingBottomSystemWindowInsets!!) insetsBottomLayoutDirection else 0
        }
        if (storedValue.paddingTopSystemWindowInsets != null)
        {
            addTopInsetMargin =
                if (storedValue.paddingTopSystemWindowInsets!!) insetsTopLayoutDirection else 0
        }
        // The sums become the new padding. Example: a top padding of 16 and a top inset of 24 give
        // 40. Start and end pass through unchanged.
        insets.top += addTopInsetMargin
        val topInset = insets.top
        insets.bottom += addBottomInsetMargin
        val bottomInset = insets.bottom
        val start = insets.start
        val top = topInset
        val end = insets.end
        val bottom = bottomInset
        view.setPaddingRelative(start, top, end, bottom)
        return publicViewId
    }

    /**
     * Read a cached value from the memory cache. Return null if a fresh value should be fetched.
     */
    fun readCachedBitmap(
        request: coil.request.ImageRequest,
        cacheKey: MemoryCache.Key,
        size: coil.size.Size,
        scale: Scale,
    ): MemoryCache.Value? {
        // When memory reads are disabled, the cache is never consulted.
        val readEnabled = request.memoryCachePolicy.readEnabled
        if (!readEnabled) {
            return null
        }
        val memoryCache = (delegate as coil.ImageLoader).memoryCache
        var cacheValue: MemoryCache.Value? = null
        if (memoryCache == null) {
            cacheValue = null
        } else {
            // The image loader's memory cache reads its strong entries first, then its weak ones.
            cacheValue = memoryCache[cacheKey]
        }
        val cached = cacheValue ?: return null
        val bitmap: Bitmap = cached.bitmap
        val config = bitmap.config
        // Hardware bitmaps exist only from API 26. Such an entry is refused when the request
        // forbids hardware bitmaps.
        val isHardware = Build.VERSION.SDK_INT >= 26 && config == Bitmap.Config.HARDWARE
        var shouldReadBitmap = true
        if (isHardware && !request.allowHardware) {
            shouldReadBitmap = false
        } else {
            val isSampled =
                cached.extras.get("coil#is_sampled") as? Boolean ?: false
            run sizeCheck@{
                // For a request of the ORIGINAL size, an entry is refused only when its extras
                // mark it as sampled.
                if (size == coil.size.Size.ORIGINAL) {
                    if (isSampled) {
                        shouldReadBitmap = false
                    }
                } else {
                    // If the key recorded the size that transformations ran at, the entry is used
                    // exactly when that string equals the requested size's string.
                    val dstValue: String? =
                        cacheKey.extras["coil#transformation_size"]
                    if (dstValue != null) {
                        shouldReadBitmap = dstValue == size.toString()
                    } else {
                        val widthPx = bitmap.width
                        val heightPx = bitmap.height
                        val width = size.width
                        // A non-pixel dimension is treated as Int.MAX_VALUE on that axis.
                        val dstWidthPx: Int = if (width is coil.size.Dimension.Pixels) width.px else Int.MAX_VALUE
                        val height = size.height
                        val dstHeightPx: Int = if (height is coil.size.Dimension.Pixels) height.px else Int.MAX_VALUE
                        // Example with FIT: a 200×100 bitmap and a 100×100 target give a
                        // multiplier of 0.5.
                        val multiplier = coil.decode.DecodeUtils.computeSizeMultiplier(
                            widthPx,
                            heightPx,
                            dstWidthPx,
                            dstHeightPx,
                            scale,
                        )
                        // With inexact precision the multiplier is capped at 1.0. The entry is
                        // accepted when scaling by it lands within one pixel of the target on
                        // either axis. Example: 200 × 0.5 = 100 matches a width of 100.
                        val allowInexactSize = request.precision != coil.size.Precision.EXACT
                        if (allowInexactSize) {
                            val downsampleMultiplier = if (multiplier > 1.0) 1.0 else multiplier
                            if (Math.abs(dstWidthPx - widthPx * downsampleMultiplier) <= 1.0 ||
                                Math.abs(dstHeightPx - downsampleMultiplier * heightPx) <= 1.0
                            ) {
                                return@sizeCheck
                            }
                        } else if ((dstWidthPx == Int.MIN_VALUE || dstWidthPx == Int.MAX_VALUE || Math.abs(dstWidthPx - widthPx) <= 1) &&
                            (dstHeightPx == Int.MIN_VALUE || dstHeightPx == Int.MAX_VALUE || Math.abs(dstHeightPx - heightPx) <= 1)
                        ) {
                            // With exact precision the entry is accepted only when each axis is
                            // MIN_VALUE, MAX_VALUE or within one pixel of the bitmap.
                            return@sizeCheck
                        }
                        // Remaining refusals: exact precision needing any scaling, or a sampled
                        // bitmap needing enlargement. Example: inexact precision with a sampled
                        // 50×50 bitmap for a 100×100 FIT target gives a multiplier of 2.0, so the
                        // entry is refused; unsampled, it would be kept.
                        if (multiplier != 1.0 && !allowInexactSize || multiplier > 1.0 && isSampled) {
                            shouldReadBitmap = false
                        }
                    }
                }
            }
        }
        return if (shouldReadBitmap) {
            cached
        } else {
            null
        }
    }

    /**
     * Resumes the suspended coroutine from the finished task. An exception gives failure, a
     * cancelled task without an exception cancels it, and everything else resumes with the result.
     */
    override fun onComplete(task: Task<Any?>) {
        val exception = task.exception
        @Suppress("UNCHECKED_CAST")
        val cont = delegate as kotlinx.coroutines.CancellableContinuation<Any?>
        // Checking the exception first means a task with both an exception and the cancelled state
        // resumes with failure.
        if (exception == null) {
            if (task.isCanceled) {
                cont.cancel(null)
            } else {
                cont.resumeWith(Result.success(task.result))
            }
        } else {
            cont.resumeWith(Result.failure(exception))
        }
    }

    /**
     * Matches only on the url column. If several rows share the url, only one of them comes back,
     * and none gives null.
     */
    fun findSupportDocumentByUrl(document: SupportDocument): SupportDocument? {
        val dao = (delegate as WELSAFENDatabaseHelper).getDao(SupportDocument::class.java)
        return dao.queryBuilder().where().eq("url", document.url).queryForFirst()
    }

    /**
     * When any of the four margin flags is on, all four sides of the insets are copied into the
     * toolbar's stored margins before they are recomputed. The insets are returned unconsumed
     * either way.
     */
    override fun onApplyWindowInsets(view: android.view.View, o2: androidx.core.view.WindowInsetsCompat): androidx.core.view.WindowInsetsCompat {
        val storedValue = delegate as FloatingToolbarLayout
        if (!storedValue.marginLeftSystemWindowInsets && !storedValue.marginRightSystemWindowInsets
            && !storedValue.marginTopSystemWindowInsets && !storedValue.marginBottomSystemWindowInsets) {
            return o2
        }
        val systemBarsInsets = o2.getInsets(143)
        val bottomInset = systemBarsInsets.bottom
        storedValue.bottomMarginWindowInset = bottomInset
        val topInset = systemBarsInsets.top
        storedValue.topMarginWindowInset = topInset
        val rightInset = systemBarsInsets.right
        storedValue.rightMarginWindowInset = rightInset
        val leftInset = systemBarsInsets.left
        storedValue.leftMarginWindowInset = leftInset
        // Must run after the four fields are written, because the setters only store values.
        storedValue.updateMargins()
        return o2
    }

    /**
     * Returns the cache key for [request] or null if the request's output is not eligible for
     * being cached.
     */
    fun buildCacheKey(
        request: coil.request.ImageRequest,
        helper: Any,
        output: coil.request.Options,
        listener: coil.EventListener,
    ): MemoryCache.Key? {
        // Keyers are tried in registration order. The first whose registered class accepts
        // helper's runtime class and returns a non-null key wins; a null key moves on to the next
        // keyer.
        val registries = (delegate as coil.ImageLoader).components.keyers
        var key: String? = null
        var i = 0
        while (true) {
            if (i >= registries.size) {
                key = null
                break
            }
            val (first, second) = registries[i] as Pair<*, *>
            @Suppress("UNCHECKED_CAST")
            val keyer = first as coil.key.Keyer<Any>
            if ((second as Class<*>).isAssignableFrom(helper.javaClass)) {
                key = keyer.key(helper, output)
                if (key != null) break
            }
            i++
        }
        if (key == null) {
            return null
        }

        val parameterEntries = request.parameters.values()
        val parameters: Map<String, String> = if (parameterEntries.isEmpty()) {
            emptyMap()
        } else {
            val map = LinkedHashMap<String, String>()
            val iterator = parameterEntries.entries.iterator()
            while (iterator.hasNext()) {
                // Only parameters that carry a memory cache key contribute to the key
                val entry = iterator.next()
                val memoryKey = request.parameters.memoryCacheKey(entry.key)
                if (memoryKey != null) {
                    map[entry.key] = memoryKey
                }
            }
            map
        }
        val transformations = request.transformations
        // With no transformations and no keyed parameters, the key is the keyer's string alone.
        if (transformations.isEmpty() && parameters.isEmpty()) {
            return MemoryCache.Key(key, emptyMap())
        }
        val extras = parameters.toMutableMap()
        if (transformations.isNotEmpty()) {
            // Transformations are keyed by position, so the same ones in another order give a
            // different key. Example: two transformations add transformation_0, transformation_1
            // and transformation_size, the last of which readCachedBitmap compares.
            transformations.forEachIndexed { index, transformation ->
                extras["coil#transformation_$index"] = transformation.cacheKey
            }
            extras["coil#transformation_size"] = output.size.toString()
        }
        return MemoryCache.Key(key, extras)
    }

    fun o(i: Int, i1: Int, bundle: android.os.Bundle): Boolean {
        return false
    }

    /**
     * The state argument is ignored. The result is the negated boolean of the delegate.
     */
    override fun test(state: Any?): Boolean {
        return !(delegate as i6.e_2).getAsBoolean()
    }

    /**
     * Puts right into the map under the key the delegate computes from it. A repeated key replaces
     * the earlier value.
     */
    override fun accept(left: Any?, right: Any?) {
        @Suppress("UNCHECKED_CAST")
        (left as MutableMap<Any?, Any?>).put((delegate as i6.o_2<Any?, Any?>).apply(right), right)
    }
}

// The toolbars' inset flags and margins and the swipe behavior's direction are private to the
// library; the copies of their own listeners above reach them through these.
private fun Class<*>.privateField(name: String): java.lang.reflect.Field =
    getDeclaredField(name).apply { isAccessible = true }

/**
 * The field is looked up again on every read. Null means the flag was never set, and
 * onApplyWindowInsets then falls back to gravity and fitsSystemWindows.
 */
private val DockedToolbarLayout.paddingTopSystemWindowInsets: Boolean?
    get() = DockedToolbarLayout::class.java.privateField("paddingTopSystemWindowInsets").get(this) as Boolean?

private val DockedToolbarLayout.paddingBottomSystemWindowInsets: Boolean?
    get() = DockedToolbarLayout::class.java.privateField("paddingBottomSystemWindowInsets").get(this) as Boolean?

/** True when the layout params are a FrameLayout's whose gravity holds all bits of [gravity]. */
private fun DockedToolbarLayout.hasGravity(lp: android.view.ViewGroup.LayoutParams?, gravity: Int): Boolean =
    lp is android.widget.FrameLayout.LayoutParams && (lp.gravity and gravity) == gravity

/**
 * Each access repeats the reflective lookup. A renamed field throws NoSuchFieldException.
 */
private fun FloatingToolbarLayout.field(name: String) = FloatingToolbarLayout::class.java.privateField(name)

private val FloatingToolbarLayout.marginLeftSystemWindowInsets get() = field("marginLeftSystemWindowInsets").getBoolean(this)
private val FloatingToolbarLayout.marginRightSystemWindowInsets get() = field("marginRightSystemWindowInsets").getBoolean(this)
private val FloatingToolbarLayout.marginTopSystemWindowInsets get() = field("marginTopSystemWindowInsets").getBoolean(this)
private val FloatingToolbarLayout.marginBottomSystemWindowInsets get() = field("marginBottomSystemWindowInsets").getBoolean(this)
/**
 * The setters only write the private ints. Nothing changes on screen until updateMargins runs.
 */
private var FloatingToolbarLayout.bottomMarginWindowInset: Int
    get() = field("bottomMarginWindowInset").getInt(this)
    set(value) = field("bottomMarginWindowInset").setInt(this, value)
private var FloatingToolbarLayout.topMarginWindowInset: Int
    get() = field("topMarginWindowInset").getInt(this)
    set(value) = field("topMarginWindowInset").setInt(this, value)
private var FloatingToolbarLayout.rightMarginWindowInset: Int
    get() = field("rightMarginWindowInset").getInt(this)
    set(value) = field("rightMarginWindowInset").setInt(this, value)
private var FloatingToolbarLayout.leftMarginWindowInset: Int
    get() = field("leftMarginWindowInset").getInt(this)
    set(value) = field("leftMarginWindowInset").setInt(this, value)

/**
 * The private method is looked up and invoked reflectively on every call.
 */
private fun FloatingToolbarLayout.updateMargins() {
    FloatingToolbarLayout::class.java.getDeclaredMethod("updateMargins").apply { isAccessible = true }.invoke(this)
}

/**
 * Its raw int decides the direction of the offset in b.
 */
private val SwipeDismissBehavior<*>.swipeDirection: Int
    get() = SwipeDismissBehavior::class.java.privateField("swipeDirection").getInt(this)
