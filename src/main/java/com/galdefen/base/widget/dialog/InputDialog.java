/*
 * A text-entry dialog with OK and cancel buttons that raises the soft keyboard when shown. OK
 * hands the typed text to refreshPriorityUI and dismisses, but only when the text is non-empty. An
 * empty field leaves the dialog open with no callback. Cancel calls cancelPriority, when a
 * listener is set, and always dismisses. The title, button labels, preset text and hint are set
 * through setters after construction.
 */
package com.galdefen.base.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.wisco.R;

public class InputDialog extends Dialog implements DialogInterface {

    private PriorityListener listener;
    LinearLayout linearOk;
    LinearLayout linearCancel;
    TextView tv_title;
    TextView tv_sure;
    TextView tv_cancel;
    EditText et_input;
    InputMethodManager imm;

    public InputDialog(Context context) {
        super(context, R.style.widget_dialog_confim);
        setContentView(R.layout.widget_dialog_input);
        // Fetched once from the constructing context and reused by every call to show.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initListener();
    }

    public InputDialog(Context context, PriorityListener listener) {
        this(context);
        this.listener = listener;
    }

    public String getTitleContent(){
    	// Unlike getTitle, this returns an empty string instead of throwing when the title view
    	// was not found.
    	return tv_title!=null?(""+tv_title.getText()):"";
    }

    @Override
    public void show() {
        super.show();
        // The keyboard toggle is posted to run 10 ms later, after super.show has returned. new
        // Handler() binds to the calling thread's Looper, so show must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // toggleSoftInput flips the keyboard state, which brings it up when it is hidden.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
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
        et_input = (EditText) findViewById(R.id.et_input);
    }

    // 按钮回调接口
    public interface PriorityListener {

        public void refreshPriorityUI(String input);

        public void cancelPriority();

    }

    public void setPriorityListener(PriorityListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    public void setPromptTitle(String titleText) {
        tv_title.setText(titleText);
    }

    public void setInput(String inputStr) {
        et_input.setText(inputStr);
    }

    public void setInputHint(String hintStr) {
        et_input.setHint(hintStr);
    }

    // 定义监听事件
    private void initListener() {
        linearOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String input = et_input.getText().toString();
                // Only the exact empty string is rejected, so input made only of spaces is
                // accepted and passed on.
                if (!"".equals(input)) {
                    if (listener != null) {
                        listener.refreshPriorityUI(input);
                    }
                    dismiss();
                }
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
