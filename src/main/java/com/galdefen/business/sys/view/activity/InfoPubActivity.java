/*
 * Lets the user compose a piece of info as either plain text or text with a grid of photos,
 * depending on the "stype" extra. In image mode the grid is seeded from the comma-separated
 * "imgPaths" extra. Tapping the grid opens a photo picker or a pager for removing photos, and
 * onActivityResult merges their results back into the adapter's pathList. The top add button asks
 * for confirmation and then runs publicCollMsg, which builds the JSON fields from the text. Both
 * the back button and the hardware back key go through a confirm-exit dialog.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.galdefen.base.network.HttpCompleteListener;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.gallery.Bimp;
import com.galdefen.base.widget.gallery.PicSelPagerActivity;
import com.galdefen.base.widget.gallery.PickPhotoActivity;
import com.galdefen.business.sys.view.adapter.PicGridViewAdapter;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InfoPubActivity extends Activity {

	/**
	 * Request codes that onActivityResult uses to tell the picker result from the pager result;
	 * ACT_TAKE_PHOTO is not used in this class.
	 */
	private static final int ACT_GET_PHOTO = 1;
	private static final int ACT_TAKE_PHOTO = 2;
	private static final int ACT_DEL_PHOTO = 3;
	private Activity act = this;
	private PicGridViewAdapter gvAdapter;
	private GridView gvImage;
	private EditText etContent;
	/**
	 * Either "text" or "image". With any other value the grid is never given an adapter, so
	 * gvAdapter stays null.
	 */
	private String stype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_public);
		act.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		imm = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		etContent = (EditText) findViewById(R.id.et_content);
		stype = (String) getIntent().getStringExtra("stype");
		gvImage = (GridView) findViewById(R.id.gv_image);
		// Only "image" mode creates gvAdapter; the later code that reads pathList relies on this
		// branch having run.
		if ("text".equals(stype)) {
			gvImage.setVisibility(View.GONE);
		} else if ("image".equals(stype)) {
			gvImage.setVisibility(View.VISIBLE);
			gvAdapter = new PicGridViewAdapter(act, gvImage);
			gvImage.setAdapter(gvAdapter);
			gvImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping the final cell while the adapter count is below collMaxPic opens the
					// picker. For example, a count of 4 and position 3 opens the picker when 4 <
					// collMaxPic; any other tap opens the pager at that position as "sn".
					if (position >= gvAdapter.getCount() - 1
							&& gvAdapter.getCount() < PicGridViewAdapter.collMaxPic) {
						Intent intent = new Intent(act, PickPhotoActivity.class);
						intent.putExtra("type", "0");
						startActivityForResult(intent, ACT_GET_PHOTO);
					} else {
						Intent intent = new Intent(act,
								PicSelPagerActivity.class);
						intent.putStringArrayListExtra("piclist",
								gvAdapter.pathList);
						intent.putExtra("sn", position);
						act.startActivityForResult(intent, ACT_DEL_PHOTO);
					}
				}
			});
			String imgPaths = getIntent().getStringExtra("imgPaths");
			List<String> pathList = new ArrayList<String>();
			// Requires the imgPaths extra whenever stype is "image". For example, "a.jpg,b.jpg"
			// gives two entries, which are appended after anything already in pathList.
			String[] paths = imgPaths.split(",");
			for (int i = 0; i < paths.length; i++) {
				pathList.add(paths[i]);
			}
			gvAdapter.pathList.addAll(pathList);
			gvAdapter.notifyDataSetChanged();
		}
		etContent.setOnClickListener(clicklistener);
	}

	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				showExitInfo();
				break;
			case R.id.ibtn_top_add:
				ConfirmDialog priorityDialog = new ConfirmDialog(act,
						new ConfirmDialog.PriorityListener() {
							@Override
							public void refreshPriorityUI() {
								publicCollMsg();
							}

							@Override
							public void cancelPriority() {
							}
						});
				priorityDialog.setPromptContext("确定发布此信息吗？");
				priorityDialog.show();
				break;
			default:
				break;
			}
		}
	};

	private HttpCompleteListener httpCompleteListener = new HttpCompleteListener() {
		@Override
		public void onHttpComplete(int what, Object obj) {
			switch (what) {
			case 0:
				// Outcome codes: 0 is failure and 1 is success; both dismiss the progress dialog
				// first.
				UtilMethod.dismissProgressDialog(act);
				ToastUtil.showMessage(act, "发表失败");
				break;
			case 1:
				UtilMethod.dismissProgressDialog(act);
				// The result is set before finish so the activity that started this one receives
				// RESULT_OK.
				setResult(RESULT_OK);
				finish();
				ToastUtil.showMessage(act, "发表成功");
				break;
			}
		}
	};
	InputMethodManager imm;

	public void publicCollMsg() {
		String content = etContent.getText().toString();
		// Only a completely empty string is rejected, so text made of spaces gets through.
		if ("".equals(content)) {
			Toast.makeText(act, "还是说点什么吧！", 0).show();
			return;
		}
		try {
			JSONObject biz = new JSONObject();
			// The same text fills the content, abstract and title fields.
			biz.put("infoContent", content);
			biz.put("infoAbstract", content);
			biz.put("infoType", "2");
			biz.put("optCode", "1");
			biz.put("infoTitle", content);
			biz.put("infoStatus", "1");
			biz.put("clientType", "2");
			biz.put("infoCls", "41");
			// The image branch runs only in image mode with at least one path.
			if (!"image".equals(stype) || gvAdapter == null
					|| gvAdapter.pathList.size() <= 0) {
			} else {
				UtilMethod.showProgressDialog(act);
				File[] files = new File[gvAdapter.pathList.size()];
				UtilMethod.pathListToFile(gvAdapter.pathList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A resultCode of 1 equals RESULT_FIRST_USER, which is a custom code from the picker
		// rather than RESULT_OK.
		if (requestCode == ACT_GET_PHOTO && resultCode == 1) {
			// Bimp.drr is a shared static list of the picked paths. It is cleared below so the
			// next pick starts empty.
			if (Bimp.drr.size() > 0) {
				String picturePaths = "";
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String path = UtilMethod.comPressNewPath(Bimp.drr.get(i),
							String.valueOf(i));
					picturePaths += path + ",";
				}
				Bimp.drr.clear();
				// Removes the trailing comma, so "p0,p1," becomes "p0,p1" before the split.
				if (!"".equals(picturePaths)) {
					picturePaths = picturePaths.substring(0,
							picturePaths.length() - 1);
				}
				String[] paths = picturePaths.split(",");
				for (String path : paths) {
					// Paths beyond collMaxPic are dropped without any notice.
					if (gvAdapter.pathList.size() < PicGridViewAdapter.collMaxPic) {
						gvAdapter.pathList.add(path);
					}
				}
				gvAdapter.notifyDataSetChanged();
			} else {
				Toast.makeText(act, "您还未选择图片", Toast.LENGTH_SHORT).show();
			}
		} else if (requestCode == ACT_DEL_PHOTO && resultCode == RESULT_OK) {
			ArrayList<String> piclist = (ArrayList<String>) data
					.getStringArrayListExtra("piclist");
			// The list is replaced only when the pager returns fewer paths. For example, 3 paths
			// coming back as 2 are replaced; a list of the same size is ignored.
			if (gvAdapter.pathList.size() > piclist.size()) {
				gvAdapter.pathList.clear();
				gvAdapter.pathList.addAll(piclist);
				gvAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = true;
		// A back key that is not ACTION_UP opens the exit dialog and returns true, which stops the
		// default finish. The matching ACTION_UP goes to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() != KeyEvent.ACTION_UP) {
			showExitInfo();
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	private void showExitInfo() {
		ConfirmDialog confirm = new ConfirmDialog(act, new ConfirmDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI() {
				finish();
			}

			@Override
			public void cancelPriority() {
			}
		});
		confirm.setPromptContext("退出此次编辑？");
		confirm.show();
	}
}
