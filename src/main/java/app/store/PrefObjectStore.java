/*
 * Persists Java-serializable objects in private SharedPreferences: putObject serializes with
 * ObjectOutputStream, encodes the bytes as an upper-case hex string and commits it under a key,
 * and getObject reverses those steps. Failures on either side print the stack trace; a failed read
 * returns null and a failed write stores nothing.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;

public class PrefObjectStore {

    //convert a hex string to a byte array
    public static byte[] hexToBytes(String hexStr) {
        // Upper-casing lets lower-case digits through, and trim drops surrounding spaces before
        // the length check.
        String targetStr = hexStr.toUpperCase().trim();

        //judge length
        if (targetStr.length() % 2 != 0) {
            // An odd length or any non-hex character makes the whole result null, not a partial
            // array.
            return null;
        }

        //create a byte array
        byte[] bytes = new byte[targetStr.length() / 2];
        for (int i = 0; i < targetStr.length(); i+=2) {
            //Calculate each two hex digits
            char char1 = targetStr.charAt(i);
            char char2 = targetStr.charAt(i+1);
            int num1, num2;
            if (char1 >= '0' && char1 <= '9' ) {
                num1 = char1 - '0';
            } else if (char1 >= 'A' && char1 <= 'F') {
                num1 = char1 - 'A' + 10;
            } else {
                return null;
            }

            if (char2 >= '0' && char2 <= '9' ) {
                num2 = char2 - '0';
            } else if (char2 >= 'A' && char2 <= 'F') {
                num2 = char2 - 'A' + 10;
            } else {
                return null;
            }

            // Two digits form one byte, e.g. "7F" gives 7*16+15 = 127; "FF" gives 255, which the
            // byte cast stores as -1.
            int num = (num1 * 16) + num2;

            bytes[i/2] = (byte) num;
        }
        return bytes;
    }

    //byte[] to upper-case hex string
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else if (bytes.length == 0) {
            return "";
        } else {
            // Initial capacity is one char per byte; the buffer grows to the two chars per byte
            // actually appended.
            StringBuffer bf = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xFF stops negative bytes from sign-extending, so -1 becomes ff;
                // one-digit results get a leading 0, e.g. 10 becomes 0A.
                String temp = Integer.toHexString(0xFF & bytes[i]);
                if (temp.length() < 2) {
                    bf.append(0);
                }
                bf.append(temp.toUpperCase());
            }
            return bf.toString();
        }
    }

    /**
     * Returns null for an absent key, an empty stored string or a stream that fails to
     * deserialize.
     */
    public static Object getObject(Context ctx, String spName, String key) {

        try {
            SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
            if (sp.contains(key)) {
                String hexString = sp.getString(key, "");

                if (TextUtils.isEmpty(hexString)) {
                    return null;
                } else {
                    byte[] bytes = hexToBytes(hexString);
                    // ObjectInputStream reads the stream header in its constructor, so a corrupt
                    // header surfaces here as StreamCorruptedException.
                    ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
                    return ois.readObject();
                }
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void putObject(Context ctx, Object obj, String spName, String key) {
        try {
            SharedPreferences sp = ctx.getSharedPreferences(spName, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(baos);
            // An object that is not serializable throws NotSerializableException, an IOException,
            // so nothing is written.
            oos.writeObject(obj);
            String value = bytesToHex(baos.toByteArray());
            editor.putString(key, value);
            // commit writes synchronously on the calling thread before returning.
            editor.commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
