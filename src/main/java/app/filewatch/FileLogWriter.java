package app.filewatch;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

/** Writes log messages to a file and/or to the on-screen view. */
public class FileLogWriter {

	/** Constructs a log writer with the given context. */
	public FileLogWriter(Context context)
	{
		try {
			this.appContext = context.getApplicationContext();

			// Locale.US keeps the timestamp digits and separators the same on every device.
			this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS", Locale.US);
		} catch (Exception ex) {
			if (this.timestampFormat == null)
				this.timestampFormat = new SimpleDateFormat("yyyy-MM-dd_HH:mm:ss.SSS");
		}
	}

	/** Hook for error messages; does nothing here. */
	public void error(String caller, String logMessage) {}

	/** Hook for info messages; does nothing here. */
	public void info(String caller, String logMessage) {}

	/** Posts a log message to the output view, if one is set. */
	public void appendToView(String logMessage) {
		// The text is posted so the TextView is changed on its own thread.
		if (this.outputView != null) this.outputView.post(new ViewAppendTask(logMessage));
	}

	/** Hook for warning messages; does nothing here. */
	public void warn(String caller, String logMessage) {}

	/**
	 * The file is static and resolved once per process. While storage is unmounted or the path is
	 * null it stays null, and the next flush retries.
	 */
	private void prepareLogFile() {
		try {
			if (logFile == null) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String externalPath = StorageUtils.getStoragePath(this.appContext, StorageUtils.TYPE_LOG);
					if (externalPath == null)
						return;


					logFile = new File(externalPath, "tbslog.txt");
					logStamp = LogFileUtils.createLogStamp();
					logFileHeader = LogFileUtils.createHeader(logFile.getName(), logStamp);
				} else {
					logFile = null;
				}
			}
		}catch (SecurityException|NullPointerException ex)
		{
			ex.printStackTrace();
		}
	}

	/** Buffers a timestamped log message; writes it to the file off the main thread or when always flushing. */
	public synchronized void appendLine(String logMessage) {

		try {
			String timestamp = timestampFormat.format(System.currentTimeMillis());
			// No space follows the tid, so a TbsLog line reads like " pid=100 tid=101(I)-Main-TBS:
			// hi".
			this.pendingText.append(timestamp).append(" pid=")
					.append(android.os.Process.myPid()).append(" tid=")
					.append(android.os.Process.myTid()).append(logMessage).append("\n");

			// On the main thread with alwaysFlush off, lines only accumulate until an append from
			// another thread or an explicit flush, which keeps file I/O off the UI thread. The
			// length check after this counts chars, not bytes, and unwritten lines are lost when
			// it clears.
			if (Thread.currentThread() != Looper.getMainLooper().getThread() || FileLogWriter.alwaysFlush)
				this.flush();


			// Drop the buffer once it grows past 512 KB.
			if(this.pendingText.length() > 524288) this.pendingText.delete(0, this.pendingText.length());

		}catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private class ViewAppendTask implements Runnable
	{
		ViewAppendTask(String text)
		{ this.text = text; }

		String text;
		@Override
		public void run() {
			// outputView may have changed between post and run, so it is checked again here.
			if(outputView != null) outputView.append(text + "\n");
		}
	}

	/** Writes buffered text to the log file. */
	public synchronized void flush() {

		try {
			this.prepareLogFile();

			if(logFile != null) {
				LogFileUtils.writeLog(logFile, FileLogWriter.logStamp, logFileHeader, this.pendingText.toString(), true);
				// The buffer is cleared only after a successful write; with no file or a failed
				// write the text stays buffered.
				this.pendingText.delete(0, this.pendingText.length());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Static, so it is shared by all writers.
	 */
	private static boolean alwaysFlush = true;
	static File logFile;
	static String logStamp;
	static byte[] logFileHeader;

	/** Hook for debug messages; does nothing here. */
	public void debug(String caller, String logMessage) {}

	/** TextView to which this writer sends output. */
	TextView outputView;

	/** Date format to use for timestamps. */
	private SimpleDateFormat timestampFormat = null;
	private Context appContext = null;

	/** Contains log messages to be written. */
	private StringBuffer pendingText = new StringBuffer();

	public static void setAlwaysFlush(boolean alwaysFlush) {
		FileLogWriter.alwaysFlush = alwaysFlush;
	}
}
