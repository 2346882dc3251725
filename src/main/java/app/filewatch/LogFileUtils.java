/*
 * Builds the stamp and the header for one log run, then writes text to a log file, adding the
 * header only at the start of the file.
 */
package app.filewatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Writes the log file: a header line when the file starts, then the text as given. */
public class LogFileUtils {

    /** Names this run of the log, from the time it starts. */
    public static String createLogStamp() {
        // Locale.US keeps the digits and layout the same in every device language; the stamp only
        // goes down to seconds, so two runs in one second share it.
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
    }

    public static byte[] createHeader(String name, String stamp) {
        return ("# " + name + " " + stamp + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** The header goes first when the file is new or empty, or when not appending. */
    public static synchronized void writeLog(File file, String stamp, byte[] header, String text, boolean append)
            throws IOException {
        // File.length() is 0 for a missing file, so a new file also counts as fresh and gets the
        // header.
        boolean fresh = !append || file.length() == 0;
        // With append false the stream truncates the file first; the class-level lock stops two
        // threads of this process from interleaving their writes.
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            if (fresh && header != null) {
                out.write(header);
            }
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
