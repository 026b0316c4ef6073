/*
 * Drives the editor's first panel with clicks, key events and hand-built touch events, then checks
 * what the panel holds and draws. It checks the chosen background, placed pictures and balloons,
 * typed balloon text, drawn pixels, dragging, pinch scaling and corner deletion. The @Before
 * method opens a fresh editor for every test and keeps its first PhotoSortrView. touch()
 * dispatches straight to that view, so every coordinate is in the panel's own space.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.privilin.turmadamonica.util.Img;

import org.junit.Before;
import org.junit.Test;
import org.metalev.multitouch.photosortr.PhotoSortrView;

public class ComposeTest extends AppTest {
	private CriarTininhaActivity editor;
	private PhotoSortrView panel;

	@Before
	public void open() {
		editor = openEditor();
		// Every assertion and touch in this class goes to this one panel, so no test here switches
		// panels before touching.
		panel = editor.comicsPhotoSorter.get(0);
	}

	@Test
	public void aBackgroundAPictureAndABalloonWithTextMakeAPanel() throws Exception {
		// A fresh editor shows 21 choice buttons, and save stays disabled until the strip has
		// content.
		assertEquals(21, editor.listObjects.getChildCount());
		assertFalse(editor.ImageButtonSave.isEnabled());

		// The choice at child index 2 gives bg03 and bgid 3, so a background's id here is its
		// child index plus one.
		choices(editor.arrbg.get(0)).getChildAt(2).performClick();
		assertEquals(R.drawable.bg03, panel.bg);
		assertEquals(3, panel.bgid);
		assertTrue(editor.ImageButtonSave.isEnabled() && editor.ImageButtonDelete.isEnabled()
				&& editor.ImageButtonShare.isEnabled());

		choices(editor.monicafree.get(0)).getChildAt(1).performClick();
		assertEquals(R.drawable.monicafree02, panel.mImages.get(0).resId);
		// A newly placed picture is centred vertically in the panel, within one pixel.
		assertEquals(panel.getHeight() / 2f, panel.mImages.get(0).getCenterY(), 1);

		// The balloon is added after the picture, so it sits at index 1 of mImages.
		choices(editor.arrbaloes.get(0)).getChildAt(0).performClick();
		Img balloon = panel.mImages.get(1);
		assertEquals(R.drawable.baloesfree01, balloon.resId);
		// The balloon's text field lives in the flipper's first page, not in the panel, and it
		// must hold focus before the key events reach it.
		assertSame(editor.mFlipper.getChildAt(0), balloon.textShare.getParent());
		balloon.textShare.requestFocus();
		balloon.textShare.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_O));
		balloon.textShare.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_I));
		assertEquals("oi", balloon.textShare.getText().toString().toLowerCase());

		// Draws the panel off screen at its own size. Pixel (3,3) must be covered by the
		// background, while the point 40 pixels above the balloon's centre must be the balloon's
		// white body.
		Bitmap shown = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		panel.draw(new Canvas(shown));
		assertNotEquals(Color.WHITE, shown.getPixel(3, 3));
		assertEquals(Color.WHITE, shown.getPixel((int) balloon.getCenterX(), (int) balloon.getCenterY() - 40));
		// Lets pending layout and timers run before the screenshot is written to
		// target/screens/compose.png.
		Host.idle(100);
		Host.png(editor, "compose");
	}

	@Test
	public void nextAndPreviousSwapTheStripToThatPanelsButtons() {
		// The strip's children are swapped per panel: child 0 becomes panel 1's background button
		// and child 20 becomes its last pack button. Going back restores panel 0's buttons and
		// disables "previous", since no panel comes before 0.
		editor.btnNextComic.performClick();
		assertEquals(1, editor.currentComic);
		assertSame(editor.arrbg.get(1), editor.listObjects.getChildAt(0));
		assertSame(editor.premium5pago.get(1), editor.listObjects.getChildAt(20));
		editor.btnPrevComic.performClick();
		assertEquals(0, editor.currentComic);
		assertSame(editor.arrbg.get(0), editor.listObjects.getChildAt(0));
		assertFalse(editor.btnPrevComic.isEnabled());
	}

	@Test
	public void oneFingerDragsTwoFingersScaleAndTheMarkedCornerDeletes() {
		choices(editor.arrbaloes.get(0)).getChildAt(0).performClick();
		Img img = panel.mImages.get(0);
		float x = img.getCenterX(), y = img.getCenterY();

		// A drag of (+50, +30) moves the centre by exactly that much, and the text field follows
		// so that it sits one eighth of the width inside the picture's left edge.
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 50, y + 30);
		touch(MotionEvent.ACTION_UP, x + 50, y + 30);
		assertEquals(x + 50, img.getCenterX(), 0.01);
		assertEquals(y + 30, img.getCenterY(), 0.01);
		assertEquals(img.getX() + img.getWidth() / 8, img.textShare.getX(), 0.01);

		x = img.getCenterX();
		y = img.getCenterY();
		touch(MotionEvent.ACTION_DOWN, x - 10, y);
		// The second pointer's index, 1, is shifted into the action. The fingers start 20 apart
		// (x-10, x+10) and end 40 apart (x-20, x+20), so the scale goes to 2. They spread evenly
		// about x, so the centre stays at x.
		touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 10, y, x + 10, y);
		touch(MotionEvent.ACTION_MOVE, x - 20, y, x + 20, y);
		touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x - 20, y, x + 20, y);
		touch(MotionEvent.ACTION_UP, x - 20, y);
		assertEquals(2, img.getScaleX(), 0.01);
		assertEquals(2, img.getScaleY(), 0.01);
		assertEquals(x, img.getCenterX(), 0.01);

		// a touch on no picture clears the marks
		assertTrue(img.deleteButton);
		touch(MotionEvent.ACTION_DOWN, 2, 2);
		touch(MotionEvent.ACTION_UP, 2, 2);
		assertFalse(img.deleteButton);

		// a touch inside the picture, away from the corner, marks it and keeps it
		touch(MotionEvent.ACTION_DOWN, img.getMinX() + 5, img.getMinY() + 5);
		touch(MotionEvent.ACTION_UP, img.getMinX() + 5, img.getMinY() + 5);
		assertTrue(img.deleteButton);
		assertEquals(1, panel.mImages.size());

		// A tap two pixels inside the bottom-right corner deletes the picture and also detaches
		// its text field from its parent.
		touch(MotionEvent.ACTION_DOWN, img.maxX - 2, img.maxY - 2);
		touch(MotionEvent.ACTION_UP, img.maxX - 2, img.maxY - 2);
		assertTrue(panel.mImages.isEmpty());
		assertEquals(null, img.textShare.getParent());
	}

	@Test
	public void aDragThatWouldLeaveThePanelIsRefused() {
		choices(editor.monicafree.get(0)).getChildAt(0).performClick();
		Img img = panel.mImages.get(0);
		float x = img.getCenterX(), y = img.getCenterY();
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A move of one full panel width would put the picture outside the panel, so its centre
		// stays where it was.
		touch(MotionEvent.ACTION_MOVE, x + panel.getWidth(), y);
		touch(MotionEvent.ACTION_UP, x + panel.getWidth(), y);
		assertEquals(x, img.getCenterX(), 0.01);
	}

	/**
	 * Takes x,y pairs, one pair per pointer, with ids 0, 1, … in order. The count is half the
	 * array length, so a trailing unpaired value is ignored.
	 */
	private void touch(int action, float... xy) {
		int count = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1;
		}
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now. The remaining arguments set meta state and button
		// state to 0, x and y precision to 1, and device id, edge flags, source and flags to 0.
		MotionEvent event = MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		panel.dispatchTouchEvent(event);
		// Returns the event to the pool after dispatch; it must not be touched afterwards.
		event.recycle();
	}
}
