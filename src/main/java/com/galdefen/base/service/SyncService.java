package com.galdefen.base.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.dao.DictionaryDao;
import com.galdefen.business.sys.domain.ConfigBean;
import com.galdefen.business.sys.domain.DictionaryBean;
import com.galdefen.business.sys.request.ConfigRequest;
import com.galdefen.business.sys.request.DictionaryRequest;

/**
 * 后台同步配置和数据字典：以本地最后更新时间向后台取数据，请求发出后服务即停止。
 */
public class SyncService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ConfigBean config = new ConfigDao().getUpdateTime();
		DictionaryBean dictionary = new DictionaryDao().getUpdateTime();
		ConfigRequest.doSync(config == null ? "" : config.getUpdatetime(), getApplicationContext());
		DictionaryRequest.doSync(dictionary == null ? "" : dictionary.getUpdatetime(), getApplicationContext());
		stopSelf(startId);
		return START_NOT_STICKY;
	}
}
