/*
 * Builds a confirm-style Android dialog from one layout, with a title, an optional message, an
 * optional text field and two buttons. The Builder setters only store strings and listeners.
 * create inflates the layout, copies each non-empty string into its view, wires both buttons and
 * sizes the window, so every setting must be made before create is called. The right button passes
 * the field's current text to OnRightClickListener. The left button dismisses the dialog unless a
 * caller's listener replaces that behaviour.
 */
package com.lordetor.common.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lordetor.common.R;
import com.lordetor.common.utils.KeyBoardUtil;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context) {
        super(context, R.style.customDialog);
    }

    /**
     * Holds texts and listeners until create runs, and each setter returns the builder so calls
     * can be chained.
     */
    public static class Builder {
        private String title;
        private String content;
        private String leftCancle;
        private String rightSure;
        private String inputContent;
        private String inputHint;
        private Button leftBtn;
        private Button rightBtn;
        private TextView titleTv;
        private TextView contentTv;
        private EditText inputEt;
        private OnRightClickListener rightListener;
        private android.view.View.OnClickListener leftListener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setInputHint(String inputHint) {
            this.inputHint = inputHint;
            return this;
        }

        public Builder setInputContent(String inputContent) {
            this.inputContent = inputContent;
            return this;
        }

        public Builder setLeftText(String text) {
            this.leftCancle = text;
            return this;
        }

        public Builder setRightText(String text) {
            this.rightSure = text;
            return this;
        }

        public Builder setLeftOnclick(View.OnClickListener listener) {
            this.leftListener = listener;
            return this;
        }


        public Builder setRightOnClick(OnRightClickListener listener) {
            this.rightListener = listener;
            return this;
        }

        /**
         * Null or empty strings leave the layout's own text, hint and visibility in place, so only
         * values that were set override the layout's defaults. The dialog is returned without
         * being shown.
         */
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            View layout = inflater.inflate(R.layout.dialog_common, null);
            titleTv = layout.findViewById(R.id.title_tv);
            contentTv = layout.findViewById(R.id.content_tv);
            inputEt = layout.findViewById(R.id.input_et);
            leftBtn = layout.findViewById(R.id.btnLeft);
            rightBtn = layout.findViewById(R.id.btnRight);

            if (!TextUtils.isEmpty(title)) {
                titleTv.setText(title);
            }

            if (!TextUtils.isEmpty(content)) {
                contentTv.setText(content);
                contentTv.setVisibility(View.VISIBLE);
            }

            // The text field is shown and focused only when a hint is given; input content on its
            // own fills the field but does not make it visible here.
            if(!TextUtils.isEmpty(inputHint)){
                inputEt.setHint(inputHint);
                inputEt.setVisibility(View.VISIBLE);
                inputEt.requestFocus();
                // The keyboard is opened 200 ms later through the field's message queue, so it
                // runs after create has returned and the caller has had time to show the dialog.
                inputEt.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        KeyBoardUtil.openKeyBoard(context, inputEt); //显示软件盘
                    }
                }, 200);
            }

            if(!TextUtils.isEmpty(inputContent)){
                inputEt.setText(inputContent);
            }

            if (!TextUtils.isEmpty(leftCancle)) {
                leftBtn.setText(leftCancle);
            }

            if (!TextUtils.isEmpty(rightSure)) {
                rightBtn.setText(rightSure);
            }

            // A caller's left listener replaces the default completely, so the keyboard is not
            // hidden and the dialog is not dismissed unless that listener does it.
            if (leftListener != null) {
                leftBtn.setOnClickListener(leftListener);
            }

            // The right button never dismisses the dialog itself. It hides the keyboard, then
            // hands the clicked view and the field's text to the listener, which must dismiss the
            // dialog if needed. With no listener, a click only hides the keyboard.
            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyBoardUtil.hintKeyBoard(context);
                    if (rightListener != null)
                        rightListener.onClick(view,inputEt.getText().toString());
                }
            });

            // the dismiss-only listener leaves in place one set through the builder
            if (leftListener == null) leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KeyBoardUtil.hintKeyBoard(context);
                    dialog.dismiss();
                }
            });
            //获取dialog的window窗口
            Window window = dialog.getWindow();
            //去掉dialog边框
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams wlp = window.getAttributes();
            //设置宽度
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Width is 80% of the screen width, truncated to an int: a screen 1080 px wide gives
            // 864 px.
            wlp.width = (int) (displayMetrics.widthPixels * 0.8); //设置宽度

            window.setAttributes(wlp);
            //设置居中显示
            window.setGravity(Gravity.CENTER);

            dialog.setContentView(layout);
            // Touches outside the window do not close it, but the back key is not blocked here.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        /**
         * The second argument carries the text field's content at the moment of the click, or an
         * empty string if nothing was typed.
         */
        public interface OnRightClickListener {
            void onClick(View view,String tag);
        }
    }
}
