package com.privilin.turmadamonica;

import appserver.AppServer;

import com.facebook.Session;
import com.privilin.turmadamonica.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
	}
}
