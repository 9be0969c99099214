/*
 * Shows the comment list for one party item and lets the user post a new comment. The item id and
 * a type string come from intent extras in init. loadData requests the list, and handler turns the
 * returned "data" array into EclassRemarkBean entries in dataList, passes them to the adapter and
 * ends the pull-down animation. Posting goes through sendData, and remarkHandler then clears the
 * input and triggers a pull-down refresh, whose listener reloads dataList from scratch.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.eclass.view.adapter.EclassDownRemarkAdapter;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.sys.domain.EclassRemarkBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 党建用户评论或评价
 */
public class PartyRemarkActivity extends BaseActivity implements View.OnClickListener {
    private Activity act;
    private ImageView backIV;
    private TextView titleTV, sendTV;
    private EditText editET;
    private PullToRefreshListView refreshLV;
    private EclassDownRemarkAdapter adapter;
    private ListView listView;
    /**
     * Shared list filled by saveRemarkBean; it is cleared before every load, so a reload replaces
     * the entries instead of appending to them.
     */
    private List<EclassRemarkBean> dataList;
    private String fileId, type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eclass_main_remark);
        init();
        // The request starts before the adapter is attached; results reach the screen only through
        // handler, which sets the adapter's data.
        loadData();
        listView.setAdapter(adapter);
    }

    private void init() {
        act = this;
        adapter = new EclassDownRemarkAdapter(act);
        dataList = new ArrayList<EclassRemarkBean>();
        // Both extras are cast to String; fileId is sent as the list key, and type decides in
        // sendData whether a comment is posted at all.
        fileId = (String) getIntent().getSerializableExtra("id");
        type = (String) getIntent().getSerializableExtra("type");
        refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
        backIV = (ImageView) findViewById(R.id.base_back_iv_120);
        titleTV = (TextView) findViewById(R.id.base_title_tv_120);
        sendTV = (TextView) findViewById(R.id.eclass_remark_send_tv);
        editET = (EditText) findViewById(R.id.eclass_remark_edit_et);
        titleTV.setText(R.string.down_remark_list);
        backIV.setOnClickListener(this);
        sendTV.setOnClickListener(this);

        listView = refreshLV.getRefreshableView();
        refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dataList.clear();
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        InputUtil.closeKeybord(this);
    }

    private void loadData() {
    	dataList.clear();
        // Always asks for page 1 for fileId; the response is delivered to handler.
        PartyRequest.getRemarkListData(fileId, 1, handler, act, new HttpSetting(true));

    }

    private void saveRemarkBean(JSONObject jObject) {
        EclassRemarkBean bean = new EclassRemarkBean();
        // optInt and optString return 0 or an empty string for missing keys, so a partial record
        // still yields a bean instead of throwing.
        bean.setRemarkKeyId(jObject.optInt("eAppraiseId"));
        bean.setFileId(jObject.optInt("eAppraiseKeyno"));
        bean.setPersonId(jObject.optInt("eAppraiseUserid"));
        bean.setPersonName(jObject.optString("eAppraiseNickname"));
        bean.setPersonUnit(jObject.optString("eAppraiseUnits"));
        bean.setTime(jObject.optString("commentTime"));
        bean.setContent(jObject.optString("commentContent"));
        bean.setPersonPic(jObject.optString("eAppraisePic"));
        dataList.add(bean);
    }

    /**
     * 发送评论
     */
    private void sendData(String content) {
    	// Only the "party" type sends anything; for any other type the click does nothing and no
    	// message is shown.
    	if(type.equals("party")){
    		PartyRequest.remarkPraise(fileId, "1", content, "", remarkHandler, act, new HttpSetting(true));
    	}
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_back_iv_120:
                finish();
                break;
            case R.id.eclass_remark_send_tv:
                String sendstring = editET.getText().toString();
                // Only a completely empty field is rejected; text made of spaces alone is still
                // sent.
                if (!sendstring.isEmpty()) {
                    sendData(sendstring);
                } else {
                    ToastUtil.showMessage(act, "还是说点什么吧");
                }

                break;

            default:
                break;
        }

    }

    private Handler handler = new Handler() {
        JSONArray jArray;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled; any other code leaves the list and the refresh indicator
            // unchanged.
            switch (msg.what) {
                case 1:
                    jArray = ((JSONObject) msg.obj).optJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObject = jArray.optJSONObject(i);
                        saveRemarkBean(jObject);
                    }

                    adapter.setContentData(dataList);
                    adapter.notifyDataSetChanged();
                    refreshLV.onPullDownRefreshComplete();
                    break;
                default:
                    break;
            }
        }
    };
    private Handler remarkHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    InputUtil.closeKeybord(act);
                    // Requests a pull-down refresh with 500 as the delay; this goes through the
                    // listener set in init, which clears and reloads the list so the new comment
                    // shows.
                    refreshLV.doPullRefreshing(false, 500);
                    editET.clearComposingText();
                    editET.setText("");
                    ToastUtil.showMessage(act, "发表成功");
                    break;
                default:
                    break;
            }
        }
    };


}
