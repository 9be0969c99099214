/*
 * Collects a general assistance application on one screen. It prefills name, sex and unit from
 * stored preferences and the phone number from GetUserInfo, validates the form when the commit
 * button is tapped, asks for confirmation, and then passes the fields to AssistRequest.putData
 * along with the handler below. The integer "index" extra picks the title and is also sent as the
 * application type. onClick copies reason, tel, applySex, the birthday and the income values out
 * of the views, and the confirm callback reads those fields, so the submission uses what was on
 * screen at commit time. Handler message 1 shows a toast, sets result 1 and finishes; back sets
 * result 0 and finishes.
 */
package com.galdefen.business.help.view.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.DateUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.RegexUtil;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.StringUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.help.request.AssistRequest;
import com.galdefen.wisco.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * 爱心援助一般申请
 * 
 */
public class AssistApplyActivity extends Activity implements View.OnClickListener {

	private ImageView backIV;
	private Context cnt;
	private EditText reasonET,telET,sexET;
	private TextView titleTV, commitTV, nameTV, unitTV;
	private TextView timeTV;
	private String name,sex;
	private String unit;
	/**
	 * Value of the "index" extra; init uses it to choose the title, and its decimal string becomes
	 * applyType on submit.
	 */
	private int index;
	private String tel;
	private String reason,applyBirthday,applySex;
	
	/**
	 * Raw text of the three income and family-count EditTexts, read in onClick and sent unparsed
	 * to AssistRequest.putData.
	 */
	String familyCount,familyMonthIncome,personalMonthIncome;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_apply);
		// 初始化内容
		init();
	}

	/**
	 * Must run after setContentView, because every findViewById here reads the assist_apply
	 * layout; getIntent().getExtras() is dereferenced directly, so the launching intent must carry
	 * extras.
	 */
	private void init() {
		// 初始化上下文
		cnt = this;
		// 获取传进来的序列
		index = getIntent().getExtras().getInt("index");
		// 初始化组件
		InputUtil.closeKeybord(this);
		backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		commitTV = (TextView) findViewById(R.id.base_next_tv_123);
		nameTV = (TextView) findViewById(R.id.assist_apply_name_tv);
		sexET = (EditText) findViewById(R.id.assist_apply_sex_tv);
		unitTV = (TextView) findViewById(R.id.assist_apply_unit_tv);
		telET = (EditText) findViewById(R.id.assist_apply_tel_et);
		reasonET = (EditText) findViewById(R.id.assist_apply_reason_et);
		
		// 填充数据
		telET.setText(GetUserInfo.getTel() + "");
		// 将光标移至尾部
		telET.setSelection(telET.getText().length());

		// 注册监听器
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);

		commitTV.setText(R.string.commit);

		// Index values 1 to 4 each pick a title string; any other value leaves the title blank but
		// is still sent as the type.
		if (index == 1) {
			titleTV.setText(R.string.assist_temp_title);
		} else if (index == 2) {
			titleTV.setText(R.string.assist_medical_title);
		} else if (index == 3) {
			titleTV.setText(R.string.assist_school_title);
		} else if (index == 4) {
			titleTV.setText(R.string.assist_serious_title);
		} else {
			titleTV.setText("");
		}

		// 提交
		commitTV.setText(R.string.commit);
		// SPUtil falls back to "" for each of these, so a missing key shows an empty field; sex is
		// editable, and of the three only sex is read back on commit.
		name = SPUtil.getString(Constants.SP_USER_NAME, "");
		sex = SPUtil.getString(Constants.SP_USER_GENDER, "");
		unit = SPUtil.getString(Constants.SP_PERSON_UNIT_NAME, "");

		nameTV.setText(name);
		sexET.setText(sex);
		unitTV.setText(unit);
		
		timeTV = (TextView) findViewById(R.id.apply_time);
		timeTV.setOnClickListener(this);
		// The value stored under SP_USER_AGE is reformatted with DateUtil.dateFormatYMD and shown
		// as the initial birthday; the date picker replaces it.
		timeTV.setText(DateUtil.getStringByFormat(SPUtil.getString(Constants.SP_USER_AGE, ""),DateUtil.dateFormatYMD));
	}

	/**
	 * Submission happens only from the dialog's refreshPriorityUI callback; cancelPriority does
	 * nothing and leaves the form as it was.
	 */
	private void showCommitDialog() {
		// 生成对话框
		ConfirmDialog optionDialog = new ConfirmDialog(this,
				new ConfirmDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						// 提交申请
						String applyType = index + "";
						AssistRequest.putData(reason, tel, applyType,applySex,applyBirthday,
								personalMonthIncome, familyMonthIncome,
								familyCount, handler, cnt, new HttpSetting(true));
					}

					@Override
					public void cancelPriority() {
					}
				});
		// 设置提示内容
		optionDialog.setPromptContext("申请提交后将不能修改\n确定提交？");
		optionDialog.show();
		InputUtil.closeKeybord(this);
	}

	/**
	 * Only msg.what == 1 is acted on: it shows a toast, returns result code 1 to the caller and
	 * finishes; any other message is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提交成功
			case 1:
				ToastUtil.showMessage(AssistApplyActivity.this, "您的申请已提交，请耐心等待审核");
				setResult(1);
				finish();
				break;
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.apply_time:
			// The picker opens on today's date, not on the birthday already shown.
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
	        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
	                new DatePickerDialog.OnDateSetListener() {
	                    @Override
	                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
	                    	// DatePicker months are zero-based, so picking March gives monthOfYear
	                    	// 2 and the text "-3-"; no part of the date is zero-padded.
	                    	timeTV.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
	                    }
	                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
	        datePickerDialog.show();
	        break;
		case R.id.base_back_iv_123:
			setResult(0);
			finish();
			break;
		case R.id.base_next_tv_123:
			tel = telET.getText() + "";
			reason = reasonET.getText() + "";
			applyBirthday = timeTV.getText().toString();
			if(StringUtil.isNotEmpty(sexET.getText().toString())){
				// Exactly "男" maps to "1", and any other non-empty text maps to "2"; until the box
				// has held text, applySex stays null and the sex check below rejects it.
				applySex = "男".equals(sexET.getText().toString())?"1":"2";
			}
			personalMonthIncome = ((EditText) findViewById(R.id.personalMonthIncome)).getText().toString();
			familyCount = ((EditText) findViewById(R.id.familyCount)).getText().toString();
			familyMonthIncome = ((EditText) findViewById(R.id.familyMonthIncome)).getText().toString();
			
			// The checks run in order and only the first failure is shown as a toast; the confirm
			// dialog opens only when every check passes.
			if ("".equals(applyBirthday)) {
				ToastUtil.showMessage(cnt, "亲，请填写出生日期");
			} else if (tel.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写联系电话");
			} else if (!RegexUtil.isPhone(tel)) {
				ToastUtil.showMessage(cnt, "亲，请填写正确的联系电话");
			} else if (personalMonthIncome.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写个人月收入");
			}else if (familyCount.equals("") || StringUtil.parseInt(familyCount) == 0) {
				ToastUtil.showMessage(cnt, "亲，请填写家庭人口数");
			}else if (familyMonthIncome.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写家庭月总收入");
			}else if (reason.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写困难情况");
			} else if (applySex == null || applySex.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写性别");
			} else {
				// 提交
				showCommitDialog();
			}
			break;
		default:
			break;
		}
	}
}
