/*
 * Sends a bitmap to WeChat as an image message through the WeChat OpenSDK. shareImage wraps the
 * bitmap in a WXImageObject, attaches a 50x50 PNG thumbnail from compressToPng, tags the request
 * with a time-based transaction id and picks chat or Moments from scene.
 */
package app.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class WeChatImageShare {

    private static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // Android ignores the quality value for PNG, since PNG is lossless.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);

        // Recycling comes after encoding, because the pixels must be read before they are freed.
        if (recycle) {
            bitmap.recycle();
        }

        byte[] bytes = output.toByteArray();

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    private static String buildTransaction(String prefix){
        // With prefix "img" at 1234 ms the id is "img1234"; a null prefix yields "1234".
        return prefix == null ? String.valueOf(System.currentTimeMillis()) : prefix + System.currentTimeMillis();
    }

    public static void shareImage(Activity activity, Bitmap bitmap, int scene) {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        IWXAPI api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        WXImageObject wxImageObject = new WXImageObject(bitmap);
        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = wxImageObject;
        // 设置缩略图
        Bitmap thumbBitmap = Bitmap.createScaledBitmap(bitmap, 50, 50, true);
        // Passing true recycles the thumbnail bitmap once its bytes are taken.
        message.thumbData = compressToPng(thumbBitmap, true);
        //构建一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");//transaction 唯一标识一个请求
        req.message = message;
        // Any scene other than 1, including 0, posts to Moments.
        req.scene = scene == 1 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;//朋友圈或者会话  //scene==1是会话
        api.sendReq(req);
    }
}
