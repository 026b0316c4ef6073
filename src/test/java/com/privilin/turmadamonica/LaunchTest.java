/*
 * Checks the launch chain's timing, back presses during the splashes, screens closed while
 * loading, and the music setting shared by all screens. The splash timings are pinned by idling
 * the main looper: splash 1 has started nothing after 1900 ms but has finished by 2100 ms, and
 * splash 2 opens home within 2100 ms. aScreenClosedWhileItLoadsIsLeftAlone queues AsyncTasks
 * instead of running them, so the test decides when a load runs relative to the screen's
 * destruction.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class LaunchTest extends AppTest {

	@Test
	public void launcherReachesHomeAndHomeOpensTheThreeScreens() throws Exception {
		ActivityController<Splash1Activity> splash1 = Robolectric.buildActivity(Splash1Activity.class).setup();
		Host.idle(1900);
		assertNull(shadowOf(splash1.get()).peekNextStartedActivity());
		Host.idle(200);
		assertTrue(splash1.get().isFinishing());
		Activity splash2 = Host.follow(splash1.get()).get();
		assertTrue(splash2 instanceof Splash2Activity);
		Host.idle(2100);
		Activity home = Host.follow(splash2).get();
		assertTrue(home instanceof HomescreenActivity);

		int[] buttons = { R.id.imageBttirinha, R.id.imagebtcriar, R.id.btnStore };
		Class<?>[] screens = { TininhaDoDiaActivity.class, CriarTininhaActivity.class, LojaScreenActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			home.findViewById(buttons[i]).performClick();
			// Each click's start is taken off the queue, so every button is checked against its
			// own intent.
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void backDuringASplashStopsTheChain() {
		ActivityController<Splash1Activity> splash1 = Robolectric.buildActivity(Splash1Activity.class).setup();
		// Back is pressed before the timer fires, and 2500 ms is longer than either splash delay,
		// so nothing may be started after it.
		splash1.get().onBackPressed();
		Host.idle(2500);
		assertNull(shadowOf(splash1.get()).getNextStartedActivity());

		ActivityController<Splash2Activity> splash2 = Robolectric.buildActivity(Splash2Activity.class).setup();
		splash2.get().onBackPressed();
		Host.idle(2500);
		assertNull(shadowOf(splash2.get()).getNextStartedActivity());
	}

	@Test
	public void aScreenClosedWhileItLoadsIsLeftAlone() {
		List<Runnable> loading = new ArrayList<Runnable>();
		ShadowPausedAsyncTask.overrideExecutor(loading::add);
		for (Class<? extends Activity> screen : Arrays.asList(TininhaDoDiaActivity.class, CriarTininhaActivity.class)) {
			ActivityController<? extends Activity> opened = Robolectric.buildActivity(screen).setup();
			// Runs only the first queued load while the screen is alive, then destroys the screen.
			// Nothing more may be queued after that.
			loading.remove(0).run();
			opened.pause().stop().destroy();
			Host.idle(500);
			// the viewer's months, once there, start no fetch of the last strip
			assertTrue(loading.isEmpty());
		}
	}

	@Test
	public void musicTurnedOffAtHomeStaysOffOnTheOtherScreens() {
		ActivityController<HomescreenActivity> home = Robolectric.buildActivity(HomescreenActivity.class).setup();
		ImageButton music = (ImageButton) home.get().findViewById(R.id.btnMusic);
		// Music starts on, with the "on" icon. One click stores play_music as false and swaps the
		// icon.
		assertEquals(R.drawable.btsomligado, shadowOf(music.getDrawable()).getCreatedFromResId());

		music.performClick();
		assertFalse(home.get().getSharedPreferences("TurmaDaMonica", Context.MODE_PRIVATE).getBoolean("play_music", true));
		assertEquals(R.drawable.btsomdesligado, shadowOf(music.getDrawable()).getCreatedFromResId());
		CriarTininhaActivity editor = openEditor();
		// With music off, a new editor creates no player, and both screens' buttons show the "off"
		// drawable of their state list.
		assertNull(editor.mp);
		assertFalse(editor.findViewById(R.id.btMusic).isSelected());
		for (Activity screen : new Activity[] { editor, openViewer() }) {
			ImageButton shown = (ImageButton) screen.findViewById(R.id.btMusic);
			assertEquals(R.drawable.btsomdesligado, shadowOf(shown.getDrawable().getCurrent()).getCreatedFromResId());
		}

		// Turning it back on means the next editor holds a player that is already playing and a
		// selected button.
		music.performClick();
		editor = openEditor();
		assertNotNull(editor.mp);
		assertTrue(editor.mp.isPlaying());
		assertTrue(editor.findViewById(R.id.btMusic).isSelected());
	}
}
