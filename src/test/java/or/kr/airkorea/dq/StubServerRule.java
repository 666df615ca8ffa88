package or.kr.airkorea.dq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import app.core.common.util.AreaPreferences;
import stubs.server.StubApiServer;

/**
 * Starts the stand-in server on stubs/data for one test, points the app's server setting at it,
 * and holds the app's AsyncTasks until runTasks().
 */
public class StubServerRule extends ExternalResource {
    private final PausedExecutorService bg = new PausedExecutorService();
    public StubApiServer server;

    @Override
    protected void before() throws Throwable {
        server = StubApiServer.start(new File("stubs/data"));
        new AreaPreferences(RuntimeEnvironment.getApplication()).setServerUrl(server.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(bg);
    }

    @Override
    protected void after() {
        server.stop();
    }

    public void runTasks() {
        bg.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
