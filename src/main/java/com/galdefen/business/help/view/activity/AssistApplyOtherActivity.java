/*
 * Collects a serious-illness or accident assistance application. Like the general form, it
 * prefills identity fields, validates on commit, asks for confirmation, and then calls
 * AssistRequest.putDataByDisease. Two pickers drive the form: the category picker offers two fixed
 * options and switches which of the disease picker and the reason box is usable, and the disease
 * picker lists the entries ConfigDao returns for "diseaseType". The confirm callback reads values
 * that onClick copied from the views, including an age derived from the birthday. Handler message
 * 1 shows a toast, sets result 1 and finishes; back sets result 0.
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
import com.galdefen.base.listener.UniversalListener;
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
import com.galdefen.business.party.view.BackgroundDialog;
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.domain.ConfigBean;
import com.galdefen.business.sys.domain.UniversalSelectBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 爱心援助（重大疾病、意外伤害）申请
 * 
 */
public class AssistApplyOtherActivity extends Activity implements
		View.OnClickListener {

	private ImageView backIV;
	private Context cnt;
	private EditText reasonET, telET, sexET, tv_medicare;
	private TextView titleTV, commitTV, nameTV, unitTV;
	private TextView timeTV;
	private TextView tv_assistType, tv_diseaseName;
	/**
	 * diseaseName and age are captured on commit; age is the birthday text passed through
	 * DateUtil.birthdayToAge.
	 */
	private String name, sex, diseaseName, age;
	/**
	 * Option lists for the two BackgroundDialog pickers, both built in onCreate.
	 */
	private List<UniversalSelectBean> asslistBean, dislistBean;
	private String unit;
	private int index;
	private String tel;
	private String reason, applyBirthday, applySex, medicare;

	ConfigDao configDao = new ConfigDao();
	/**
	 * This field initializer runs when the activity instance is created, before onCreate, so the
	 * disease list is queried once per instance.
	 */
	List<ConfigBean> listBean = configDao.queryConfigByLike("diseaseType");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assist_apply_other);
		// 初始化内容
		init();

		// The medical-card, category and disease views exist only in this layout, so they are
		// bound here after init rather than inside it.
		tv_medicare = (EditText) findViewById(R.id.medicare);
		tv_assistType = (TextView) findViewById(R.id.assistType);
		tv_diseaseName = (TextView) findViewById(R.id.diseaseName);
		// 注册监听器
		tv_assistType.setOnClickListener(this);
		tv_diseaseName.setOnClickListener(this);
		// 创建数据集合
		asslistBean = new ArrayList<UniversalSelectBean>();
		dislistBean = new ArrayList<UniversalSelectBean>();
		// 填充
		asslistBean.add(new UniversalSelectBean("1", "重大疾病"));
		asslistBean.add(new UniversalSelectBean("2", "意外伤害"));

		// Each config row becomes an option made of its info code and dictionary name; an empty
		// query result leaves the disease picker with no options.
		for (ConfigBean s : listBean) {
			dislistBean.add(new UniversalSelectBean(s.getInfoCode(), s
					.getDictionaryInfoName()));
		}

	}

	/**
	 * getIntent().getExtras() is dereferenced without a check; index sets the title here and is
	 * sent later as applyType.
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
		name = SPUtil.getString(Constants.SP_USER_NAME, "");
		sex = SPUtil.getString(Constants.SP_USER_GENDER, "");
		unit = SPUtil.getString(Constants.SP_PERSON_UNIT_NAME, "");

		nameTV.setText(name);
		sexET.setText(sex);
		unitTV.setText(unit);

		timeTV = (TextView) findViewById(R.id.apply_time);
		timeTV.setOnClickListener(this);
		// The initial birthday is the SP_USER_AGE value reformatted with DateUtil.dateFormatYMD.
		timeTV.setText(DateUtil.getStringByFormat(
				SPUtil.getString(Constants.SP_USER_AGE, ""),
				DateUtil.dateFormatYMD));
	}

	/**
	 * Submits only from refreshPriorityUI; the diseaseName and age it sends are the ones captured
	 * on the latest commit tap.
	 */
	private void showCommitDialog() {
		// 生成对话框
		ConfirmDialog optionDialog = new ConfirmDialog(this,
				new ConfirmDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI() {
						// 提交申请
						String applyType = index + "";
						AssistRequest.putDataByDisease(reason, tel, applyType,
								applySex,applyBirthday,
								medicare, diseaseName, age, handler, cnt,
								new HttpSetting(true));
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
	 * Only msg.what == 1 is handled: it shows a toast, returns result code 1 and finishes; other
	 * messages are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 提交成功
			case 1:
				ToastUtil.showMessage(AssistApplyOtherActivity.this, "您的申请已提交，请耐心等待审核");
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
			Calendar calendar = Calendar.getInstance(Locale.CHINA);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						@Override
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// The callback's month is zero-based, hence the +1; parts are not
							// zero-padded, and this text is what birthdayToAge later reads.
							timeTV.setText(year + "-" + (monthOfYear + 1) + "-"
									+ dayOfMonth);
						}
					}, calendar.get(Calendar.YEAR),
					calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.show();
			break;
		case R.id.assistType:
			// 自定义对话框
			BackgroundDialog assisTypeDialog = new BackgroundDialog(cnt,
					"选择申请类别", new UniversalListener() {
						public void callback(String... args) {
							tv_assistType.setText(args[0]);
							// Choosing accident disables and clears the disease picker and enables
							// the reason box; any other choice reverses this and clears the
							// reason, so switching category discards the other field's input.
							if("意外伤害".equals(args[0])){
								tv_diseaseName.setEnabled(false);
								reasonET.setClickable(true);
								reasonET.setEnabled(true);
								tv_diseaseName.setText("");
							}else{
								tv_diseaseName.setEnabled(true);
								reasonET.setClickable(false);
								reasonET.setEnabled(false);
								reasonET.setText("");
							}
						}
					}, asslistBean);
			assisTypeDialog.showDialog();
			break;
		case R.id.diseaseName:
			// 自定义对话框
			BackgroundDialog diseaseNameDialog = new BackgroundDialog(cnt,
					"选择疾病类型", new UniversalListener() {
						public void callback(String... args) {
							tv_diseaseName.setText(args[0]);
						}
					}, dislistBean);
			diseaseNameDialog.showDialog();
			break;
		case R.id.base_back_iv_123:
			setResult(0);
			finish();
			break;
		case R.id.base_next_tv_123:
			tel = telET.getText() + "";
			reason = reasonET.getText() + "";
			applyBirthday = timeTV.getText().toString();
			if (StringUtil.isNotEmpty(sexET.getText().toString())) {
				// Exactly "男" gives "1" and any other non-empty text gives "2"; applySex stays
				// null while the box has never held text.
				applySex = "男".equals(sexET.getText().toString()) ? "1" : "2";
			}
			medicare = tv_medicare.getText().toString();
			diseaseName = tv_diseaseName.getText().toString();
			// The age is derived from the birthday text currently shown, so it follows any date
			// picked in the dialog.
			age = DateUtil.birthdayToAge(applyBirthday) + "";

			// Each failing check shows a toast and returns, so only the first failure is reported.
			if ("".equals(applyBirthday)) {
				ToastUtil.showMessage(cnt, "亲，请填写出生日期");
				return;
			} else if (tel.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写联系电话");
				return;
			} else if (!RegexUtil.isPhone(tel)) {
				ToastUtil.showMessage(cnt, "亲，请填写正确的联系电话");
				return;
			} else if (medicare.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写医保卡号");
				return;
			} else if ("意外伤害".equals(tv_assistType.getText().toString())) {
				if(reason.equals("")){
					ToastUtil.showMessage(cnt, "亲，请意外伤害原因");
					return;
				}
			} else if(diseaseName.equals("")){
				ToastUtil.showMessage(cnt, "亲，请选择疾病类型");
				return;
			}
			// Sex is checked last, after the category rules; the confirm dialog opens only when it
			// passes.
			if (applySex == null || applySex.equals("")) {
				ToastUtil.showMessage(cnt, "亲，请填写性别");
			}else {
				// 提交
				showCommitDialog();
			}
			break;
		default:
			break;
		}
	}
}
