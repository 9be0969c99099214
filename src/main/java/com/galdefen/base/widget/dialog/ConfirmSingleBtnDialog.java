/*
 * A one-button confirmation dialog. The constructor inflates its layout, looks up the title, OK
 * label and content views, and wires the OK area. Pressing OK calls refreshPriorityUI on the
 * listener when one is set and then dismisses. The title and label come from setTitleAndBtns, and
 * the body comes separately from setPromptContext.
 */
package com.galdefen.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class ConfirmSingleBtnDialog extends Dialog implements DialogInterface {

    private PriorityListener listener;
    LinearLayout linearOk;
    TextView tv_title;
    TextView tv_sure;
    TextView tv_content;

    public ConfirmSingleBtnDialog(Context context) {
        super(context, R.style.widget_dialog_confim);
        setContentView(R.layout.widget_dialog_single_confirm);
        initView();
        initListener();
    }

    public ConfirmSingleBtnDialog(Context context, PriorityListener listener) {
        this(context);
        this.listener = listener;
    }

    public void setPromptContext(String contentText) {
        tv_content.setText(contentText);
    }

    /**
     * Sets only the title and OK label. The body text is left to setPromptContext.
     */
    public void setTitleAndBtns(String titleText, String sureText) {
        tv_title.setText(titleText);
        tv_sure.setText(sureText);
    }
    /**
     * Takes the same arguments as the two-button dialog's setter, but only the title and OK label
     * are applied, since no cancel view is looked up here.
     */
    public void setTitleAndBtns(String titleText, String sureText, String cancleText) {
        tv_title.setText(titleText);
        tv_sure.setText(sureText);
    }


    private void initView() {
        linearOk = (LinearLayout) findViewById(R.id.ll_button_ok);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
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
        // Click handling reads the listener field at press time, so setPriorityListener can
        // replace it after construction.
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
