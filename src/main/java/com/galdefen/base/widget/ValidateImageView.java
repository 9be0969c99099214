package com.galdefen.base.widget;

import java.util.Random;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** 图片验证码：随机取字、画成图片显示，并把所画的码交给调用者比对 */
public class ValidateImageView extends ImageView {

	/** 验证码可用的字符 */
	public static final String VALICODE = "0123456789";

	private static final int CODE_LENGTH = 4;
	private final Random random = new Random();

	public ValidateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 生成新验证码并显示，返回所画的码 */
	public String getValidataAndSetImage(String chars) {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			code.append(chars.charAt(random.nextInt(chars.length())));
		}
		float density = getResources().getDisplayMetrics().density;
		int w = (int) (80 * density);
		int h = (int) (32 * density);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(235, 235, 235));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(h * 0.7f);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
			canvas.drawText(String.valueOf(code.charAt(i)), w * (i + 0.3f) / CODE_LENGTH, h * 0.75f, paint);
		}
		for (int i = 0; i < 4; i++) {
			paint.setColor(Color.rgb(random.nextInt(255), random.nextInt(255), random.nextInt(255)));
			canvas.drawLine(random.nextInt(w), random.nextInt(h), random.nextInt(w), random.nextInt(h), paint);
		}
		setImageBitmap(bitmap);
		return code.toString();
	}
}
