/*
 * Checks the editor's gates: notices shown only once, sign-in needed for the second panel, and
 * purchases needed for the fourth panel and for paid packs. notice() returns the message of
 * whichever dialog shows textViewMessage, or null, so tests can assert that a notice is absent.
 * Purchases are added to IabHelper before the editor opens, so the editor's inventory holds them
 * from the start.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.IabHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GatesTest extends AppTest {

	private static String notice() {
		Dialog dialog = showing(R.id.textViewMessage);
		return dialog == null ? null : ((TextView) dialog.findViewById(R.id.textViewMessage)).getText().toString();
	}

	@Test
	public void theFirstRunAndTheFirstVisitToPanelThreeShowTheirNoticesOnce() {
		// The first open shows the third-panel notice. Once it is accepted, a later editor shows
		// none, so the answer outlives the activity.
		openEditor();
		assertTrue(notice().startsWith("O TERCEIRO QUADRINHO DO APP"));
		close(R.id.btAccept);
		CriarTininhaActivity editor = openEditor();
		assertNull(notice());

		// Moving to panel index 1 raises the sign-in dialog, cancelled here. The next move reaches
		// index 2 and its one-time notice, and after that notice is accepted, returning to index 2
		// shows nothing.
		editor.btnNextComic.performClick();
		close(R.id.btCancel);
		editor.btnNextComic.performClick();
		assertTrue(notice().startsWith("O TERCEIRO QUADRINHO AGORA"));
		close(R.id.btAccept);
		editor.btnPrevComic.performClick();
		close(R.id.btCancel);
		editor.btnNextComic.performClick();
		assertNull(notice());
	}

	@Test
	public void panelTwoOpensAfterSigningIn() {
		CriarTininhaActivity editor = openEditor();
		close(R.id.btAccept);
		editor.btnNextComic.performClick();
		// Unsigned, panel index 1 hides the strip. Connecting starts the login, and answering it
		// shows the strip and stores is_facebook as true.
		assertEquals(View.INVISIBLE, editor.listObjects.getVisibility());
		close(R.id.btConnect);
		Host.signIn(editor);
		assertEquals(View.VISIBLE, editor.listObjects.getVisibility());
		assertTrue(editor.getSharedPreferences("TurmaDaMonica", Context.MODE_PRIVATE).getBoolean("is_facebook", false));

		// Once signed in, coming back to the panel shows the strip again and asks for no new
		// connection.
		editor.btnPrevComic.performClick();
		editor.btnNextComic.performClick();
		assertEquals(View.VISIBLE, editor.listObjects.getVisibility());
		assertNull(showing(R.id.btConnect));
	}

	@Test
	public void panelFourAndPaidPacksStayLockedUnpaid() {
		CriarTininhaActivity editor = openEditor();
		// Without purchases the layout at relativeLayout2 takes space, the premium pack uses its
		// "off" selector, and clicking it opens no choices.
		assertTrue(editor.findViewById(R.id.relativeLayout2).getHeight() > 0);
		assertEquals(R.drawable.selector_bt_obj_premium1_off,
				shadowOf(editor.premium1pago.get(0).getBackground()).getCreatedFromResId());
		editor.premium1pago.get(0).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
		assertTrue(unpaid(Constants.SKU_PREMIUM_1));

		// Three "next" clicks reach index 3, whose dialog is closed with "buy". The SKU stays
		// unpaid, the strip stays hidden and the inventory holds no purchase for it.
		for (int i = 0; i < 3; i++) {
			editor.btnNextComic.performClick();
		}
		assertEquals(3, editor.currentComic);
		close(R.id.btBuy);
		assertTrue(unpaid(Constants.SKU_SQUARE4));
		assertEquals(View.INVISIBLE, editor.listObjects.getVisibility());
		assertNull(editor.globalInventory.getPurchase(Constants.SKU_SQUARE4));
	}

	@Test
	public void panelFourAndAPaidPackOpenWhenTheInventoryHoldsThem() {
		IabHelper.addTestPurchase(Constants.SKU_SQUARE4);
		IabHelper.addTestPurchase(Constants.SKU_PREMIUM_ALL);
		IabHelper.addTestPurchase(Constants.SKU_ADS);
		CriarTininhaActivity editor = openEditor();
		// With these purchases the layout at relativeLayout2 is gone, so the pack strip reaches
		// the bottom of its parent.
		assertEquals(View.GONE, editor.findViewById(R.id.relativeLayout2).getVisibility());
		View packs = editor.findViewById(R.id.horizontalScrollView1);
		assertEquals(((View) packs.getParent()).getHeight(), packs.getBottom());
		assertEquals(R.drawable.selector_bt_obj_premium1,
				shadowOf(editor.premium1pago.get(0).getBackground()).getCreatedFromResId());
		// The copa1 pack has no purchase of its own and stays off, while the premium pack is
		// unlocked and offers 10 choices.
		assertEquals(R.drawable.selector_bt_obj_copa1_off,
				shadowOf(editor.copa1.get(0).getBackground()).getCreatedFromResId());
		assertEquals(10, choices(editor.premium1pago.get(0)).getChildCount());

		for (int i = 0; i < 3; i++) {
			editor.btnNextComic.performClick();
		}
		// An owned fourth panel opens straight away, with no buy dialog.
		assertNull(showing(R.id.btBuy));
		assertEquals(View.VISIBLE, editor.listObjects.getVisibility());
		assertNotNull(editor.globalInventory.getPurchase(Constants.SKU_SQUARE4));
	}
}
