/*
 * Checks FileChangeDetector on a temporary tree. Each case takes a base snapshot, applies a
 * change, takes a current snapshot and asks isUnchanged. An untouched tree compares equal. An
 * older modification time, a deleted file and an added file each count as changed, and a detector
 * without snapshots never reports unchanged.
 */
package app.filewatch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FileChangeDetectorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The checked IOException is wrapped so write can run inside a Runnable lambda.
     */
    private File write(String path, String text) {
        File file = new File(folder.getRoot(), path);
        file.getParentFile().mkdirs();
        try {
            Files.write(file.toPath(), text.getBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }

    /**
     * A fresh detector each time, but the folder keeps every earlier change, so the last case runs
     * after core.so is deleted.
     */
    private boolean unchangedAfter(Runnable change) {
        FileChangeDetector detector = new FileChangeDetector();
        detector.setBaseSnapshot(folder.getRoot());
        change.run();
        detector.setCurrentSnapshot(folder.getRoot());
        return detector.isUnchanged();
    }

    @Test
    public void comparesTwoSnapshotsOfATree() {
        File core = write("lib/core.so", "abc");
        write("conf.txt", "x");
        assertTrue(unchangedAfter(() -> { }));
        // A 10-second step stays visible even where file times are kept only to whole seconds.
        assertFalse(unchangedAfter(() -> core.setLastModified(core.lastModified() - 10_000)));
        assertFalse(unchangedAfter(() -> core.delete()));
        assertFalse(unchangedAfter(() -> write("lib/extra.so", "new")));
        assertFalse(new FileChangeDetector().isUnchanged());
    }
}
