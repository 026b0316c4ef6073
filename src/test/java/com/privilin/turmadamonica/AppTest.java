package com.privilin.turmadamonica;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import appserver.AppServer;

import com.facebook.Session;

import java.io.File;
import java.io.IOException;
import java.util.List;
import com.privilin.turmadamonica.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Each test starts on an empty server stand-in, with nothing bought and nobody signed in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected AppServer server;

	@Before
	public void host() throws Exception {
		server = Host.prepare();
		server.reset();
		IabHelper.clearTestPurchases();
		Session.setActiveSession(null);
		System.clearProperty("facebook.name");
	}

	/** Clicks a button that opens a QuickAction and answers the row of its choices. */
	protected static ViewGroup choices(View button) {
		button.performClick();
		Host.idle(100);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return (ViewGroup) popup.getContentView().findViewById(R.id.tracks);
	}

	/** The newest dialog on screen that holds this view, or null. */
	protected static Dialog showing(int viewId) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && shown.get(i).findViewById(viewId) != null) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** Whether a progress dialog is still on screen. */
	protected static boolean loading() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof ProgressDialog && dialog.isShowing()) {
				return true;
			}
		}
		return false;
	}

	/** Puts a plain file where the app keeps this folder, so nothing can be written in it. */
	protected static void block(File folder) throws IOException {
		File[] inside = folder.listFiles();
		for (int i = 0; inside != null && i < inside.length; i++) {
			inside[i].delete();
		}
		folder.delete();
		folder.getParentFile().mkdirs();
		folder.createNewFile();
	}

	/** Clicks this button of the dialog on screen. */
	protected static void close(int buttonId) {
		showing(buttonId).findViewById(buttonId).performClick();
	}

	/** Opens the editor and lets it lay out its panels and build its strip of packs. */
	protected static CriarTininhaActivity openEditor() {
		CriarTininhaActivity editor = Robolectric.buildActivity(CriarTininhaActivity.class).setup().get();
		Host.idle(500);
		return editor;
	}

	/** Opens the viewer and lets it hear from the server. */
	protected static TininhaDoDiaActivity openViewer() {
		TininhaDoDiaActivity viewer = Robolectric.buildActivity(TininhaDoDiaActivity.class).setup().get();
		Host.idle(500);
		return viewer;
	}

	/** Moves the editor on to this panel, closing the notices and prompts on the way. */
	protected static void goTo(CriarTininhaActivity editor, int panel) {
		while (editor.currentComic < panel) {
			editor.btnNextComic.performClick();
			if (showing(R.id.btCancel) != null) close(R.id.btCancel);
			if (showing(R.id.btAccept) != null) close(R.id.btAccept);
		}
	}

	/** Whether a screen logged the billing stand-in's unpaid answer to a purchase of this product. */
	protected static boolean unpaid(String sku) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TurmaDaMonica")) {
			if (item.msg.startsWith("**** TrivialDrive Error: Error purchasing") && item.msg.contains(sku)) {
				return true;
			}
		}
		return false;
	}
}
