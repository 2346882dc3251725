/*
 * Checks FileLockHelper with the lock file .core.lock in a temporary folder. acquire holds an
 * exclusive lock until release. With timeoutMillis set, the helper's own handler drops the lock
 * once that time has passed.
 */
package app.filewatch;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FileLockHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new channel in this same JVM. tryLock throws OverlappingFileLockException while this JVM
     * already holds a lock on the file, so false means the helper's lock is still held.
     */
    private static boolean lockable(File file) throws Exception {
        try (FileChannel channel = new RandomAccessFile(file, "rw").getChannel()) {
            FileLock lock = channel.tryLock();
            lock.release();
            return true;
        } catch (OverlappingFileLockException e) {
            return false;
        }
    }

    @Test
    public void acquireHoldsTheLockUntilRelease() throws Exception {
        FileLockHelper helper = new FileLockHelper(folder.getRoot(), "core");
        helper.acquire();
        File file = new File(folder.getRoot(), ".core.lock");
        assertTrue(file.exists());
        assertTrue(!lockable(file));
        helper.release();
        assertTrue(lockable(file));
    }

    @Test
    public void releasesItselfAfterTheTimeout() throws Exception {
        FileLockHelper helper = new FileLockHelper(folder.getRoot(), "core");
        // Shortened so the test can advance the clock by a known amount.
        helper.timeoutMillis = 500;
        helper.acquire();
        assertNotNull(helper.fileLock);
        // idleFor moves the helper looper's clock on by 500 ms and runs the delayed release
        // without waiting in real time.
        shadowOf(helper.getHandler().getLooper()).idleFor(Duration.ofMillis(500));
        // After the timeout the helper has cleared its lock field as well as releasing the file.
        assertNull(helper.fileLock);
        assertTrue(lockable(new File(folder.getRoot(), ".core.lock")));
    }
}
