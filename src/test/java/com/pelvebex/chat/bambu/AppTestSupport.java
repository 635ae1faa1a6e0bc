package com.pelvebex.chat.bambu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import com.liulishuo.filedownloader.services.FileDownloadService;
import com.pelvebex.chat.bambu.splash.BambuApp;
import com.pelvebex.chat.bambu.splash.BambuUserSignActivity;
import com.pelvebex.chat.bambu.view.BambuGiftSelectorLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import bambu.server.BambuServer;
import bambu.server.State;

/**
 * Starts the stand-in server once per test sandbox and points the app at it, and waits for the
 * app's asynchronous work on the main looper.
 */
public final class AppTestSupport {

    public static BambuServer server;

    public static synchronized BambuServer startServer() {
        if (server == null) {
            server = new BambuServer(State.load());
            try {
                server.start(0);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty(BambuApp.BASE_URL_PROPERTY, server.baseUrl());
        }
        return server;
    }

    /** Seeded accounts start unpaid: a test that needs a paid state sets it here (VIP days, diamonds, total spend). */
    public static void setPaid(long uid, int vipDays, long diamonds, long totalCost) {
        synchronized (server.state()) {
            State.User user = server.state().user(uid);
            user.vipExpiresAt = vipDays == 0 ? 0 : System.currentTimeMillis() + vipDays * 86_400_000L;
            user.balance = diamonds;
            user.totalCost = totalCost;
        }
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Binds the service the manifest declares for the action, as the system does (Robolectric
     * connects no service by itself).
     */
    public static void bindDeclaredService(String action) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        ServiceInfo info = app.getPackageManager().resolveService(intent, 0).serviceInfo;
        Service service = Robolectric.buildService(Class.forName(info.name).asSubclass(Service.class), intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, info.name),
                service.onBind(intent));
    }

    /** Signs in on the login screen as a user does; returns once it has started the main page and closed. */
    public static void signIn(String account, String password) {
        BambuUserSignActivity sign = Robolectric.buildActivity(BambuUserSignActivity.class).setup().get();
        ((EditText) sign.findViewById(R.id.edit_account)).setText(account);
        ((EditText) sign.findViewById(R.id.edit_pwd)).setText(password);
        sign.findViewById(R.id.btn_login).performClick();
        waitFor(sign::isFinishing);
    }

    /** The service the main page started; Robolectric only records the start. */
    public static Intent startedService(Class<?> service) {
        Application app = RuntimeEnvironment.getApplication();
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(service.getName())) {
                return started;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    /** FileDownloader's own service, bound in this process as its manifest entry would be on a phone. */
    public static void bindDownloader() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        FileDownloadService.SeparateProcessService downloader = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), downloader.onBind(bind));
    }

    /** Taps the gift cell at this position on the panel's first page, once the panel has laid it out. */
    public static void tapGift(BambuGiftSelectorLayout panel, int position) {
        GridView[] page = new GridView[1];
        waitFor(() -> ((RecyclerView) panel.pager.getChildAt(0)).getChildCount() > 0
                && (page[0] = (GridView) ((ViewGroup) ((RecyclerView) panel.pager.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildCount() > position);
        page[0].getChildAt(position).findViewById(R.id.itembgLayout).performClick();
    }
}
