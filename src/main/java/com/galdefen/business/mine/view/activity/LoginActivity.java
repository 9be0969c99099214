/*
 * Signs a user in. The login button reads the account and password, checks that both are
 * non-empty, shows a progress dialog, and hands them with the device ID to LoginRequest, which
 * reports back as a Message to handler. A failure code dismisses the dialog and shows a toast.
 * Code 1 copies the returned "data" object field by field into SharedPreferences through SPUtil,
 * marks the user logged in, broadcasts the login, sets result 1 and closes the screen, then starts
 * SyncService and logs into the EaseMob chat server. The other buttons open registration or
 * password recovery, or close the screen.
 */
package com.galdefen.business.mine.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.service.SyncService;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.business.sys.request.LoginRequest;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description  登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Holds this activity as the Context for intents, toasts and dialogs, including inside the
     * anonymous handler classes.
     */
    Context ctx = this;
    // 账号编辑框
    TextView tvAccount;
    // 密码编辑框
    TextView tvPassword;

    //登录按钮
    Button button;
    //注册按钮
    Button btnRegister;
    TextView tvFindPwd;
    TextView tvTitle;
    TextView tv_next;
    ImageView ivBack;
    LinearLayout llTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        tvAccount = (TextView) findViewById(R.id.name_tv);
        tvPassword = (TextView) findViewById(R.id.password_tv);
        tvTitle = (TextView) findViewById(R.id.base_title_tv_120);
        ivBack = (ImageView) findViewById(R.id.base_back_iv_120);
        button = (Button) findViewById(R.id.btn_login);
        tvFindPwd = (TextView) findViewById(R.id.find_pwd);

        tvTitle.setText(R.string.login);
        btnRegister = (Button) findViewById(R.id.btn_reg);
        tvFindPwd.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        button.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.base_next_tv_120);
        tv_next.setText("注册");
        // The title bar's next text is set but made invisible, so registration is reached only
        // through btnRegister.
        tv_next.setVisibility(View.INVISIBLE);
    }


    @Override
    public void onClick(View v) {
        // Routes clicks from the four views registered in onCreate; any other id reaches default
        // and is ignored.
        switch (v.getId()) {

            case R.id.btn_login:
                doLogin();
                break;

            case R.id.base_back_iv_120:
                finish();
                break;

            case R.id.btn_reg:
                Intent intentR = new Intent(ctx, RegisterMainActivity.class);
                startActivity(intentR);
                break;

            case R.id.find_pwd:
                Intent intentFindpwd = new Intent(ctx, FindPasswordActivity.class);
                startActivity(intentFindpwd);
                break;

            default:
                break;
        }
    }

    /**
     * Validates the account first, so an empty account shows only the account toast even when the
     * password is also empty. Only when both are present does it show the dialog and send the
     * request. The outcome comes back through handler.
     */
    public void doLogin() {
        String account = tvAccount.getText().toString();
        String password = tvPassword.getText().toString();
        // The device ID is read before validation, so it is fetched even when validation then
        // fails.
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        if (account == null || "".equals(account)) {
            Toast.makeText(ctx, "账号不能为空", Toast.LENGTH_SHORT).show();
        } else if (password == null || "".equals(password)) {
            Toast.makeText(ctx, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            UtilMethod.showProgressDialog(ctx);
            LoginRequest.doLogin(account, password, "1", imei, handler, ctx, new HttpSetting(false));
        }
    }

    /**
     * This is created as a field during activity construction, so it is bound to the main thread's
     * looper and may update views and show toasts.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only results other than 1 dismiss the progress dialog here.
            if (msg.what != 1) {
                UtilMethod.dismissProgressDialog(ctx);
            }
            switch (msg.what) {
                // Codes -2 and -1 report parameter and system errors, 103 an unknown user and 102
                // a wrong password. Code 101 shows a success toast but stores nothing, because
                // only code 1 carries user data. Any other code is ignored once the dialog is
                // dismissed.
                case -2:
                    ToastUtil.showMessage(ctx, "参数传递报错");
                    break;
                case -1:
                    ToastUtil.showMessage(ctx, "系统报错");
                    break;
                case 103:
                    ToastUtil.showMessage(ctx, "用户不存在");
                    break;
                case 102:
                    ToastUtil.showMessage(ctx, "密码输入有误");
                    break;
                case 101:
                    ToastUtil.showMessage(ctx, "登录成功");
                    break;
                case 1:
                    // 将登录返回的参数存到SharedPreference中
                    JSONObject jObject = (JSONObject) msg.obj;
                    // Every profile value is read from this "data" object with opt calls. A
                    // missing key gives "" from optString and 0 from optInt, so absent fields are
                    // stored as empty or zero instead of throwing.
                    JSONObject userInfo = jObject.optJSONObject("data");

                    /**当前登录用户账号*/
                    SPUtil.putString(Constants.SP_LOGIN_ACCOUNT, userInfo.optString("userCode"));
                    /**当前用户名称*/
                    SPUtil.putString(Constants.SP_USER_NAME, userInfo.optString("userName"));
                    /**  昵称或者课件里面的作者*/
                    SPUtil.putString(Constants.SP_USER_NICK, userInfo.optString("userNick"));
                    /**  性别*/
                    SPUtil.putString(Constants.SP_USER_GENDER, userInfo.optString("sexName"));
                    /**  性别ID*/
                    SPUtil.putInt(Constants.SP_USER_GENDER_ID, userInfo.optInt("sex"));
                    /**  年龄*/
                    SPUtil.putString(Constants.SP_USER_AGE, userInfo.optString("birthday"));
                    /**  ID*/
                    SPUtil.putString(Constants.SP_USER_ID, userInfo.optString("userId"));
                    /**  头像*/
                    SPUtil.putString(Constants.SP_USER_PIC, userInfo.optString("userPicture"));
                    /**  用户唯一标识*/
                    SPUtil.putString(Constants.SP_LOGIN_TOKENID, userInfo.optString("tokenid"));

                    /** 聊天服务唯一标识*/
                    SPUtil.putString(Constants.SP_LOGIN_EASEMOB, "000000");

                    // The role type is stored as an int, while the user type, role, department,
                    // unit and contact fields below are stored as strings.
                    SPUtil.putInt(Constants.SP_PERSON_ROLETYPE_ID, userInfo.optInt("userRoleType"));

                    SPUtil.putString(Constants.SP_PERSON_STATUS_ID, userInfo.optString("userType"));
                    SPUtil.putString(Constants.SP_PERSON_STATUS_NAME, userInfo.optString("userTypeName"));
                    SPUtil.putString(Constants.SP_PERSON_ROLE_ID, userInfo.optString("roleId"));
                    SPUtil.putString(Constants.SP_PERSON_ROLE_NAME, userInfo.optString("roleName"));
                    SPUtil.putString(Constants.SP_PERSON_DEPT_ID, userInfo.optString("deptId"));
                    SPUtil.putString(Constants.SP_PERSON_DEPT_NAME, userInfo.optString("deptName"));
                    SPUtil.putString(Constants.SP_PERSON_UNIT_ID, userInfo.optString("unitId"));
                    SPUtil.putString(Constants.SP_PERSON_UNIT_NAME, userInfo.optString("userUnitName"));
                    SPUtil.putString(Constants.SP_PERSON_TEL, userInfo.optString("mobile"));
                    SPUtil.putString(Constants.SP_PERSON_PLACE, userInfo.optString("address"));
                    SPUtil.putString(Constants.SP_PERSON_NATION, userInfo.optString("text3"));
                    SPUtil.putString(Constants.SP_PERSON_JOB, userInfo.optString("text4"));
                    SPUtil.putString(Constants.SP_PERSON_ID_CARD, userInfo.optString("idCard"));

                    // Android's org.json optString returns the text "null" for a JSON null, so
                    // that case is stored as an empty join time: "joinDate": null becomes "".
                    if (userInfo.optString("joinDate").equals("null")) {
                        SPUtil.putString(Constants.SP_PERSON_JOIN_TIME, "");
                    } else {
                        SPUtil.putString(Constants.SP_PERSON_JOIN_TIME, userInfo.optString("joinDate"));
                    }

                    // The logged-in flag is written only after every profile field, and the
                    // broadcast then tells registered receivers that a login happened.
                    SPUtil.putBoolean(Constants.SP_ISLOGIN, true);
                    ctx.sendBroadcast(new Intent("com.galdefen.core.mine.login"));
                    JSONObject param = new JSONObject();
                    try {
                        param.put("optCode", "3");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The result is set before finish so the caller receives 1. finish only
                    // schedules the close, so the service start and chat login below still run.
                    LoginActivity.this.setResult(1);
                    finish();
                    startService(new Intent(LoginActivity.this.ctx, SyncService.class));
                    loadChatServer();
                    break;
            }
        }

        ;
    };


    /**
     * Whatever the message code, this closes any MainActivity held in its static field, starts a
     * fresh MainActivity and finishes this screen.
     */
    public Handler openCommentHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONObject jObject = (JSONObject) msg.obj;
                    JSONArray jArray = jObject.optJSONArray("data");
                    if (jArray != null) {
                        int length = jArray.length();
                    }

                    break;
            }
            if (MainActivity.mainActivity != null) {
                MainActivity.mainActivity.finish();
            }
            Intent intent = new Intent(ctx, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };

    /**
     * Logs into the EaseMob chat manager with the current user's ID from GetUserInfo, and the
     * outcome is delivered to the EMCallBack. An exception thrown while starting the login is
     * printed and swallowed, so the login flow that called it carries on.
     */
    private void loadChatServer() {
        try {
            EMChatManager.getInstance().login(GetUserInfo.getId(), "<chat-password>", new EMCallBack() {// 回调

                @Override
                public void onError(int code, String message) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }

                    });

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {
                        public void run() {

                        }
                    });
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
