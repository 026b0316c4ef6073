/*
 * Checks the strip viewer, TininhaDoDiaActivity, against strips sent to the server at
 * Constants.SERVER. createOnServer sends the two-page STRIP as drawn on a 600 by 400 page.
 * assertShowsTheStrip then checks the author line, date, backgrounds, images and balloon text, and
 * the positions rescaled to the viewer's page, before paging forward and back. The other tests
 * cover an empty server, saving, sharing through Facebook with its failure paths, and an owned ad
 * removal.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.IabHelper;
import com.privilin.turmadamonica.util.Img;
import com.privilin.turmadamonica.util.JSONParser;

import java.io.File;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.metalev.multitouch.photosortr.PhotoSortrView;
import org.robolectric.shadows.ShadowToast;

public class ViewerTest extends AppTest {
	// bg01 and bg02, a balloon (baloesfree01, id 11) and Mônica (monicafree01, id 19)
	private static final String STRIP = "[{\"background\":{\"image\":\"1\",\"x\":0,\"y\":0},\"elements\":["
			+ "{\"y\":50,\"text\":\"Oi Cebolinha\",\"image\":\"11\",\"x\":100,\"scale_factor\":1}]},"
			+ "{\"background\":{\"image\":\"2\",\"x\":0,\"y\":0},\"elements\":["
			+ "{\"y\":80,\"text\":\"\",\"image\":\"19\",\"x\":30,\"scale_factor\":1.5}]}]";

	/**
	 * STRIP is URL-encoded because it holds quotes, braces and spaces. Width 600 and height 400
	 * are the page size its x and y are given in, and assertShowsTheStrip divides by them.
	 */
	private static void createOnServer(String autor) throws Exception {
		assertNotNull(new JSONParser().getJSONFromUrl(Constants.SERVER + "createtirinha/?autor=" + autor
				+ "&autor_email=ana@example.com&width=600&height=400&platform=android&tirinha="
				+ URLEncoder.encode(STRIP, "UTF-8")));
	}

	private static void assertShowsTheStrip(TininhaDoDiaActivity viewer, String autor) {
		assertEquals("TIRINHA ENVIADA POR " + autor, viewer.textViewAutor.getText().toString());
		// Today's date is expected in dd/MM/yyyy, since the strip was created during the test.
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), viewer.textViewAutorDate.getText().toString());
		ViewGroup first = (ViewGroup) viewer.mFlipper.getChildAt(0);
		// Each flipper child holds its page view at index 0. On the first page, the balloon's text
		// box sits at index 1.
		PhotoSortrView page = (PhotoSortrView) first.getChildAt(0);
		assertEquals(R.drawable.bg01, page.bg);
		Img balloon = page.mImages.get(0);
		assertEquals(R.drawable.baloesfree01, balloon.resId);
		assertEquals("Oi Cebolinha", ((EditText) first.getChildAt(1)).getText().toString());
		// The x of 100 on a 600-wide page is scaled to the viewer's page. A 480-pixel-wide page
		// gives 100 * 480 / 600 = 80, checked to within one pixel.
		assertEquals(100 * first.getWidth() / 600f, balloon.getMinX(), 1);
		PhotoSortrView second = (PhotoSortrView) ((ViewGroup) viewer.mFlipper.getChildAt(1)).getChildAt(0);
		assertEquals(R.drawable.bg02, second.bg);
		Img monica = second.mImages.get(0);
		assertEquals(R.drawable.monicafree01, monica.resId);
		// scaled 1.5 when sent: its top-left is where it was sent, on a page of the size asked for
		assertEquals(30 * first.getWidth() / 600f, monica.getMinX(), 1);
		// The y of 80 on a 400-high page on a 320-high page gives 64. The first page's size is
		// used for both pages.
		assertEquals(80 * first.getHeight() / 400f, monica.getMinY(), 1);
		assertTrue(viewer.ImageButtonShare.isEnabled() && viewer.ImageButtonSave.isEnabled());
		// A strip fetched from the server can be shared and saved but not deleted.
		assertFalse(viewer.ImageButtonDelete.isEnabled());

		// With two pages, moving to index 1 reaches the last one and disables Next; Previous
		// returns to 0.
		viewer.btnNextComic.performClick();
		assertEquals(1, viewer.currentComic);
		assertFalse(viewer.btnNextComic.isEnabled());
		viewer.btnPrevComic.performClick();
		assertEquals(0, viewer.currentComic);
	}

	@Test
	public void aStripOnTheServerIsShownAsTheLastStripAndUnderItsMonth() throws Exception {
		createOnServer("Ana");
		TininhaDoDiaActivity viewer = openViewer();
		assertShowsTheStrip(viewer, "Ana");
		Host.png(viewer, "viewer");

		// Only one strip exists at this point, created now, so one month is listed.
		assertEquals(1, viewer.listObjects.getChildCount());
		View month = viewer.listObjects.getChildAt(0);
		String[] names = { "janeiro", "fevereiro", "marco", "abril", "maio", "junho", "julho", "agosto",
				"setembro", "outubro", "novembro", "dezembro" };
		// Calendar.MONTH counts from 0. In March it gives 2, which picks marco and so
		// selector_month_marco, the resource the month's background must come from.
		String name = names[Calendar.getInstance().get(Calendar.MONTH)];
		assertEquals(viewer.getResources().getIdentifier("selector_month_" + name, "drawable", viewer.getPackageName()),
				shadowOf(month.getBackground()).getCreatedFromResId());

		createOnServer("Bia");
		ViewGroup listed = choices(month);
		// Bia's strip, created after the viewer opened, is listed as well.
		assertEquals(2, listed.getChildCount());
		// Strips within a month come newest first, as AppServer's tirinhasdodias lists them. So
		// index 0 is Bia's, and index 1, Ana's, is picked.
		listed.getChildAt(1).performClick();
		assertShowsTheStrip(viewer, "Ana");
	}

	@Test
	public void anEmptyServerShowsNoMonthAndNoStrip() {
		TininhaDoDiaActivity viewer = openViewer();
		assertEquals(0, viewer.listObjects.getChildCount());
		// The first flipper page has no children at all when there is no strip.
		assertEquals(0, ((ViewGroup) viewer.mFlipper.getChildAt(0)).getChildCount());
		assertEquals("", viewer.textViewAutor.getText().toString());
		assertFalse(viewer.ImageButtonShare.isEnabled() || viewer.ImageButtonSave.isEnabled());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.relativeLayout2).getVisibility());
	}

	@Test
	public void aShownStripIsSavedAndShared() throws Exception {
		createOnServer("Ana");
		TininhaDoDiaActivity viewer = openViewer();
		viewer.ImageButtonSave.performClick();
		assertNotNull(showing(R.id.btAccept));
		close(R.id.btAccept);
		// The saved record splits on "-" into five fields. The last two end with the names of the
		// two pages' images, one per page.
		String[] record = viewer.getFile().trim().split("-");
		assertEquals(5, record.length);
		assertTrue(record[3].endsWith("_image_0.jpg") && record[4].endsWith("_image_1.jpg"));

		// LoginActivity reads this property, so the account's name holds a hyphen, the same
		// character that separates getFile()'s fields.
		System.setProperty("facebook.name", "Maria-Clara Souza");
		viewer.ImageButtonShare.performClick();
		// The first sign-in opens the session for reading. The second grants publish_actions,
		// without which Request.run refuses a post to me/photos.
		Host.signIn(viewer);
		Host.signIn(viewer);
		// Request.run writes each posted photo as a .jpg with a .txt caption beside it. Counting
		// only .jpg files skips the captions.
		assertEquals(1, new File(viewer.getFilesDir(), "facebook/photos").listFiles((d, n) -> n.endsWith(".jpg")).length);
		assertNotNull(showing(R.id.btAccept));
		close(R.id.btAccept);
		// the shared strip, saved under its author's name, is in the gallery beside the saved one
		assertEquals(2, choices(viewer.findViewById(R.id.imageButtonGaleria)).getChildCount());
	}

	@Test
	public void aShareThatCannotGoOnClosesItsProgress() throws Exception {
		createOnServer("Ana");
		TininhaDoDiaActivity viewer = openViewer();
		// the sign-in is cancelled
		viewer.ImageButtonShare.performClick();
		// A cancelled sign-in leaves the session closed with CLOSED_LOGIN_FAILED, and the progress
		// must not stay up.
		Host.answerSignIn(viewer, false);
		assertFalse(loading());

		// the post's permission is asked for, then the post is made
		viewer.ImageButtonShare.performClick();
		Host.signIn(viewer);
		// Between the read sign-in and the permission screen, no progress is left showing.
		assertFalse(loading());
		Host.signIn(viewer);
		close(R.id.btAccept);

		// the combined image cannot be written
		File combined = new File(Environment.getExternalStorageDirectory(), "turmadamonica/tirinha/t1");
		// The combined image's path is blocked so it cannot be written. The share must then toast
		// "Share error" and drop its progress.
		block(combined);
		viewer.ImageButtonShare.performClick();
		Host.idle(100);
		assertEquals("Share error", ShadowToast.getTextOfLatestToast());
		assertFalse(loading());

		// the stand-in cannot keep the photo
		combined.delete();
		// The previous block is already removed, so this failure comes from the post itself.
		// Request.run catches it and answers with an error, and exactly one new toast is expected.
		block(new File(viewer.getFilesDir(), "facebook/photos"));
		// The count is taken first so only the toast from this share is measured, whatever its
		// text.
		int toasts = ShadowToast.shownToastCount();
		viewer.ImageButtonShare.performClick();
		Host.idle(100);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(loading());
	}

	@Test
	public void owningTheAdRemovalHidesTheBanner() {
		IabHelper.addTestPurchase(Constants.SKU_ADS);
		TininhaDoDiaActivity viewer = openViewer();
		assertEquals(View.GONE, viewer.findViewById(R.id.relativeLayout2).getVisibility());
		View months = viewer.findViewById(R.id.horizontalScrollView1);
		// With the banner gone, the months strip reaches the bottom of its parent.
		assertEquals(((View) months.getParent()).getHeight(), months.getBottom());
	}
}
