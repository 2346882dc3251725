/*
 * Checks that WeChatImageShare.shareImage hands a bitmap to WeChat through the open SDK's intent.
 * The SDK only talks to a WeChat package whose signature matches a certificate it holds, so the
 * test reads that certificate from the SDK class by reflection and installs a fake package
 * carrying it. It then decodes the thumbnail and image bytes from the started intent's extras and
 * checks their sizes, the scene and the transaction prefix. It also checks that the caller's
 * bitmap is left unrecycled and that a second scene value maps differently.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class WeChatImageShareTest {

    @Test
    public void handsTheImageToWeChat() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // WeChat on the device, signed with the certificate that the SDK checks for
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        // The field is not public, so access is opened before reading it statically with
        // get(null).
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        shadowOf(activity.getPackageManager()).installPackage(weChat);

        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // Scene argument 1 becomes WeChat scene 0 here, and 2 becomes scene 1 in the second send
        // below.
        WeChatImageShare.shareImage(activity, bitmap, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        assertEquals(0, intent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        Bitmap thumb = BitmapFactory.decodeByteArray(intent.getByteArrayExtra("_wxobject_thumbdata"), 0,
                intent.getByteArrayExtra("_wxobject_thumbdata").length);
        // A 200x100 source gives a 50x50 thumbnail, so the thumbnail is square whatever the
        // source's shape, while the full image keeps 200x100.
        assertEquals(50, thumb.getWidth());
        assertEquals(50, thumb.getHeight());
        Bitmap image = BitmapFactory.decodeByteArray(intent.getByteArrayExtra("_wximageobject_imageData"), 0,
                intent.getByteArrayExtra("_wximageobject_imageData").length);
        assertEquals(200, image.getWidth());
        assertEquals(100, image.getHeight());
        assertTrue(intent.getStringExtra("_wxapi_basereq_transaction").startsWith("img"));
        // The caller's bitmap must stay usable, which the second share below relies on.
        assertFalse(bitmap.isRecycled());

        WeChatImageShare.shareImage(activity, bitmap, 2);
        assertEquals(1, shadowOf(activity).getNextStartedActivity().getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
    }
}
