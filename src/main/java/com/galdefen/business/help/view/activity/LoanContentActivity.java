/*
 * Shows one loan application's details and its approval history. The LoanItemBean passed in the
 * intent under "content" supplies the header fields and status. initData maps the status code to a
 * string resource and passes it to LoanProcessAdapter. loadData then requests the flow records for
 * the application's primary key and fills the adapter's list. initView must run first, because
 * initData reads the bean and the views it sets.
 */
package com.galdefen.business.help.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.widget.dialog.ProgressDialog;
import com.galdefen.business.help.domain.LoanItemBean;
import com.galdefen.business.help.view.adapter.LoanProcessAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoanContentActivity extends BaseActivity implements android.view.View.OnClickListener{
	private ImageView backIV;
	private TextView titleTV;
	TextView name,unit,time,itemId,itembatch,itemStatus,money,createrStatus;
	private String aid;
	private ListView listView;
	private LoanProcessAdapter adapter;
	private Activity act;
	private LoanItemBean bean;
	private List<LoanItemBean> list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState) ;
		setContentView(R.layout.loan_apply_content);	
		initView();
		initData();
		loadData();
		// The adapter is attached while the request may still be running. When the reply arrives,
		// the listener fills the list and calls notifyDataSetChanged to redraw it.
		listView.setAdapter(adapter);
	}
	
	private void initView(){
		act=this;
		bean=(LoanItemBean)getIntent().getSerializableExtra("content");
		titleTV=(TextView)findViewById(R.id.base_title_tv_120);
		backIV=(ImageView)findViewById(R.id.base_back_iv_120);
		listView=(ListView)findViewById(R.id.loan_process_lv);
		listView.setDividerHeight(0);
		name = (TextView) findViewById(R.id.name);
		createrStatus = (TextView) findViewById(R.id.creater_status);
		unit = (TextView) findViewById(R.id.unit);
		time = (TextView) findViewById(R.id.time);
		itemId = (TextView) findViewById(R.id.number);
		itembatch = (TextView) findViewById(R.id.batch);
		money = (TextView) findViewById(R.id.money);
		itemStatus= (TextView) findViewById(R.id.item_status);
		adapter=new LoanProcessAdapter(act);
		list=new ArrayList<LoanItemBean>();
		titleTV.setText("青年贷款申请进度");
		backIV.setOnClickListener(this);
	}
	private void initData(){
		aid = bean.getPrimaryKey()+"";
		int status = bean.getItemStatus();
		// Codes 0 to 9 map to loan_status1 to loan_status10, shifted by one. Codes -1 to -6 map to
		// loan_status_fail1 to fail6, and -8 maps to fail7. Any other code, including -7, shows
		// empty text. Only status 9 makes the money view visible.
		if(status==0){
			itemStatus.setText(getString(R.string.loan_status1));
		}else if(status==1){
			itemStatus.setText(getString(R.string.loan_status2));
		}else if(status==2){
			itemStatus.setText(getString(R.string.loan_status3));
		}else if(status==3){
			itemStatus.setText(getString(R.string.loan_status4));
		}else if(status==4){
			itemStatus.setText(getString(R.string.loan_status5));
		}else if(status==5){
			itemStatus.setText(getString(R.string.loan_status6));
		}else if(status==6){
			itemStatus.setText(getString(R.string.loan_status7));
		}else if(status==7){
			itemStatus.setText(getString(R.string.loan_status8));
		}else if(status==8){
			itemStatus.setText(getString(R.string.loan_status9));
		}else if(status==9){
			itemStatus.setText(getString(R.string.loan_status10));
			money.setVisibility(View.VISIBLE);
		}else if(status==-1){
			itemStatus.setText(getString(R.string.loan_status_fail1));
		}else if(status==-2){
			itemStatus.setText(getString(R.string.loan_status_fail2));
		}else if(status==-3){
			itemStatus.setText(getString(R.string.loan_status_fail3));
		}else if(status==-4){
			itemStatus.setText(getString(R.string.loan_status_fail4));
		}else if(status==-5){
			itemStatus.setText(getString(R.string.loan_status_fail5));
		}else if(status==-6){
			itemStatus.setText(getString(R.string.loan_status_fail6));
		}else if(status==-8){
			itemStatus.setText(getString(R.string.loan_status_fail7));
		}else {
			itemStatus.setText("");
		}
		name.setText(bean.getPersonName());
		time.setText(bean.getItemApplyTime());
		itemId.setText(bean.getItemId()+"");
		// An approved amount of 0 is shown as empty text rather than "0".
		if(bean.getItemApprovedMoney()==0){
			money.setText("");
		}else{
		    money.setText(bean.getItemApprovedMoney()+"");
		}
		// An empty company name is replaced with a fixed placeholder label.
		if(bean.getPersonCompany().equals("")){
			unit.setText("示例企业");
		}else {
			unit.setText(bean.getPersonCompany());
		}
		 adapter.setStatus(status);
	}
	private void loadData(){
		ProgressDialog.showProgressDialog(act, "努力加载中...");
		 // The body carries optCode "flow" and the application id. RequestProtocol wraps it with
		 // DO_LOAN_HEADER, and it is posted to the BusinessServlet path.
		 JSONObject biz = new JSONObject() ;
		 
			try {
				biz.put("optCode", "flow");
				biz.put("applyId", aid);
				JSONObject reqJson = RequestUtil.RequestProtocol(
						Constants.DO_LOAN_HEADER, biz
						);
				HttpRequest.execute(reqJson, Common.COMMON_PATH
						+ "/control/BusinessServlet", new HttpRequest.RequestListener() {

					@Override
					public void onComplete(JSONObject result) {
						// The progress dialog is dismissed before returnCode is checked, so it
						// closes on every completed reply, not only on success.
						ProgressDialog.dismissProgressDialog(act);
						if (Integer.valueOf(result.optString("returnCode")).intValue() == 1) {
							// The list is cleared before refilling, so a repeated load replaces
							// the records instead of appending duplicates.
							list.clear();
							JSONArray jArray = result.optJSONArray("data");
							if (jArray != null && !jArray.toString().isEmpty()) {
								for (int i = 0; i < jArray.length(); i++) {
									JSONObject jObject = jArray.optJSONObject(i);
									saveBean(jObject);
								}
							}
							adapter.setContentData(list);
							adapter.notifyDataSetChanged();
						}
					}
				},
						act);
			} catch (Exception e) {
				e.printStackTrace();
			}
		 
	}
	/**
	 * Builds a new bean for each flow record, copying four fields. A missing key yields 0 from
	 * optInt or an empty string from optString.
	 */
	private void saveBean(JSONObject jObject){
		LoanItemBean bean=new LoanItemBean();
		bean.setDataStatus(jObject.optInt("dataStatus"));
		bean.setCreateTime(jObject.optString("createTime"));
		bean.setFlowContent(jObject.optString("flowContent"));
		bean.setApplyStatus(jObject.optString("applyStatus"));
		list.add(bean);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	
}
