package com.galdefen.base.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情：文字 "[ee_N]"（N 为 1-35）显示为图片 R.drawable.chat_ee_N
 */
public class SmileUtils {

	private static final Pattern SMILE = Pattern.compile("\\[ee_(\\d{1,2})\\]");

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = Spannable.Factory.getInstance().newSpannable(
				text == null ? "" : text);
		Matcher m = SMILE.matcher(spannable);
		while (m.find()) {
			int n = Integer.parseInt(m.group(1));
			int resId = n < 1 || n > 35 ? 0 : context.getResources().getIdentifier(
					"chat_ee_" + n, "drawable", context.getPackageName());
			if (resId != 0) {
				spannable.setSpan(new ImageSpan(context, resId), m.start(),
						m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
