/*
 * Shows the online-learning ranking in a pull-to-refresh list with weekly and monthly tabs. The
 * selected tab sets type ("1" weekly, "2" monthly), and every load passes it to
 * PartyRequest.queryRankingList. The reply comes back on handler, which fills the RankingAdapter.
 * onCreate clicks the weekly tab in code, so the first load is always weekly.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.party.view.adapter.RankingAdapter;
import com.galdefen.wisco.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 线上学习排行榜
 *
 */
public class PartyRankingListActivity extends BaseActivity {
	private ImageView backIV;
	private TextView weeklyTV;
	private TextView monthlyTV;
	private View weeklyTag;
	private View monthlyTag;
	private PullToRefreshListView refreshLV;
	private ListView listview;
	private RankingAdapter adapter;
	private Activity act;
	private String type;   //1:周排行 2：月排行
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.party_learn_ranking);
		init();
		// performClick runs onClick for the weekly tab, which sets type to "1" and sends the first
		// request. It has to come after init, which registers the listener.
		weeklyTV.performClick();
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Pulling down and pulling up both reload the whole list for the current tab;
				// there is no paging.
				loadData();
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadData();
			}
		});
	}

	private void init() {
		act = this;
		backIV = (ImageView) findViewById(R.id.base_back_iv_120);
		((TextView) findViewById(R.id.base_title_tv_120)).setText(R.string.party_learn_ranking);
		weeklyTV = (TextView) findViewById(R.id.info_rule_tv);
		monthlyTV = (TextView) findViewById(R.id.info_file_tv);
		weeklyTag = findViewById(R.id.info_rule_tag);
		monthlyTag = findViewById(R.id.info_file_tag);
		refreshLV = (PullToRefreshListView) findViewById(R.id.lv_refresh);
		listview = refreshLV.getRefreshableView();
		listview.setDivider(getResources().getDrawable(R.drawable.base_dialog_divider_line_img));
		listview.setDividerHeight(1);
		listview.setClickable(false);
		adapter = new RankingAdapter(act);
		listview.setAdapter(adapter);
		
		// Passing this as the listener requires BaseActivity to implement View.OnClickListener,
		// and onClick here overrides it.
		backIV.setOnClickListener(this);
		weeklyTV.setOnClickListener(this);
		monthlyTV.setOnClickListener(this);
	}
	private void loadData(){
		// type is null until a tab has been clicked, so a tab must be selected before this runs.
		PartyRequest.queryRankingList(type,handler,act);
	}
	/**
	 * Both refresh indicators are reset before the result is checked, so a failed load does not
	 * leave the list spinning.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);	
			refreshLV.onPullDownRefreshComplete();
			refreshLV.onPullUpRefreshComplete();
			if(msg.what == 1 ){
				JSONObject json = (JSONObject) msg.obj;
			    JSONArray data = json.optJSONArray("data");
			    // The adapter gets the new rows together with the current tab type, then redraws.
			    adapter.setDataRescoure(data);
			    adapter.setType(type);
			    adapter.notifyDataSetChanged();
			}else{
				// Any code other than 1 shows a generic server error and keeps the old rows.
				ToastUtil.showMessage(act, "服务器返回有误");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_search_iv_123:
			startActivity(new Intent(act,PartyInfoSearchActivity.class));
			break;
		case R.id.base_back_iv_120:
			finish();
			break;
		case R.id.info_rule_tv:
			// Switching tabs reloads at once, then turns the weekly tab red and shows its
			// indicator.
			type ="1" ;
			loadData();
			weeklyTag.setVisibility(View.VISIBLE);
			monthlyTag.setVisibility(View.INVISIBLE);
			weeklyTV.setTextColor(getResources().getColor(R.color.red));
			monthlyTV.setTextColor(getResources().getColor(R.color.black));
			break;
		case R.id.info_file_tv:
			type ="2" ;
			loadData();
			weeklyTag.setVisibility(View.INVISIBLE);
			monthlyTag.setVisibility(View.VISIBLE);
			weeklyTV.setTextColor(getResources().getColor(R.color.black));
			monthlyTV.setTextColor(getResources().getColor(R.color.red));
			break;
		default:
			break;
		}
	}
}
