/*
 * In mode 1 the data field holds a HashMap from item position to an Integer header id: getHeaderId
 * reads it, the sticky-header methods show the ProductLabel text at a header position, and j uses
 * the same map to round each product row by its place inside its section. In mode 0 data is read
 * instead as a firmware version String, and the no-arg constructor sets no fields besides mode, so
 * items, imageLoader, activity and data must be assigned before binding. The four-argument
 * constructor gives every mode 1 adapter one shared Picasso instance.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.f1_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n1_2;

import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.fragments.TextInputConsumer;
import com.welsafen.softwaresolutions.link.managers.ActionDispatcher;
import com.welsafen.softwaresolutions.link.model.BLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.ProductBrowseViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.ProductLabel;
import com.welsafen.softwaresolutions.link.viewmodels.ToolHolder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import compat.ContextColorHelper;

import stickyheaders.StickyHeaderAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Adapter for scanned tools (mode 0) and for products grouped under sticky headers (mode 1).
 */

public final class ScannedAdapter extends androidx.recyclerview.widget.i0_2 implements StickyHeaderAdapter<n1_2> {
    /**
     * Set to 0 by the no-arg constructor and to 1 by the four-argument one; k and j choose holder
     * class and binding by it.
     */
    public final int mode;
    /**
     * Holds ToolHolder entries in mode 0 and ProductLabel entries in mode 1; j and
     * bindHeaderViewHolder cast to these types.
     */
    public ArrayList items;
    public Object fragment;
    public FragmentActivity activity;
    public Picasso imageLoader;
    /**
     * Static, so every adapter built by the four-argument constructor reuses the first Picasso
     * instance created.
     */
    private static Picasso sharedImageLoader;
    /** Mode 0: the screen's tool click handler, which ToolClickListener hands a chosen tool to. */
    public Object listener;
    /**
     * Mode 1 casts this to HashMap of position to header id; mode 0 casts it to a String firmware
     * version, where null is accepted.
     */
    public Serializable data;

    public ScannedAdapter() {
        this.mode = 0;
    }

