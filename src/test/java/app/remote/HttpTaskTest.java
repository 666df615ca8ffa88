package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;

import or.kr.airkorea.dq.AppTestRunner;
import stubs.server.StubApiServer;

@RunWith(AppTestRunner.class)
public class HttpTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private final PausedExecutorService bg = new PausedExecutorService();
    private StubApiServer server;

    @Before
    public void setUp() throws Exception {
        server = StubApiServer.start(new File("stubs/data"));
        ShadowPausedAsyncTask.overrideExecutor(bg);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs one request through HttpTask and returns what its listener was given. */
    private String run(int type, String path, File target) {
        String[] answer = {"not called"};
        RequestData req = new RequestData();
        req.requestType = type;
        req.url = server.baseUrl() + path;
        req.filePath = target.getPath();
        req.listener = done -> answer[0] = done.result;
        new HttpTask().execute(req);
        bg.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        return answer[0];
    }

    @Test
    public void downloadSavesTheFileOrAnswersFalse() throws Exception {
        File saved = new File(tmp.getRoot(), "sample.txt");
        assertEquals("true", run(3, "/files/sample.txt", saved));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/files/sample.txt").toPath()),
                Files.readAllBytes(saved.toPath()));

        assertEquals("false", run(3, "/files/missing.txt", new File(tmp.getRoot(), "missing.txt")));
    }

    @Test
    public void photoRequestStoresTheImage() {
        File photo = new File(tmp.getRoot(), "photo.png");
        assertEquals("true", run(48, "/files/photo.png", photo));
        assertTrue(photo.isFile());
    }
}
