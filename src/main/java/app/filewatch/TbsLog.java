package app.filewatch;

import android.content.Context;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

/** Internal logger for TBS library. Messages are forwarded to a FileLogWriter once one is set. */
public class TbsLog {

	public static int queueLimit = 10;
	public static List<String> logQueue = new LinkedList<String>();

	/** Logs the full stack trace of the provided {@code throwable}. */
	public static void logThrowable(Throwable throwable) {
		// Stack traces are logged at info level, so they carry the "(I)" marker in the file.
		info("handle_throwable", Log.getStackTraceString(throwable));
	}

	/** Forwards a debug log message to the log writer. */
	public static void debug(String caller, String logMessage) {
		debugTagged(caller, "", logMessage);
	}

	/** Forwards a tagged debug message to the log writer. */
	public static void debugTagged(String caller, String tag, String logMessage) {
		// With no writer the message is discarded, not kept for later.
		if (logWriter == null) return;

		logWriter.debug(caller, "TBS:" + tag + " " + logMessage);
	}

	/** Outputs an error log message to the file. */
	public static void error(String caller, String logMessage) {
		errorTagged(caller, "", logMessage);
	}

	/** Logs an error message to the file. */
	public static void errorTagged(String caller, String tag, String logMessage) {
		if (logWriter == null) return;

		logWriter.error(caller, "TBS:" + tag + " " + logMessage);
		// Goes to the hook and to the file buffer. An empty tag gives "(E)-Main-TBS: msg" for
		// caller "Main", with one space after "TBS:".
		logWriter.appendLine("(E)-" + caller + "-TBS:" + tag + " " + logMessage);
	}

	/** Outputs an info log message to the file. */
	public static void info(String caller, String logMessage) {
		infoTagged(caller, "", logMessage);
	}

	/** Outputs an error log message and, if debug is enabled and requested, shows it in the output view. */
	public static void errorWithView(String caller, String logMessage, boolean forceToView) {
		error(caller, logMessage);
		if (logWriter != null) {
			// The view only gets the text when debugEnabled and forceToView are both true; the
			// file line is written either way.
			if (debugEnabled && forceToView) {
				logWriter.appendToView(caller + ": " + logMessage);
			}
		}
	}

	/** Logs an info message to the file. */
	public static void infoTagged(String caller, String tag, String logMessage) {
		if (logWriter == null) return;

		logWriter.info(caller, "TBS:" + tag + " " + logMessage);
		logWriter.appendLine("(I)-" + caller + "-TBS:" + tag + " " + logMessage);
	}

	/** Outputs an info log message and, if debug is enabled and requested, shows it in the output view. */
	public static void infoWithView(String caller, String logMessage, boolean forceToView) {
		info(caller, logMessage);
		if (logWriter != null) {
			if (debugEnabled && forceToView) {
				logWriter.appendToView(caller + ": " + logMessage);
			}
		}
	}

	/**
	 * Synchronized so concurrent first calls create one writer; once any writer is set, later
	 * calls and their context are ignored.
	 */
	public static synchronized void init(Context context) {
		if (logWriter == null) {
			TbsLog.setLogWriter(new FileLogWriter(context));
		}
	}

	/** Sets the shared writer used for log output. Returns false for no writer. */
	public static boolean setLogWriter(FileLogWriter writer) {
		if (writer == null) return false;
		logWriter = writer;
		// The flag is static on FileLogWriter, so it applies to every writer, not just this one.
		FileLogWriter.setAlwaysFlush(immediateFlush);
		return true;
	}

	/** Sets whether log messages are written to the file after each message. */
	public static void setImmediateFlush(boolean enabled) {
		// Stored even with no writer so that setLogWriter can apply it later.
		immediateFlush = enabled;
		if (logWriter == null) return;
		FileLogWriter.setAlwaysFlush(enabled);
	}

	/** Logs a warning message to the file. */
	public static void warnTagged(String caller, String tag, String logMessage) {
		if (logWriter == null) return;

		logWriter.warn(caller, "TBS:" + tag + " " + logMessage);
		logWriter.appendLine("(W)-" + caller + "-TBS:" + tag + " " + logMessage);
	}

	/** Outputs a warning log message to the file. */
	public static void warn(String caller, String logMessage) {
		warnTagged(caller, "", logMessage);
	}

	/** Outputs any buffered messages to the file. */
	public static synchronized void flush() {
		if (logWriter != null) logWriter.flush();
	}

	private static FileLogWriter logWriter = null;
	private static boolean immediateFlush = true;

	private static boolean debugEnabled = false;

}
