/*
 * Composes a comment on one activity: text plus up to PicGridViewAdapter.collMaxPic pictures.
 * Commit asks for confirmation, then publicCollMsg either posts the text directly or first uploads
 * the picture files. In the upload case picHandler posts the text with the returned "infoImages"
 * value. textHandler sets result -1 (RESULT_OK) and finishes on success, and a progress dialog
 * stays up from the send until a handler dismisses it. Pictures are added through
 * PickPhotoActivity and the shared Bimp.drr list. They are removed through PicSelPagerActivity,
 * which returns a replacement "piclist". Both the back icon and the back key go through an exit
 * confirmation.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.MenuBottomPopView;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.gallery.Bimp;
import com.galdefen.base.widget.gallery.PicSelPagerActivity;
import com.galdefen.base.widget.gallery.PickPhotoActivity;
import com.galdefen.business.contact.request.ActRequest;
import com.galdefen.business.sys.view.adapter.PicGridViewAdapter;
import com.galdefen.wisco.R;

import java.io.File;

import org.json.JSONObject;

public class ActRemarkEditActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Request codes for startActivityForResult. The picker result is checked against resultCode 1,
	 * while the delete pager result is checked against Activity.RESULT_OK.
	 */
	private static final int ACT_PUB_MSG = 0;
	private static final int ACT_GET_PHOTO = 1;
	private static final int ACT_DEL_PHOTO = 3;

	private Context cnt;
	private Activity act;
	private InputMethodManager imm;

	private GridView gvImage;
	private PicGridViewAdapter gvAdapter;
	private MenuBottomPopView imagePopMenu;
	private ImageView backIV, addPicIV;
	private EditText editET;
	private TextView commitTV, titleTV;
	private String picPath, actId, picUrl;
	private JSONObject picBiz;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unionact_remark_edit);
		init();
	}

	private void init() {
		cnt = this;
		act = ActRemarkEditActivity.this;
		picBiz = new JSONObject();
		// The id of the commented activity; it is sent with every comment request.
		actId = getIntent().getExtras().getString("actid");
		gvImage = (GridView) findViewById(R.id.act_remark_pic_gv);
		editET = (EditText) findViewById(R.id.act_remark_edit_et);
		titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		commitTV = (TextView) findViewById(R.id.base_next_tv_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		titleTV.setText("活动评论");
		commitTV.setText(getString(R.string.commit));
		commitTV.setOnClickListener(this);
		backIV.setOnClickListener(this);
		// 进入页面时软键盘保持隐藏
		act.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
		loadPic();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			showExitInfo();
			break;

		case R.id.base_next_tv_123:
			// Publishing runs only when the dialog is confirmed. Cancelling leaves the text and
			// pictures as they are.
			final ConfirmDialog dialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
				public void refreshPriorityUI() {
					publicCollMsg();
				}

				public void cancelPriority() {
				}
			});
			dialog.setPromptContext("确定发布此评论信息吗？");
			dialog.show();
			InputMethodManager imm = (InputMethodManager) cnt.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden right after the dialog opens, so it does not cover the
			// prompt.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Empty text only shows a toast and sends nothing. With no pictures the comment is posted with
	 * type "1" and an empty image value. Otherwise the files are uploaded first, and picHandler
	 * completes the post.
	 */
	public void publicCollMsg() {
		String content = editET.getText().toString();
		if ("".equals(content)) {
			Toast.makeText(act, "还是说点什么吧！", Toast.LENGTH_SHORT).show();
		} else if (gvAdapter.pathList.size() <= 0) {
			UtilMethod.showProgressDialog(act);
			ActRequest.putUARemarkData(actId, "1", content, "", textHandler, cnt, new HttpSetting(true));
		} else if (gvAdapter != null && gvAdapter.pathList.size() > 0) {
			UtilMethod.showProgressDialog(act);
			File[] files = new File[gvAdapter.pathList.size()];
			files = UtilMethod.pathListToFile(gvAdapter.pathList);
			ActRequest.putUAremarkPic(files, picHandler, act);
		}
	}

	// 显示图片
	private void loadPic() {
		// The adapter owns pathList, which is the single source for both the grid and the upload.
		gvAdapter = new PicGridViewAdapter(act, gvImage);
		gvImage.setAdapter(gvAdapter);
		gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last cell acts as the add slot while the count is below collMaxPic. For
				// example, with 3 cells, position 2 opens the picker and positions 0 and 1 open
				// the pager at that index ("sn") for deletion.
				if ((position >= gvAdapter.getCount() - 1) && (gvAdapter.getCount() < PicGridViewAdapter.collMaxPic)) {
					Intent intent = new Intent(cnt, PickPhotoActivity.class);
					intent.putExtra("type", "0");
					startActivityForResult(intent, ACT_GET_PHOTO);
				} else {
					Intent intent = new Intent(act, PicSelPagerActivity.class);
					intent.putStringArrayListExtra("piclist", gvAdapter.pathList);
					intent.putExtra("sn", position);
					act.startActivityForResult(intent, ACT_DEL_PHOTO);
				}
			}
		});
		gvAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ACT_GET_PHOTO && resultCode == 1) {
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					// Each picked image is compressed to a new path, using its index as the name
					// argument.
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i), String.valueOf(i));
					picturePaths += path + ",";
				}
				// Bimp.drr is shared state, so it is cleared here and the next pick starts empty.
				Bimp.drr.clear();

				if (!"".equals(picturePaths)) {
					// The trailing comma is stripped before splitting. For example, "a,b," becomes
					// "a,b" and then [a, b].
					picturePaths = picturePaths.substring(0, picturePaths.length() - 1);
				}
				String[] paths = picturePaths.split(",");

				for (String path : paths) {
					// Paths are appended only while the grid is below collMaxPic, so extra picks
					// past the limit are dropped.
					if (gvAdapter.pathList.size() < PicGridViewAdapter.collMaxPic) {
						gvAdapter.pathList.add(path);
					}
				}
				gvAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(act, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == ACT_DEL_PHOTO && resultCode == Activity.RESULT_OK) {
			// The pager returns the list after deletions, and it replaces pathList wholesale.
			gvAdapter.pathList = data.getStringArrayListExtra("piclist");
			gvAdapter.notifyDataSetChanged();
		}
	}

	//判断用户是否点击返回做，确认退出动作
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A back key event that is not ACTION_UP shows the exit dialog and returns true, so the
		// event is consumed. Up events and other keys go to the default dispatch.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP) {
			showExitInfo();
		} else {
			return super.dispatchKeyEvent(event);
		}
		return true;
	}

	private void showExitInfo() {
		final ConfirmDialog dialog = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
			public void refreshPriorityUI() {
				finish();
			}

			public void cancelPriority() {
			}
		});
		dialog.setPromptContext("退出此次编辑？");
		dialog.show();
	}

	// 发布评论获取后图片process函数
	private Handler picHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				String content = editET.getText().toString();
				UtilMethod.dismissProgressDialog(act);
				// The text is reread at this point, so edits made during the upload are included
				// in the post.
				picBiz = (JSONObject) msg.obj;
				picUrl = picBiz.optString("infoImages");
				// The second request sends the uploaded image value from "infoImages" as the
				// picture field. Its result goes to textHandler like a text-only post.
				ActRequest.putUARemarkData(actId, "1", content, picUrl, textHandler, cnt, new HttpSetting(true));
				break;
			default:
				// A failed upload only closes the progress dialog; the comment is not posted.
				UtilMethod.dismissProgressDialog(act);
				break;
			}
		}
	};
	// 发表评论获取后process函数
	private Handler textHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				UtilMethod.dismissProgressDialog(act);
				// -1 equals RESULT_OK, the value ActRemarkListActivity receives when this screen
				// closes.
				setResult(-1);
				finish();
				ToastUtil.showMessage(act, "发表成功");
				break;
			default:
				UtilMethod.dismissProgressDialog(act);
				break;
			}
		}
	};
}
