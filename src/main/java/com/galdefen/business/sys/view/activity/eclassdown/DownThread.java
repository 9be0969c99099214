/*
 * Downloads a URL into a file on its own thread, resuming after the bytes the file already holds.
 * A first request reads the total content length. A second request asks for the byte range from
 * the saved length onward, and its data is written at that offset. After each chunk, the handler
 * receives the overall fraction done as a Double.
 */
package com.galdefen.business.sys.view.activity.eclassdown;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownThread extends Thread {
	private String downUrl;

	private File saveFile;

	private long downLength;

	private Handler handler;

	public DownThread(String downurl, File file, Handler handler) {
		System.out.println(downurl);
		this.downUrl = downurl;
		this.saveFile = file;
		// The length taken here is the resume offset. A file that does not exist yet reports 0, so
		// the download then starts from the beginning.
		this.downLength = file.length();
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			HttpClient downClient = new DefaultHttpClient();

			HttpClient downClient_test = new DefaultHttpClient();

			HttpGet downRequest = new HttpGet(downUrl);

			HttpGet downRequest_test = new HttpGet(downUrl);

			// first request only determines the total size
			long fileSize = downClient_test.execute(downRequest_test)
					.getEntity().getContentLength();

			// resume from the bytes already saved
			Header header_size = new BasicHeader("Range", "bytes="
					+ this.downLength + "-" + fileSize);
			downRequest.addHeader(header_size);
			InputStream is = downClient.execute(downRequest).getEntity()
					.getContent();
			if (is == null) {
				throw new RuntimeException("stream is null");
			}

			RandomAccessFile fos = new RandomAccessFile(saveFile, "rw");
			// Seeking past the existing bytes makes the new data extend the file instead of
			// overwriting its start.
			fos.seek(this.downLength);
			byte[] buf = new byte[1024];
			int numread = 0;
			long downloadfilesize = 0;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
				if (handler != null) {
					downloadfilesize = downloadfilesize + numread;
					// Counts saved bytes plus bytes read in this run. For example, 400 saved, 100
					// read and a size of 1000 gives 0.5.
					double percent = (double) (this.downLength + downloadfilesize)
							/ fileSize;
					Message msg = new Message();
					msg.obj = percent;
					handler.sendMessage(msg);
				}
			}
			is.close();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
			// -1 tells the handler that the download failed.
			if (handler != null) {
				handler.sendMessage(handler.obtainMessage(0, -1.0));
			}
		}
	}

}
