package com.galdefen.base.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.galdefen.base.Common;
import com.galdefen.base.widget.dialog.ProgressDialog;

public class UtilMethod {

	/** 上传前压缩图片的最长边 */
	private static final int MAX_SIDE = 1024;

	/** 显示共用的加载框 */
	public static void showProgressDialog(Context context) {
		ProgressDialog.showProgressDialog(context, null);
	}

	public static void dismissProgressDialog(Context context) {
		ProgressDialog.dismissProgressDialog(context);
	}

	/** 逗号分隔串转列表，空项跳过，null 或 "" 得空列表 */
	public static ArrayList<String> strToArrayList(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str == null) {
			return list;
		}
		for (String s : str.split(",")) {
			if (s.trim().length() > 0) {
				list.add(s.trim());
			}
		}
		return list;
	}

	/** 正文里的相对文件地址（src/href）补成图片服务器地址 */
	public static String replaceFile(String html) {
		return toAbsolute(html, Common.COMMON_PATH_FILE);
	}

	/** 正文里的相对地址（src/href）补成应用服务器地址 */
	public static String replaceFileNews(String html) {
		return toAbsolute(html, Common.COMMON_PATH);
	}

	/**
	 * src/href 的相对地址补全：以 / 开头的接到 base 的主机后，其余（不带协议、不是 # 锚点）接到 base 后，
	 * 如 base "http://h/apppic" 时 "a.jpg" 得 "http://h/apppic/a.jpg"，"/x/a.jpg" 得 "http://h/x/a.jpg"
	 */
	private static String toAbsolute(String html, String base) {
		if (html == null) {
			return "";
		}
		int i = base.indexOf('/', base.indexOf("://") + 3);
		String host = i < 0 ? base : base.substring(0, i);
		String attr = "(?i)\\b(src|href)\\s*=\\s*([\"'])";
		html = html.replaceAll(attr + "(?=/[^/])",
				"$1=$2" + Matcher.quoteReplacement(host));
		return html.replaceAll(attr + "(?![a-z][a-z0-9+.-]*:|#|/|[\"'])",
				"$1=$2" + Matcher.quoteReplacement(base + "/"));
	}

	/**
	 * 把选中的图片压缩（最长边不超过 MAX_SIDE，JPEG）存到存储卡 wisco/upload，返回新文件路径；
	 * 读不了原图时返回原路径
	 */
	public static String comPressNewPath(String srcPath, String name) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int side = Math.max(opts.outWidth, opts.outHeight);
		opts.inSampleSize = 1;
		while (side / opts.inSampleSize > MAX_SIDE) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		if (bitmap == null) {
			return srcPath;
		}
		File dir = new File(Environment.getExternalStorageDirectory(),
				"wisco" + File.separator + "upload");
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + "_" + name + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			bitmap.recycle();
		}
		return file.getAbsolutePath();
	}

	/** 路径列表转文件数组 */
	public static File[] pathListToFile(List<String> pathList) {
		File[] files = new File[pathList.size()];
		for (int i = 0; i < pathList.size(); i++) {
			files[i] = new File(pathList.get(i));
		}
		return files;
	}
}
