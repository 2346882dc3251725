/*
 * Drives DownloadConfirmDialog under Robolectric. Each show builds a fresh Activity and shows the
 * dialog for a URL, and one shared callback records "confirm" or "cancel" into results. The tests
 * check the WebView's load and the window's placement in portrait and landscape. They check that
 * confirm, close and cancel each report once, and that a load error shows the reload button until
 * a later page finishes. They also check that an empty URL shows a disabled message.
 */
package app.download.confirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.bridanix.graphic.R;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-mdpi")
public class DownloadConfirmDialogTest {

    private static final String URL = "http://127.0.0.1/app-info.html";
    /**
     * Shared by every dialog shown in one test, so it records reports in the order they happen.
     */
    private final List<String> results = new ArrayList<>();
    private final DownloadConfirmCallBack callBack = new DownloadConfirmCallBack() {
        @Override
        public void onConfirm() {
            results.add("confirm");
        }

        @Override
        public void onCancel() {
            results.add("cancel");
        }
    };

    private DownloadConfirmDialog show(String url) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadConfirmDialog dialog = new DownloadConfirmDialog(activity, url, callBack);
        dialog.show();
        return dialog;
    }

    private static WebView webView(DownloadConfirmDialog dialog) {
        // The WebView is the holder's first child.
        FrameLayout holder = dialog.findViewById(R.id.download_confirm_holder);
        return (WebView) holder.getChildAt(0);
    }

    @Test
    public void loadsThePageAndReportsEachButton() {
        DownloadConfirmDialog dialog = show(URL);
        WebView webView = webView(dialog);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // On an 800 px tall mdpi screen, 480 is 60% of the height.
        assertEquals(480, p.height);
        assertEquals(Gravity.BOTTOM, p.gravity);
        dialog.findViewById(R.id.download_confirm_confirm).performClick();
        // Confirm both reports and dismisses the dialog.
        assertFalse(dialog.isShowing());
        // Close, and back or an outside touch (cancel), each report once.
        show(URL).findViewById(R.id.download_confirm_close).performClick();
        // cancel() is the path back and outside touches take.
        show(URL).cancel();
        assertEquals(List.of("confirm", "cancel", "cancel"), results);
    }

    @Test
    @Config(qualifiers = "w800dp-h400dp-land-mdpi")
    public void landscapeIsARightPanel() {
        WindowManager.LayoutParams p = show(URL).getWindow().getAttributes();
        // On an 800×400 px landscape screen, the panel takes half the width and sits on the right.
        assertEquals(400, p.width);
        assertEquals(Gravity.RIGHT, p.gravity);
    }

    @Test
    public void loadErrorShowsReloadUntilAPageLoads() {
        DownloadConfirmDialog dialog = show(URL);
        WebView webView = webView(dialog);
        // The client the dialog installed on its WebView.
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A sub-frame request: the base client then hands nothing on to the older callback.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("toString") ? "sub-frame" : false);
        client.onReceivedError(webView, request, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        // The reload state must survive the page finishing after a failed load.
        client.onPageFinished(webView, URL);
        Button reload = dialog.findViewById(R.id.download_confirm_reload_button);
        View content = dialog.findViewById(R.id.download_confirm_content);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertTrue(reload.isEnabled());

        // Changing the last-loaded URL first proves the click below loads URL again.
        webView.loadUrl("about:blank");
        reload.performClick();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // A finish with no error in between brings the content back.
        client.onPageFinished(webView, URL);
        assertEquals(View.GONE, reload.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void emptyUrlShowsTheDisabledMessage() {
        // An empty URL goes straight to the failure message, with no way to reload.
        Button reload = show("").findViewById(R.id.download_confirm_reload_button);
        assertEquals(View.VISIBLE, reload.getVisibility());
        assertFalse(reload.isEnabled());
        assertEquals("抱歉，应用信息获取失败", reload.getText().toString());
    }
}
