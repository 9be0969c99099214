/*
 * Inflates the attachment-list layout it shares with the download screen and attaches its adapter
 * field to that ListView; clicks are received but do nothing.
 */
package com.galdefen.business.eclass.view.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.business.eclass.view.adapter.EclassDownAdapter;
import com.galdefen.business.sys.domain.EclassBean;
import com.galdefen.wisco.R;

import java.util.List;

import org.json.JSONArray;

public class EclassFileViewActivity extends Activity implements View.OnClickListener {

	private ListView listView;
	private EclassDownAdapter adapter;
	private Context cnt;
	private List<EclassBean> listBean;
	private TextView titleTV;
	private ImageView backIV;
	private EclassBean bean;
	private JSONArray jArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.eclass_main_down);
		listView = (ListView) findViewById(R.id.eclass_down_lv);

		listView.setAdapter(adapter);
	}

	

	@Override
	public void onClick(View v) {

	}
}
