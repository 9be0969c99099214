package com.galdefen.base.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.dao.DictionaryDao;
import com.galdefen.test.AppTest;

/** The sync service fills the config and dictionary tables from the server, then stops. */
public class SyncServiceTest extends AppTest {
	@Test
	public void syncFillsConfigAndDictionary() {
		Robolectric.buildService(SyncService.class).create().startCommand(0, 1);
		waitUntil("config rows", () -> ConfigDao.queryConfigByLike("diseaseType").size() == 4);
		waitUntil("dictionary rows", () -> new DictionaryDao().getDictionaryList("sex") != null);
		assertEquals(2, new DictionaryDao().getDictionaryList("sex").size());
	}
}
