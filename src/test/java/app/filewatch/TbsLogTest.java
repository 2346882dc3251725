/*
 * Drives TbsLog through a FileLogWriter that writes tbslog.txt in the app's external "tbslog"
 * folder, then reads the file back to check its format and when text reaches it. The file opens
 * with a header line naming it, followed by one line per entry: timestamp, pid, tid, the level
 * letter in brackets, the tag and "-TBS:". The tests cover three cases: flushing at once,
 * buffering until flush() when immediate flush is off, and keeping text in memory while storage is
 * unmounted until a later flush.
 */
package app.filewatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TbsLogTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File log;

    @Before
    public void setUp() {
        // The field is static and outlives a single test, so it is cleared before the fresh writer
        // is installed.
        FileLogWriter.logFile = null;
        // Storage starts mounted in every test; unmountedStorageKeepsTheText switches it off
        // itself.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        log = new File(app.getExternalFilesDir("tbslog"), "tbslog.txt");
        TbsLog.setLogWriter(new FileLogWriter(app));
    }

    private List<String> lines() throws Exception {
        return Files.readAllLines(log.toPath());
    }

    @Test
    public void writesTimestampedLines() throws Exception {
        TbsLog.setImmediateFlush(true);
        TbsLog.info("Main", "hi");
        TbsLog.error("Net", "down");
        List<String> lines = lines();
        // Index 0 is the header, so entries start at index 1 and one entry makes a two-line file.
        assertTrue(lines.get(0), lines.get(0).startsWith("# tbslog.txt "));
        assertTrue(lines.get(1), lines.get(1).matches(
                "\\d{4}-\\d\\d-\\d\\d_\\d\\d:\\d\\d:\\d\\d\\.\\d{3} pid=\\d+ tid=\\d+\\(I\\)-Main-TBS: hi"));
        assertTrue(lines.get(2), lines.get(2).endsWith("(E)-Net-TBS: down"));
    }

    @Test
    public void mainThreadBuffersUntilFlush() throws Exception {
        TbsLog.setImmediateFlush(false);
        TbsLog.warn("Main", "later");
        // With immediate flush off, the entry stays buffered and the file is not even created
        // until flush().
        assertFalse(log.exists());
        TbsLog.flush();
        assertTrue(lines().get(1).endsWith("(W)-Main-TBS: later"));
    }

    @Test
    public void unmountedStorageKeepsTheText() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        TbsLog.setImmediateFlush(true);
        TbsLog.info("Main", "kept");
        assertFalse(log.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TbsLog.flush();
        // Two lines, the header plus the one entry, show that text logged while unmounted was
        // written once storage came back.
        assertEquals(2, lines().size());
    }
}
