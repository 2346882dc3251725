/*
 * Builds a dialog with an optional title, message, custom layout and up to two buttons, configured
 * through chaining setters that only store values. onCreate, which Dialog runs when the dialog is
 * first shown, inflates the base layout and applies the stored values, hiding each part whose
 * value is empty or unset. When a custom layout resource is set, its inflated view is passed to
 * onCustomViewCreated. Only onCreate reads the fields, so setter calls made after the views are
 * built do not reach them.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bridanix.graphic.R;

public class MaterialDialog extends Dialog {
    /** 1. title 容器 **/
    private TextView titleView = null;
    /** title 文字内容 **/
    private CharSequence titleText = null;

    /** 2. content 容器 **/
    private TextView contentView = null;
    /** content 文字内容 **/
    private CharSequence contentText = null;

    /** 3. 自定义布局容器 **/
    private FrameLayout customContainer = null;
    /** 3.1 自定义布局容器 layout **/
    private int customLayoutRes = -1;


    /** 文字部分是否支持点击（即 a 标签、电话号码、邮箱等的识别） */
    private boolean linkMovementEnabled = false;

    /** 5.1 左侧按钮，文字 */
    private CharSequence leftText = null;
    /** 5.2 左侧按钮，文字颜色 */
    private int leftTextColor;
    /** 5.3 左侧按钮，背景 */
    private int leftBackgroundRes = -1;
    /** 5.4 左侧按钮，点击事件 **/
    private View.OnClickListener leftClickListener;

    /**
     * Right button text; null or empty hides the button in onCreate.
     */
    private CharSequence rightText = null;
    /** 5.6 右侧按钮，文字颜色 */
    private int rightTextColor;
    /** 5.7 右侧按钮，背景 */
    private int rightBackgroundRes = -1;
    /** 5.8 右侧按钮，点击事件 **/
    private View.OnClickListener rightClickListener;

    /**
     * Assigned in onCreate; null until the dialog has been created.
     */
    private TextView leftButton = null;
    private TextView rightButton = null;

    /**
     * Row holding both buttons; assigned in onCreate.
     */
    private LinearLayout buttonContainer = null;


    public MaterialDialog(@NonNull Context context) {
        super(context, R.style.MaterialDesignDialog);
    }

    /**
     * Stores text and listener for onCreate; empty text hides the button whatever the listener,
     * and a null listener leaves the button visible without a click handler from this class.
     */
    public MaterialDialog setLeftButton(CharSequence text, View.OnClickListener clickListener) {
        this.leftText = text;
        leftClickListener = clickListener;
        return this;
    }

    public MaterialDialog setRightButton(CharSequence text, View.OnClickListener clickListener) {
        this.rightText = text;
        rightClickListener = clickListener;
        return this;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_base);

        titleView = findViewById(R.id.dlg_title);
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
        }
        contentView = findViewById(R.id.dlg_content);
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setText(contentText);
            // Line count is known only after layout, so the gravity choice is posted: a message
            // wrapping to two or more lines is left-aligned, a single line is centered.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    if (contentView.getLineCount() > 1) {
                        contentView.setGravity(Gravity.LEFT);
                    } else {
                        contentView.setGravity(Gravity.CENTER);
                    }
                }
            });
        }

        customContainer = findViewById(R.id.dlg_container);
        // -1 means no custom layout, so the container is hidden.
        if (customLayoutRes == -1) {
            customContainer.setVisibility(View.GONE);
        } else {
            // 填充布局
            View customView = LayoutInflater.from(getContext()).inflate(customLayoutRes, null);
            customContainer.addView(customView);

            // Called after the view is added to the container, so overrides can look up its
            // children here.
            onCustomViewCreated(customView);
        }

        buttonContainer = findViewById(R.id.ll_button_container);
        // The row is hidden only when both texts are empty; if one is set, only the empty button
        // is hidden below.
        if (TextUtils.isEmpty(leftText) && TextUtils.isEmpty(rightText)) {
            buttonContainer.setVisibility(View.GONE);
        }

        leftButton = findViewById(R.id.dlg_left_btn);
        if (TextUtils.isEmpty(leftText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setText(leftText);
            // Color and background are applied only when the stored value is positive; otherwise
            // the layout's defaults stay.
            if (leftTextColor > 0) {
                leftButton.setTextColor(leftTextColor);
            }

            if (leftBackgroundRes > 0) {
                leftButton.setBackgroundResource(leftBackgroundRes);
            }

            if (leftClickListener != null) {
                leftButton.setOnClickListener(leftClickListener);
            }

        }

        rightButton = findViewById(R.id.dlg_right_btn);
        if (TextUtils.isEmpty(rightText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setText(rightText);
            // Same positive-value rule as the left button.
            if (rightTextColor > 0) {
                rightButton.setTextColor(rightTextColor);
            }

            if (rightBackgroundRes > 0) {
                rightButton.setBackgroundResource(rightBackgroundRes);
            }

            if (rightClickListener != null) {
                rightButton.setOnClickListener(rightClickListener);
            }
        }

        // Needed for clickable spans in the message to respond to taps; without it links are drawn
        // but do nothing.
        if (linkMovementEnabled) {
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * 空方法，给子类使用，（仅在自定义布局有值时才会回调）
     * 当子类需要使用自定义布局的子 view 时使用该方法会比较方便，因为 contentView
     * 是在系统加载 layout 之后才会回调过来的
     */
    public void onCustomViewCreated(View contentView) {

    }

    /**
     * Only stored; it shows if set before the dialog is first shown, and null or empty hides the
     * message.
     */
    public MaterialDialog setContent(CharSequence text) {
        this.contentText = text;
        return this;
    }

    /**
     * Only stored; null or empty hides the title view in onCreate.
     */
    public MaterialDialog setTitleText(CharSequence text) {
        this.titleText = text;
        return this;
    }
}
