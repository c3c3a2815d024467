/*
 * Binds one RecyclerView with a single row layout that is fixed when the adapter is built, so
 * every row of an instance has the same shape. Four untyped slots carry a different list,
 * activity, listener or Picasso instance for each type. getItemCount, onCreateViewHolder and
 * onBindViewHolder therefore have to cast those slots the same way for the same type.
 * onAttachedToRecyclerView replaces one slot with the RecyclerView for types 1 and 4. Profile and
 * unit rows pass taps back to onCheckedChange. That method marks only the tapped item as selected
 * and rebinds every row.
 */
package adapters

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.f1_2
import androidx.recyclerview.widget.RecyclerView

import compat.ContextColorHelper

import app.toolbox.list.NearbyToolViewHolder
import app.toolbox.list.StuckToolViewHolder

import com.welsafen.softwaresolutions.link.R
import com.welsafen.softwaresolutions.link.activities.OrderingInformationGroupDetailsActivity
import com.welsafen.softwaresolutions.link.customViews.DispatchingClickListener
import com.welsafen.softwaresolutions.link.fragments.DelegatingCallback
import com.welsafen.softwaresolutions.link.model.BLETool
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItem
import com.welsafen.softwaresolutions.link.model.OrderingInformationEndItemStandardEquipment
import com.welsafen.softwaresolutions.link.model.ServiceCenter
import com.welsafen.softwaresolutions.link.utils.LinkUtils
import com.welsafen.softwaresolutions.link.viewmodels.ProfileItem
import com.welsafen.softwaresolutions.link.viewmodels.ToolHolder
import com.welsafen.softwaresolutions.link.viewmodels.ToolInfoStrings
import com.welsafen.softwaresolutions.link.viewmodels.UnitOfMeasureViewModel
import com.squareup.picasso.Picasso

import java.io.File

/**
 * Shared adapter: [viewType] selects which list is bound (0 ordering items, 1 profiles,
 * 2 related apps, 3 service centers, 4 units of measure, 5 unregistered tools,
 * other values tools stuck in bootloader).
 */
class ItemsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * onCreateViewHolder and onBindViewHolder read this value, not the viewType that RecyclerView
     * passes in, so every holder this adapter creates and casts matches this one type.
     */
    val viewType: Int
    /**
     * The untyped slots hold different objects per type. source is the list for types 2, 3, 5 and
     * higher, the activity for types 0 and 4, and the profile click callback for type 1.
     */
    @JvmField
    var source: Any? = null
    /**
     * Holds the row list for types 0, 1 and 4, and getItemCount counts it for those types. For
     * type 5 and above, onBindViewHolder reads it as the FragmentActivity used to load strings.
     */
    @JvmField
    var items: Any? = null
    /**
     * Holds the row click listener from the type 0 constructor, and the RecyclerView once a type 1
     * adapter is attached. Types 2 and 3 read it in bind as the FragmentActivity that supplies the
     * package manager, resources and drawables.
     */
    @JvmField
    var extra: Any? = null
    /**
     * Holds Picasso.get() for type 0, and types 2 and 5 and above read it as Picasso when they
     * bind. For type 1 it holds the activity used for the selected-row color. For type 4 it is
     * replaced by the RecyclerView on attach.
     */
    @JvmField
    var context: Any? = null

    /**
     * Leaves all four slots null. Until the slot counted for this type has been filled,
     * getItemCount throws through its !!.
     */
    constructor(viewType: Int) : super() {
        this.viewType = viewType
    }

    /**
     * Builds a type 0 adapter. source is the activity whose localized resources supply the show
     * more and show less texts, items is the list of end items, and context is the shared Picasso
     * instance.
     */
    constructor(activity: OrderingInformationGroupDetailsActivity?, item: android.view.View.OnClickListener?, group: List<*>?) : super() {
        viewType = 0
        source = activity
        extra = item
        items = group
        val picasso: Picasso = Picasso.get()
        context = picasso
    }

    /**
     * Builds a type 1 adapter. context is the activity that bind reads for the selected-row color,
     * items is the list of ProfileItem rows, and source is the callback.
     */
    constructor(
        context1: FragmentActivity?,
        trash: List<*>?,
        itemClickListener: DelegatingCallback?
    ) : super() {
        viewType = 1
        context = context1
        items = trash
        source = itemClickListener
    }

    /**
     * Counts items for types 0, 1 and 4, and source for every other type. If that slot is still
     * null, the !! throws instead of returning 0. Type 0 reaches the first arm of the else branch.
     */
    override fun getItemCount(): Int {
        val n: Int
        when (viewType) {
            4 -> {
                n = (items as List<*>?)!!.size
                return n
            }
            3 -> {
                n = (source as ArrayList<*>?)!!.size
                return n
            }
            2 -> {
                n = (source as ArrayList<*>?)!!.size
                return n
            }
            1 -> {
                n = (items as List<*>?)!!.size
                return n
            }
            5 -> {
                n = (source as ArrayList<*>?)!!.size
                return n
            }
            else -> return if (viewType == 0) {
                (items as List<*>?)!!.size
            } else {
                (source as ArrayList<*>?)!!.size
            }
        }
    }

    /**
     * A profile row's check box or row was tapped (type 1): that profile becomes the one selected
     * and the rows are drawn again.
     */
    fun onCheckedChange(profile: ProfileItem) {
        // Uses identity (===), not equals, so an equal but separate copy is cleared. If profile is
        // not in the list, every row ends up unselected. Every element must be a ProfileItem, or
        // the cast throws partway through the loop.
        for (item in items as List<*>) {
            (item as ProfileItem).selected = item === profile
        }
        // Rebinds all rows, so each check box and background follows the new flags rather than
        // only the two rows that changed.
        notifyDataSetChanged()
    }

    /**
     * A unit row's check box or row was tapped (type 4): that unit becomes the one selected and
     * the rows are drawn again.
     */
    fun onCheckedChange(unit: UnitOfMeasureViewModel) {
        // Same single-selection rule as for profiles: only the identical object becomes selected,
        // and every element must be a UnitOfMeasureViewModel.
        for (item in items as List<*>) {
            (item as UnitOfMeasureViewModel).isSelected = item === unit
        }
        notifyDataSetChanged()
    }

    /**
     * Replaces context for type 4 and extra for type 1 with the RecyclerView. Type 4 therefore
     * reads its activity from source, and type 1 reads its activity from context, when binding.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        if (viewType == 4) {
            context = recyclerView
        }
        if (viewType == 1) {
            extra = recyclerView
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // 8 is View.GONE, and the 0 passed to setVisibility further down is View.VISIBLE.
        val gone: Int = 8
        when (viewType) {
            0 -> {
                val detailHolder: DetailViewHolder = holder as DetailViewHolder
                val endItems: List<*> = items as List<*>
                // An empty list binds nothing and leaves the recycled holder's views and listeners
                // as they were.
                if (!endItems.isEmpty()) {
                    val ofItem: OrderingInformationEndItem =
                        endItems.get(position) as OrderingInformationEndItem
                    // Built from this adapter, the number 3, the item and the holder, then posted
                    // to the thumbnail view so it runs from the UI thread's queue after this bind
                    // returns rather than during it.
                    val loadingIndicatorRunnable = androidx.fragment.app.c_2(
                        this,
                        3,
                        ofItem,
                        detailHolder
                    )
                    detailHolder.thumbnail.post(loadingIndicatorRunnable)
                    val stringBuilder: SpannableStringBuilder
                    val description: String? = ofItem.description
                    // Picks the label: the catalog number in bold, then a space and the
                    // description. If the description is null or empty, the parent group
                    // description is used instead, and if that is also missing, the catalog number
                    // appears alone. Example: catalog "A12" with description "Saw" gives "A12 Saw"
                    // with only "A12" in bold.
                    if (description != null && !description.isEmpty()) {
                        stringBuilder = SpannableStringBuilder()
                        val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                        // The builder is new, so this start is 0, and the span runs from 0 to the
                        // end of the catalog number that was just appended.
                        val catalogLength: Int = stringBuilder.length
                        stringBuilder.append(ofItem.catalogNumber)
                        stringBuilder.setSpan(boldSpan, catalogLength, stringBuilder.length, 17)
                        stringBuilder.append(" ")
                        val description2: String? = ofItem.description
                        stringBuilder.append(description2)
                    } else {
                        val parentGroupDescription: String? = ofItem.parentGroupDescription
                        if (parentGroupDescription != null && !parentGroupDescription.isEmpty()) {
                            stringBuilder = SpannableStringBuilder()
                            val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                            val catalogLength: Int = stringBuilder.length
                            stringBuilder.append(ofItem.catalogNumber)
                            stringBuilder.setSpan(
                                boldSpan,
                                catalogLength,
                                stringBuilder.length,
                                17
                            )
                            stringBuilder.append(" ")
                            val parentDescription: String? = ofItem.parentGroupDescription
                            stringBuilder.append(parentDescription)
                        } else {
                            stringBuilder = SpannableStringBuilder()
                            val boldSpan: StyleSpan = StyleSpan(Typeface.BOLD)
                            val catalogLength: Int = stringBuilder.length
                            val catalogNumber: String? = ofItem.catalogNumber
                            stringBuilder.append(catalogNumber)
                            stringBuilder.setSpan(
                                boldSpan,
                                catalogLength,
                                stringBuilder.length,
                                17
                            )
                        }
                    }
                    detailHolder.description.setText(stringBuilder)
                    val standardEquipmentList: List<OrderingInformationEndItemStandardEquipment>? =
                        ofItem.orderingInformationEndItemStandardEquipment
                    val showMoreListItems: TextView = detailHolder.showMoreText
                    // Despite its name, true here means the item has no standard equipment and the
                    // container is hidden.
                    val visibility: Boolean
                    if (standardEquipmentList != null && !standardEquipmentList.isEmpty()) {
                        visibility = false
                    } else {
                        visibility = true
                    }
                    val containerView: View = detailHolder.standardEquipmentContainer
                    if (visibility) {
                        containerView.setVisibility(gone)
                    } else {
                        containerView.setVisibility(0)
                        // The strings come from the localized resources of the activity held in
                        // source, so type 0 needs that slot to be set.
                        val localizedResources =
                            LinkUtils.getLocalizedResources(source as OrderingInformationGroupDetailsActivity)
                        // isExpanded drives both the toggle text and whether the details are
                        // shown. Expanded shows the details with "show less", and collapsed hides
                        // them with "show more".
                        if (ofItem.isExpanded) {
                            val string: String = localizedResources.getString(R.string.show_less)
                            showMoreListItems.setText(string)
                            detailHolder.standardEquipmentDetails.setVisibility(0)
                        } else {
                            val string: String = localizedResources.getString(R.string.show_more)
                            showMoreListItems.setText(string)
                            detailHolder.standardEquipmentDetails.setVisibility(gone)
                        }
                        // The details text is set even while it is collapsed, so expanding only
                        // needs a visibility change.
                        detailHolder.standardEquipmentDetails.setText(ofItem.getStandardEquipmentDisplayMessage())
                    }
                    // The toggle listener is attached even when the container is hidden, and it
                    // receives the item, the holder and this adapter.
                    val listener: MenuClickListener =
                        MenuClickListener(ofItem, detailHolder, this, 0)
                    showMoreListItems.setOnClickListener(listener)
                    // A tap on the whole row is dispatched with the item and the code 5.
                    val itemClick: DispatchingClickListener = DispatchingClickListener(
                        this,
                        ofItem,
                        5
                    )
                    detailHolder.rootView.setOnClickListener(itemClick)
                }
            }
            1 -> {
                // Profile row (type 1). A null entry skips binding and leaves the recycled views
                // unchanged.
                val profileHolder: CheckBoxViewHolder = holder as CheckBoxViewHolder
                val profile: ProfileItem? =
                    (items as List<*>).get(position) as ProfileItem?
                if (profile != null) {
                    val packageName: TextView = profileHolder.nameText
                    packageName.setText(profile.name)
                    val uri: TextView = profileHolder.descriptionText
                    uri.setText(profile.description)
                    val rowClick: DispatchingClickListener = DispatchingClickListener(
                        this,
                        profile,
                        8
                    )
                    val rootView: View = profileHolder.rootView
                    rootView.setOnClickListener(rowClick)
                    val checkBox: CompoundButton = profileHolder.checkBox
                    // Removes the recycled box's listener before setChecked. Otherwise the
                    // programmatic change would fire the listener bound to a previous row's
                    // profile.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.setChecked(profile.selected)
                    val hasSD: Int
                    // The selected row gets the material_gray_100 color from the activity held in
                    // context. Any other row gets -1, which is opaque white as an ARGB color int.
                    if (profile.selected) {
                        hasSD = (context as FragmentActivity).getResources().getColor(R.color.material_gray_100)
                    } else {
                        hasSD = -1
                    }
                    rootView.setBackgroundColor(hasSD)
                    // Attached only after setChecked, so from here on only user changes reach this
                    // profile's listener, with the code 0.
                    val checkedChange: DelayedCheckedChangeListener =
                        DelayedCheckedChangeListener(
                            this, profile, 0
                        )
                    checkBox.setOnCheckedChangeListener(checkedChange)
                }
            }
            2 -> {
                val appHolder: ToolRowHolder = holder as ToolRowHolder
                // Related-app row (type 2). source must be an ArrayList of ToolInfoStrings.
                val apps: ArrayList<*> = source as ArrayList<*>
                // thumbnailMetric is used as the image URL, and Picasso scales the image to 300 by
                // 300 pixels before showing it in the thumbnail.
                val url: String? = (apps.get(position) as ToolInfoStrings).thumbnailMetric
                val loader: Picasso = context as Picasso
                val requestCreator = loader.load(url)
                requestCreator.resize(300, 300)
                requestCreator.into(appHolder.thumbnailImage)
                val thumbnailImperial: String? =
                    (apps.get(position) as ToolInfoStrings).thumbnailImperial
                // thumbnailImperial is passed as the package name for the installed check, so a
                // null value throws through the !!. The result switches both the icon and the text
                // between installed and not installed.
                val appContext: Context = extra as FragmentActivity
                val isAppInstalled: Boolean = LinkUtils.isPackageInstalled(
                    appContext.getPackageManager(),
                    thumbnailImperial!!
                )
                val installedTextView: TextView = appHolder.installStatusText
                val seperator2: View = appHolder.installedIcon
                if (isAppInstalled) {
                    seperator2.setVisibility(0)
                    installedTextView.setText(
                        LinkUtils.getLocalizedResources(appContext)
                            .getString(R.string.installed)
                    )
                } else {
                    seperator2.setVisibility(gone)
                    installedTextView.setText(
                        LinkUtils.getLocalizedResources(appContext)
                            .getString(R.string.not_installed)
                    )
                }
                // photoPath supplies the description text with line breaks removed. For example,
                // "Line one\nLine two" is shown as "Line oneLine two". The text view is hidden
                // when photoPath is null.
                val path: String? = (apps.get(appHolder.adapterPosition) as ToolInfoStrings).photoPath
                val descriptionText: TextView = appHolder.descriptionText
                if (path != null) {
                    descriptionText.setVisibility(0)
                    descriptionText.setText(
                        (apps.get(appHolder.adapterPosition) as ToolInfoStrings).photoPath!!.replace("\n", "")
                    )
                } else {
                    descriptionText.setVisibility(gone)
                }
                val seperator: View = appHolder.separator
                val separatorVisibility: Int
                // Hides the separator only under the last row. With 4 apps, position 3 gets GONE
                // and positions 0 to 2 get VISIBLE.
                if (position == apps.size - 1) {
                    separatorVisibility = gone
                } else {
                    separatorVisibility = 0
                }
                seperator.setVisibility(separatorVisibility)
                val appName: TextView = appHolder.nameText
                appName.setText((apps.get(position) as ToolInfoStrings).title)
                // The position is captured at bind time and passed with the code 4 to the click
                // listener.
                val rowClick: ProductActionClickListener =
                    ProductActionClickListener(this, position, 4)
                appHolder.rootView.setOnClickListener(rowClick)
            }
            3 -> {
                val centerHolder: InfoRowHolder = holder as InfoRowHolder
                // Service-center row (type 3). source must be an ArrayList of ServiceCenter
                // entries, and extra must be a FragmentActivity.
                val serviceCenters: ArrayList<*> = source as ArrayList<*>
                val serviceCenter: ServiceCenter? =
                    serviceCenters.get(position) as ServiceCenter?
                if (serviceCenter != null) {
                    val distanceText: TextView = centerHolder.distanceText
                    // Builds the distance as the proximity, a space and the unit. For example, a
                    // proximity of 12 and a unit of "km" give "12 km".
                    val formatDistance: StringBuilder = StringBuilder()
                    formatDistance.append(serviceCenter.getProximity())
                    formatDistance.append(" ")
                    formatDistance.append(serviceCenter.getUnitOfMeasurement())
                    distanceText.setText(formatDistance.toString())
                    if (serviceCenter.getName() != null) {
                        centerHolder.nameText.setText(serviceCenter.getName())
                    }
                    // A missing first address line hides the view and also clears its text, so a
                    // recycled row shows no stale address.
                    if (serviceCenter.getAddress1() == null) {
                        val address: TextView = centerHolder.addressText
                        address.setVisibility(gone)
                        address.setText("")
                    } else {
                        val address2: TextView = centerHolder.addressText
                        address2.setVisibility(0)
                        address2.setText(serviceCenter.getAddress1())
                    }
                    centerHolder.stateText.setText(
                        LinkUtils.formatServiceCenterAddress(
                            serviceCenter
                        )
                    )
                    val phone: String? = serviceCenter.getPhone()
                    val activity: FragmentActivity = extra as FragmentActivity
                    val phoneLink: TextView = centerHolder.phoneText
                    // With no phone number, both the text and the listener are cleared, so a
                    // recycled row keeps neither an old link nor its click. Otherwise the link
                    // text comes from buildTelephoneLink and taps are dispatched with the code 5.
                    if (phone == null) {
                        phoneLink.setText("")
                        phoneLink.setOnClickListener(null)
                    } else {
                        val html = LinkUtils.buildTelephoneLink(
                            activity,
                            (serviceCenters.get(position) as ServiceCenter).getPhone()
                        )
                        phoneLink.setText(html)
                        val phoneClick: ProductActionClickListener =
                            ProductActionClickListener(
                                this,
                                position,
                                5
                            )
                        phoneLink.setOnClickListener(phoneClick)
                    }
                    val cardView: View = centerHolder.infoContainer
                    // Chooses the card shape so the rows read as one card. A single center is
                    // fully rounded. Otherwise the first row is rounded on top, the last row is
                    // rounded at the bottom and the middle rows are square. Example with 3
                    // centers: positions 0, 1 and 2 get top, square and bottom.
                    if (serviceCenters.size == 1) {
                        val roundedBackground =
                            ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded)
                        cardView.setBackground(roundedBackground)
                    } else if (centerHolder.adapterPosition == 0) {
                        val topBackground =
                            ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_top)
                        cardView.setBackground(topBackground)
                    } else if (centerHolder.adapterPosition == serviceCenters.size - 1) {
                        val bottomBackground =
                            ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_bottom)
                        cardView.setBackground(bottomBackground)
                    } else {
                        val squareBackground =
                            ContextColorHelper.getDrawable(activity, R.drawable.bg_white_square)
                        cardView.setBackground(squareBackground)
                    }
                    // As in the app rows, only the last center hides its separator.
                    val separatorVisibility: Int
                    if (centerHolder.adapterPosition == serviceCenters.size - 1) {
                        separatorVisibility = gone
                    } else {
                        separatorVisibility = 0
                    }
                    centerHolder.separator.setVisibility(separatorVisibility)
                    // A tap on the card is dispatched with this service center and the code 10.
                    cardView.setOnClickListener(
                        DispatchingClickListener(this, serviceCenter, 10)
                    )
                }
            }
            4 -> {
                // Unit row (type 4). It follows the same check box and background steps as the
                // profile row.
                val unitHolder: UnitOfMeasureViewHolder = holder as UnitOfMeasureViewHolder
                val unit: UnitOfMeasureViewModel? =
                    (items as List<*>).get(position) as UnitOfMeasureViewModel?
                if (unit != null) {
                    val unitName: TextView = unitHolder.unitOfMeasureText
                    unitName.setText(unit.title)
                    val rowClick: DispatchingClickListener = DispatchingClickListener(
                        this,
                        unit,
                        13
                    )
                    val rootView: View = unitHolder.rootView
                    rootView.setOnClickListener(rowClick)
                    val checkBox: CompoundButton = unitHolder.checkBox
                    // Cleared before setChecked for the same reason as in the profile row:
                    // otherwise a recycled listener would react to the programmatic change.
                    checkBox.setOnCheckedChangeListener(null)
                    checkBox.setChecked(unit.isSelected)
                    val resultColor: Int
                    if (unit.isSelected) {
                        // Type 4 reads the activity from source, because context now holds the
                        // RecyclerView. A null source throws through the !!.
                        resultColor = (source as FragmentActivity?)!!.getResources().getColor(R.color.material_gray_100)
                    } else {
                        resultColor = -1
                    }
                    rootView.setBackgroundColor(resultColor)
                    // The listener is reattached after the state is set and carries the unit with
                    // the code 1.
                    val checkedChange: DelayedCheckedChangeListener =
                        DelayedCheckedChangeListener(
                            this, unit, 1
                        )
                    checkBox.setOnCheckedChangeListener(checkedChange)
                }
            }
            5 -> {
                val nearbyToolViewHolder: NearbyToolViewHolder =
                    holder as NearbyToolViewHolder
                // Unregistered nearby tool (type 5). The tool is looked up by adapterPosition
                // rather than the position parameter, and source must hold ToolHolder entries.
                val toolHolder: ToolHolder? =
                    (source as ArrayList<*>).get(nearbyToolViewHolder.adapterPosition) as ToolHolder?
                if (toolHolder != null) {
                    val bleTool: BLETool = toolHolder.tool
                    // For this type, items holds the activity used for localized strings.
                    val activity: FragmentActivity = items as FragmentActivity
                    val toolName: TextView = nearbyToolViewHolder.toolNameText
                    // A tool without a device name shows the new_tool_found string instead of its
                    // name.
                    if (bleTool.getDeviceName() == null) {
                        toolName.setText(
                            LinkUtils.getLocalizedResources(activity).getString(R.string.new_tool_found)
                        )
                    } else {
                        toolName.setText(bleTool.getDeviceName())
                    }
                    val serialNumberTxt: TextView = nearbyToolViewHolder.serialNumberText
                    // The serial number is shown through the sn format string only when it is
                    // non-null and not empty. Otherwise the view is hidden.
                    if (bleTool.getSerialNumber() != null && !bleTool.getSerialNumber().isEmpty()) {
                        serialNumberTxt.setVisibility(0)
                        val formatString: String = String.format(
                            LinkUtils.getLocalizedResources(activity).getString(
                                R.string.sn
                            ), bleTool.getSerialNumber()
                        )
                        serialNumberTxt.setText(formatString)
                    } else {
                        serialNumberTxt.setVisibility(gone)
                    }
                    val loader: Picasso = context as Picasso
                    val imageView: ImageView = nearbyToolViewHolder.toolImage
                    // toolHolder.imagePath is read as a local file path for the tool image.
                    if (toolHolder.imagePath != null) {
                        // imagePath is loaded as a local file. If decoding fails,
                        // default_product_icon is shown.
                        val requestCreator = loader.load(File(toolHolder.imagePath))
                        requestCreator.error(R.drawable.default_product_icon)
                        requestCreator.into(imageView)
                    } else {
                        // Loading null starts no request, but into still cancels any load pending
                        // for this recycled view, so a previous tool's image cannot arrive here.
                        loader.load(null as String?).into(imageView)
                    }
                    val rowClick: DispatchingClickListener =
                        DispatchingClickListener(this, toolHolder, 14)
                    nearbyToolViewHolder.rootLayout.setOnClickListener(rowClick)
                }
            }
            else -> {
                // Any other type is a tool stuck in bootloader. It binds like type 5 but without a
                // serial number, and taps are dispatched with the code 15.
                val stuckToolViewHolder: StuckToolViewHolder = holder as StuckToolViewHolder
                val toolHolder: ToolHolder? =
                    (source as ArrayList<*>).get(stuckToolViewHolder.adapterPosition) as ToolHolder?
                if (toolHolder != null) {
                    val bleTool: BLETool = toolHolder.tool
                    val toolName: TextView = stuckToolViewHolder.toolNameText
                    if (bleTool.getDeviceName() == null) {
                        val string: String =
                            LinkUtils.getLocalizedResources(items as FragmentActivity)
                                .getString(R.string.new_tool_found)
                        toolName.setText(string)
                    } else {
                        toolName.setText(bleTool.getDeviceName())
                    }
                    val loader: Picasso = context as Picasso
                    val imageView: ImageView = stuckToolViewHolder.toolImage
                    if (toolHolder.imagePath != null) {
                        val requestCreator = loader.load(File(toolHolder.imagePath))
                        requestCreator.error(R.drawable.default_product_icon)
                        requestCreator.into(imageView)
                    } else {
                        loader.load(null as String?).into(imageView)
                    }
                    val rowClick: DispatchingClickListener =
                        DispatchingClickListener(
                            this,
                            toolHolder,
                            15
                        )
                    stuckToolViewHolder.rootLayout.setOnClickListener(rowClick)
                }
            }
        }
    }

    /**
     * The viewType parameter is ignored and this.viewType chooses the layout, because every row of
     * this adapter has the same type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        when (this.viewType) {
            0 -> {
                // The holders for types 0 and 4 receive the inflated view directly. For the other
                // types, this method fills in the holder's view fields by id after building it.
                val view: View = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_ordering_information_group_details, parent, false)
                return DetailViewHolder(view)
            }
            1 -> {
                // The holder is built empty, and its fields are assigned here because
                // onBindViewHolder reads each of them for type 1.
                val view: View = f1_2.n(parent, R.layout.item_profile, parent, false)
                val profileHolder = CheckBoxViewHolder(view)
                profileHolder.nameText = view.findViewById<TextView>(R.id.txt_profile_name)
                profileHolder.descriptionText = view.findViewById<TextView>(R.id.txt_profile_description)
                profileHolder.checkBox = view.findViewById<CheckBox>(R.id.checkbox)
                profileHolder.rootView = view.findViewById<View>(R.id.root_view)
                return profileHolder
            }
            2 -> {
                val view: View = f1_2.n(parent, R.layout.item_related_app, parent, false)
                val appHolder = ToolRowHolder(view)
                appHolder.thumbnailImage = view.findViewById<ImageView>(R.id.img_thumbnail)
                appHolder.descriptionText = view.findViewById<TextView>(R.id.app_description)
                appHolder.nameText = view.findViewById<TextView>(R.id.app_name)
                appHolder.rootView = view.findViewById<View>(R.id.root_view)
                appHolder.installStatusText = view.findViewById<TextView>(R.id.txt_app_install_status)
                appHolder.installedIcon = view.findViewById<View>(R.id.img_app_installed)
                appHolder.separator = view.findViewById<View>(R.id.separator)
                return appHolder
            }
            3 -> {
                val view: View = f1_2.n(parent, R.layout.item_service_center, parent, false)
                val centerHolder = InfoRowHolder(view)
                centerHolder.nameText = view.findViewById<TextView>(R.id.txt_service_center_name)
                centerHolder.addressText = view.findViewById<TextView>(R.id.txt_address_line1)
                centerHolder.stateText = view.findViewById<TextView>(R.id.txt_state)
                centerHolder.phoneText = view.findViewById<TextView>(R.id.txt_phone)
                centerHolder.distanceText = view.findViewById<TextView>(R.id.txt_distance)
                centerHolder.infoContainer = view.findViewById<LinearLayout>(R.id.container_service_center_info)
                centerHolder.separator = view.findViewById<View>(R.id.separator)
                return centerHolder
            }
            4 -> {
                val view: View = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_unit_of_measure, parent, false)
                return UnitOfMeasureViewHolder(view)
            }
            5 -> {
                // Type 5 also keeps the serial number view, which the type 5 bind shows or hides.
                val view: View = f1_2.n(parent, R.layout.item_nearby_tool_not_registered, parent, false)
                val nearbyToolViewHolder = NearbyToolViewHolder(view)
                nearbyToolViewHolder.toolNameText = view.findViewById<TextView>(R.id.tool_name)
                nearbyToolViewHolder.serialNumberText = view.findViewById<TextView>(R.id.txt_serial_number)
                nearbyToolViewHolder.toolImage = view.findViewById<ImageView>(R.id.img_tool)
                nearbyToolViewHolder.rootLayout = view.findViewById<View>(R.id.root_layout)
                return nearbyToolViewHolder
            }
            else -> {
                // The bootloader row has no serial number view, so only the name, image and root
                // are set.
                val view: View = f1_2.n(parent, R.layout.item_nearby_tool_stuck_in_bootloader, parent, false)
                val stuckToolViewHolder = StuckToolViewHolder(view)
                stuckToolViewHolder.toolNameText = view.findViewById<TextView>(R.id.tool_name)
                stuckToolViewHolder.toolImage = view.findViewById<ImageView>(R.id.img_tool)
                stuckToolViewHolder.rootLayout = view.findViewById<View>(R.id.root_layout)
                return stuckToolViewHolder
            }
        }
    }
}
