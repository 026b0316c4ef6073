/*
 * Covers push registration and message delivery. Splash1Activity's first start queues GCM
 * services, which Host.runServices runs. The id ends up on the server once and is flagged as
 * registered there. When the flag is false on a later start, the id is sent again by
 * Splash1Activity's own task rather than by a service. The second test hands a message intent
 * straight to the GCM service and reads the broadcast it sends.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.PowerManager;

import com.google.android.gcm.GCMRegistrar;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

public class PushTest extends AppTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void firstStartLeavesTheIdOnTheServerAndLaterStartsSendItOnlyWithoutTheFlag() throws Exception {
		Robolectric.buildActivity(Splash1Activity.class).setup();
		Host.runServices();
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		// registrations() lists the ids in arrival order, so one entry means exactly one send.
		assertEquals(Collections.singletonList(regId), server.registrations());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// registered on both sides: nothing is sent again
		Robolectric.buildActivity(Splash1Activity.class).setup();
		// With the flag set and an id present, no service is queued and the server still has one
		// entry.
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(1, server.registrations().size());

		// the server was down last time: Splash1Activity's own task sends the same id
		GCMRegistrar.setRegisteredOnServer(app, false);
		Robolectric.buildActivity(Splash1Activity.class).setup();
		Host.idle(100);
		assertNull(shadowOf(app).getNextStartedService());
		// The resend repeats the same id, giving two entries, and the flag is set again.
		List<String> expected = Arrays.asList(regId, regId);
		assertEquals(expected, server.registrations());
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void aPushedMessageReachesTheReceiverWithItsText() {
		Robolectric.buildActivity(Splash1Activity.class).setup();
		Intent push = new Intent(GCMRegistrar.ACTION_MESSAGE).putExtra("message", "Nova tirinha!");
		// The message is handled on the test thread, and the idle lets the broadcast it posts go
		// out.
		Robolectric.buildIntentService(GCMIntentService.class, push).create().get().onHandleIntent(push);
		Host.idle(100);

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The last broadcast carries the display action and the pushed text.
		Intent display = sent.get(sent.size() - 1);
		assertEquals("com.androidhive.pushnotifications.DISPLAY_MESSAGE", display.getAction());
		assertEquals("Nova tirinha!", display.getStringExtra("message"));
		PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
		assertNotNull(lock);
		// The wake lock taken for the message has been released by the end of handling.
		assertFalse(lock.isHeld());
	}
}
