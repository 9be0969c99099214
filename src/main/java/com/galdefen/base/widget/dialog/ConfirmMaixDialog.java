/*
 * A single-button notice dialog, built the same way as the two-button confirmation but with its
 * own layout and only title, content and OK views. The OK area calls refreshPriorityUI on the
 * listener when one is set and then dismisses the dialog. Here setTitleAndBtns fills the body as
 * well, so setPromptContext is needed only to change the body on its own.
 */
package com.galdefen.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class ConfirmMaixDialog extends Dialog implements DialogInterface {

    private PriorityListener listener;
    LinearLayout linearOk;
    TextView tv_title;
    TextView tv_ok;
    TextView tv_content;

    public ConfirmMaixDialog(Context context) {
        super(context, R.style.widget_dialog_confim);
        setContentView(R.layout.widget_dialog_confim_maix);
        initView();
        initListener();
    }

    public ConfirmMaixDialog(Context context, PriorityListener listener) {
        this(context);
        this.listener = listener;
    }

    public void setPromptContext(String contentText) {
        tv_content.setText(contentText);
    }

    /**
     * Unlike the two-button dialog's setter, the second argument is the body text and the third is
     * the OK label.
     */
    public void setTitleAndBtns(String titleText, String contentText, String okText) {
        tv_title.setText(titleText);
        tv_content.setText(contentText);
        tv_ok.setText(okText);
    }

    private void initView() {
        linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    // 按钮回调接口
    public interface PriorityListener {

        public void refreshPriorityUI();

    }

    public void setPriorityListener(PriorityListener listener) {
        this.listener = listener;
    }

    // 定义监听事件
    private void initListener() {
        // The only button. Any press dismisses the dialog, with or without a listener.
        linearOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    listener.refreshPriorityUI();
                }
                dismiss();
            }
        });
    }
}
