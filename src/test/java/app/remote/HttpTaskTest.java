/*
 * Runs HttpTask against a stub server rule, using a temporary folder for the target files. The run
 * helper builds a RequestData, executes it, then drives the queued work with stub.runTasks so the
 * listener has fired before the answer is read. The tests check that a type 3 download copies the
 * served bytes and answers "true", that a missing file answers "false", and that a type 48 photo
 * request stores the image.
 */
package app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;
import java.nio.file.Files;

import or.kr.airkorea.dq.AppTestRunner;
import or.kr.airkorea.dq.StubServerRule;

@RunWith(AppTestRunner.class)
public class HttpTaskTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Rule public StubServerRule stub = new StubServerRule();

    /** Runs one request through HttpTask and returns what its listener was given. */
    private String run(int type, String path, File target) {
        // A one-element array lets the lambda write the answer; "not called" remains if the
        // listener never runs, so the assertion shows that case clearly.
        String[] answer = {"not called"};
        RequestData req = new RequestData();
        req.requestType = type;
        req.url = stub.server.baseUrl() + path;
        req.filePath = target.getPath();
        req.listener = done -> answer[0] = done.result;
        new HttpTask().execute(req);
        // Without this step the task would still be pending and the answer would be unchanged.
        stub.runTasks();
        return answer[0];
    }

    @Test
    public void downloadSavesTheFileOrAnswersFalse() throws Exception {
        File saved = new File(tmp.getRoot(), "sample.txt");
        assertEquals("true", run(3, "/files/sample.txt", saved));
        // The saved copy is compared byte for byte with the stub's own source file on disk.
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
