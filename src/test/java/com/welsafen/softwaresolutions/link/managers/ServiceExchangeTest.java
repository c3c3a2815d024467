/*
 * Checks that the press tool profile screen's view model reads the tool's profiles through the
 * service exchange that the tool helper builds for a press tool. The screen gets a new press tool
 * and an empty registration as arguments and is added to a bare activity. The test then sets the
 * exchange's request and applies the view model's mappers directly. A second read is made while
 * the exchange's response is suspended, and it must complete only once the response is resumed.
 */
package com.welsafen.softwaresolutions.link.managers;

import static org.junit.Assert.assertSame;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.welsafen.softwaresolutions.link.ToolboxApplication;
import com.welsafen.softwaresolutions.link.fragments.HabemusToolProfileFragment;
import com.welsafen.softwaresolutions.link.model.ProductRegistration;
import com.welsafen.softwaresolutions.link.model.RegisteredBLEPressTool;
import com.welsafen.softwaresolutions.link.viewmodels.ToolStatusMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.binary.ItemList;
import app.di.AppComponent;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.observers.TestObserver;

import java.util.concurrent.TimeUnit;

/** The press tool's profile screen reads the tool's profiles through the tool's exchange. */
@RunWith(RobolectricTestRunner.class)
public class ServiceExchangeTest {

	@Test
	public void profileScreenReadsTheToolsProfilesThroughItsExchange() {
		// Cleared first, so that getToolHelper below builds its helper for this tool.
		ToolboxApplication.toolHelper = null;
		RegisteredBLEPressTool tool = new RegisteredBLEPressTool();
		Bundle arguments = new Bundle();
		arguments.putSerializable("extraRegisteredBLETool", tool);
		arguments.putSerializable("extraProductRegistration", new ProductRegistration());
		HabemusToolProfileFragment screen = new HabemusToolProfileFragment();
		screen.setArguments(arguments);
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// commitNow adds the screen at once, so its view model exists before the mappers below use
		// it.
		host.getSupportFragmentManager().beginTransaction().add(screen, null).commitNow();

		ServiceExchange exchange = ((AppComponent) ToolboxApplication.getToolHelper(tool).d).serviceExchange();
		ItemList profiles = new ItemList();
		exchange.request = profiles;
		// Mapper 1, applied to 1L, must emit the very ItemList that was set as the exchange's
		// request; assertSame checks identity, not equality.
		assertSame(profiles, ((Observable<?>) new ToolStatusMapper(screen.viewModel, 1).apply(1L)).blockingFirst());

		// A control mode write suspends the exchange: the profile list read waits for the resume.
		exchange.response.setSuspended(true);
		TestObserver<?> read = ((Observable<?>) new ToolStatusMapper(screen.viewModel, 0).apply(true)).test();
		// While the response is suspended, the read must neither complete nor fail; after the
		// resume it must complete within 5 seconds.
		read.assertNotComplete().assertNoErrors();
		exchange.response.setSuspended(false);
		read.awaitDone(5, TimeUnit.SECONDS).assertComplete();
	}
}
