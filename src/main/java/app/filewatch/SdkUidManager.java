/*
 * Produces a persistent identifier string stored in private preferences "tsui" under the key
 * "tsui". It returns "" when the boolean "sui" in preferences "sai" is false. Otherwise it returns
 * the stored value, or builds a new one by joining a fingerprint-plus-random value, the IMSI, a
 * serial, and a derived UUID with "|", then SHA-1 hashing the result into upper-case hex. If that
 * fails it uses a random dashless UUID instead. Random numbers feed every path, so only the saved
 * value keeps the identifier stable across calls.
 */
package app.filewatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

public class SdkUidManager {
   /**
    * Static cache of the preferences, reassigned on each getSdkUid call and reused by saveValue.
    */
   private static SharedPreferences prefs;
   private static SharedPreferences.Editor prefsEditor;

   private static String getFingerprintSalt()
   {
      Random random = new Random();
      // The random number, in 0..MAX_VALUE-2, is appended to Build.FINGERPRINT, so two calls
      // almost never return the same string.
      int num = random.nextInt(Integer.MAX_VALUE - 1);
      return Build.FINGERPRINT + num;
   }



   public static String getSdkUid(Context context) {
      if(!checkSdkUidEnabled(context)) {
         return "";
      } else {
         prefs = context.getApplicationContext().getSharedPreferences("tsui", Context.MODE_PRIVATE);
         if(prefs != null) {
            String storedUid = prefs.getString("tsui", "");
            // A missing key yields "", which counts as absent and leads to generating a new value.
            if(!TextUtils.isEmpty(storedUid)) {
               return storedUid;
            }
         }

         StringBuilder res = new StringBuilder();
         String fingerPrint = getFingerprintSalt();
         String imsi = DeviceInfoUtil.getImsi(context);
         String serialNumber = getSerialNumber(context);
         String deviceUuid = buildDeviceUuid(context).replace("-", "");
         if(fingerPrint != null && fingerPrint.length() > 0) {
            res.append(fingerPrint).append("|");
         }

         if(imsi != null && imsi.length() > 0) {
            res.append(imsi).append("|");
         }

         if(serialNumber != null && serialNumber.length() > 0) {
            res.append(serialNumber).append("|");
         }

         if(deviceUuid != null && deviceUuid.length() > 0) {
            res.append(deviceUuid);
         }

         // res is empty only when all four pieces are empty, which sends control straight to the
         // random UUID fallback.
         if(res.length() > 0) {
            try {
               // SHA-1 gives 20 bytes, or 40 hex characters; if sha1 fails it returns an empty
               // array, which encodes to "" and falls through to the fallback.
               String sdkValue = bytesToHex(sha1(res.toString()));
               if(sdkValue != null && sdkValue.length() > 0) {
                  saveValue(context, "tsui", sdkValue);
                  return sdkValue;
               }
            } catch (Exception e) {
            }
         }

         // Fall back to a random UUID
         String randomUid = UUID.randomUUID().toString().replace("-", "");
         saveValue(context, "tsui", randomUid);
         return randomUid;
      }
   }

   private static String bytesToHex(byte[] bytes) {
      StringBuilder hex = new StringBuilder();

      for(int i = 0; i < bytes.length; ++i) {
         String tmp = Integer.toHexString(255 & bytes[i]);
         // toHexString drops the leading zero, so the byte 0x0a gives "a" and is padded to "0a".
         if(tmp.length() == 1) {
            hex.append("0");
         }

         hex.append(tmp);
      }

      // A fixed locale keeps the upper-casing of a-f independent of the device's default locale.
      return hex.toString().toUpperCase(Locale.CHINA);
   }

   private static void saveValue(Context context, String key, String value) {
      if(prefs == null) {
         prefs = context.getApplicationContext().getSharedPreferences("tsui", Context.MODE_PRIVATE);
      }

      prefsEditor = prefs.edit();
      prefsEditor.putString(key, value);
      // commit writes synchronously before returning, so the value is stored by the time getSdkUid
      // returns it.
      prefsEditor.commit();
   }

   private static String buildDeviceUuid(Context context) {
      try {
         String androidId = DeviceIdProvider.getDeviceId(context);
         StringBuilder builder = new StringBuilder();
         // Concatenated as text, one digit per build property
         builder.append("" + new Random().nextInt(Integer.MAX_VALUE - 1)
                 + Build.BOARD.length() % 10
                 + Build.BRAND.length() % 10
                 + Build.DEVICE.length() % 10
                 + Build.HARDWARE.length() % 10
                 + Build.ID.length() % 10
                 + androidId.length() % 10
                 + Build.PRODUCT.length() % 10
                 + getSerialNumber(context).length() % 10);
         String seed = builder.toString();
         // The two 32-bit hashCodes are widened to long and used as the most and least significant
         // halves; getSerialNumber may return a different value here than above, and any exception
         // makes the method return "".
         return new UUID(seed.hashCode(), getSerialNumber(context).hashCode()).toString();
      } catch (Exception e) {
         e.printStackTrace();
         return "";
      }
   }

   private static byte[] sha1(String text) {
      try {
         MessageDigest digest = MessageDigest.getInstance("SHA1");
         digest.reset();
         digest.update(text.getBytes("UTF-8"));
         return digest.digest();
      } catch (Exception e) {
         return "".getBytes();
      }
   }

   private static String getSerialNumber(Context context) {
      try {
         String serial = Build.SERIAL;
         // An empty serial or one containing "unknown" is replaced with the fingerprint plus a
         // fresh random number.
         if (!TextUtils.isEmpty(serial) && !serial.contains("unknown")){
            return serial;
         }
         return getFingerprintSalt();
      } catch (Exception e) {
         return "unknown";
      }
   }

   private static boolean checkSdkUidEnabled(final Context context) {
      // Defaults to enabled both when the preference is absent and when any Throwable is caught
      // below.
      boolean ret = true;

      try {
         SharedPreferences settings = context.getSharedPreferences("sai", Context.MODE_PRIVATE);
         ret = settings.getBoolean("sui", true);
         TbsLog.debug("SDKUID", "isSDKUIDEnable is " + ret);
         // Emergency command 1002 switches SDK UID generation off
         com.tencent.smtt.sdk.c.a().a(context, 1002, new com.tencent.smtt.sdk.c.a() {
            @Override
            public void a(String params) {
               SharedPreferences.Editor editor = context.getSharedPreferences("sai", Context.MODE_PRIVATE).edit();
               editor.putBoolean("sui", false);
               editor.commit();
               TbsLog.error("TBSEmergency", "Execute command [1002](" + params + ")");
            }
         });
      } catch (Throwable t) {
         TbsLog.debug("SDKUID", "stack is " + Log.getStackTraceString(t));
      }

      return ret;
   }
}
