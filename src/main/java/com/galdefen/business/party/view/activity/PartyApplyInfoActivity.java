/*
 * Shows the entry screen for a party application. It asks the server for the current user's
 * applications, then offers either to start one or to view the latest. The chosen record is passed
 * as JSON text in the "data" extra to PartyApplyActivity, which opens read-only when that record
 * has an applyId and as an empty form otherwise. The static instance holds the most recently
 * created screen so other code can reach it.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartyApplyInfoActivity extends BaseActivity{

    public static PartyApplyInfoActivity instance;
    private Activity act;
    private Button applyBtn;
    private boolean isApplied;
    private JSONObject dataJson;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_apply_info);
        act = this;
        instance = this;
        isApplied = false;
        // Starts as an empty object, so a tap before any record is loaded, or when none exists,
        // sends "{}" and opens a blank form.
        dataJson = new JSONObject();
        ((TextView)findViewById(R.id.base_title_tv_120)).setText("入党申请");
        applyBtn = (Button)findViewById(R.id.btn_apply);
        findViewById(R.id.base_back_iv_120).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(act, PartyApplyActivity.class).putExtra("data", dataJson.toString()));
            }
        });
        loadData();
    }

    private void loadData(){
        JSONObject json = new JSONObject();
        try {
            json.put("optCode", 3);
            json.put("userId", GetUserInfo.getId());
            // Queries with optCode 3 and the user id under the community.partyApply.app service
            // name; the wrapped request is posted to the business servlet path.
            JSONObject biz = RequestUtil.RequestProtocol("community.partyApply.app", json);
            HttpRequest.execute(biz, Common.COMMON_PATH+"/control/BusinessServlet", new HttpRequest.RequestListener() {
                
                @Override
                public void onComplete(JSONObject result) {
                    // The button appears once any reply arrives, whether or not it holds data.
                    applyBtn.setVisibility(View.VISIBLE);
                    if(result!=null){
                        JSONArray jArray = result.optJSONArray("data");
                        // A missing or empty "data" array means no application yet.
                        if(jArray!=null && jArray.length()>0){
                            isApplied = true;
                            applyBtn.setText("查看入党申请");
                            // The last array element is taken as the latest application, e.g. with
                            // two records the one at index 1 is passed on.
                            dataJson = jArray.optJSONObject(jArray.length()-1);
                        }else{
                            isApplied = false;
                            applyBtn.setText("我要入党");
                        }
                    }else{
                        ToastUtil.showMessage(act, "return result is null");
                    }
                }
            },act,new HttpSetting(false));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
