/*
 * Exercises the editor's save, share and delete. @Before accepts the first-run notice.
 * compose(panel, text) moves to the panel, picks background choice number panel and the first
 * balloon, and sets the newest image's text. Saving writes one "-"-separated record, one jpg per
 * composed panel and a combined image, then asks whether to start a new strip. Sharing signs in
 * twice, sends only composed panels to the server and leaves a photo with a caption in the app's
 * files.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import appserver.AppServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.metalev.multitouch.photosortr.PhotoSortrView;
import org.robolectric.shadows.ShadowToast;

public class SaveShareTest extends AppTest {
	private CriarTininhaActivity editor;

	@Before
	public void open() {
		editor = openEditor();
		close(R.id.btAccept);
	}

	/** Moves to the panel and gives it a background and a balloon with text. */
	private void compose(int panel, String text) {
		goTo(editor, panel);
		choices(editor.arrbg.get(panel)).getChildAt(panel).performClick();
		choices(editor.arrbaloes.get(panel)).getChildAt(0).performClick();
		List<com.privilin.turmadamonica.util.Img> images = editor.comicsPhotoSorter.get(panel).mImages;
		// The balloon was added last, so it is the final image. setText bypasses key events, and
		// the idle lets any posted work run.
		images.get(images.size() - 1).textShare.setText(text);
		Host.idle(100);
	}

	private static String today() {
		return new SimpleDateFormat("dd/MM/yyyy").format(new Date());
	}

	@Test
	public void saveWritesThePanelsTheRecordAndTheCombinedImage() throws Exception {
		compose(0, "um");
		compose(2, "tres");
		editor.ImageButtonSave.performClick();

		String record = editor.getFile().trim();
		// Fields: [0] an id that prefixes the image names, [1] the date, [2] the author, which
		// stays empty when nothing was shared, then one path per composed panel. Composing panels
		// 0 and 2 gives 5 fields, ending in id_image_0.jpg and id_image_2.jpg. Empty panels add no
		// field.
		String[] fields = record.split("-");
		assertEquals(5, fields.length);
		assertEquals(today(), fields[1]);
		assertEquals("", fields[2]);
		assertTrue(fields[3].endsWith(fields[0] + "_image_0.jpg"));
		assertTrue(fields[4].endsWith(fields[0] + "_image_2.jpg"));
		Bitmap panel = BitmapFactory.decodeFile(fields[3]);
		assertEquals(editor.mFlipper.getChildAt(0).getWidth(), panel.getWidth());
		assertTrue(new File(fields[4]).length() > 0);
		Bitmap combined = BitmapFactory.decodeFile(new File(Environment.getExternalStorageDirectory(),
				"turmadamonica/tirinha/t1/facebook.jpg").getPath());
		// The combined image puts the two composed panels side by side, so its width is twice one
		// panel's.
		assertEquals(2 * panel.getWidth(), combined.getWidth());

		// yes: a new strip, all four panels cleared, back on panel 1
		assertTrue(showing(R.id.btNo) != null);
		close(R.id.btAccept);
		// Accepting clears every panel: bg is -1, no images remain and the panel is alone in its
		// parent, so balloon text fields are removed too.
		for (PhotoSortrView p : editor.comicsPhotoSorter) {
			assertEquals(-1, p.bg);
			assertTrue(p.mImages.isEmpty());
			assertEquals(1, ((android.view.ViewGroup) p.getParent()).getChildCount());
		}
		assertEquals(0, editor.currentComic);
		assertEquals(0, editor.mFlipper.getDisplayedChild());
		assertFalse(editor.ImageButtonSave.isEnabled());
	}

	@Test
	public void noAfterSavingClosesTheEditor() {
		compose(0, "um");
		editor.ImageButtonSave.performClick();
		close(R.id.btNo);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void shareLeavesTheStripOnTheServerAndThePhotoWithTheStandIn() throws Exception {
		// panel 1, composed then cleared, is left out: the strip sent starts with panel 3
		compose(0, "um");
		editor.ImageButtonDelete.performClick();
		close(R.id.btAccept);
		// Quotes in the text check that the sent JSON keeps them intact.
		compose(2, "tres \"oi\"");
		System.setProperty("facebook.name", "Maria-Clara Souza");
		editor.ImageButtonShare.performClick();
		// Sharing opens two login requests in turn, and both are answered.
		Host.signIn(editor);
		Host.signIn(editor);

		List<AppServer.Strip> strips = server.strips();
		assertFalse(strips.isEmpty());
		AppServer.Strip sent = strips.get(strips.size() - 1);
		assertEquals("Maria-Clara Souza", sent.autor);
		assertEquals("maria@example.com", sent.autorEmail);
		JSONArray pages = new JSONArray(sent.tirinha);
		// Only the composed panel index 2 is sent, with background image "3".
		assertEquals(1, pages.length());
		JSONObject page = pages.getJSONObject(0);
		assertEquals("3", page.getJSONObject("background").getString("image"));
		assertEquals("tres \"oi\"", page.getJSONArray("elements").getJSONObject(0).getString("text"));

		// Exactly one jpg is kept, with a .txt caption of the same base name.
		File[] photos = new File(editor.getFilesDir(), "facebook/photos").listFiles((d, n) -> n.endsWith(".jpg"));
		assertEquals(1, photos.length);
		assertTrue(BitmapFactory.decodeFile(photos[0].getPath()).getWidth() > 0);
		String caption = new String(Files.readAllBytes(new File(photos[0].getPath().replace(".jpg", ".txt")).toPath()),
				StandardCharsets.UTF_8);
		assertEquals("Criada por Maria-Clara Souza em " + today(), caption);
		// the saved record still splits into its fields
		String[] fields = editor.getFile().trim().split("\n+")[0].split("-");
		// The author's name contains a "-", yet the record still splits into 4 fields: the author
		// is in field 2 and there is one panel path.
		assertEquals(4, fields.length);
		assertTrue(fields[2].startsWith("Maria") && fields[3].endsWith("_image_2.jpg"));
		assertTrue(showing(R.id.btNo) != null);
	}

	@Test
	public void aShareThatCannotPostIsToldAndClosesItsProgress() throws Exception {
		compose(0, "um");
		// the sign-in is cancelled
		editor.ImageButtonShare.performClick();
		Host.answerSignIn(editor, false);
		// A cancelled sign-in leaves no progress showing.
		assertFalse(loading());

		// the combined image cannot be written; the post's permission is asked for first
		File combined = new File(Environment.getExternalStorageDirectory(), "turmadamonica/tirinha/t1");
		// Blocking the t1 directory stops the combined image from being written. The first sign-in
		// ends with no progress showing, and the second ends in a "Share error" toast.
		block(combined);
		editor.ImageButtonShare.performClick();
		Host.signIn(editor);
		assertFalse(loading());
		Host.signIn(editor);
		assertEquals("Share error", ShadowToast.getTextOfLatestToast());
		assertFalse(loading());

		// signed in, the stand-in cannot keep the photo
		combined.delete();
		block(new File(editor.getFilesDir(), "facebook/photos"));
		int toasts = ShadowToast.shownToastCount();
		editor.ImageButtonShare.performClick();
		Host.idle(100);
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
		assertFalse(loading());
	}

	@Test
	public void deleteClearsOnlyTheCurrentPanel() {
		compose(0, "um");
		compose(2, "tres");
		// The current panel is index 2, the last one composed. Panel 0 keeps bg01 and its balloon,
		// so save stays enabled.
		editor.ImageButtonDelete.performClick();
		close(R.id.btAccept);
		assertEquals(-1, editor.comicsPhotoSorter.get(2).bg);
		assertTrue(editor.comicsPhotoSorter.get(2).mImages.isEmpty());
		assertEquals(R.drawable.bg01, editor.comicsPhotoSorter.get(0).bg);
		assertEquals(1, editor.comicsPhotoSorter.get(0).mImages.size());
		assertTrue(editor.ImageButtonSave.isEnabled());

		editor.btnPrevComic.performClick();
		// Moving back through index 1 may raise the sign-in dialog, which is cancelled if shown.
		// Once panel 0 is cleared nothing is composed, and save, delete and share are all
		// disabled.
		if (showing(R.id.btCancel) != null) close(R.id.btCancel);
		editor.btnPrevComic.performClick();
		editor.ImageButtonDelete.performClick();
		close(R.id.btAccept);
		assertEquals(-1, editor.comicsPhotoSorter.get(0).bg);
		assertFalse(editor.ImageButtonSave.isEnabled() || editor.ImageButtonDelete.isEnabled()
				|| editor.ImageButtonShare.isEnabled());
	}
}
