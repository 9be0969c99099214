/*
 * Lists the files in the Constants.DOWN_PATH folder and lets the user open or delete each one.
 * getFiles rebuilds listFile from the folder, with one EclassBean per entry holding its name,
 * last-modified time and absolute path. It sorts the list with EclassBean as the comparator and
 * hands it to UserDownAdapter. The adapter receives this activity as a listener, so onClick
 * handles the back arrow and each row's open and delete controls, which carry their EclassBean as
 * a tag.
 */
package com.galdefen.business.mine.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.util.FileUtil;
import com.galdefen.base.util.OpenFileUtil;
import com.galdefen.base.util.TimeUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.business.sys.view.adapter.UserDownAdapter;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserMyDownActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView backIV;
	private TextView titleTV;
	private ListView listview;
	private PullToRefreshListView refreshLV;
	private List<EclassBean> listFile = new ArrayList<EclassBean>();
	private UserDownAdapter adapter;
	private String path=Constants.DOWN_PATH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_down);
		init();
		// init has to run first, because getFiles uses adapter and refreshLV.
		getFiles();
		listview.setAdapter(adapter);
	}
	/**
	 * 获取文件信息
	 */
	public void getFiles() {
		listFile.clear();
		// File.list returns null when the path is missing or is not a directory. That case and an
		// empty folder both return early, right after the list is cleared.
		String[] fileArray = new File(path).list();
		if(fileArray == null||fileArray.length<=0)
			return;
		for (int i = 0; i < fileArray.length; i++) {
			EclassBean bean = new EclassBean();
			// Each entry is rebuilt from the folder path plus its name. File.list also returns
			// subfolders, so they appear as rows too.
			File file = new File(path+"/"+fileArray[i]);
			bean.setFileName(file.getName());
			bean.setReleaseTime(TimeUtil.currentTime(file.lastModified()));
			bean.setFileUrl(file.getAbsolutePath());
			listFile.add(bean);
		}
		if(listFile!=null){
			// EclassBean itself serves as the Comparator, so the row order comes from its compare
			// method.
			Collections.sort(listFile,new EclassBean());
		}
		adapter.setContentData(listFile);
		adapter.notifyDataSetChanged();
		refreshLV.onPullDownRefreshComplete();
	}

	private void init() {
		adapter = new UserDownAdapter(this,this);
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		titleTV = (TextView) findViewById(R.id.base_title_tv_120);
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listview=refreshLV.getRefreshableView();
		listview.setDividerHeight(5);
		titleTV.setText(R.string.user_down);
		backIV.setOnClickListener(this);
		// Pull-down is disabled, so getFiles normally runs only from onCreate and after a delete.
		refreshLV.setPullRefreshEnabled(false);
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				getFiles();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
			this.finish();
			break;
		case R.id.user_setting_down_view_tv:
			String fileUrl = ((EclassBean) v.getTag(R.id.user_setting_down_filename_tv)).getFileUrl();
			// OpenFileUtil.getAllIntent turns the row's absolute path into the Intent that is
			// started.
			startActivity(OpenFileUtil.getAllIntent(fileUrl));
			break;
		case R.id.user_setting_down_delete_tv:
			// Declared final so the dialog callback can capture it. It shadows the path field,
			// which still holds the folder that getFiles reads.
			final String path = ((EclassBean) v.getTag(R.id.user_setting_down_filename_tv)).getFileUrl();
			// Deletion runs only when the user confirms. A failure is printed, and the list is still
			// read again from the folder.
			ConfirmDialog dialog = new ConfirmDialog(this, new ConfirmDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
					try {
						FileUtil.deletefile(path);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						getFiles();
						adapter.notifyDataSetChanged();
					}
				}

				@Override
				public void cancelPriority() {
				}
			});
			dialog.setPromptContext("确定删除该文件？");
			dialog.show();
			break;
		default:
			break;
		}
		
	}
}
