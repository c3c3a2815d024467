/*
 * Shows where a registered tool was last seen. bindViews looks up the views and wires the
 * cloud-sync receiver and click listeners. It also requests the map asynchronously and, when the
 * tool has stored coordinates, asks the geocoding service for an address through the view model.
 * addToolMarker builds a marker bitmap from a frame drawable and a rounded product thumbnail, then
 * hands it to setupMap, which posts the work to the main thread. The static callSuper helpers and
 * the private super$ methods give posted code a route to the superclass versions. rootView exists
 * only between onCreateView and onDestroyView, so findViewById returns null outside that window.
 */
package com.welsafen.softwaresolutions.link.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.welsafen.softwaresolutions.link.R;
import com.welsafen.softwaresolutions.link.broadcastReceiver.CloudSyncBroadcastReceiver;
import com.welsafen.softwaresolutions.link.customViews.RelativeLayoutWithChevronAnimationOnTouch;
import com.welsafen.softwaresolutions.link.managers.ManagerDependencies;
import com.welsafen.softwaresolutions.link.managers.ProductRepository;
import com.welsafen.softwaresolutions.link.model.Product;
import com.welsafen.softwaresolutions.link.model.RegisteredBLETool;
import com.welsafen.softwaresolutions.link.utils.LinkUtils;
import com.welsafen.softwaresolutions.link.viewmodels.LoginViewModel;
import com.welsafen.softwaresolutions.link.viewmodels.GpsTimeoutObserver;
import com.welsafen.softwaresolutions.link.webservices.GoogleApiLocationService;

