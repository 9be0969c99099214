/*
 * Runs the party application form in one of two modes, chosen from the JSON passed in the "data"
 * extra. With an applyId, the saved application is shown read-only, with one to three family rows
 * rebuilt from numbered keys. Without it, the form is editable, prefilled from stored user
 * settings, and starts with one blank family row. listData holds one JSONObject per editable row
 * and listNum counts the rows; the add and minus buttons change both, along with the rows in
 * InfoLL. Text watchers copy each row's edits into its object, and commit validates everything
 * before a confirm dialog sends the request, whose reply reaches the handler.
 */
package com.galdefen.business.party.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.listener.UniversalListener;
import com.galdefen.base.util.DateUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.InputUtil;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.BackgroundDialog;
import com.galdefen.business.party.view.adapter.EditAdapter;
import com.galdefen.business.sys.domain.UniversalSelectBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入党申请
 */
@SuppressLint("WrongViewCast")
public class PartyApplyActivity extends BaseActivity implements View.OnClickListener {

    private Activity act;
    /**
     * Kept between 1 and 3 by the add and minus buttons, and also reparsed from numET whenever
     * that text changes.
     */
    private int listNum;//家庭成员数量
    private TextView tv_birthday;//出生日期
    private ImageView backIV;//返回按钮
    private EditText
            et_job,//职务
            et_sex,//性别
            et_orign_place,//籍贯
            et_academic,//文化程度
            et_work_experience,//工作经历
            et_nation,//民族
            numET;

    /**
     * The record received from the entry screen; its applyId picks the mode, and setData reads the
     * saved values from it.
     */
    private JSONObject json;
    private Button commitBtn;
    /**
     * One JSONObject per editable family row, in row order, each holding familyUser,
     * familyRelation and familyPolitical.
     */
    private ArrayList<JSONObject> listData;

