/*
 * Opens the camera on resume and shows its preview once both the camera and the surface exist.
 * Preview frames go to a background HandlerThread that decodes a QR code with ZXing. Only one
 * frame is in flight at a time: onPreviewFrame sets decoding, and the UI-thread handler clears it
 * after a failure. A code whose JSON has a non-empty businessId finishes with RESULT_OK and the
 * businessId and signCode extras. Any other readable text shows a hint once.
 */
package com.galdefen.base.widget.zxing;

import org.json.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.galdefen.wisco.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * 扫描会议签到二维码：取相机预览帧在后台线程解码，码的内容为
 * {"businessId":"会议ID","signCode":"签到码"}，解出后以 RESULT_OK 带回这两项。
 */
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private HandlerThread decodeThread;
	private Handler decodeHandler;
	/** 正在解码一帧时不再收新帧 */
	private volatile boolean decoding;
	/** 上一个不是签到码的内容，同一个只提示一次 */
	private Object lastText;

	/**
	 * Created on the UI thread, so decode results posted from the background thread are handled
	 * there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case R.id.decode_succeeded:
				String[] result = (String[]) msg.obj;
				Intent data = new Intent();
				data.putExtra("businessId", result[0]);
				data.putExtra("signCode", result[1]);
				setResult(RESULT_OK, data);
				finish();
				break;
			case R.id.decode_failed:
				// A frame with no readable code leaves obj null and shows nothing. The same wrong
				// text seen again is not announced again.
				if (msg.obj != null && !msg.obj.equals(lastText)) {
					lastText = msg.obj;
					Toast.makeText(MipcaActivityCapture.this, R.string.capture_not_sign_code, Toast.LENGTH_SHORT).show();
				}
				// Only the failure path accepts new frames. On success the activity finishes, so
				// decoding stays set.
				decoding = false;
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		decodeThread = new HandlerThread("decode");
		decodeThread.start();
		decodeHandler = new Handler(decodeThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == R.id.decode) {
					decode((byte[]) msg.obj, msg.arg1, msg.arg2);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
			// Rotates only the on-screen preview to portrait; frame data stays in sensor
			// orientation.
			camera.setDisplayOrientation(90);
			camera.setPreviewCallback(this);
			// The camera and the surface can arrive in either order, and whichever comes second
			// starts the preview.
			if (holder != null) {
				startPreview();
			}
		} catch (RuntimeException e) {
			Toast.makeText(this, R.string.capture_no_camera, Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release so no frame is delivered for a released
			// camera.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Ends the decode looper; messages still queued are not handled.
		decodeThread.quit();
		super.onDestroy();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoding || data == null) {
			return;
		}
		decoding = true;
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The buffer is cloned because the camera may reuse it after this callback returns. The
		// preview size travels in arg1 and arg2.
		decodeHandler.obtainMessage(R.id.decode, size.width, size.height, data.clone()).sendToTarget();
	}

	/** 解码一帧（后台线程），结果交回界面线程 */
	private void decode(byte[] data, int width, int height) {
		Message msg = handler.obtainMessage(R.id.decode_failed);
		try {
			// The whole frame is the crop. In the default NV21 preview format the first width ×
			// height bytes are the luminance plane.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
			String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			// Set before JSON parsing, so a readable code that is not JSON still reports its text
			// as a failure.
			msg.obj = text;
			JSONObject json = new JSONObject(text);
			String businessId = json.optString("businessId");
			// optString gives an empty string for a missing key, so only a present businessId
			// counts; signCode may still be empty.
			if (businessId.length() > 0) {
				msg.what = R.id.decode_succeeded;
				msg.obj = new String[] { businessId, json.optString("signCode") };
			}
		} catch (Exception e) {
			// 本帧没有可读的二维码，等下一帧
		}
		msg.sendToTarget();
	}
}
