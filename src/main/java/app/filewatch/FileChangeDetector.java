/*
 * Records the size and modification time of every non-empty file under a directory tree and
 * compares two such recordings. setBaseSnapshot and setCurrentSnapshot each scan the disk once
 * into a DirectorySnapshot, and isUnchanged compares the two stored snapshots without reading the
 * disk again. Both snapshots must be set before isUnchanged can return true, and calling a setter
 * again replaces that snapshot.
 */
package app.filewatch;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FileChangeDetector {
    private DirectorySnapshot baseSnapshot = null;
    private DirectorySnapshot currentSnapshot = null;

    /**
     * Returns true when every file of the first snapshot is present in the second
     * one with the same length and modification time.
     */
    private boolean snapshotsMatch(DirectorySnapshot first, DirectorySnapshot second) {
        // A missing snapshot counts as a mismatch, so an unset side is never reported as equal.
        if (first == null || first.getEntries() == null || second == null || second.getEntries() == null) {
            return false;
        }
        Map<String, FileEntry> firstEntries = first.getEntries();
        Map<String, FileEntry> secondEntries = second.getEntries();
        for (Map.Entry<String, FileEntry> entry : firstEntries.entrySet()) {
            String name = entry.getKey();
            FileEntry fileEntry = entry.getValue();
            if (!secondEntries.containsKey(name)) {
                return false;
            }
            FileEntry other = secondEntries.get(name);
            if (fileEntry.getLength() != other.getLength() || fileEntry.getLastModified() != other.getLastModified()) {
                return false;
            }
        }
        return true;
    }

    public void setBaseSnapshot(File file) {
        this.baseSnapshot = new DirectorySnapshot(file);
    }

    public boolean isUnchanged() {
        if (this.currentSnapshot == null || this.baseSnapshot == null) {
            return false;
        }
        // The one-way check in snapshotsMatch only proves that every base name is also in the
        // current snapshot, and equal counts make it two-way. Example: base {a.txt} and current
        // {a.txt, b.txt} give sizes 1 and 2, so the result is false.
        if (this.currentSnapshot.getEntries().size() != this.baseSnapshot.getEntries().size()) {
            return false;
        }
        return this.snapshotsMatch(this.baseSnapshot, this.currentSnapshot);
    }

    public void setCurrentSnapshot(File file) {
        this.currentSnapshot = new DirectorySnapshot(file);
    }

    class DirectorySnapshot {
        private Map<String, FileEntry> entries = new HashMap<>();

        DirectorySnapshot(File file) {
            this.entries.clear();
            this.scan(file);
        }

        private void addEntry(String name, long length, long lastModified) {
            // Empty files and files whose modification time reads as zero are left out, so they
            // never affect the comparison.
            if (name != null && name.length() > 0 && length > 0L && lastModified > 0L) {
                FileEntry fileEntry = new FileEntry(name, length, lastModified);
                // Names are bare file names, so equal names in different subdirectories collide,
                // and the first one scanned is kept.
                if (!this.entries.containsKey(name)) {
                    this.entries.put(name, fileEntry);
                }
            }
        }

        // Recursively collects all regular files below the given file, keyed by file name.
        private void scan(File file) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                // listFiles returns null when the directory cannot be read, and such a directory
                // then adds no entries.
                if (files == null) {
                    return;
                }
                int n = 0;
                while (n < files.length) {
                    this.scan(files[n]);
                    ++n;
                }
            } else if (file.isFile()) {
                this.addEntry(file.getName(), file.length(), file.lastModified());
            }
        }

        Map<String, FileEntry> getEntries() {
            return this.entries;
        }
    }

    /**
     * The name is stored but only the length and modification time are compared.
     */
    class FileEntry {
        private long lastModified;
        private long length;
        private String name;

        FileEntry(String name, long length, long lastModified) {
            this.name = name;
            this.length = length;
            this.lastModified = lastModified;
        }

        long getLastModified() {
            return this.lastModified;
        }

        long getLength() {
            return this.length;
        }
    }
}
