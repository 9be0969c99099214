/*
 * Lets the user change their nickname. The field starts with the stored nickname from GetUserInfo.
 * Commit sends non-empty text through PersonInfoRequest.setPersonInfo. The handler, on a what-1
 * message whose JSONObject carries a "data" object, saves the returned nickname through SPUtil and
 * closes the screen, which sends the caller back to onActivityResult.
 */
package com.galdefen.business.mine.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.mine.request.PersonInfoRequest;
import com.galdefen.wisco.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UserUpdateNickActivity  extends BaseActivity implements View.OnClickListener{
	private ImageView ivBack;
	private TextView tvTitle,tvCommit;
	private EditText editET;
	private Context cnt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_change_nick);
		init();
	}

	private void init() {
		cnt=this;
		ivBack = (ImageView) findViewById(R.id.base_back_iv_123);
		tvTitle = (TextView) findViewById(R.id.base_title_tv_123);
		tvCommit = (TextView) findViewById(R.id.base_next_tv_123);
		editET = (EditText) findViewById(R.id.user_change_nick_et);
		// Prefill with the current nickname so an unchanged commit resends the same value.
		editET.setText(GetUserInfo.getNickName());
		ivBack.setOnClickListener(this);
		tvCommit.setOnClickListener(this);
		tvTitle.setText(R.string.user_info);
		tvCommit.setText(R.string.commit);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			this.finish();
			break;
		case R.id.base_next_tv_123:	
			String nick = editET.getText().toString();
			JSONObject biz = new JSONObject();
			// Only the exact empty string is rejected; text such as " " passes and is sent as the
			// nickname.
			if(nick.equals("")){
				ToastUtil.showMessage(this, "昵称不能为空");
			}else{
				try {
					biz.put("userId", GetUserInfo.getId());
					biz.put("optCode", "1");
					biz.put("userNick", nick);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The request is sent even if a put above threw, because the catch only prints the
				// trace.
				PersonInfoRequest.setPersonInfo(biz, handler, cnt,new HttpSetting(true));
			}
			break;
		default:
			break;
		}
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// Expects msg.obj to be a JSONObject; messages with any what other than 1 are
				// ignored and the screen stays open.
				JSONObject jObject = ((JSONObject) msg.obj).optJSONObject("data");
				if(jObject!=null){
					// Stores the nickname echoed by the server, not the edited text; if "data"
					// lacks userNick, optString stores an empty string.
					SPUtil.putString(Constants.SP_USER_NICK,jObject.optString("userNick"));
					ToastUtil.showMessage(cnt, "昵称更改成功");
					finish();
				}else{
					ToastUtil.showMessage(UserUpdateNickActivity.this, "服务器响应为null");
				}
				break;

			default:
				break;
			}

		}

	};
}
