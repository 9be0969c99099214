/*
 * Lists question categories read from the local config table and returns the one that is tapped.
 * The displayed names and the kept beans share positions, so a tapped row index picks the matching
 * ConfigBean. The result carries a SelectBean under "selectOk" with RESULT_OK. The back button
 * finishes without setting a result.
 */
package com.galdefen.business.party.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.business.party.domain.SelectBean;
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.domain.ConfigBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择留言类型：列出问题类别，点选后以 "selectOk" 返回 SelectBean
 */
public class SelectPartyMailActivity extends BaseActivity {

	private List<ConfigBean> listBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_select_ok);
		((TextView) findViewById(R.id.base_title_tv_120)).setText("选择问题类型");
		findViewById(R.id.base_back_iv_120).setOnClickListener(this);
		// Kept in a field because the click handler indexes into this same list by row position.
		listBean = ConfigDao.queryConfigByLike("questionObject");
		List<String> names = new ArrayList<String>();
		for (ConfigBean bean : listBean) {
			names.add(bean.getDictionaryInfoName());
		}
		ListView listview = (ListView) findViewById(R.id.type_list);
		listview.setAdapter(new ArrayAdapter<String>(this, R.layout.lv_base_text, R.id.tv_name, names));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SelectBean bean = new SelectBean();
				// The category's info code becomes the id, and its dictionary name becomes the
				// display name.
				bean.setId(listBean.get(position).getInfoCode());
				bean.setName(listBean.get(position).getDictionaryInfoName());
				// The bean goes in as a Serializable extra, which is why SelectBean implements
				// Serializable.
				setResult(RESULT_OK, new Intent().putExtra("selectOk", bean));
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.base_back_iv_120) {
			finish();
		}
	}
}
