package com.pelvebex.chat.bambu;

import org.junit.After;
import org.junit.BeforeClass;

import app.media.RtmManager;

/** Base of the tests that open the main page: one server per JVM, and RTM released after each test. */
public abstract class MainPageTest {

    @BeforeClass
    public static void startServer() {
        AppTestSupport.startServer();
    }

    /** The main page logs in to RTM; the client outlives the test's application. */
    @After
    public void releaseRtm() {
        RtmManager.getInstance().logoutAndRelease();
    }
}
