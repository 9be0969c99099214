/*
 * A two-button confirmation dialog. The constructor inflates the layout, looks up the views and
 * wires both buttons, and callers then fill in the title, button labels and prompt text through
 * the setters. Pressing the OK area calls the listener's refreshPriorityUI and pressing the cancel
 * area calls cancelPriority. Either press then dismisses the dialog. The listener can be given at
 * construction or later, and with none set the buttons only dismiss.
 */
package com.galdefen.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class ConfirmDialog extends Dialog implements DialogInterface {

    /**
     * Read at click time, not when the buttons are wired, so a listener set later through
     * setPriorityListener is used for every later click.
     */
    private PriorityListener listener;
    LinearLayout linearOk;
    LinearLayout linearCancel;
    TextView tv_title;
    TextView tv_sure;
    TextView tv_cancel;
    TextView tv_content;

    public ConfirmDialog(Context context) {
        super(context, R.style.widget_dialog_confim);
        setContentView(R.layout.widget_dialog_confirm);
        // The lookups must follow setContentView, because findViewById searches only the content
        // already set. Wiring must follow the lookups, since it uses linearOk and linearCancel.
        initView();
        initListener();
    }

    public ConfirmDialog(Context context, PriorityListener listener) {
        // Delegating first builds and wires the views, and only then stores the listener.
        this(context);
        this.listener = listener;
    }

    public void setPromptContext(String contentText) {
        tv_content.setText(contentText);
    }

    public void setTitleAndBtns(String titleText, String sureText, String cancleText) {
        tv_title.setText(titleText);
        tv_sure.setText(sureText);
        tv_cancel.setText(cancleText);
    }

    private void initView() {
        linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
        linearCancel = (LinearLayout) findViewById(R.id.ll_button_cancel);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    // 按钮回调接口
    public interface PriorityListener {

        public void refreshPriorityUI();
        public void cancelPriority();

    }

    public void setPriorityListener(PriorityListener listener) {
        this.listener = listener;
    }

    // 定义监听事件
    private void initListener() {
        linearOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    listener.refreshPriorityUI();
                }
                // The dialog is dismissed whether or not a listener was set.
                dismiss();
            }
        });
        linearCancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelPriority();
                }
                dismiss();
            }
        });
    }
}
