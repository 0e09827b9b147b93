/*
 * Robolectric tests that place a GFlashWidget on a simulated home screen and tap its button. The
 * click's PendingIntent reaches GFlashWidgetReceiver, which toggles the torch and redraws the
 * widget. The PhoneHomeScreen shadow makes an update sent by provider name land on the placed
 * widget's views. That is the view whose image widgetImage reads after a widget tap or a
 * MainActivity switch.
 */
package com.dorraren.gflash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.RemoteViews;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GFlashWidgetTest.PhoneHomeScreen.class)
public class GFlashWidgetTest {

	/** Like a phone's home screen, an update by provider reaches every widget of that provider. */
	@Implements(AppWidgetManager.class)
	public static class PhoneHomeScreen extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName provider, RemoteViews views) {
			// Expands the provider into all of its widget ids and reuses the by-id update, which
			// the base shadow applies to the inflated views.
			updateAppWidget(getAppWidgetIds(provider), views);
		}
	}

	private ImageButton widgetSwitch;

	@Before
	public void placeWidget() {
		TestHost.reset();
		ShadowAppWidgetManager homeScreen =
				shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
		// createWidget inflates the layout and runs the provider's onUpdate, so the button already
		// carries the click intent.
		int id = homeScreen.createWidget(GFlashWidget.class, R.layout.gflash_widget);
		widgetSwitch = homeScreen.getViewFor(id).findViewById(R.id.btnSwitch);
	}

	private void tapWidget() {
		widgetSwitch.performClick();
		// The click only queues the broadcast; idling the main looper delivers it to the receiver
		// before the asserts read state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private int widgetImage() {
		// Compares the resource id the drawable was made from, not its pixels.
		return shadowOf(widgetSwitch.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void widgetTapTogglesTorchAndImage() {
		tapWidget();
		assertTrue(GFlashState.isFlashOn());
		// The torch counts as lit only when the shared camera's parameters report torch mode.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, FlashCamera.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.btn_widget_on, widgetImage());

		tapWidget();
		assertFalse(GFlashState.isFlashOn());
		assertEquals(R.drawable.btn_widget_off, widgetImage());
	}

	@Test
	public void mainActivitySwitchKeepsWidgetInStep() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The looper is not idled after this click, so the widget image must already change within
		// the activity's click handling.
		activity.findViewById(R.id.btnSwitch).performClick();
		assertEquals(R.drawable.btn_widget_on, widgetImage());
	}
}
