/*
 * Checks the store screen under Robolectric. Each test builds LojaScreenActivity and clicks a pack
 * button. Three helpers then read the dialog that opens: its title, how many pictures it lists,
 * and whether Buy is offered. Purchases a test needs owned are registered with
 * IabHelper.addTestPurchase before the activity is built.
 */
package com.privilin.turmadamonica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privilin.turmadamonica.util.Constants;
import com.privilin.turmadamonica.util.IabHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StoreTest extends AppTest {
	private static final String OFFER = "O PACOTE VEM COM ESSES ITENS. DESEJA COMPRA-LOS POR $0,99?";
	private static final String OWNED = "VOCÊ JÁ TEM ESSE PACOTE!!!";

	private LojaScreenActivity store;

	/**
	 * Clicks a store button and finds the dialog by its picture row. Every pack dialog here is
	 * found that way, including btn1's, which lists no pictures.
	 */
	private Dialog open(int buttonId) {
		store.findViewById(buttonId).performClick();
		return showing(R.id.layoutImages);
	}

	private static String text(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.txtTitle)).getText().toString();
	}

	private static int pictures(Dialog dialog) {
		return ((ViewGroup) dialog.findViewById(R.id.layoutImages)).getChildCount();
	}

	/**
	 * True only when Buy is visible and Accept is gone, as for a pack still for sale. An owned
	 * pack shows Accept instead.
	 */
	private static boolean offered(Dialog dialog) {
		return dialog.findViewById(R.id.btBuy).getVisibility() == View.VISIBLE
				&& dialog.findViewById(R.id.btAccept).getVisibility() == View.GONE;
	}

	@Test
	public void aFreePacksDialogListsItsPicturesAsAlreadyYours() {
		store = Robolectric.buildActivity(LojaScreenActivity.class).setup().get();
		Dialog dialog = open(R.id.btn10);
		assertEquals(OWNED, text(dialog));
		assertEquals(5, pictures(dialog));
		// A false offered would also hold with both buttons hidden, so Accept is also required to
		// be visible.
		assertTrue(!offered(dialog) && dialog.findViewById(R.id.btAccept).getVisibility() == View.VISIBLE);
		dialog.findViewById(R.id.btAccept).performClick();
		assertEquals(8, pictures(open(R.id.btn9)));
	}

	@Test
	public void aPaidPackStaysOfferedAfterTheUnpaidPurchase() {
		store = Robolectric.buildActivity(LojaScreenActivity.class).setup().get();
		Dialog dialog = open(R.id.btn3);
		assertEquals(OFFER, text(dialog));
		assertEquals(10, pictures(dialog));
		assertTrue(offered(dialog));
		dialog.findViewById(R.id.btBuy).performClick();
		// The purchase is started but never paid, so reopening btn3 must still offer the pack
		// rather than show it as owned.
		assertTrue(unpaid(Constants.SKU_PREMIUM_1));
		assertTrue(offered(open(R.id.btn3)));

		Dialog all = open(R.id.btn1);
		assertTrue(text(all).startsWith("DESEJA COMPRAR OS PACOTES"));
		assertEquals(0, pictures(all));

		store.findViewById(R.id.btnRemove).performClick();
		assertTrue(unpaid(Constants.SKU_ADS));
		// The ad removal is left unpaid as well, so the banner layout stays visible.
		assertEquals(View.VISIBLE, store.findViewById(R.id.relativeLayout2).getVisibility());
	}

	@Test
	public void aPackTheInventoryHoldsShowsAsOwned() {
		// Both purchases are registered before the activity is built, so they are already in place
		// when its setup runs.
		IabHelper.addTestPurchase(Constants.SKU_PREMIUM_1);
		IabHelper.addTestPurchase(Constants.SKU_ADS);
		store = Robolectric.buildActivity(LojaScreenActivity.class).setup().get();
		ImageButton premium1 = (ImageButton) store.findViewById(R.id.btn3);
		// The resource each drawable was made from tells the buttons apart. Bought premium 1 uses
		// its _on selector, while premium 2, not bought, keeps the plain one.
		assertEquals(R.drawable.selector_bt_loja_premium1_on, shadowOf(premium1.getDrawable()).getCreatedFromResId());
		ImageButton premium2 = (ImageButton) store.findViewById(R.id.btn4);
		assertEquals(R.drawable.selector_bt_loja_premium2, shadowOf(premium2.getDrawable()).getCreatedFromResId());
		Dialog dialog = open(R.id.btn3);
		assertEquals(OWNED, text(dialog));
		assertTrue(!offered(dialog));
		// Owning SKU_ADS hides the banner completely. The remove-ads button becomes invisible but
		// keeps its space.
		assertEquals(View.GONE, store.findViewById(R.id.relativeLayout2).getVisibility());
		assertEquals(View.INVISIBLE, store.findViewById(R.id.btnRemove).getVisibility());
	}
}