    private LinearLayout InfoLL;
    private String unit;
    private EditAdapter adapter;
    /**
     * Set from the birthday text just before the confirm dialog and sent with the request.
     */
    private int age;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_apply);
        //获取传参
        String data = getIntent().getStringExtra("data");
        try {
            json = new JSONObject(data);
            Log.d("json", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        init();
        // A saved record carries applyId; the row count is the highest filled familyUserN slot,
        // e.g. familyUser2 set and familyUser3 empty gives 2.
        if (json.has("applyId")) {
            if (!json.optString("familyUser3").isEmpty()) {
                listNum = 3;
            } else if (json.optString("familyUser3").isEmpty() && !json.optString("familyUser2").isEmpty()) {
                listNum = 2;
            } else {
                listNum = 1;
            }
            // In view mode the commit button and its divider are hidden, so only the editable mode
            // can submit.
            findViewById(R.id.apply_commit_btn).setVisibility(View.GONE);
            findViewById(R.id.view_divider).setVisibility(View.GONE);
            setData(listNum);
        } else {
            listNum = 1;
            // The birthday picker is wired only in edit mode, so a saved record's date cannot be
            // changed.
            addApplyReason(listNum);
            tv_birthday.setOnClickListener(this);
        }

        numET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps listNum equal to the number in numET; the add and minus buttons write that
                // field, so both paths stay in step.
                listNum = Integer.valueOf(numET.getText().toString());
            }

            ;
        });
        // Written after the watcher is attached, so the watcher runs once and listNum is reparsed
        // from the same value.
        numET.setText(listNum + "");
    }


    /**
     * Appends a blank family object before building its row, so editData(size) finds it at index
     * size - 1.
     */
    private void addApplyReason(int size) {
        JSONObject json = new JSONObject();
        try {
            json.put("familyUser", "");
            json.put("familyRelation", "");
            json.put("familyPolitical", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        listData.add(json);
        editData(size);
    }

    private void init() {
        act = this;
        InputUtil.closeKeybord(act);
        // listData must exist before the adapter and before any row is added.
        listData = new ArrayList<JSONObject>();
        adapter = new EditAdapter(act, listData);

        ((TextView) findViewById(R.id.base_title_tv_120)).setText("入党申请");
        backIV = (ImageView) findViewById(R.id.base_back_iv_120);
        et_nation = (EditText) findViewById(R.id.et_nation);
        // Falls back to a fixed default nationality when none is stored.
        if (SPUtil.getString(Constants.SP_PERSON_NATION, "").equals("")) {
            et_nation.setText("汉族");  //汉族
        } else {
            et_nation.setText(SPUtil.getString(Constants.SP_PERSON_NATION, ""));
        }
        et_sex = (EditText) findViewById(R.id.tv_sex);
        et_sex.setText(SPUtil.getString(Constants.SP_USER_GENDER));
        
        et_orign_place = (EditText) findViewById(R.id.et_orign_place);
        et_orign_place.setText(SPUtil.getString(Constants.SP_PERSON_PLACE, ""));
        et_academic = (EditText) findViewById(R.id.et_academic);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        
        // Only the part before the first space is shown, e.g. a stored "1990-03-05 00:00:00"
        // appears as "1990-03-05".
        String[] sTemp = SPUtil.getString(Constants.SP_USER_AGE, "").split(" ");
        
        if (sTemp!= null && !TextUtils.isEmpty(sTemp[0])) {
        	tv_birthday.setText(sTemp[0]);
        }
        
        unit = GetUserInfo.getUnitName();
        InfoLL = (LinearLayout) findViewById(R.id.ll_info);
        ((TextView) findViewById(R.id.apply_name)).setText(GetUserInfo.getName());
        et_job = (EditText) findViewById(R.id.apply_place);
        et_job.setText(SPUtil.getString(Constants.SP_PERSON_JOB, ""));
        ((TextView) findViewById(R.id.apply_unit)).setText(unit);
        findViewById(R.id.btn_minus).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        numET = (EditText) findViewById(R.id.et_apply_num);
        et_work_experience = (EditText) findViewById(R.id.apply_job);
        commitBtn = (Button) findViewById(R.id.apply_commit_btn);
        backIV.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        // The three political-status choices offered by every row's dialog; only their names reach
        // the row.
        listBean = new ArrayList<UniversalSelectBean>();
        listBean.add(new UniversalSelectBean("0", "党员"));
        listBean.add(new UniversalSelectBean("1", "团员"));
        listBean.add(new UniversalSelectBean("2", "群众"));
    }


    /**
     * Builds listNum read-only rows from the saved record, e.g. row 2 reads familyUser2,
     * familyRelation2 and familyPolitical2, then fills and locks the personal fields. These rows
     * get no watchers, so listData stays empty in view mode.
     */
    private void setData(int listNum) {
        for (int i = 0; i < listNum; i++) {
            View view = LayoutInflater.from(act).inflate(R.layout.list_party_apply_num, null, false);
            TextView listNumTV = (TextView) view.findViewById(R.id.tv_list_num);
            final EditText familyET = (EditText) view.findViewById(R.id.apply_family);
            final EditText relationET = (EditText) view.findViewById(R.id.apply_relation);
            final TextView background = (TextView) view.findViewById(R.id.apply_background);
            listNumTV.setText((i + 1) + "");
            familyET.setText(json.optString("familyUser" + (i + 1)));
            relationET.setText(json.optString("familyRelation" + (i + 1)));
            background.setText(json.optString("familyPolitical" + (i + 1)));
            familyET.setFocusable(false);
            relationET.setFocusable(false);
            background.setClickable(false);
            InfoLL.addView(view);
        }
        et_job.setText(json.optString("ext2"));
        tv_birthday.setText(json.optString("applyUserBirthday"));
        et_academic.setText(json.optString("ext1"));
        et_orign_place.setText(json.optString("applyUserHometown"));
        et_work_experience.setText(json.optString("workHistory"));
        numET.setText(listNum + "");
        et_job.setFocusable(false);
        et_work_experience.setFocusable(false);
        et_job.setEnabled(false);
        et_academic.setEnabled(false);
        et_orign_place.setEnabled(false);
        et_work_experience.setEnabled(false);
        et_nation.setEnabled(false);
        // The count buttons are disabled so listNum cannot change while viewing a saved record.
        findViewById(R.id.btn_minus).setEnabled(false);
        findViewById(R.id.btn_add).setEnabled(false);
    }

    private List<UniversalSelectBean> listBean;

    /**
     * 编辑情况
     */
    private void editData(int position) {
        // position is the 1-based row number; the row is bound to listData.get(position - 1), the
        // object addApplyReason just appended.
        View view = LayoutInflater.from(act).inflate(R.layout.list_party_apply_num, null, false);
        TextView listNumTV = (TextView) view.findViewById(R.id.tv_list_num);
        EditText familyET = (EditText) view.findViewById(R.id.apply_family);
        EditText relationET = (EditText) view.findViewById(R.id.apply_relation);
        final TextView background = (TextView) view.findViewById(R.id.apply_background);
        //政治背景
        final BackgroundDialog dialog = new BackgroundDialog(act, "选择政治面貌类型", new UniversalListener() {
            @Override
            public void callback(String... args) {
                background.setText(args[0]);
            }
        }, listBean);
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDialog();
            }
        });
        listNumTV.setText(position + "");
        // Watchers 1, 2 and 3 write familyUser, familyRelation and familyPolitical of the same
        // object.
        familyET.addTextChangedListener(new MyTextWatcher(1, listData.get(position - 1)));
        relationET.addTextChangedListener(new MyTextWatcher(2, listData.get(position - 1)));
        background.addTextChangedListener(new MyTextWatcher(3, listData.get(position - 1)));
        InfoLL.addView(view);
    }

    /**
     * Copies a field's text into a JSONObject shared with listData after every edit; i selects the
     * key, and any value other than 1 to 3 writes nothing.
     */
    public class MyTextWatcher implements TextWatcher {
        private int i;
        private JSONObject json;

        public MyTextWatcher(int i, JSONObject json) {
            this.i = i;
            this.json = json;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                if (i == 1) {
                    json.put("familyUser", s.toString());
                } else if (i == 2) {
                    json.put("familyRelation", s.toString());
                } else if (i == 3) {
                    json.put("familyPolitical", s.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    ;

    /**
     * Dispatches every click by view id: back, commit, minus, add and the birthday field.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.base_back_iv_120) {
            finish();
        } else if (v.getId() == R.id.apply_commit_btn) {
            // Personal fields are checked in a fixed order, and only the first empty one is
            // reported.
            if (et_orign_place.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入籍贯");
            } else if (et_academic.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入学历");
            } else if (et_job.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入职务");
            } else if (et_sex.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入性别");
            } else if (et_nation.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入民族");
            } else if (et_work_experience.getText().toString().isEmpty()) {
                ToastUtil.showMessage(act, "请输入工作经历");
            } else {
                JSONArray jArray = new JSONArray();
                for (int i = 0; i < listNum; i++) {
                    jArray.put(listData.get(i));
                }
                Log.d("json", listData.toString());
                // Each of the first listNum family objects must have all three values; the first
                // gap stops the commit with a message.
                for (int i = 0; i < listNum; i++) {
                    JSONObject json = listData.get(i);
                    if (json.optString("familyUser").isEmpty()) {
                        ToastUtil.showMessage(act, "请输入成员姓名");
                        return;
                    }
                    if (json.optString("familyRelation").isEmpty()) {
                        ToastUtil.showMessage(act, "请输入成员关系");
                        return;
                    }
                    if (json.optString("familyPolitical").isEmpty()) {
                        ToastUtil.showMessage(act, "请输入成员背景");
                        return;
                    }
                    jArray.put(json);
                }
                // Reached only when every check passes; age is derived from the birthday text by
                // DateUtil before confirming.
                age = DateUtil.birthdayToAge(tv_birthday.getText().toString());
                showCommitDialog();
            }
        } else if (v.getId() == R.id.btn_minus) {
            // Fewer than 2 rows means only one is left, which is the minimum.
            if (listNum < 2) {
                ToastUtil.showMessage(act, "至少填一位");
            } else {
                // Decrementing first makes listNum the index of the last object, e.g. with 3 rows
                // listNum becomes 2, listData.remove(2) drops the third object, and
                // removeViewAt(2) drops InfoLL's child at index 2.
                listNum--;
                numET.setText(listNum + "");
                listData.remove(listNum);
                InfoLL.removeViewAt(listData.size());
                adapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.btn_add) {
            // More than 2 rows means 3 already exist, the maximum.
            if (listNum > 2) {
                ToastUtil.showMessage(act, "最多填3个");
            } else {
                // listNum is raised first so addApplyReason gets the new 1-based row number, e.g.
                // 2 becomes 3 and the new row binds to listData.get(2).
                listNum++;
                numET.setText(listNum + "");
                addApplyReason(listNum);
                adapter.notifyDataSetChanged();
            }

        } else if (v.getId() == R.id.tv_birthday) {
            // The picker opens on today's date.
            Calendar date = Calendar.getInstance(Locale.CHINA);
            DatePickerDialog dialog =
                    new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear,
                                              int dayOfMonth) {
                            // DatePicker months are 0-based, hence the + 1; no zero padding is
                            // added, e.g. 5 March 1990 becomes "1990-3-5".
                            tv_birthday.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
                        }
                    }, date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }
    }


    private void showCommitDialog() {
        ConfirmDialog dialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
            @Override
            public void refreshPriorityUI() {
                JSONArray jArray = new JSONArray();
                try {
                    JSONObject json = new JSONObject();
                    json.put("familyUser", "familyUser");
                    json.put("familyRelation", "familyRelation");
                    json.put("familyPolitical", "familyPolitical");
                    jArray.put(0, json);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Sends the family rows as the string form of listData and the count as numET's
                // text; the result arrives on handler.
                PartyRequest.applyParty(age, tv_birthday.getText().toString(), numET.getText().toString(),
                        listData.toString(), "",
                        et_work_experience.getText().toString(), et_orign_place.getText().toString(),
                        et_academic.getText().toString(), et_job.getText().toString(), et_sex.getText().toString(), et_nation.getText().toString(), handler, act);
            }

            @Override
            public void cancelPriority() {
            }
        });
        dialog.setPromptContext("申请提交后将不能修改\n确定提交？");
        dialog.show();
        InputUtil.closeKeybord(act);
    }

    /**
     * Handles only message code 1: it shows a confirmation toast and finishes both the
     * PartyApplyInfoActivity01 instance and this screen. Any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    ToastUtil.showMessage(act, "您的入党意愿已发送至本单位党工部，希望您继续严格要求自己，以实际行动向党组织靠拢！");
                    PartyApplyInfoActivity01.instance.finish();
                    finish();
                    break;
            }
        }
    };
}
