/*
 * Coordinates access between processes through an exclusive lock on a hidden file named
 * ".<name>.lock" in the given directory. acquire opens the file and, when a timeout is set, posts
 * this object to a shared background handler so that it releases itself later. It then retries
 * FileChannel.lock for about one second and records a held lock in a static registry. unlock frees
 * the lock, closes the file, cancels any pending timeout, and can remove the registry entry. run
 * is the timeout path into release. acquire and unlock are synchronized on the instance.
 */
package app.filewatch;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;

public class FileLockHelper implements Runnable {
   public static String TAG = "TBSFileLock";
   /**
    * One handler and one background thread are shared by every instance; both are created lazily
    * by getHandler.
    */
   private static Handler handler = null;
   private static Object lockToken = new Object();
   /**
    * Every entry maps a lock holder to the same token, so the map works as a set that keeps each
    * lock-holding instance referenced; access is guarded by registryMonitor.
    */
   private static HashMap<FileLockHelper, Object> lockRegistry;
   private static Object registryMonitor = new Object();
   File lockFile = null;
   RandomAccessFile randomAccessFile = null;
   FileLock fileLock = null;
   /**
    * Zero, the default, disables the timeout; acquire schedules it and unlock cancels it only when
    * the value is positive.
    */
   long timeoutMillis = 0L;

   public FileLockHelper(File dir, String name) {
      this.lockFile = new File(dir, "." + name + ".lock");
   }

   Handler getHandler() {
      if(handler == null) {
         synchronized(FileLockHelper.class) {
            // Checked again inside the class lock so that two threads racing here do not each
            // start a thread.
            if(handler == null) {
               HandlerThread thread = new HandlerThread("QBFileLock.Thread");
               thread.start();
               Looper looper = thread.getLooper();
               handler = new Handler(looper);
            }
         }
      }

      return handler;
   }

   /**
    * With unregister false the registry entry is left in place; release always passes true.
    */
   public synchronized void unlock(boolean unregister) {
      Log.d(TAG, ">>> release lock: " + this.lockFile.getName());
      if(this.fileLock != null) {
         try {
            this.fileLock.release();
         } catch (Exception e) {
            e.printStackTrace();
         }
         this.fileLock = null;
      }

      if(this.randomAccessFile != null) {
         try {
            this.randomAccessFile.close();
         } catch (Exception e) {
            e.printStackTrace();
         }
         this.randomAccessFile = null;
      }

      // Removes the pending timeout callback so that run does not fire after a manual release.
      if(handler != null && this.timeoutMillis > 0L) {
         handler.removeCallbacks(this);
      }

      if(unregister) {
         this.unregisterLock();
      }

   }

   public synchronized void acquire() {
      try {
         // If opening fails, randomAccessFile stays null and the method ends without locking or
         // registering.
         this.randomAccessFile = new RandomAccessFile(this.lockFile, "rw");
      } catch (Exception e) {
         e.printStackTrace();
      }

      FileChannel fileChannel ;
      if(this.randomAccessFile != null) {
         fileChannel = this.randomAccessFile.getChannel();
      } else {
         fileChannel = null;
      }

      if(fileChannel != null) {
         if(this.timeoutMillis > 0L) {
            // The timeout is posted before any lock attempt, so time spent waiting for the lock
            // counts toward it.
            this.getHandler().postDelayed(this, this.timeoutMillis);
         }

         FileLock lock = null;
         long startTime = System.currentTimeMillis();

         // Retry every 50 ms for up to one second
         while(true) {
            try {
               // lock() blocks until it succeeds; the loop repeats only when it throws, for
               // example when this process already holds an overlapping lock, sleeping 50 ms
               // between tries.
               lock = fileChannel.lock();
               if(lock != null) {
                  break;
               }
            } catch (Exception e) {
               e.printStackTrace();
               Log.d(TAG, ">>> lock failed, sleep...");
            }

            try {
               Thread.sleep(50L);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }

            // Math.abs guards against the clock moving backwards; after 1000 ms, or roughly 20
            // failed tries, lock stays null.
            if(Math.abs(System.currentTimeMillis() - startTime) >= 1000L) {
               Log.d(TAG, ">>> lock timeout, quit...");
               break;
            }
         }

         // On timeout fileLock becomes null and nothing is registered, but the file stays open
         // until unlock is called.
         this.fileLock = lock;
         Log.d(TAG, ">>> lock [" + this.lockFile.getName() + "] cost: " + (System.currentTimeMillis() - startTime));
      }

      if(this.fileLock != null) {
         this.registerLock();
      }

   }

   void registerLock() {
      synchronized(registryMonitor) {
         if(lockRegistry == null) {
            lockRegistry = new HashMap<>();
         }

         lockRegistry.put(this, lockToken);
      }
   }

   public void release() {
      this.unlock(true);
   }

   void unregisterLock() {
      synchronized(registryMonitor) {
         if(lockRegistry == null) {
            return;
         }

         lockRegistry.remove(this);
      }
   }

   @Override
   public void run() {
      // Runs on the background handler thread when the posted timeout expires.
      Log.d(TAG, ">>> releaseLock on TimeOut");
      this.release();
   }
}
