/*
 * Lets the user pick a question type for a message text handed in by the previous screen, then
 * submit both. onCreate builds the list and asks the server for the types. mailHeadHandler stores
 * the reply through MailDao, fills the list shared with the adapter and preselects the first type.
 * A row tap changes typeId. The submit button asks for confirmation before saveQuestion sends
 * typeId and the text, and the outcome arrives on handle.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.dialog.ConfirmMaixDialog;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.sys.dao.MailDao;
import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.business.sys.view.adapter.SimpleSelectAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MailReleasetypeActivity extends BaseActivity implements View.OnClickListener{
    public static MailReleasetypeActivity instance = null;
    private List<CCBean> list1 = new ArrayList<>();
    private SimpleSelectAdapter adapter;
    
    private Context cnt;
    /**
     * Message text from the starting intent's "content" extra; it is sent unchanged together with
     * the chosen type.
     */
    private String editString;
    private ListView listview;
    /**
     * Selected type id. It stays null until types load, then takes the first entry's id, and is
     * replaced on each row tap; confirming before the types arrive passes null to saveQuestion.
     */
    private String typeId;
    
    public Handler mailHeadHandler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
                // Only what 1 is handled, so any other reply leaves the list empty. The raw "data"
                // array is stored through MailDao before it is turned into beans.
                if(msg.what == 1){
                    JSONObject json = (JSONObject) msg.obj;
                    JSONArray jArray = json.optJSONArray("data");
                    MailDao.insertMailsClsData(jArray);

                    for(int i = 0;i<jArray.length();i++){
                        JSONObject job = jArray.optJSONObject(i);
                        CCBean bean = new CCBean();
                        bean.setId(job.optString("questionTypeId"));
                        bean.setName(job.optString("questionTypeName"));
                        list1.add(bean);
                        // The first entry becomes the default choice, so submitting without a tap
                        // uses it. Example: data [A, B, C] leaves typeId as A's questionTypeId
                        // until a row is tapped.
                        if(i == 0){
                            typeId = job.optString("questionTypeId");
                        }
                    }
                    // list1 is the same object the adapter was built with in init, so adding to it
                    // and notifying is enough to show the rows.
                    adapter.notifyDataSetChanged();
                }
            };
        };
        
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mail_release_type_new);
        init();
        loadType();
    }

    private void init() {
        // Replaced before the adapter is created, so the adapter and mailHeadHandler share this
        // one list instance.
        list1=new ArrayList<CCBean>();
        cnt = this;
        adapter = new SimpleSelectAdapter(cnt,list1);
        editString = getIntent().getStringExtra("content");
        ImageView backIV = (ImageView) findViewById(R.id.base_back_iv_123);
        TextView titleTV = (TextView) findViewById(R.id.base_title_tv_123);
        TextView commitTV = (TextView) findViewById(R.id.base_next_tv_123);
        listview = (ListView) findViewById(R.id.type_list);
        listview.setAdapter(adapter);
        
        titleTV.setText("选择问题类型");
        commitTV.setText("提交");
        
        backIV.setOnClickListener(this);
        commitTV.setOnClickListener(this);
        
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // setCurr marks the tapped row in the adapter. The id comes from the CCBean kept
                // in the row view's tag R.id.catid, not from list1 by position.
                adapter.setCurr(position);
                typeId = ((CCBean)view.getTag(R.id.catid)).getId();
            }

          });
    }
    public Handler handle = new Handler(){
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
                switch (msg.what) {
                    // A failed submit only shows a toast; the screen stays open so the user can
                    // confirm again.
                    case 0:
                        ToastUtil.showMessage(cnt, "提交失败");
                        break;
                    case 1:
                        // On success the screen that wrote the message is closed at once. This
                        // screen closes only when the dialog's button calls finish.
                        MailReleaseActivity.instance.finish();
                        ConfirmMaixDialog dialog = new ConfirmMaixDialog(cnt,new ConfirmMaixDialog.PriorityListener(){
                            @Override
                            public void refreshPriorityUI() {
                                finish();
                            }
                        });
                        dialog.setTitleAndBtns("提交成功", "我们会尽快给您回复", "知道了");
                        dialog.setCanceledOnTouchOutside(false);  
                        // Back-key presses are consumed while the dialog is up, so its button is
                        // the only way to leave.
                        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                              @Override
                              public boolean onKey(DialogInterface dialog, int keyCode,
                                KeyEvent event) {
                                //覆盖默认返回键
                                if (keyCode == KeyEvent.KEYCODE_BACK&&event.getAction() == KeyEvent.ACTION_DOWN) {
                                  return true;
                                } else {
                                  return false;
                                }
                              }
                            });
                        // The reply can come after the user has left this screen: no window then.
                        if (!isFinishing()) {
                            dialog.show();
                        }
                        break;
                }
        };
    };
    private void loadType() {
        
        // The result comes back on mailHeadHandler, which fills the list and sets the default
        // type.
        MailboxRequest.getTypeData(cnt, mailHeadHandler,new HttpSetting(false));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_iv_123:
                finish();
                break;
            case R.id.base_next_tv_123:
                // Nothing is sent until the user confirms. Cancelling does nothing and leaves the
                // screen as it was.
                ConfirmDialog dialog = new ConfirmDialog(cnt, new ConfirmDialog.PriorityListener(){
                    @Override
                    public void refreshPriorityUI() {
                        MailboxRequest.saveQuestion(typeId, editString, handle,cnt,new HttpSetting(false));
                    }
                    @Override
                    public void cancelPriority() {
                    }
                });
                dialog.setPromptContext("确定发布此留言信息吗？");
                dialog.show();
                
                // The keyboard is hidden through the clicked view's window token after the dialog
                // is shown.
                InputMethodManager imm =(InputMethodManager)cnt.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                break;
        }
    }
}
