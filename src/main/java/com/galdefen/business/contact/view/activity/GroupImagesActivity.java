/*
 * Shows a three-column, pull-to-refresh grid of group pictures built from a JSON array passed in
 * the "path" intent extra. loadImagesData turns each entry's "hobbyGroupPicsUrl" into a full URL
 * under Common.COMMON_PATH and puts the results into the adapter's list. It runs once from
 * onCreate and again on each pull-up. Tapping a cell opens PhotoViewPagerActivity with that same
 * list and the tapped index.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.widget.gallery.photoview.PhotoViewPagerActivity;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshGridView;
import com.galdefen.business.contact.view.adapter.GroupImageAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功能描述:  图片集
 */
public class GroupImagesActivity extends BaseActivity {
	private GridView gridview;
	private Activity act;
	private JSONArray jArray;
	private GroupImageAdapter listadapter;
	private PullToRefreshGridView pullgridView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// `act` is stored first so that the listeners created below can use the activity as their
		// Context and call finish on it.
		act = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_image_view);
		setTitleTop();
		pullgridView = (PullToRefreshGridView) findViewById(R.id.gv_images);
		gridview = pullgridView.getRefreshableView();
		listadapter = new GroupImageAdapter(act);
		gridview.setAdapter(listadapter);
		// The grid uses three columns with 8 pixels of spacing between rows and columns.
		gridview.setNumColumns(3);
		gridview.setVerticalSpacing(8);
		gridview.setHorizontalSpacing(8);
		pullgridView.setPullLoadEnabled(true);
		pullgridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				// Pull-down only ends the indicator; nothing is reloaded.
				pullgridView.onPullDownRefreshComplete();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				// A pull-up reparses the same extra and then marks more data as available, so the
				// pull-up gesture stays enabled after every load.
				loadImagesData();
				pullgridView.onPullUpRefreshComplete();
				pullgridView.setHasMoreData(true);
			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				Intent intent = new Intent(act, PhotoViewPagerActivity.class);
				// The adapter's URL list is sent as is, and "order" is the tapped grid position.
				// Because the grid draws its cells from that same list, the index selects the
				// picture that was tapped.
				intent.putStringArrayListExtra("piclist", listadapter.list);
				int order = position;
				intent.putExtra("order", order);
				startActivity(intent);
				
			}
		});
		loadImagesData();
	}

	private void setTitleTop(){
		this.findViewById(R.id.base_back_iv_123).setOnClickListener(clicklistener);
		this.findViewById(R.id.base_next_tv_123).setOnClickListener(clicklistener);
		((TextView)this.findViewById(R.id.base_next_tv_123)).setVisibility(View.INVISIBLE);
		((TextView)this.findViewById(R.id.base_title_tv_123)).setText("群组图片");
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.base_back_iv_123:
				act.finish();
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * FunctionDescription:读取图片列表数据
	 */
	public void  loadImagesData(){
		try {
				// The "path" extra holds JSON array text rather than a file path.
				String url=getIntent().getStringExtra("path");
				jArray=new JSONArray(url);
				List<String> list =new ArrayList<String>();
				if(jArray!=null && jArray.length()>0){
					for (int i = 0; i < jArray.length(); i++) {
						// Each entry becomes COMMON_PATH + "/" + its "hobbyGroupPicsUrl" value;
						// for an entry {"hobbyGroupPicsUrl":"a.jpg"} the result is COMMON_PATH +
						// "/a.jpg". If the key is missing, optString gives an empty string, so the
						// URL ends in "/".
						list.add(Common.COMMON_PATH+"/"+jArray.optJSONObject(i).optString("hobbyGroupPicsUrl"));
					}
				}
				// Each call re-reads the same extra, so the entries replace what the adapter holds.
				listadapter.list.clear();
				listadapter.list.addAll(list);
				listadapter.notifyDataSetChanged();
		} catch (JSONException e) {
				e.printStackTrace();
		}
		
	}
}
