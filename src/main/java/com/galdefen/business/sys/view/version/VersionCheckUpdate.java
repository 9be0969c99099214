/*
 * Checks the server for a newer app build and, if one exists, shows an update dialog, downloads
 * the package to external storage and launches the installer. startCheckVersion reads the local
 * versionCode and calls checkVersionTask. Its response callback stores the JSON "data" in
 * allObject and posts a result code to handler, which shows toasts, notifies the optional
 * CheckUpdateListener and opens showUpdataDialog. Choosing to update runs downLoadApk, which
 * streams the file on a worker thread and posts DOWNLOAD_FINISH so that installApk runs on the
 * handler's thread. Fields such as allObject, tiShi, checkType and cancelUpdate are set by earlier
 * steps and read by later ones.
 */
package com.galdefen.business.sys.view.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.NetworkUtil;
import com.galdefen.business.sys.request.VersionRequest;
import com.galdefen.business.sys.view.version.dialog.MyProgressDialog;
import com.galdefen.business.sys.view.version.dialog.MyVersionDialog;
import com.galdefen.wisco.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class VersionCheckUpdate {

	private final String TAG = getClass().getName();
	private int localVersion;
	public MyVersionDialog dlg;

	private Context mContext;
	/**
	 * Values for Message.what, each matched by a case in handler.handleMessage.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	private static final int DOWNLOAD_FINISH = 5;

	/* 是否取消更新 */
	private boolean cancelUpdate = false;
	/**
	 * Holds isTishi from startCheckVersion; 1 suppresses the status toasts, and any other non-zero
	 * value shows them.
	 */
	private int tiShi = 0;
	/**
	 * 检测类型，LAUNCHERVERSION或MOREVERSION
	 */
	private int checkType = 0;// 默认为0
	public static int LAUNCHERVERSION = 10;// 程序启动的检测更新
	public static int MOREVERSION = 11;// 更多中的检测更新
	private File file;

	/**
	 * Becomes 1 only when the server version is not newer; it is passed on to MyVersionDialog.
	 */
	private int isNeedUpdate = 0;// 默认为不需要更新0

	public VersionCheckUpdate(Context context) {
		mContext = context;
	}

	/**
	 * 检测软件更新
	 * 
	 * @param isTishi
	 *            是否提示用户
	 */
	public void startCheckVersion(int isTishi, int type) {
		// An isTishi of 0 skips the whole check, including the network request.
		if (isTishi != 0) {
			try {
				// If the lookup fails, localVersion keeps its previous value (0 at first), so any
				// server verCode above 0 counts as newer.
				localVersion = getVersionName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tiShi = isTishi;
			checkType = type;
			/* 获取最新版本的版本信息 */
			checkVersionTask();
		}
	}

	/**
	 * 获取软件版本号
	 */
	private int getVersionName() throws Exception {

		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
		return packInfo.versionCode;
	}

	/**
	 * 显示软件更新对话框
	 */
	protected void showUpdataDialog() {
		// allObject must already hold the "data" object set by checkVersionTask, since the dialog
		// and both callbacks read it.
		dlg = new MyVersionDialog(checkType, isNeedUpdate, mContext,
				R.style.UpdateVersion, allObject, new MyVersionDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						Log.i(TAG, "下载apk,更新");
						downLoadApk();
					}

					@Override
					public void cancelPriority() {
						// When isForce is "1", declining the update ends the process.
						if ("1".equals(allObject
								.optString("isForce"))) {// 强制更新
							System.exit(0);
						}
						if (VersionCheckUpdate.this.checkUpdateListener != null) {
							checkUpdateListener.cancleUpdate();
						}
					}
				});
		// 让对话框不能点击取消
		dlg.setCanceledOnTouchOutside(false);
		// 拦截所有按键，返回键不能关闭对话框
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					event.getAction();
				}
				// Returning true consumes every key event, so neither Back nor any other key
				// closes the dialog.
				return true;

			}
		});// 监听返回键结束
		try {
			dlg.show();
		} catch (Exception e) {

		}

	}

	/**
	 * 下载APK
	 */
	protected void downLoadApk() {

		// 进度条
		final MyProgressDialog pd = new MyProgressDialog(mContext,
				R.style.UpdateVersion,
				new MyProgressDialog.IDialogOnclickInterface() {

					@Override
					public void leftOnclick(View view) {
						// Setting cancelUpdate stops the read loop after its current chunk. For a
						// forced update the update dialog is reopened instead of reporting a
						// cancellation.
						cancelUpdate = true;
						dlg.dismiss();
						if ("1".equals(allObject
								.optString("isForce"))) {
							showUpdataDialog();
						} else {
							if (checkUpdateListener != null) {
								checkUpdateListener.cancleUpdateProess(false);
							}
						}
					}
				});
		// 让对话框不能被点击取消
		pd.setCanceledOnTouchOutside(false);

		// Without mounted storage, no progress dialog or thread is started; only the
		// SDCARD_NOMOUNTED toast path runs.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Message msg = new Message();
			msg.what = SDCARD_NOMOUNTED;
			handler.sendMessage(msg);
		} else {
			// 显示进度条
			pd.show();
			// Network and file I/O run off the main thread; outcomes reach the UI only through
			// handler messages.
			new Thread() {
				@Override
				public void run() {
					try {
						file = getFileFromServer(allObject.optString("verUrl"),
								pd);
						// 取消进度条
						pd.dismiss();
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	protected void installApk(File file) {// 安装文件

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		mContext.startActivity(intent);
		// The process exits right after handing the file to the package installer.
		System.exit(0);
	}

	/**
	 * 下载文件
	 */
	private File getFileFromServer(String path, MyProgressDialog pd)
			throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Reset so that a download started after an earlier cancel is not stopped at once.
			cancelUpdate = false;
			File file = resolveApkFile(allObject.optString("verName"));
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			pd.setDMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int count = 0;
			// 读完后通知安装，取消更新时停止读取
			do {
				len = is.read(buffer);
				count = count + len;
				pd.setDProgress(count);
				if (len <= 0) {
					handler.sendMessage(handler.obtainMessage(DOWNLOAD_FINISH, file));
					break;
				}
				fos.write(buffer, 0, len);
			} while (!cancelUpdate);

			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * 在外部存储目录下确定下载文件的位置
	 */
	private File resolveApkFile(String name) throws IOException {
		File dir = Environment.getExternalStorageDirectory();
		File target = new File(dir, name);
		// The trailing separator keeps a sibling such as "/sdcard2" from matching "/sdcard". A
		// name like "../x.apk" resolves outside the directory and throws, which downLoadApk's
		// catch turns into DOWN_ERROR.
		String base = dir.getCanonicalPath() + File.separator;
		if (!target.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid file name: " + name);
		}
		return target;
	}

	/**
	 * Created without a Looper argument, so it is bound to the constructing thread's looper;
	 * messages from the download thread and the HTTP callback are handled there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_NONEED:
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(false);
				}
				if (tiShi != 1) {
					Toast.makeText(mContext, "已经是最新版本！", Toast.LENGTH_SHORT)
							.show();
				}
				// From the "more" screen, the dialog appears even when the app is up to date, with
				// isNeedUpdate set to 1.
				if (checkType == MOREVERSION) {
					showUpdataDialog();
				}
				break;
			case UPDATA_CLIENT:
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(true);
				}
				// 对话框通知用户升级程序
				// 不管是哪里检测都弹出框
				showUpdataDialog();
				break;
			case GET_UNDATAINFO_ERROR:
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(false);
				}
				// 获取更新信息失败
				if (tiShi != 1) {
					Toast.makeText(mContext, "获取服务器更新信息失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case SDCARD_NOMOUNTED:
				// sdcard不可用
				if (tiShi != 1) {
					Toast.makeText(mContext, "SD卡不可用", Toast.LENGTH_SHORT).show();
				}
				break;
			case DOWN_ERROR:
				// 下载新版本失败
				if (tiShi != 1) {
					Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case DOWNLOAD_FINISH:
				// 安装文件
				installApk((File) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	private JSONObject allObject = null;

	/**
	 * 请求服务器获取最新版本号
	 */
	public void checkVersionTask() {
		// 没有网络并且设置了监听时，直接结束检测
		if (!NetworkUtil.checkNetWorkIsAvailable(mContext) && checkUpdateListener != null) {
			checkUpdateListener.checkOver();
			checkUpdateListener.isNeedUpdate(false);
			return;
		}
		VersionRequest.doUpdateVersion(new HttpRequest.RequestListener() {
			@Override
			public void onComplete(JSONObject result) {
				allObject = result;
				if (checkUpdateListener != null) {
					checkUpdateListener.checkOver();
				}

				// Only a returnCode of "1" continues; a null result or any other code reports
				// GET_UNDATAINFO_ERROR.
				if (allObject == null
						|| !"1".equals(allObject
								.optString("returnCode"))) {// 返回失败
					// 版本获取失败
					Message msg = new Message();
					msg.what = GET_UNDATAINFO_ERROR;
					handler.sendMessage(msg);
					return;
				}

				// The whole response is replaced by its "data" object, and later reads of verCode,
				// verName, verUrl and isForce all use it.
				allObject = allObject.optJSONObject("data");
				if (allObject.optString("verCode") == null
						|| "".equals(allObject.optString("verCode"))) {
					// 版本获取失败
					Message msg = new Message();
					msg.what = GET_UNDATAINFO_ERROR;
					handler.sendMessage(msg);
					return;
				}

				// Example: localVersion 12 with verCode "13" posts UPDATA_CLIENT, while "12" posts
				// UPDATA_NONEED. A verCode that is not numeric throws NumberFormatException here.
				int serverVersion = Integer.valueOf(allObject
						.optString("verCode"));
				if (localVersion >= serverVersion) {
					Log.i(TAG, "版本号相同无需升级");
					Message msg = new Message();
					msg.what = UPDATA_NONEED;
					isNeedUpdate = 1;// 为1,此处没有更新
					handler.sendMessage(msg);
				} else {
					Log.i(TAG, "版本号不同 ,提示用户升级 ");
					Message msg = new Message();
					msg.what = UPDATA_CLIENT;
					handler.sendMessage(msg);
				}
			}
		}, mContext, new HttpSetting(false));

	}

	/**
	 * Optional; every use checks for null, so the check also works without a listener.
	 */
	private CheckUpdateListener checkUpdateListener;

	/**
	 * 更新的监听接口
	 */
	public interface CheckUpdateListener {
		void isNeedUpdate(boolean isNeedUpdate);

		void checkOver();

		void cancleUpdate();

		void cancleUpdateProess(boolean fouce);
	}

	/**
	 * 设置更新的监听对象
	 * 
	 * @param checkUpdateListener
	 */
	public void setOnCheckUpdateListener(CheckUpdateListener checkUpdateListener) {
		this.checkUpdateListener = checkUpdateListener;
	}
}
