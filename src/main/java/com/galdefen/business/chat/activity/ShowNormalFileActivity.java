/*
 * Downloads a chat file attachment, passed in the intent's "msgbody" extra, to its local path
 * while showing progress, then opens it and closes. The download runs on a new background thread.
 * Each SDK callback posts back to the UI thread with runOnUiThread before it touches views or
 * finishes the activity. On failure the file at the local path is deleted, a toast shows the
 * error, and the activity finishes.
 */
package com.galdefen.business.chat.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.easemob.chat.EMChatConfig;
import com.easemob.chat.FileMessageBody;
import com.easemob.cloud.CloudOperationCallback;
import com.easemob.cloud.HttpFileManager;
import com.easemob.util.FileUtils;
import com.galdefen.base.BaseActivity;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载非图片，语音等文件的文件
 * 
 */
public class ShowNormalFileActivity extends BaseActivity {

    private ProgressBar progressBar;
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_show_file);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        // The intent must carry a FileMessageBody under "msgbody", because its local URL is read
        // straight away.
        final FileMessageBody messageBody = (FileMessageBody) getIntent().getParcelableExtra("msgbody");
        file = new File(messageBody.getLocalUrl());
        final Map<String,String> maps = new HashMap<String, String>();
        // The share-secret header is sent only when the message has a non-empty secret.
        if (!TextUtils.isEmpty(messageBody.getSecret())) {
            maps.put("share-secret", messageBody.getSecret());
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The SDK's storage URL configures the manager, and the remote file is written to
                // the message's local URL.
                final HttpFileManager httpFileMgr = new HttpFileManager(ShowNormalFileActivity.this,
                        EMChatConfig.getInstance().getStorageUrl());
                httpFileMgr.downloadFile(messageBody.getRemoteUrl(), messageBody.getLocalUrl(), maps, new CloudOperationCallback() {

                    @Override
                    public void onSuccess(String result) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The file opens only after the whole download succeeds, and the
                                // activity closes once it has been handed off.
                                FileUtils.openFile(file, ShowNormalFileActivity.this);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                progressBar.setProgress(progress);
                            }
                        });

                    }

                    @Override
                    public void onError(final String msg) {
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // Deletes the partly written file so that no truncated copy stays
                                // at the local path.
                                if (file != null && file.exists() && file.isFile())
                                    file.delete();
                                String st1 = getResources().getString(R.string.Failed_to_download_file);
                                // A duration of 0 is Toast.LENGTH_SHORT; the text is the localized
                                // failure prefix followed by the SDK's error message.
                                Toast.makeText(ShowNormalFileActivity.this, st1 + msg, 0).show();
                                finish();
                            }
                        });
                    }
                });
            }
        }).start();
    }
}