    /**
     * Builds the header row from its layout with the list as parent and keeps the txt_name view as
     * the label that bindHeaderViewHolder fills.
     */
    @Override
    public n1_2 createHeaderViewHolder(RecyclerView recyclerView) {
        View inflate = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.item_header_scanned_registered_blepresstools, recyclerView, false);
        TextViewHolder textViewHolder = new TextViewHolder(inflate);
        textViewHolder.label = inflate.findViewById(R.id.txt_name);
        return textViewHolder;
    }



    @Override
    public void bindHeaderViewHolder(n1_2 holder, int position) {
        TextViewHolder abstractViewHolder = ((TextViewHolder) holder);
        // An out-of-range position leaves the header label with whatever text it last had.
        if (position >= 0 && position < items.size()) {

            abstractViewHolder.label.setText(((ProductLabel) this.items.get(position)).label);
        }
    }

    /**
     * Boxes the position to look it up; a missing key yields null, whose unboxing throws and is
     * turned into -1, as is a ClassCastException when data is not a HashMap. With the map {0=0,
     * 1=0, 2=5}, position 2 gives 5 and position 3 gives -1.
     */
    @Override
    public long getHeaderId(int position) {
        try {
            return (Integer) ((HashMap) data).get(position);
        } catch (Exception e) {
            return -1;
        }
    }


    /**
     * All fields are stored before the null check, so a null activity throws
     * IllegalArgumentException only after those assignments.
     */
    public ScannedAdapter(FragmentActivity activity, HashMap data, ArrayList items, TextInputConsumer fragment) {
        this.mode = 1;
        this.items = items;
        this.fragment = fragment;
        this.activity = activity;
        this.data = data;

        // The check must precede getApplicationContext, which would otherwise throw
        // NullPointerException on a null activity.
        if (activity == null) {
            throw new IllegalArgumentException("Context must not be null.");
        }

        // Reuses one image loader for the product thumbnails, built on first use.
        Context context = activity.getApplicationContext();
        // Built from the application context rather than the activity, so the static reference
        // does not keep the activity alive.
        if (sharedImageLoader == null) {
            sharedImageLoader = new Picasso.Builder(context).build();
        }
        this.imageLoader = sharedImageLoader;
    }

    /**
     * Both modes return items.size(); a null list throws NullPointerException.
     */
    @Override
    public final int d() {
        switch (this.mode) {
            case 0: {
                return items.size();
            }
            default: {
                return items.size();
            }
        }
    }

    /**
     * Mode 0 pairs item_scanned with DetailedViewHolder and any other mode pairs item_product with
     * ImageTextViewHolder, matching the casts in j.
     */
    @Override
    public final n1_2 k(ViewGroup parent, int viewType) {
        switch (this.mode) {
            case 0: {
                // view holder para los tools detectadas
                View view = f1_2.n(parent, R.layout.item_scanned, parent, false);
                DetailedViewHolder viewHolder = new DetailedViewHolder(view);
                viewHolder.title = view.findViewById(R.id.tool_name);
                viewHolder.subtitle = view.findViewById(R.id.serial_number);
                viewHolder.icon = view.findViewById(R.id.img_tool);
                viewHolder.actionRow = view.findViewById(R.id.tool_info_layout);
                // The banner view, its text and the separator are kept so j can toggle the
                // firmware warning and hide the divider on the last row.
                viewHolder.container = view.findViewById(R.id.firmware_not_supported_banner);
                viewHolder.status = view.findViewById(R.id.firmware_not_supported_text);
                viewHolder.divider = view.findViewById(R.id.header_separator);

                return viewHolder;
            }
            default: {
                View view = f1_2.n(parent, R.layout.item_product, parent, false);
                ImageTextViewHolder viewHolder = new ImageTextViewHolder(view);
                viewHolder.label = view.findViewById(R.id.tool_name);
                viewHolder.icon = view.findViewById(R.id.img_tool);
                viewHolder.container = view.findViewById(R.id.root_layout);


                return viewHolder;
            }
        }
    }

    @Override
    public final void j(n1_2 holder, int position) {
        switch (this.mode) {
            case 0: {
                DetailedViewHolder viewHolder = ((DetailedViewHolder) holder);

                // A null tool skips every step below, leaving the recycled row with its earlier
                // text, image and listeners.
                BLETool tool = ((ToolHolder) this.items.get(position)).tool;

                if (tool != null) {

                    // Only the last row hides its divider, so no line appears under the final
                    // tool.
                    viewHolder.divider.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);

                    //VISTA DE NOMBRE DEL DISPOSITIVO
                    if (tool.getDeviceName() == null) {
                        // A tool without a device name is shown with the localized new-tool text
                        // instead.
                        viewHolder.title.setText(LinkUtils.getLocalizedResources(this.activity).getString(R.string.new_tool_found));
                    } else {
                        viewHolder.title.setText(tool.getDeviceName());
                    }
                    //VISTA DE NUMERO DE SERIE
                    if (tool.getSerialNumber() != null) {
                        viewHolder.subtitle.setVisibility(View.VISIBLE);
                        viewHolder.subtitle.setText(String.format(LinkUtils.getLocalizedResources(this.activity).getString(R.string.sn), tool.getSerialNumber()));
                    } else {
                        viewHolder.subtitle.setVisibility(View.GONE);
                    }

                    //VISTA DE IMAGEN
                    if (tool.getDeviceName() != null) {
                        // Named tools with an image path load that file at 300 by 300,
                        // centre-cropped, with the default icon as placeholder; named tools
                        // without one, and unnamed tools, get a request for a null path instead.
                        if (((ToolHolder) this.items.get(position)).imagePath != null) {
                            RequestCreator requestCreator = imageLoader.load(new File(((ToolHolder) this.items.get(position)).imagePath));
                            requestCreator.placeholder(R.drawable.default_product_icon);
                            requestCreator.resize(300, 300);
                            requestCreator.centerCrop();
                            requestCreator.into(viewHolder.icon);
                        } else {
                            RequestCreator requestCreator = imageLoader.load((String) null);
                            requestCreator.resize(300, 300);
                            requestCreator.centerCrop();
                            requestCreator.into(viewHolder.icon);
                        }
                    } else {
                        imageLoader.load((String) null).into(viewHolder.icon);
                    }


                    //ESTADO DE LA REVISION (VERIFICANDO SI TIENE LOS DATOS PARA SABER SI TIENE UNA FIRMWARE NO COMPATIBLE)
                    if (tool.hasKnownSchemaRevision()) {
                        // A tool with a known schema revision hides the banner; otherwise the
                        // banner is shown with one of two messages, and on every bind it gets a
                        // listener built from this adapter and code 14, even while hidden.
                        viewHolder.container.setVisibility(View.GONE);
                    } else {
                        String firmwareVersion = (String) data;
                        // When data holds a version whose parseVersionNumber value exceeds that of
                        // "3.1.6", the message asking to update is used; a null version, or one
                        // not above it, gets the not-yet-supported message. Both fill in the brand
                        // string.
                        if (firmwareVersion != null && LinkUtils.parseVersionNumber("3.1.6") < LinkUtils.parseVersionNumber(firmwareVersion)) {
                            viewHolder.status.setText(String.format(LinkUtils.getLocalizedResources(activity)
                                    .getString(R.string.firmware_version_is_not_supported_by_this_version_of_welsafen_link_please_consider_updating_to_the_latest_version), LinkUtils.getLocalizedResources(activity)
                                    .getString(R.string.brand)));
                        } else {
                            viewHolder.status.setText(String.format(LinkUtils.getLocalizedResources(activity)
                                    .getString(R.string.tools_firmware_version_its_not_currently_supported_in_link_a_new_release_with_support_for_this_tool_will_be_available_soon),  LinkUtils.getLocalizedResources(activity)
                                    .getString(R.string.brand)));
                        }

                        viewHolder.container.setVisibility(View.VISIBLE);
                    }

                    // CLICK LISTENER DE PROBLEMAS DE COMPATIBILIDAD
                    viewHolder.container.setOnClickListener(new  com.google.android.material.textfield.a_2(this,14 ));

                    // CLICK LISTENER PARA LA acccion(seleccion) de la herramienta
                    ToolClickListener toolClick = new ToolClickListener(this, position, tool);

                    // se asigna al layout donde puede dar click para seleccionar la herramienta
                    viewHolder.actionRow.setOnClickListener(toolClick);
                }

                // The tool listener built above carries the current position and tool, replacing
                // any set by an earlier bind of this row.
                break;
            }
            default: {
                ImageTextViewHolder productHolder = ((ImageTextViewHolder) holder);
                String name = ((ProductLabel) items.get(position)).product.getProductName();
                HashMap headerMap = (HashMap) data;
                // With no header map entries, corners follow the row's place in the whole list, as
                // for a plain list: one row fully rounded, first top, last bottom, others square.
                if (headerMap.isEmpty()) {
                    if (items.size() == 1) {
                        productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded));
                    } else {
                        if (productHolder.c() == 0) {
                            productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_top));
                        } else if (productHolder.c() == items.size() - 1) {
                            productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_bottom));
                        } else {
                            productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_square));

                        }
                    }
                } else {
                    // Round the corners according to the item's place within its header section.
                    long headerId = getHeaderId(productHolder.c());
                    // Collects every map entry whose header id equals this row's; a row whose id
                    // lookup gave -1 matches none, leaves the list empty and ends up with the
                    // square background.
                    ArrayList sectionEntries = new ArrayList();
                    Iterator iterator = headerMap.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) iterator.next();
                        if (headerId == (Integer) entry.getValue()) {
                            sectionEntries.add(entry);
                        }
                    }
                    // The comparator built from o_2 with 17 fixes the order from which the first
                    // and last section entries are read below.
                    Collections.sort(sectionEntries, new androidx.compose.runtime.o_2( 17));
                    // A section with a single entry is rounded all round, whatever its position;
                    // otherwise a row matching the first sorted entry is rounded on top, and one
                    // matching the entry returned by a_2.h(1, sectionEntries) is rounded at the
                    // bottom.
                    if (sectionEntries.size() == 1) {
                        productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded));
                    } else if (sectionEntries.size() >= 1 && ((Integer) ((Map.Entry) sectionEntries.get(0)).getKey()).intValue() == productHolder.c()) {
                        productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_top));
                    } else if (sectionEntries.size() >= 1 && ((Integer) ((Map.Entry) androidx.privacysandbox.ads.adservices.java.internal.a_2.h(1, sectionEntries)).getKey()).intValue() == productHolder.c()) {

                        productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_rounded_bottom));
                    } else {
                        productHolder.container.setBackground(ContextColorHelper.getDrawable(activity, R.drawable.bg_white_square));
                    }
                }

                productHolder.label.setText(name);
                // A stored local thumbnail path loads as a 300 by 300 centre-cropped file with a
                // placeholder; without one the default icon is set directly.
                if (((ProductLabel) items.get(position)).product.getThumbnailLocalUrl() != null) {
                    File thumbnailFile = new File(((ProductLabel) items.get(position)).product.getThumbnailLocalUrl());
                    RequestCreator requestCreator = imageLoader.load(thumbnailFile);
                            requestCreator.placeholder(R.drawable.default_product_icon);
                    requestCreator.resize(300, 300);
                    requestCreator.centerCrop();
                    requestCreator.into(productHolder.icon);
                } else {
                    productHolder.icon.setImageResource(R.drawable.default_product_icon);
                }
                // Each bind attaches code 1 with the bound position to the whole product row.
                ProductActionClickListener clickListener = new ProductActionClickListener(this, position, 1);
                productHolder.container.setOnClickListener(clickListener);

                break;
            }
        }
    }
}
