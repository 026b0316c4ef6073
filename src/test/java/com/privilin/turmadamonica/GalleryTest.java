/*
 * Saves strips through the editor, then uses the viewer to check that its gallery lists them,
 * shows a chosen one page by page and deletes exactly one record. saveInEditor is the shared
 * setup. Each call opens a fresh editor, and after saving it answers "no" to the follow-up dialog,
 * so each call adds one record. Records are read back through viewer.getFile(), one per line.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GalleryTest extends AppTest {

	/** Saves a strip in the editor with a background on each of these panels. */
	private static void saveInEditor(int... panels) {
		CriarTininhaActivity editor = openEditor();
		// The first-run notice shows only on some opens, so it is dismissed only when present.
		if (showing(R.id.btAccept) != null) close(R.id.btAccept);
		for (int panel : panels) {
			goTo(editor, panel);
			// Panel p gets background choice p, so panels 0 and 2 end up with different
			// backgrounds.
			choices(editor.arrbg.get(panel)).getChildAt(panel).performClick();
		}
		editor.ImageButtonSave.performClick();
		close(R.id.btNo);
	}

	@Test
	public void savedStripsAreListedAndShown() throws Exception {
		saveInEditor(0, 2);
		saveInEditor(1);
		TininhaDoDiaActivity viewer = openViewer();
		ViewGroup listed = choices(viewer.findViewById(R.id.imageButtonGaleria));
		// Two calls to saveInEditor give two gallery entries.
		assertEquals(2, listed.getChildCount());

		listed.getChildAt(0).performClick();
		assertEquals("MINHA GALERIA", viewer.textViewAutor.getText().toString());
		assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), viewer.textViewAutorDate.getText().toString());
		// The two-panel strip fills flipper pages 0 and 1 and leaves page 2 empty, so saved panels
		// are shown on consecutive pages whatever their original positions.
		for (int i = 0; i < 2; i++) {
			ImageView page = (ImageView) ((ViewGroup) viewer.mFlipper.getChildAt(i)).getChildAt(0);
			assertTrue(page.getDrawable().getIntrinsicWidth() > 0);
		}
		assertEquals(0, ((ViewGroup) viewer.mFlipper.getChildAt(2)).getChildCount());
		assertTrue(viewer.ImageButtonShare.isEnabled() && viewer.ImageButtonDelete.isEnabled());
		assertFalse(viewer.ImageButtonSave.isEnabled());
		// After one "next" the viewer is on the strip's last page, so "next" turns disabled.
		viewer.btnNextComic.performClick();
		assertFalse(viewer.btnNextComic.isEnabled());
		Host.idle(500);
		Host.png(viewer, "gallery");
	}

	@Test
	public void deleteRemovesExactlyTheChosenRecord() {
		saveInEditor(0, 2);
		saveInEditor(1);
		TininhaDoDiaActivity viewer = openViewer();
		// The records are split on runs of newlines, so blank lines between records do not count.
		String[] records = viewer.getFile().trim().split("\n+");
		assertEquals(2, records.length);

		choices(viewer.findViewById(R.id.imageButtonGaleria)).getChildAt(1).performClick();
		viewer.ImageButtonDelete.performClick();
		close(R.id.btAccept);
		// Deleting gallery entry 1 leaves only the first record and its trailing newline, so entry
		// order follows record order in the file.
		assertEquals(records[0] + "\n", viewer.getFile());
		assertEquals(0, ((ViewGroup) viewer.mFlipper.getChildAt(0)).getChildCount());
		assertEquals("", viewer.textViewAutor.getText().toString());
		assertFalse(viewer.ImageButtonDelete.isEnabled());
		assertEquals(1, choices(viewer.findViewById(R.id.imageButtonGaleria)).getChildCount());
	}

	@Test
	public void withNoSavedStripTheGalleryListsNothing() {
		TininhaDoDiaActivity viewer = openViewer();
		// With no records, the gallery button opens no popup and delete stays disabled.
		viewer.findViewById(R.id.imageButtonGaleria).performClick();
		Host.idle(100);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertFalse(viewer.ImageButtonDelete.isEnabled());
	}
}
