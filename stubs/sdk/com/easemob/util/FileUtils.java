// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: hands a file to an app that shows it.
package com.easemob.util;

import java.io.File;
import java.net.URLConnection;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

public class FileUtils {

	/** Starts ACTION_VIEW on the file with the MIME type of its extension (any type if unknown). */
	public static void openFile(File file, Activity activity) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String type = dot < 0 ? null
				: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase());
		if (type == null) {
			type = URLConnection.guessContentTypeFromName(name);
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "No app can open " + name, Toast.LENGTH_SHORT).show();
		}
	}
}
