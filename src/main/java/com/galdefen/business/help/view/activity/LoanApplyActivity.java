/*
 * Shows a loan application form, prefilled from stored user profile values, and submits it through
 * LoanRequest.applyLoan. init binds the views and wires the marital-status group so the spouse
 * fields are enabled or disabled. initData fills the profile fields. On commit, putData copies
 * every field into the string members, runs checkInput, turns the three radio choices into "1"/"0"
 * flags and sends the request. The commit view stays disabled until the handler gets the reply;
 * the handler closes the screen when the reply's what is 1 and otherwise leaves the form for
 * another try.
 */
package com.galdefen.business.help.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.DateUtil;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.help.request.LoanRequest;
import com.galdefen.wisco.R;

import java.util.Calendar;
import java.util.Locale;

public class LoanApplyActivity extends BaseActivity implements android.view.View.OnClickListener{
	private ImageView backIV;
	private TextView titleTV,commitTV;
	private TextView nameTV,unitTV,deptTV,timeTV;
	private EditText sexET,idET,telET,honeyNameET,honeyIdET,honeyUnitET;
	private EditText homeAddET,homeNameET,homeSizeET,applyNumET,applyYearET;
	private RadioGroup homeRG,marryRG,profRG;
	private Activity act;
	/**
	 * Snapshots of the form that putData fills just before validation; checkInput reads them, so
	 * they hold current values only after putData has run.
	 */
	private String id,time,tel,hname,hid,hunit,homeadd,homeName,homeSize,applyNum,applyYear;
	private String isHome,isMarry,isProf,applySex;
	/**
	 * Starts true, matching spouse fields that begin enabled; it picks which validation branch
	 * checkInput takes.
	 */
	private boolean haveWife=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loan_apply);
		init();
		initData();
	}
	private void init(){
		act=this;
    	InputUtil.closeKeybord(LoanApplyActivity.this);
		backIV=(ImageView)findViewById(R.id.base_back_iv_120);
		titleTV=(TextView)findViewById(R.id.base_title_tv_120);
		commitTV=(TextView)findViewById(R.id.commit_tv);
		
		nameTV=(TextView)findViewById(R.id.apply_name);
		sexET=(EditText) findViewById(R.id.apply_sex);
		idET=(EditText) findViewById(R.id.apply_id);
		unitTV=(TextView) findViewById(R.id.apply_unit);
		deptTV=(TextView) findViewById(R.id.apply_dept);
		timeTV=(TextView) findViewById(R.id.apply_time);
		telET=(EditText) findViewById(R.id.apply_tel);
		
		honeyNameET=(EditText) findViewById(R.id.honey_name);
		honeyIdET=(EditText) findViewById(R.id.honey_id);
		honeyUnitET=(EditText) findViewById(R.id.honey_unit);
		
		homeAddET=(EditText) findViewById(R.id.home_add);
		homeNameET=(EditText) findViewById(R.id.home_name);
		homeSizeET=(EditText) findViewById(R.id.home_size);
		applyNumET=(EditText) findViewById(R.id.apply_num);
		applyYearET=(EditText) findViewById(R.id.apply_year);
		
		homeRG=(RadioGroup)findViewById(R.id.rp_home);
		marryRG=(RadioGroup)findViewById(R.id.rp_marry);
		profRG=(RadioGroup)findViewById(R.id.rp_professor);
		
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		timeTV.setOnClickListener(this);
		titleTV.setText("青年贷款");
		marryRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Choosing no first lets lock() clear and disable the spouse fields, then fills
				// them with spaces. When unmarried, the spouse name, id and unit sent in the
				// request are these spaces, not empty strings.
				if(checkedId==R.id.marry_yes){
					haveWife=true;
					unLock();
				}else if(checkedId==R.id.marry_no){
					haveWife=false;
					lock();
					honeyNameET.setText("   ");
					honeyIdET.setText("   ");
					honeyUnitET.setText("  ");
				}
				
			}
		});
	}
	/**
	 * Reverses lock(): restores the normal rounded background and makes the spouse fields editable
	 * again.
	 */
	private void unLock(){
		honeyNameET.setBackgroundResource(R.drawable.tv_base_shape_all_corner);
		honeyIdET.setBackgroundResource(R.drawable.tv_base_shape_all_corner);
		honeyUnitET.setBackgroundResource(R.drawable.tv_base_shape_all_corner);
		honeyNameET.setEnabled(true);
		honeyIdET.setEnabled(true);
		honeyUnitET.setEnabled(true);
	}
	private void lock(){
		honeyNameET.setText("");
		honeyIdET.setText("");
		honeyUnitET.setText("");
		honeyNameET.setBackgroundResource(R.color.gray_select);
		honeyIdET.setBackgroundResource(R.color.gray_select);
		honeyUnitET.setBackgroundResource(R.color.gray_select);
		honeyNameET.setEnabled(false);
		honeyIdET.setEnabled(false);
		honeyUnitET.setEnabled(false);	
	}
	private void initData(){
		// Each value is read from SPUtil with an empty default, so a missing key leaves its field
		// blank.
		nameTV.setText(SPUtil.getString(Constants.SP_USER_NAME, ""));
		sexET.setText(SPUtil.getString(Constants.SP_USER_GENDER, ""));
		unitTV.setText(SPUtil.getString(Constants.SP_PERSON_UNIT_NAME, ""));
		deptTV.setText(SPUtil.getString(Constants.SP_PERSON_DEPT_NAME, ""));
		idET.setText(SPUtil.getString(Constants.SP_PERSON_ID_CARD, ""));
		// The stored join time is reformatted to year-month-day. If that throws, timeTV keeps its
		// layout text, and the user can still set it through the date dialog.
		try{
			timeTV.setText(DateUtil.getStringByFormat(SPUtil.getString(Constants.SP_PERSON_JOIN_TIME, ""), DateUtil.dateFormatYMD));
		}
		catch(Exception e){
		}
	}
	private void putData(){
		id=idET.getText().toString();
		time=timeTV.getText().toString();
		tel=telET.getText().toString();
		hname=honeyNameET.getText().toString();
		hid=honeyIdET.getText().toString();
		hunit=honeyUnitET.getText().toString();
		homeadd=homeAddET.getText().toString();
		homeName=homeNameET.getText().toString();
		homeSize=homeSizeET.getText().toString();
		applyNum=applyNumET.getText().toString();
		applyYear=applyYearET.getText().toString();
		applySex=sexET.getText().toString();
		// checkInput rejects any radio group with no selection (-1), so each lookup below finds a
		// checked button. A flag is "1" only when the button's label equals the literal "是"; any
		// other label gives "0".
		if(checkInput()){
			String homeInfo=  ((RadioButton) findViewById(homeRG
					.getCheckedRadioButtonId())).getText().toString();
			isHome=homeInfo.equals("是")?"1":"0";
			String marryInfo=((RadioButton) findViewById(marryRG
					.getCheckedRadioButtonId())).getText().toString();
			isMarry=marryInfo.equals("是")?"1":"0";
			String profInfo=((RadioButton) findViewById(profRG
					.getCheckedRadioButtonId())).getText().toString();
			isProf=profInfo.equals("是")?"1":"0";
			// Disabled here so a second tap cannot send a duplicate request; the handler
			// re-enables it on every reply.
			commitTV.setEnabled(false);
			LoanRequest.applyLoan(hname, hid, hunit, applyNum, applyYear, homeadd, homeName, homeSize, isHome, isMarry, isProf, tel, id, time, applySex, handler, act, new HttpSetting(false));;
		}
	}
	/**
	 * Returns true only when every check passes. Each failed check shows one toast and falls
	 * through to return false, so only the first problem found is reported. Order: ID, join time,
	 * phone, the three radio groups, sex, spouse fields when haveWife is set, then house details,
	 * loan amount and loan years.
	 */
	private boolean checkInput(){
		// Only the length is checked. An ID of 15 or 18 characters passes; for example, 17
		// characters shows the toast.
		if(id.length()!=18&&id.length()!=15){
			ToastUtil.showMessage(act, "请输入正确的身份证号");
		}
		else if(time.isEmpty()){
			ToastUtil.showMessage(act, "请输入入职时间");
		}else if(tel.isEmpty()){
			ToastUtil.showMessage(act, "请输入电话号码");
		}else if(tel.length()!=11){
			ToastUtil.showMessage(act, "请输入正确的电话号码");
		}
		else if(homeRG.getCheckedRadioButtonId()==-1){
			ToastUtil.showMessage(act, "请选择是否为是否首套住房");
		}
		else if(marryRG.getCheckedRadioButtonId()==-1){
			ToastUtil.showMessage(act, "请选择是否已婚");
		}
		else if(profRG.getCheckedRadioButtonId()==-1){
			ToastUtil.showMessage(act, "请选择近两年度考评是否达到称职及称职以上");
		}
		else if(applySex.isEmpty()){
			ToastUtil.showMessage(act, "请输入性别");
		}
		else{
			// The married branch first needs a spouse name, a spouse ID of 15 or 18 characters and
			// a spouse unit. It then runs the same house and loan checks as the unmarried branch.
			if(haveWife){
				String honeyId=honeyIdET.getText().toString();
				if(TextUtils.isEmpty(honeyNameET.getText().toString())){
					ToastUtil.showMessage(act, "请输入你配偶的名字");
				}
				else if(honeyId.length()!=15&&honeyId.length()!=18){
					ToastUtil.showMessage(act, "请输入正确的你配偶的身份证号码");
				}
				else if(TextUtils.isEmpty(honeyUnitET.getText().toString())){
					ToastUtil.showMessage(act, "请输入你配偶的工作单位");
				}else{
					if(homeadd.isEmpty()){
						ToastUtil.showMessage(act, "请输入拟购商品房地址");
					}
					else if(homeName.isEmpty()){
						ToastUtil.showMessage(act, "请输入拟购商品房名称");
					}
					else if(homeSize.isEmpty()){
						ToastUtil.showMessage(act, "请输入拟购商品房面积");
					}
					else if (applyNumET.getText().toString() == null|| applyNumET.getText().toString().equals("")) {
						ToastUtil.showMessage(act, "请输入申请贷款金额");
					}
					else{
						// The amount is parsed as an integer, and anything above 10 is rejected.
						// For example, "10" passes and "11" shows loan_money_over.
						int money = Integer.valueOf(applyNumET.getText().toString());
						if(money>10){						
							ToastUtil.showMessage(act, getString(R.string.loan_money_over));
						}else{
							applyNum = applyNumET.getText().toString();
							if(!TextUtils.isEmpty(applyYearET.getText().toString())){
								// Years use the same bound: "10" passes and "12" shows
								// loan_year_over.
								int year = Integer.valueOf(applyYearET.getText().toString());
								if(year>10){							
									ToastUtil.showMessage(act, getString(R.string.loan_year_over));
								}else{
									applyYear = applyYearET.getText().toString();
									return true;
								}
							}else{
								ToastUtil.showMessage(act, "请输入申请贷款年限");

							}

						}

					}
				}
			}else{
				// The unmarried branch skips all spouse checks and runs only the house and loan
				// checks.
				if(homeadd.isEmpty()){
					ToastUtil.showMessage(act, "请输入拟购商品房地址");
				}
				else if(homeName.isEmpty()){
					ToastUtil.showMessage(act, "请输入拟购商品房名称");
				}
				else if(homeSize.isEmpty()){
					ToastUtil.showMessage(act, "请输入拟购商品房面积");
				}
				else if (applyNumET.getText().toString() == null|| applyNumET.getText().toString().equals("")) {
					ToastUtil.showMessage(act, "请输入申请贷款金额");
				}
				else{
					int money = Integer.valueOf(applyNumET.getText().toString());
					if(money>10){						
						ToastUtil.showMessage(act, getString(R.string.loan_money_over));
					}else{
						applyNum = applyNumET.getText().toString();
						if(!TextUtils.isEmpty(applyYearET.getText().toString())){
							int year = Integer.valueOf(applyYearET.getText().toString());
							if(year>10){							
								ToastUtil.showMessage(act, getString(R.string.loan_year_over));
							}else{
								applyYear = applyYearET.getText().toString();
								return true;
							}
						}else{
							ToastUtil.showMessage(act, "请输入申请贷款年限");

						}

					}

				}
			}
		}
		return false;
	}
	private void showDateDialog(){
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.commit_tv:
			putData();
			break;
		case R.id.apply_time:
			// The picker opens on today's date. Calendar months are zero-based, so onDateSet adds
			// 1. Month index 2 is written as 3, and no part is zero-padded.
			Calendar date = Calendar.getInstance(Locale.CHINA);   
			DatePickerDialog dialog = new DatePickerDialog(LoanApplyActivity.this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							timeTV.setText(new StringBuilder().append(year).append("-").append(monthOfYear+1).append("-").append(dayOfMonth).toString());
						}
					}, date.get(Calendar.YEAR), date.get(Calendar.MONTH),
					date.get(Calendar.DAY_OF_MONTH));
			dialog.show();
			break;
		default:
			break;
		}
		
	}
	/**
	 * Receives the result of the loan request. The commit view is re-enabled first, so it is
	 * usable again on success or failure. Only what == 1 counts as success; any other value shows
	 * the failure toast and keeps the entered data.
	 */
	public Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			commitTV.setEnabled(true);
			super.handleMessage(msg);
			if(msg.what==1){
				ToastUtil.showMessage(LoanApplyActivity.this, "提交成功");
				finish();
			}else{
				ToastUtil.showMessage(LoanApplyActivity.this, "提交失败");
			}
		}
		
	};
}
