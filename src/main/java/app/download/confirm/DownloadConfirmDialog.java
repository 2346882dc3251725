/*
 * Shows a download-confirmation page from a URL in a WebView, as a bottom sheet in portrait or a
 * right-side panel in landscape, and reports the user's choice through DownloadConfirmCallBack.
 * The constructor builds the views, show() starts the load, and the inner WebViewClient switches
 * between progress bar, content and reload button, using the loadFailed flag shared by
 * onReceivedError and onPageFinished. Cancelling, closing or tapping outside reports onCancel; the
 * confirm button reports onConfirm. Orientation is read once in the constructor and drives both
 * the background and the window geometry set in onStart.
 */
package app.download.confirm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bridanix.graphic.R;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;

import app.display.DisplayUtils;

public class DownloadConfirmDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private DownloadConfirmCallBack callBack;
    private ImageView closeButton;
    private ViewGroup contentContainer;
    private ProgressBar progressBar;
    private Button confirmButton;
    private Button reloadButton;
    private String url;
    /**
     * Set by onReceivedError and cleared before each load; onPageFinished checks it because that
     * callback still fires after an error, and without the flag the failed page would replace the
     * reload button.
     */
    private boolean loadFailed = false;
    private WebView webView;
    /**
     * Captured once at construction; a later rotation does not change this instance's background
     * or window size.
     */
    private int orientation;

    public DownloadConfirmDialog(Context context, String url, DownloadConfirmCallBack callBack) {
        super(context, R.style.DownloadConfirmDialogFullScreen);
        this.context = context;
        this.callBack = callBack;
        this.url = url;
        orientation = context.getResources().getConfiguration().orientation;
        // Must come before setContentView in initViews, since window features cannot be requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside calls cancel(), which reports onCancel.
        setCanceledOnTouchOutside(true);
        initViews();
    }

    /**
     * Must run after setContentView, because the holder frame is looked up in the inflated layout.
     */
    private void initWebView() {
        FrameLayout frameLayout = findViewById(R.id.download_confirm_holder);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ConfirmWebViewClient());
        frameLayout.addView(webView);
    }

    private void initViews() {
        this.setContentView(R.layout.download_confirm_dialog);
        View dialog = findViewById(R.id.download_confirm_root);
        // Only portrait and landscape get a custom background; any other orientation value keeps
        // the layout's own.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏自定义背景
            dialog.setBackgroundResource(R.drawable.download_confirm_background_portrait);
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏自定义背景
            dialog.setBackgroundResource(R.drawable.download_confirm_background_landscape);
        }
        closeButton = findViewById(R.id.download_confirm_close);
        closeButton.setOnClickListener(this);
        reloadButton = findViewById(R.id.download_confirm_reload_button);
        reloadButton.setOnClickListener(this);
        confirmButton = findViewById(R.id.download_confirm_confirm);
        confirmButton.setOnClickListener(this);
        progressBar = findViewById(R.id.download_confirm_progress_bar);
        contentContainer = findViewById(R.id.download_confirm_content);
        initWebView();
    }

    /**
     * A null or empty url shows a disabled button with an error message instead of loading,
     * leaving only the close action. Otherwise loadFailed is reset so a retry after an error can
     * show the content again.
     */
    private void loadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText("抱歉，应用信息获取失败");
            reloadButton.setEnabled(false);
            return;
        }
        loadFailed = false;
        Log.d("ConfirmDialogWebView", "download confirm load url:" + url);
        webView.loadUrl(url);
    }


    class ConfirmWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!loadFailed) {
                progressBar.setVisibility(View.GONE);
                reloadButton.setVisibility(View.GONE);
                contentContainer.setVisibility(View.VISIBLE);
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.d("ConfirmDialogWebView", "doConfirmWithInfo onReceivedError:" + error + " " + request);
            loadFailed = true;
            progressBar.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            reloadButton.setVisibility(View.VISIBLE);
            reloadButton.setText("重新加载");
            reloadButton.setEnabled(true);


        }
    }

    @Override
    public void cancel() {
        // super.cancel() dismisses the dialog and the callback runs afterwards; reached by back
        // press or outside touch.
        super.cancel();
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The close button reports onCancel itself and then calls dismiss() rather than cancel(),
        // so the callback fires once.
        if (v == closeButton) {
            if (callBack != null) {
                callBack.onCancel();
            }
            dismiss();
        } else if (v == confirmButton) {
            if (callBack != null) {
                callBack.onConfirm();
            }
            dismiss();
        } else if (v == reloadButton) {
            // Retries the same url; the reload button is enabled only after a load error, not for
            // an empty url.
            loadUrl(url);
        }
    }

    @Override
    protected void onStart() {
        // Worked example: portrait on a 1080x2000 screen gives full width and 1200 px height
        // anchored at the bottom; landscape on 2400x1080 gives 1200 px width and full height
        // anchored right.
        int height = DisplayUtils.INSTANCE.getScreenHeight(context);
        int width = DisplayUtils.INSTANCE.getScreenWidth(context);
        Window window = getWindow();
        View decorView = window.getDecorView();
        // Removing decor padding lets the width and height below reach the window edges.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = window.getAttributes();  //获取对话框当前的参数值
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖屏
            p.width = WindowManager.LayoutParams.MATCH_PARENT;
            p.height = (int) (height * 0.6);
            p.gravity = Gravity.NO_GRAVITY | Gravity.BOTTOM;
            p.windowAnimations = R.style.DownloadConfirmDialogAnimationUp;
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            p.width = (int) (width * 0.5);
            p.height = WindowManager.LayoutParams.MATCH_PARENT;
            p.gravity = Gravity.NO_GRAVITY | Gravity.RIGHT;
            p.windowAnimations = R.style.DownloadConfirmDialogAnimationRight;
        }
        p.dimAmount = 0.5f;
        window.setAttributes(p);     //设置生效

        // Once the window is showing, animations are reset to 0 so the slide style set above is
        // not used for later transitions such as dismissal. onStart runs on every show, so this
        // listener is set again each time.
        setOnShowListener(
                new OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        try {
                            getWindow().setWindowAnimations(0);
                        } catch (Throwable ignore) {
                        }
                    }
                }
        );
    }

    @Override
    public void show() {
        // Loading starts only after the window is shown; an exception from loadUrl is logged and
        // the dialog stays open.
        super.show();
        try {
            loadUrl(url);
        } catch (Exception e) {
            Log.e("ConfirmDialogWebView", "load error url:" + url, e);
        }
    }

    /**
     * Changes only the confirm label; the views exist once the constructor returns, so this can be
     * called before show().
     */
    public void setConfirmText() {
        confirmButton.setText("立即安装");
    }
}
