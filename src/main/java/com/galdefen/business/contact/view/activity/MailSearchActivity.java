/*
 * Runs a keyword search over messages and lists the matches. Pressing the keyboard's Go action
 * sends a fixed first-page query with the entered words. The reply handler pairs each question
 * with the reply at the same index, and saveQuestionBean turns each pair into a MailboxBean. The
 * new list goes to the adapter, and a no-result note shows when it is empty. Tapping a result
 * opens MailContentActivity for that message.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.business.contact.domain.MailboxBean;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.contact.view.adapter.MailListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailSearchActivity extends BaseActivity implements View.OnClickListener{
    private Context cnt;
    private EditText searchET;
    private TextView cancelTV,nullTV;
    private ListView listview;
    private MailListAdapter adapter;
    private LinearLayout resultLL;
    /**
     * Cleared before each search; the results themselves go straight to the adapter, not into this
     * list.
     */
    private List<MailboxBean> dataList; 
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_search_main);
        cnt = this;
        adapter = new MailListAdapter(cnt);
        dataList = new ArrayList<MailboxBean>();
        searchET = (EditText) findViewById(R.id.base_search_edit_et);
        cancelTV = (TextView) findViewById(R.id.base_search_cancel_tv);
        nullTV = (TextView) findViewById(R.id.base_search_null_tv);
        resultLL = (LinearLayout) findViewById(R.id.base_search_result_ll);
        listview = (ListView) findViewById(R.id.base_serach_result_lv);
        
        cancelTV.setOnClickListener(this);
        // The row's bean is read from its tag R.id.trouble_brief rather than looked up by
        // position, and sent to the detail screen with type 1.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                Intent intent = new Intent(cnt, MailContentActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("content", (MailboxBean)view.getTag(R.id.trouble_brief));
                startActivity(intent);
            }

          });
        listview.setAdapter(adapter);
        searchET.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit turns the result area white; the listed results stay until the next
                // search replaces them.
                resultLL.setBackgroundResource(R.color.white);
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        
        searchET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Only the Go action starts a search. Other actions return false and keep their
                // default handling. The keyboard is closed before the query is sent.
                if(actionId == EditorInfo.IME_ACTION_GO){
                    resultLL.setBackgroundResource(R.color.white);
                    InputUtil.closeKeybord(MailSearchActivity.this);
                    String content = searchET.getText().toString();
                    dataList.clear();
                    loadListData(content);
                    handled = true;
                }
                return handled;
            }
        });
    }
    
    /**
     * Builds the query body with string values only. It always asks for page 1 with at most 10
     * items, so further matches are never fetched, and the type, status and answer-status filters
     * are fixed codes.
     */
    private void loadListData(String content) {
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "3");
            biz.put("pageNum", "1");
            biz.put("pageSize", "10");
            biz.put("questionTypeCode", "0");
            biz.put("questionStatus", "1");
            biz.put("questionAnswerStatus", "6");
            // The text is sent exactly as typed, including an empty string when the field is
            // blank.
            biz.put("keyWords", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new handler is made for each search. Only what 1 updates the view, so any other
        // outcome leaves the earlier results and note in place.
        MailboxRequest.getContentData(biz, new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        JSONObject json = (JSONObject) msg.obj;
                        JSONArray jArray = json.optJSONArray("data");
                        List<MailboxBean> listBean = new ArrayList<MailboxBean>();
                        // Only the first element of "data" is read; a missing or empty "data"
                        // gives no results. The key "questonReply" is matched exactly as written.
                        JSONObject first = jArray == null ? null : jArray.optJSONObject(0);
                        JSONArray qArray = first == null ? null : first.optJSONArray("question");
                        JSONArray aArray = first == null ? null : first.optJSONArray("questonReply");
                        // If either array is missing, the loop is skipped and the empty list
                        // brings up the no-result note.
                        if(qArray != null && aArray != null){
                            // Questions and replies are paired by index k. A missing reply
                            // reaches saveQuestionBean as an empty object.
                            for(int k=0;k<qArray.length();k++){
                                JSONObject qObject = qArray.optJSONObject(k);
                                JSONObject abject = aArray.optJSONObject(k);
                                listBean.add(saveQuestionBean(qObject,abject != null ? abject : new JSONObject()));
                            }
                        }
                        // The new list goes to the adapter even when empty, so earlier results
                        // never carry over into a new search.
                        adapter.setContentData(listBean);
                        adapter.notifyDataSetChanged();
                        if(listBean.size() == 0){
                            nullTV.setVisibility(View.VISIBLE);
                        }
                        else{
                            nullTV.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        }, cnt, new HttpSetting(false));
    
    }
    /**
     * Copies the question fields and the reply fields into one bean. Because optInt yields 0 and
     * optString yields "" for absent keys, an empty reply object gives a bean with blank reply
     * data instead of throwing. Only the bean is returned; the local list is not.
     */
    private MailboxBean saveQuestionBean(JSONObject qObject,JSONObject aObject){
        List<MailboxBean> listBean = new ArrayList<MailboxBean>();
        MailboxBean bean = new MailboxBean();
        bean.setItemtQId(qObject.optInt("questionId"));
        bean.setItemtQTypeCode(qObject.optInt("questionTypeCode"));
        bean.setItemQCreaterId(qObject.optString("questionCreatorId"));
        bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
        bean.setItemQContent(qObject.optString("questionContent"));
        bean.setItemQTel(qObject.optString("questionMobile"));
        bean.setItemQUpTime(qObject.optString("questionLastUpdateTime"));
        bean.setItemQCheckStatus(qObject.optString("questionAnswerStatus"));
        bean.setItemQStatus(qObject.optString("questionStatus"));
        bean.setItemQNum(qObject.optInt("questionReadCount"));
        bean.setItemQTypeName(qObject.optString("questionTypeName"));
        bean.setItemQCreaterPic(qObject.optString("questionUserimg"));
        bean.setItemQCreaterName(qObject.optString("questionCreatorNickname"));
    
        // The reply's questionId goes into its own field, separate from the question's id set
        // above.
        bean.setItemAId(aObject.optInt("questionId"));
        bean.setItemAedId(aObject.optInt("questionReplyId"));
        bean.setItemAedPersonId(aObject.optInt("questionReplyUserId"));
        bean.setItemATime(aObject.optString("questionReplyDate"));
        bean.setItemAContent(aObject.optString("questionReplyContent"));
        bean.setItemAStatus(aObject.optString("questionReplyStatus"));
        listBean.add(bean);
        return bean;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the search screen.
            case R.id.base_search_cancel_tv:
                finish();
                break;
        }
    }
}
