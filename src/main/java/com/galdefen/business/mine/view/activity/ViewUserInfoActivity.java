/*
 * Shows the user's profile and lets them change avatar, nickname, sex and mobile, each through a
 * child activity started for a result. The request code chosen in onClick decides which branch of
 * onActivityResult handles the reply. For the avatar, a camera shot or gallery pick is sent to a
 * crop activity, then getImageToView writes the cropped bitmap as a JPEG and uploads it, and
 * uploadImgHandler stores and shows the returned picture. Sex and mobile changes go through
 * doUpdate to setPersonInfo and handler; nickname editing is handed to UserUpdateNickActivity and
 * the label is re-read on return.
 */
package com.galdefen.business.mine.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.FileUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.util.UtilMethod;
import com.galdefen.base.widget.MenuBottomPopView;
import com.galdefen.business.mine.request.PersonInfoRequest;
import com.galdefen.business.sys.view.activity.UniversalEditActvity;
import com.galdefen.business.sys.view.activity.UniversalListActvity;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewUserInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private Context cnt;
	private Activity act;
	private ImageView ivBack, userPic;
	private RelativeLayout picRL, nickRL, sexRL, mobileRL;
	private TextView tvTitle, nickTV, nameTV, jobTV, mobileTV, statusTV,numTV,deptTV,
			unitTV,sexTV;
	/**
	 * Labels from R.array.sex_type, passed to the list picker alongside the ids "1" and "2" in the
	 * same order.
	 */
	String[] listSex;
	private File filePath;
	/**
	 * The leading dot makes this a hidden folder under external storage, where cropped avatars are
	 * written.
	 */
	private static final String shotPath = Environment
			.getExternalStorageDirectory() + "/.whcx.headPic";
	/**
	 * Codes 0 to 3 are named; the sex and mobile screens use the literals 12 and 10, which do not
	 * clash with them.
	 */
	private static final int CAMERA_REQUEST_CODE = 2;
	private static final int IMAGE_REQUEST_CODE = 1;
	private static final int RESULT_REQUEST_CODE = 0;
	private static final int UPDATEINFO = 3;
	private MenuBottomPopView imagePopMenu;
	/**
	 * Millisecond timestamp used as the avatar file name; set only on the gallery path, so a
	 * camera-only flow keeps its previous value (0 if never set).
	 */
	private long picName;
	/**
	 * The file the camera writes to via EXTRA_OUTPUT, later handed to the crop step.
	 */
	private File tempFilepath;


	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Empty or failed loads fall back to the default head; RGB_565 uses two bytes per pixel
	 * instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_user_default_head)
			.showImageOnFail(R.drawable.base_user_default_head).cacheInMemory(
					true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
			.build();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_info_setting);
		listSex = getResources().getStringArray(R.array.sex_type);
		init();
	}

	private void init() {
		cnt = this;
		act = this;
		ivBack = (ImageView) findViewById(R.id.base_back_iv_120);
		userPic = (ImageView) findViewById(R.id.user_info_pic_iv);
		tvTitle = (TextView) findViewById(R.id.base_title_tv_120);
		nickTV = (TextView) findViewById(R.id.user_info_nick_tv);
		nameTV = (TextView) findViewById(R.id.user_info_name_tv);
		numTV = (TextView) findViewById(R.id.user_info_num_tv);
		statusTV = (TextView) findViewById(R.id.user_info_status_tv);
		unitTV = (TextView) findViewById(R.id.user_info_unit_tv);
		deptTV = (TextView) findViewById(R.id.user_info_dept_tv);
		jobTV = (TextView) findViewById(R.id.user_info_job_tv);
		sexTV = (TextView) findViewById(R.id.user_info_sex_tv);
		mobileTV = (TextView) findViewById(R.id.user_info_phone_tv);
		picRL = (RelativeLayout) findViewById(R.id.user_info_pic_rl);
		nickRL = (RelativeLayout) findViewById(R.id.user_info_nick_rl);
		sexRL = (RelativeLayout) findViewById(R.id.user_info_sex_rl);
		mobileRL = (RelativeLayout) findViewById(R.id.user_info_phone_rl);
		ivBack.setOnClickListener(this);
		picRL.setOnClickListener(this);
		nickRL.setOnClickListener(this);
		sexRL.setOnClickListener(this);
		mobileRL.setOnClickListener(this);
		tvTitle.setText(R.string.user_info);
		nickTV.setText(GetUserInfo.getNickName());
		nameTV.setText(GetUserInfo.getName());
		numTV.setText(GetUserInfo.getCode());
		statusTV.setText(GetUserInfo.getStatus());
		deptTV.setText(GetUserInfo.getDeptName());
		unitTV.setText(GetUserInfo.getUnitName());
		sexTV.setText(GetUserInfo.getSex());
		mobileTV.setText(GetUserInfo.getMobile());
		jobTV.setText("职工");
		imageLoader.displayImage(GetUserInfo.getPic(), userPic, options);
	}
	/**
	 * The 1:1 aspect and 300x300 output give a square avatar, and return-data makes the crop come
	 * back as the "data" extra that getImageToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, RESULT_REQUEST_CODE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handles the sex and mobile pickers; a cancelled picker leaves the label and server
		// untouched.
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case 10:
				mobileTV.setText(data.getStringExtra("data"));
				doUpdate("mobile",data.getStringExtra("data"));
				break;
			case 12:
				sexTV.setText(data.getStringExtra("value"));
				// The label shows the chosen text while the server receives the id, e.g. "1" for
				// the first entry of listSex.
				doUpdate("sex",data.getStringExtra("id"));
				break;

			default:
				break;
			}
		}
		// Every result except RESULT_CANCELED enters the avatar switch, not only RESULT_OK.
		if (resultCode == RESULT_CANCELED) {
			
		} else {
			switch (requestCode) {
			case IMAGE_REQUEST_CODE:
				startPhotoZoom(data.getData());
				break;
			case CAMERA_REQUEST_CODE:
				if (FileUtil.checkSDCard()) {
					// The camera reply carries no data to use here; the photo is read from
					// tempFilepath set in onPopClick.
					startPhotoZoom(Uri.fromFile(tempFilepath));
				} else {
					Toast.makeText(cnt, "未找到存储卡，无法存储照片！",
							Toast.LENGTH_LONG).show();
				}
				break;
			case RESULT_REQUEST_CODE:
				if (data != null) {
					if (FileUtil.checkSDCard()) {
						getImageToView(data);
					} else {
						Toast.makeText(cnt, "未找到存储卡，无法存储照片！",
								Toast.LENGTH_LONG).show();
					}
				}
				break;
			}
		}
		// Runs whatever the resultCode, so the nickname label is re-read even after backing out of
		// the edit screen.
		if (requestCode == UPDATEINFO) {
			nickTV.setText(GetUserInfo.getNickName());
		}

	}

	public void getImageToView(Intent data) {
		Bundle extras = data.getExtras();
		Bitmap photo;
		File[] files;
		FileOutputStream fos = null;
		File path = new File(shotPath);
		if (!path.exists()) {
			path.mkdirs();
		}
		// For example picName 12345 gives shotPath + "/12345.jpg".
		String filepath = path + "/" + picName + ".jpg";
		System.out.println("filepath==============" + filepath);
		if (extras != null) {
			// This dialog is closed either on the FileNotFoundException return below or by
			// uploadImgHandler when any message arrives.
			UtilMethod.showProgressDialog(cnt);
			try {
				fos = new FileOutputStream(filepath);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				UtilMethod.dismissProgressDialog(cnt);
				return;
			}
			photo = (Bitmap) extras.getParcelable("data");
			// Quality 100 keeps the 300x300 crop at full JPEG quality before upload.
			photo.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			files = new File[] { new File(filepath) };
			new BitmapDrawable(photo);

			JSONObject biz = new JSONObject();
			try {
				biz.put("optCode", "1");
				biz.put("userId", GetUserInfo.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Uploads the single written file with userId and optCode "1"; the reply goes to
			// uploadImgHandler.
			PersonInfoRequest.uploadImgMine(biz, files, uploadImgHandler, cnt);
		}
	}

	private Handler uploadImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = ((JSONObject) msg.obj).optJSONObject("data");
				if (jObject != null) {
					// The server returns a picture name that is stored and then shown as
					// Common.COMMON_PATH_FILE + "/" + that name.
					SPUtil.putString(Constants.SP_USER_PIC,jObject.optString("userPicture"));
					imageLoader.displayImage(Common.COMMON_PATH_FILE + "/" + SPUtil.getString(Constants.SP_USER_PIC),
							userPic, options);
				}
				break;
			default:
				break;
			}
			// Closed for every message code, so a failed upload also clears the dialog opened in
			// getImageToView.
			UtilMethod.dismissProgressDialog(cnt);
		}

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			this.finish();
			break;
		case R.id.user_info_pic_rl:
			imagePopMenu = new MenuBottomPopView(act, R.id.user_info_pic_iv,
					new String[] { "拍照", "从手机相册选择" }) {
				@Override
				public void onPopClick(int postion) {
					super.onPopClick(postion);
					if (postion == 0) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// Assigned before the camera starts so onActivityResult can pass the same
						// file to startPhotoZoom.
						tempFilepath = FileUtil.getTempFile();
						intent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFilepath));
						startActivityForResult(intent, CAMERA_REQUEST_CODE);
					} else {
						picName = System.currentTimeMillis();
						Intent intentFromGallery = new Intent(
								Intent.ACTION_PICK,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						startActivityForResult(intentFromGallery,
								IMAGE_REQUEST_CODE);
					}
				}
			};
			imagePopMenu.show();
			break;
		case R.id.user_info_nick_rl:
			Intent intentMine = new Intent(act, UserUpdateNickActivity.class);
			startActivityForResult(intentMine, UPDATEINFO);
			break;
		case R.id.user_info_sex_rl:
			Intent intent=new Intent(this,UniversalListActvity.class);
			intent.putExtra("array",listSex);
			// Ids must line up with listSex, since the picker returns both "value" and "id" for
			// the chosen row.
			intent.putExtra("arrayid",new String[]{"1","2"});
			intent.putExtra("title","修改性别");
			startActivityForResult(intent, 12);
			break;
		case R.id.user_info_phone_rl:
			Intent intent_m=new Intent(this,UniversalEditActvity.class);
			// The current label text prefills the editor, which returns the new number in "data"
			// under request code 10.
			intent_m.putExtra("data", mobileTV.getText().toString());
			intent_m.putExtra("title","修改电话");
			intent_m.putExtra("mode", "phone");
			startActivityForResult(intent_m, 10);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends one field, under the given key, along with userId and optCode "1"; an empty value is
	 * rejected with a toast and nothing is sent.
	 */
	void doUpdate(String key,String value){
		JSONObject biz = new JSONObject();
		if(value.equals("")){
			ToastUtil.showMessage(this, "不能为空");
		}else{
			try {
				biz.put("userId", GetUserInfo.getId());
				biz.put("optCode", "1");
				biz.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PersonInfoRequest.setPersonInfo(biz, handler, cnt,new HttpSetting(true));
		}
	}
	/**
	 * Writes sex, mobile and userNick from every successful reply, whichever field was changed;
	 * missing keys become 0 or "" through optInt and optString.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = ((JSONObject) msg.obj).optJSONObject("data");
				if(jObject!=null){
					SPUtil.putInt(Constants.SP_USER_GENDER_ID, jObject.optInt("sex"));
					SPUtil.putString(Constants.SP_PERSON_TEL, jObject.optString("mobile"));
					SPUtil.putString(Constants.SP_USER_NICK,jObject.optString("userNick"));
					ToastUtil.showMessage(cnt, "更改成功");
				}else{
					ToastUtil.showMessage(ViewUserInfoActivity.this, "服务器响应为null");
				}
				break;
			default:
				break;
			}
		};
	};
}
