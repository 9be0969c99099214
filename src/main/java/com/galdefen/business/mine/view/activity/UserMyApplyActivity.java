/*
 * Menu of the user's applications: a loan row, four assistance rows and a party-application row,
 * each opening a different screen. During onCreate, loadPartyData asks the server for the user's
 * party applications. Its callback records in applyStatus whether any exist and keeps the last one
 * in dataJson. The party row stays disabled until that callback gets a non-null reply. A click
 * then sends the saved record to PartyApplyActivity, or opens UserPartyApplyActivity when there is
 * none. The four assistance rows share AssistPersonViewActivity and differ only by the index
 * extra.
 */
package com.galdefen.business.mine.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.help.view.activity.AssistPersonViewActivity;
import com.galdefen.business.help.view.activity.LoanPersonMainActivity;
import com.galdefen.business.party.view.activity.PartyApplyActivity;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMyApplyActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout loanRL, tempRL, seriousRL, medicalRL, schoolRL;
    private ImageView backIV;
    private TextView titleTV;

    private static final int LOAN_CODE = 0;
    private static final int ASSIST_CODE = 1;

    private Activity act;
    private JSONObject dataJson;
    private String applyStatus = null;
    private int userType;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPartyData();//检测用户是否存在入党申请，以及最后一条申请进度
        setContentView(R.layout.user_my_apply);
       
        // 第一步：初始化
        act = this;
        init();
    }

    /* 第一步：初始化 */
    private void init() {
        userType = GetUserInfo.getType();
        backIV = (ImageView) findViewById(R.id.base_back_iv_120);
        titleTV = (TextView) findViewById(R.id.base_title_tv_120);
        loanRL = (RelativeLayout) findViewById(R.id.user_loan_apply_rl);
        tempRL = (RelativeLayout) findViewById(R.id.user_temp_assist_rl);
        seriousRL = (RelativeLayout) findViewById(R.id.user_serious_assist_rl);
        medicalRL = (RelativeLayout) findViewById(R.id.user_medical_assist_rl);
        schoolRL = (RelativeLayout) findViewById(R.id.user_school_assist_rl);
        findViewById(R.id.user_party_apply_rl).setOnClickListener(this);
        // setOnClickListener makes a view clickable, so disabling it has to come after that call.
        // The row stays inert until loadPartyData has set applyStatus.
        findViewById(R.id.user_party_apply_rl).setClickable(false);
        
        titleTV.setText(R.string.user_apply);
        backIV.setOnClickListener(this);
        loanRL.setOnClickListener(this);
        tempRL.setOnClickListener(this);
        seriousRL.setOnClickListener(this);
        medicalRL.setOnClickListener(this);
        schoolRL.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.base_back_iv_120:
            this.finish();
            break;
        case R.id.user_loan_apply_rl:
            startActivity(new Intent(this, LoanPersonMainActivity.class));
            break;
        case R.id.user_temp_assist_rl:
            // For example, a tap on the medical row calls gotoActivity(userType, 2), so
            // AssistPersonViewActivity receives index 2.
            gotoActivity(userType, 1);
            break;
        case R.id.user_medical_assist_rl:
            gotoActivity(userType, 2);
            break;
        case R.id.user_school_assist_rl:
            gotoActivity(userType, 3);
            break;
        case R.id.user_serious_assist_rl:
            gotoActivity(userType, 4);
            break;
        case R.id.user_party_apply_rl:
            // applyStatus is "yes" when the lookup found at least one application, and "false"
            // otherwise. With "yes", dataJson holds the last record and is sent on as a JSON
            // string.
            if(applyStatus.equals("yes")){
                startActivity(new Intent(act, PartyApplyActivity.class).putExtra("data", dataJson.toString()));
            }else{
                startActivity(new Intent(act, UserPartyApplyActivity.class));
            }
            break;

        default:
            break;
        }
    }
    
    /**
     * Only the index reaches the started activity, packed into a Bundle under the key "index".
     */
    public void gotoActivity(int userType, int index) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        intent.setClass(UserMyApplyActivity.this, AssistPersonViewActivity.class);
        bundle.putInt("index", index);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    
    /* 检测用户是否存在入党申请，以及最后一条申请进度*/
    private void loadPartyData() {
        JSONObject json = new JSONObject();
        try {
            // optCode 3 and the user id form the query body. RequestUtil.RequestProtocol turns it
            // into the request for the community.partyApply.app service, which is posted to the
            // BusinessServlet under Common.COMMON_PATH.
            json.put("optCode", 3);
            json.put("userId", GetUserInfo.getId());
            json = RequestUtil.RequestProtocol("community.partyApply.app", json);
            HttpRequest.execute(json, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {
                
                @Override
                public void onComplete(JSONObject result) {
                    if(result!=null){
                        JSONArray jArray = result.optJSONArray("data");
                        if(jArray != null && jArray.length() > 0){
                            // The last array element is kept as the latest application. For an
                            // array of three, index 2 is kept.
                            dataJson = jArray.optJSONObject(jArray.length()-1);
                            applyStatus = "yes";
                        }else{
                            applyStatus = "false";
                        }
                        
                        // Enabled only on a non-null reply. After a null reply a toast is shown
                        // instead, and the party row stays unclickable.
                        findViewById(R.id.user_party_apply_rl).setClickable(true);
                    }else{
                        ToastUtil.showMessage(act, "PartyApply return null");
                    }
                    
                }
            },act, new HttpSetting(false));
        } catch (JSONException e) {
            // If building the body throws, execute is skipped, only the stack trace is printed,
            // and the party row stays disabled.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        default:
            super.onActivityResult(requestCode, resultCode, data);
            break;
        }
    }
    
}