import api.LocationApiClient;
import compat.ContextColorHelper;
import okhttp3.internal.connection.n_2;
import schedulers.SchedulerProvider;
import threading.MainThreadExecutor;
import views.ContentRefresher;
import views.ViewFinder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public final class LastSeenFragment extends ToolLocationFragment
	implements ViewFinder, ContentRefresher
{
	/**
	 * Installed as the static n_2.b only while onCreate runs, and passed this fragment in
	 * onViewCreated.
	 */
	public final n_2 lifecycleHelper = new n_2(1);
	/**
	 * Set in onCreateView and nulled in onDestroyView; findViewById reads it, so lookups outside
	 * that window return null.
	 */
	public View rootView;

	public LastSeenFragment()
	{
		new HashMap<>();
	}

	// Lets externally created runnables reach the superclass implementation
	public static void callSuperUpdateLastSeenText(LastSeenFragment lastSeenFragment)
	{
		lastSeenFragment.super$updateLastSeenText();
	}

	// Lets externally created runnables reach the superclass implementation
	public static void callSuperSetupMap(LastSeenFragment lastSeenFragment, GoogleMap googleMap, MarkerOptions markerOptions, LatLng markerPosition)
	{
		lastSeenFragment.super$setupMap(googleMap, markerOptions, markerPosition);
	}

	/**
	 * Builds a marker only when a tool is selected, its connected model resolves to a stored
	 * product and the view model has a last-seen position. If any of these is missing, or the
	 * lookup throws SQLException, no marker is built and setupMap is not called. It reads
	 * resources through the fragment and its activity, so the fragment must be attached.
	 */
	public static void addToolMarker(LastSeenFragment lastSeenFragment, GoogleMap googleMap)
	{
		Product product;
		lastSeenFragment.getClass();
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException interruptedException)
		{
			interruptedException.printStackTrace();
		}
		LoginViewModel loginViewModel = lastSeenFragment.viewModel;
		RegisteredBLETool registeredBLETool = loginViewModel.selectedTool;
		if (registeredBLETool != null)
		{
			if (registeredBLETool.getConnectedToolModel() != null)
			{
				// The connected model's product id is used as the server id when looking up the
				// locally stored product.
				int productId = registeredBLETool.getConnectedToolModel().getProductId();
				try
				{
					ProductRepository productRepository = (ProductRepository) loginViewModel.productRepository;
					product = productRepository.findProductByServerId(productId);
				}
				catch (SQLException sqlException)
				{
					sqlException.printStackTrace();
					product = null;
				}
			}
			else
			{
				product = null;
			}
			if (product != null)
			{
				BitmapFactory.Options options = new BitmapFactory.Options();
				Bitmap.Config config = Bitmap.Config.ARGB_8888;
				options.inPreferredConfig = config;
				// decodeFile yields null when the file is missing or undecodable; that null is
				// replaced by the default product icon further down.
				Bitmap thumbnail = BitmapFactory.decodeFile(product.getThumbnailLocalUrl(), options);
				FragmentActivity activity = lastSeenFragment.getActivity();
				Drawable frameDrawable;
				if (registeredBLETool.getConnectedToolModel() != null)
				{
					switch (registeredBLETool.getConnectedToolModel().getId())
					{
						case 1:
							frameDrawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.last_seen_tool_marker_frame);
							break;
						case 2:
							frameDrawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.last_seen_tool_marker_frame);
							break;
						default:
							frameDrawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.last_seen_tool_marker_frame);
							break;
					}
				}
				else
				{
					frameDrawable = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.last_seen_tool_marker_frame);
				}
				Bitmap frameBitmap;
				BitmapDrawable bitmapDrawable;
				// A BitmapDrawable frame is scaled, keeping aspect, to fit the marker width in
				// both directions. Any other drawable is rasterized at its intrinsic size.
				if ((frameDrawable instanceof BitmapDrawable) && (bitmapDrawable = (BitmapDrawable) frameDrawable).getBitmap() != null)
				{
					frameBitmap = LinkUtils.scaleBitmapKeepAspect(bitmapDrawable.getBitmap(), (int) lastSeenFragment.getResources().getDimension(R.dimen.dimen_tool_marker_width), (int) lastSeenFragment.getResources().getDimension(R.dimen.dimen_tool_marker_width));
				}
				else
				{
					// Drawables without an intrinsic size report -1 (a plain color drawable does),
					// so they get a 1x1 bitmap rather than an invalid size passed to createBitmap.
					if (frameDrawable.getIntrinsicWidth() <= 0 || frameDrawable.getIntrinsicHeight() <= 0)
					{
						frameBitmap = Bitmap.createBitmap(1, 1, config); // Single color bitmap will be created of 1x1 pixel
					}
					else
					{
						frameBitmap = Bitmap.createBitmap(frameDrawable.getIntrinsicWidth(), frameDrawable.getIntrinsicHeight(), config);
					}
					Canvas canvas = new Canvas(frameBitmap);
					// A drawable's default bounds are empty, so without setBounds the draw call
					// would leave the bitmap transparent.
					frameDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
					frameDrawable.draw(canvas);
				}
				if (thumbnail == null)
				{
					thumbnail = BitmapFactory.decodeResource(lastSeenFragment.getResources(), R.drawable.default_product_icon);
				}
				int dimension = (int) lastSeenFragment.getResources().getDimension(R.dimen.dimen_tool_marker_thumbnail_width);
				int dimension2 = (int) lastSeenFragment.getResources().getDimension(R.dimen.dimen_tool_marker_thumbnail_width);
				int dimension3 = (int) lastSeenFragment.getActivity().getResources().getDimension(R.dimen.last_seen_marker_tool_thumbnail_corners);
				Bitmap roundedThumbnail = null;
				// The icon decode can also fail, in which case the marker shows the frame alone.
				if (thumbnail != null)
				{
					// Rounds the corners: an anti-aliased rounded rectangle is painted first, then
					// SRC_IN keeps thumbnail pixels only where that shape is opaque, so corners
					// outside the radius stay transparent. The result is then scaled to the
					// thumbnail width in both directions.
					Bitmap roundedBitmap = Bitmap.createBitmap(thumbnail.getWidth(), thumbnail.getHeight(), config);
					Canvas canvas2 = new Canvas(roundedBitmap);
					Paint paint = new Paint();
					Rect rect = new Rect(0, 0, thumbnail.getWidth(), thumbnail.getHeight());
					RectF rectF = new RectF(rect);
					paint.setAntiAlias(true);
					float f = dimension3;
					canvas2.drawRoundRect(rectF, f, f, paint);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas2.drawBitmap(thumbnail, rect, rect, paint);
					roundedThumbnail = LinkUtils.scaleBitmapKeepAspect(roundedBitmap, dimension, dimension2);
				}
				LatLng markerPosition = lastSeenFragment.viewModel.getLastSeenLatLng();
				if (markerPosition != null)
				{
					MarkerOptions markerOptions = new MarkerOptions().position(markerPosition);
					// The marker canvas takes the frame's size and config. The frame is drawn
					// unchanged at the origin (identity Matrix). The thumbnail is centered
					// horizontally: a 120-pixel frame and 80-pixel thumbnail give x = 60 - 40 =
					// 20.
					Bitmap markerBitmap = Bitmap.createBitmap(frameBitmap.getWidth(), frameBitmap.getHeight(), frameBitmap.getConfig());
					Canvas canvas3 = new Canvas(markerBitmap);
					canvas3.drawBitmap(frameBitmap, new Matrix(), (Paint) null);
					if (roundedThumbnail != null)
					{
						canvas3.drawBitmap(roundedThumbnail, (int) ((canvas3.getWidth() / 2.0f) - (roundedThumbnail.getWidth() / 2.0f)), (int) ((canvas3.getWidth() / 2.0f) - (roundedThumbnail.getHeight() / 2.0f)), (Paint) null);
					}
					// This calls the override below, so the finished marker reaches the map
					// through the main thread.
					lastSeenFragment.setupMap(googleMap, markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerBitmap)), markerPosition);
				}
			}
		}
	}

	/**
	 * Requires rootView to be set, since every lookup goes through findViewById, and requires
	 * viewModel.selectedTool to be non-null, because its coordinates are read directly.
	 */
	@Override
	public void bindViews(ViewFinder viewFinder)
	{
		lastSeenView = (TextView) viewFinder.findViewById(R.id.txt_last_seen_date);
		statusText = (TextView) viewFinder.findViewById(R.id.txt_last_seen_location);
		enableLocationText = (TextView) viewFinder.findViewById(R.id.enable_location_label);
		locationContainer = (FrameLayout) viewFinder.findViewById(R.id.map_parent_layout);
		backgroundLocationPrompt = (RelativeLayout) viewFinder.findViewById(R.id.allow_bg_location_overlay_layout);
		// toolIcon is bound to the overlay's close button and chevronLayout to its allow button.
		toolIcon = (ImageView) viewFinder.findViewById(R.id.close_allow_bg_overlay_bttn);
		chevronLayout = (RelativeLayoutWithChevronAnimationOnTouch) viewFinder.findViewById(R.id.allow_bg_location_btn);
		// mapHolder feeds the cloud-sync receiver; a second StateChangeListener is created below
		// as the view model's listener.
		mapHolder = new StateChangeListener(this);
		cloudSyncReceiver = new CloudSyncBroadcastReceiver(mapHolder);
		((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(new MapReadyCallback(this, 0));
		updateLastSeenText();
		StateChangeListener mapReadyCallback = new StateChangeListener(this);
		LoginViewModel loginViewModel = this.viewModel;
		// The no-location branch reads this listener back and uses its fragment to post to the UI
		// thread.
		loginViewModel.listener = mapReadyCallback;
		double lastSeenLocationLat = loginViewModel.selectedTool.getLastSeenLocationLat();
		double lastSeenLocationLon = loginViewModel.selectedTool.getLastSeenLocationLon();
		// A coordinate of exactly 0.0 on either axis counts as no stored location. Then no
		// geocoding request is made, and a task is posted to the UI thread only if the listener's
		// fragment is still attached to an activity.
		if (lastSeenLocationLat == 0.0 || lastSeenLocationLon == 0.0)
		{
			StateChangeListener mapReadyCallback2 = (StateChangeListener) loginViewModel.listener;
			if (mapReadyCallback2 != null)
			{
				androidx.fragment.app.Fragment fragment = mapReadyCallback2.fragment;
				if (fragment.getActivity() != null)
				{
					fragment.getActivity().runOnUiThread(new androidx.activity.k_2(mapReadyCallback2, 25));
				}
			}
		}
		else
		{
			// The observer is stored on the view model before subscribing. The query is "lat,lon"
			// built from the doubles, e.g. 48.1 and 11.5 give "48.1,11.5".
			LatLng latLng = new LatLng(lastSeenLocationLat, lastSeenLocationLon);
			loginViewModel.addressObserver = new GpsTimeoutObserver(loginViewModel, 2);
			ManagerDependencies manager = (ManagerDependencies) loginViewModel.dependencies;
			LocationApiClient apiClient = manager.repository;
			// The location service is created from the Retrofit instance on first use and kept on
			// the client for later calls.
			if (apiClient.locationService == null)
			{
				apiClient.locationService = apiClient.retrofit.create(GoogleApiLocationService.class);
			}
			String s = latLng.latitude + "," + latLng.longitude;
			// The geocoding key is stored Base64-encoded in the resources
			byte[] bytes = Base64.decode(manager.application.getResources().getString(R.string.google_geocoding_key), 0);
			String s2 = new String(bytes);
			// The request runs on the scheduler given to subscribeOn, and its result is delivered
			// on the main thread to the observer stored above.
			apiClient.locationService.getAddressFromLocation(s, s2).subscribeOn(io.reactivex.rxjava3.schedulers.e_2.b).observeOn(SchedulerProvider.mainThread()).subscribe((GpsTimeoutObserver) loginViewModel.addressObserver);
		}
		androidx.compose.ui.text.platform.e_2 linkSpan = new androidx.compose.ui.text.platform.e_2(this, 1);

		String textToDisplay = String.format(LinkUtils.getLocalizedContext(requireContext()).getString(R.string.you_can_let_welsafen_link_access_your_location_through_your_phones_settings), LinkUtils.getLocalizedContext(requireContext()).getString(R.string.brand));

		// The displayed text comes from stripBrackets, while extractGroups below works on the
		// unstripped, brand-formatted text.
		String normalTextToDisplay = LinkUtils.stripBrackets(textToDisplay);

		SpannableString ss = new SpannableString(normalTextToDisplay);
		ss.setSpan( linkSpan, 0, normalTextToDisplay.length(), 0 );

		ArrayList<String> styledStrings = LinkUtils.extractGroups( textToDisplay );

		// Only the first extracted group is colored with the accent color and bolded, at its first
		// occurrence in the displayed text; e.g. a group "settings" at index 40 is styled from 40
		// to 48.
		if(!styledStrings.isEmpty())
		{
			String styledString = styledStrings.get(0);
			int indexOfStyledText = normalTextToDisplay.indexOf(styledString);
			int end = indexOfStyledText + styledString.length();
			ss.setSpan(new ForegroundColorSpan(ContextColorHelper.getColor(super.getActivity(), R.color.colorAccent)), indexOfStyledText, end, 0);
			ss.setSpan(new StyleSpan(Typeface.BOLD), indexOfStyledText, end, 0);
		}

		// LinkMovementMethod makes the TextView dispatch taps to clickable spans in its text.
		enableLocationText.setMovementMethod( LinkMovementMethod.getInstance() );
		enableLocationText.setText(ss);

		// Setting a null listener still marks the overlay clickable, so touches on it are consumed
		// instead of reaching the views beneath.
		backgroundLocationPrompt.setOnClickListener(null);
		final BackgroundLocationClickListener onBackgroundLocationImageClickListener = new BackgroundLocationClickListener( this, 0 );
		toolIcon.setOnClickListener( onBackgroundLocationImageClickListener );
		final BackgroundLocationClickListener onBackgroundLocationButtonClickListener = new BackgroundLocationClickListener( this, 1 );
		chevronLayout.setOnClickListener( onBackgroundLocationButtonClickListener );
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Temporarily install this fragment's helper while the superclass is created
		n_2 previous = n_2.b;
		n_2.b = this.lifecycleHelper;
		n_2.c(this);
		// previous is restored right after the superclass is created, so the replacement lasts
		// only for that call.
		super.onCreate(savedInstanceState);
		n_2.b = previous;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
	{
		View view;

		// The superclass view is preferred; the layout is inflated only when it returns null, and
		// is not attached because the fragment manager attaches it.
		view = super.onCreateView(layoutInflater, viewGroup, bundle);
		this.rootView = view;
		if (view == null)
		{
			this.rootView = layoutInflater.inflate(R.layout.widget_fragment_last_seen, viewGroup, false);
		}
		return this.rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Views are dropped after super so the fragment, which can outlive its view, does not hold
		// the destroyed hierarchy.
		this.rootView = null;
		this.lastSeenView = null;
		this.statusText = null;
		this.enableLocationText = null;
		this.locationContainer = null;
		this.backgroundLocationPrompt = null;
		this.toolIcon = null;
		this.chevronLayout = null;
	}

	@Override
	public void onViewCreated(View view, Bundle bundle)
	{
		super.onViewCreated(view, bundle);

		this.lifecycleHelper.b(this);
	}

	@Override
	public void setupMap(GoogleMap googleMap, MarkerOptions markerOptions, LatLng markerPosition)
	{
		// Posts instead of calling the superclass directly, so callers on any thread can use it
		// while map objects are touched on the main thread.
		MainThreadExecutor.post(new androidx.appcompat.view.menu.g(this, googleMap, markerOptions, markerPosition, 4));
	}

	@Override
	public View findViewById(int id)
	{
		View view = this.rootView;
		if (view == null)
		{
			return null;
		}
		return view.findViewById(id);
	}

	/**
	 * After a cloud sync: the last-seen text and, once the map is ready, the tool's marker follow
	 * the tool as it was reloaded.
	 */
	public void refresh()
	{
		updateLastSeenText();
		if (googleMap != null)
		{
			// clear removes existing markers before the background task adds one again, so
			// repeated syncs do not stack markers. While googleMap is null, only the text is
			// updated.
			googleMap.clear();
			org.androidannotations.api.BackgroundExecutor.execute(new MapInitTask(this, googleMap));
		}
	}

	@Override
	public void updateLastSeenText() {
		// Posted to the main thread because the superclass version changes views, and refresh may
		// run after a sync.
		MainThreadExecutor.post(new androidx.appcompat.app.q0_2(this, 19));
	}

	/**
	 * Java allows super calls only on this, so the static callSuper helpers reach the superclass
	 * versions through these private instance methods.
	 */
	private void super$updateLastSeenText()
	{
		super.updateLastSeenText();
	}

	private void super$setupMap(GoogleMap googleMap, MarkerOptions markerOptions, LatLng markerPosition)
	{
		super.setupMap(googleMap, markerOptions, markerPosition);
	}
}
