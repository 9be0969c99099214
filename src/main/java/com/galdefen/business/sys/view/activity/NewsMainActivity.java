/*
 * Shows news articles grouped by category, as a row of tab labels above a ViewPager with one
 * pull-to-refresh list per category. onCreate calls init to bind the views and then requests the
 * category list. mailHeadHandler drops a fixed set of category ids from the reply and stores the
 * rest through PubNewsDao. It then builds one tab per row that PubNewsDao.queryClsList returns,
 * and sets up the pager adapter. Each page calls loadListData for its category id when first
 * created, and that request's handler fills the page's NewsAdapter with beans made by
 * saveNewsBean.
 */
package com.galdefen.business.sys.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.dao.PubNewsDao;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.domain.NewsHeadBean;
import com.galdefen.business.sys.domain.PubClsBean;
import com.galdefen.business.sys.request.NewsRequest;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMainActivity extends BaseActivity implements View.OnClickListener {

	private Context cnt;

	private ViewPager viewPager;

	private TextView titleTV;
	private TextView titleTabTV1;

	private ImageView backIV;
	private ImageView searchIV;
	private LinearLayout titleTabLL;
	private LinearLayout mGuideViewLL;

	/**
	 * Static, so every instance of this activity shares it and it outlives the activity; only
	 * onPageSelected writes it.
	 */
	private static int lastSel = 0;

	private Map<NewsBean, NewsBean> map;

	/**
	 * Tab bar inflated with no parent in init; its mail_scroll_ll child gets one TextView per
	 * category, and the bar is attached to titleTabLL only after all tabs are built.
	 */
	private ViewGroup mNaviVG;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_main);
		// init must run before the request, because the reply handler uses titleTabTV1,
		// mGuideViewLL and viewPager, which init assigns.
		init();
		NewsRequest.getTypeData(cnt, mailHeadHandler, new HttpSetting(false));
	}

	public void init() {
		cnt = this;
		map = new HashMap<NewsBean, NewsBean>();
		viewPager = (ViewPager) findViewById(R.id.mailbox_view_pager);
		viewPager.setVisibility(View.VISIBLE);
		titleTabLL = (LinearLayout) this
				.findViewById(R.id.mailbox_titlebar_ll);
		titleTabLL.setVisibility(View.VISIBLE);
		titleTV = (TextView) findViewById(R.id.base_title_tv_search_123);
		backIV = (ImageView) findViewById(R.id.base_back_iv_search_123);
		searchIV = (ImageView) findViewById(R.id.base_search_iv_123);
		titleTV.setText("惠生活");
		mNaviVG = (ViewGroup) LayoutInflater.from(this).inflate(
				R.layout.mailbox_info_top_bar2, null);
		mNaviVG.setDrawingCacheEnabled(true);
		mGuideViewLL = (LinearLayout) mNaviVG.findViewById(R.id.mail_scroll_ll);
		titleTabTV1 = (TextView) mNaviVG.findViewById(R.id.mailbox_titletab1);
		searchIV.setVisibility(View.INVISIBLE);
		backIV.setOnClickListener(this);
	}

	/**
	 * Builds one page per category position, reading catidlist and catnamelist by the same index,
	 * so both lists must be the same length. Pages are cached in pages by position, so a page's
	 * list, listeners and first data load are set up once for each adapter instance.
	 */
	public class NewsPagerAdapter extends PagerAdapter {

		private Activity activiy;

		private Map pages = new HashMap();
		private List catidlist;
		private List catnamelist;

		public NewsPagerAdapter(Activity act, List catidlist, List catnamelist) {
			this.activiy = act;
			this.catidlist = catidlist;
			this.catnamelist = catnamelist;
		}

		public int getCount() {
			return catidlist.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public Object instantiateItem(ViewGroup container, int position) {
			final String catid = (String) catidlist.get(position);
			final String catname = (String) catnamelist.get(position);
			View viewItem = null;
			// A cached page is re-attached as it is, without reloading; only a pull-down fetches
			// fresh rows for it.
			if (pages.containsKey(position)) {
				viewItem = (View) pages.get(position);
				container.addView(viewItem);
			} else {
				viewItem = LayoutInflater.from(container.getContext()).inflate(
						R.layout.mail_info_frag_vp_item, container, false);
				final PullToRefreshListView list = (PullToRefreshListView) viewItem
						.findViewById(R.id.list_article);
				ListView lvTemp = list.getRefreshableView();
				final NewsAdapter contentAdapter = new NewsAdapter(activiy);
				registerForContextMenu(list);

				lvTemp.setDivider(getResources().getDrawable(
						R.drawable.base_listview_selector));
				lvTemp.setAdapter(contentAdapter);
				lvTemp.setTextFilterEnabled(true);
				list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// loadListData returns before its reply arrives, so the refresh indicator
						// is cleared right away, not when the new rows are shown.
						loadListData(catid, contentAdapter);
						list.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up loads nothing; it only ends the refresh gesture.
						list.onPullUpRefreshComplete();
					}
				});

				lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent;
						// The row's NewsBean is read from the row view's tag under R.id.info_time;
						// infoCls 83 opens NewsLoanContentActivity and any other value opens
						// NewsContentActivity, both with the bean, type "news" and the category
						// name as title.
						if (((NewsBean) arg1.getTag(R.id.info_time))
								.getInfoCls() == 83) {
							intent = new Intent(activiy,
									NewsLoanContentActivity.class);
						} else {
							intent = new Intent(activiy,
									NewsContentActivity.class);
						}
						intent.putExtra("content",
								(NewsBean) arg1.getTag(R.id.info_time));
						intent.putExtra("type", "news");
						intent.putExtra("title", catname);
						activiy.startActivity(intent);
					}
				});
				// First load for a newly inflated page; later loads come only from pull-down.
				loadListData(catid, contentAdapter);
				pages.put(position, viewItem);
				container.addView(viewItem);
			}
			return viewItem;
		}

		/**
		 * Only detaches the view; it stays in pages so instantiateItem can re-add it for the same
		 * position.
		 */
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) pages.get(position));
		}
	}

	/**
	 * Receives the category list reply; only what 1 is parsed, but tab building after the switch
	 * runs for every message.
	 */
	public Handler mailHeadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				JSONObject jObject = (JSONObject) msg.obj;
				JSONArray jArray = jObject.optJSONArray("data");
				if (jArray != null) {
					Log.d("msg", jArray.toString());
					JSONArray tempArray = new JSONArray();
					for (int i = 0; i < jArray.length(); i++) {
						String scid = jArray.optJSONObject(i).optString(
								"clsId");
						// Categories with clsId 143 to 147 are left out before anything is stored
						// or shown.
						if (!scid.equals("143") && !scid.equals("144")
								&& !scid.equals("145") && !scid.equals("146")
								&& !scid.equals("147")) {
							tempArray.put(jArray.optJSONObject(i));
						}
					}
					Log.d("msg", tempArray.toString());
					// Only the filtered array is persisted, and the tabs below come from
					// queryClsList, so they show whatever the DAO holds.
					PubNewsDao.insertPubClsData(tempArray);
					for (int i = 0; i < tempArray.length(); i++) {
						JSONObject jObject1 = tempArray.optJSONObject(i);
						saveClassBean(jObject1);
					}
				}
				break;
			}
			// Runs for any msg.what, so a reply other than 1 still builds tabs from categories
			// stored earlier.
			List<PubClsBean> classList = PubNewsDao.queryClsList();

			final List catidlist = new ArrayList();
			final List catnamelist = new ArrayList();
			for (int i = 0; i < classList.size(); i++) {
				PubClsBean itemBean = classList.get(i);
				// The int clsId becomes a String by concatenation, e.g. 12 becomes "12", matching
				// the String ids loadListData sends.
				final String catid = itemBean.getClsId() + "";
				TextView titleTV = new TextView(cnt);
				// The first tab starts selected and red; all others start black.
				if (0 == i) {
					titleTV.setSelected(true);
					titleTV.setTextColor(getResources().getColor(R.color.red));
				} else {
					titleTV.setTextColor(getResources().getColor(R.color.black));
				}
				// Copies the hidden template tab's layout params and size; COMPLEX_UNIT_PX is used
				// because getTextSize returns pixels.
				titleTV.setLayoutParams(titleTabTV1.getLayoutParams());
				titleTV.setGravity(Gravity.CENTER);
				String catname = itemBean.getClsName();
				titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX,
						titleTabTV1.getTextSize());
				titleTV.setText(catname);
				// The index tag drives setCurrentItem and the catid tag is copied onto viewPager
				// when the tab is clicked.
				titleTV.setTag(R.id.index, i);
				titleTV.setTag(R.id.catid, catid);
				catidlist.add(catid);
				catnamelist.add(catname);
				titleTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Resets every sibling in the tab row to unselected black before marking
						// the clicked tab, so only one tab stays red.
						LinearLayout linearLayout = (LinearLayout) v
								.getParent();
						for (int i = 0; i < linearLayout.getChildCount(); i++) {
							((TextView) linearLayout.getChildAt(i))
									.setSelected(false);
							((TextView) linearLayout.getChildAt(i))
									.setTextColor(getResources().getColor(
											R.color.black));

						}
						((TextView) v).setSelected(true);
						((TextView) v).setTextColor(getResources().getColor(
								R.color.red));
						int index = (Integer) ((TextView) v).getTag(R.id.index);
						viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
						viewPager.setCurrentItem(index, true);
					}
				});

				mGuideViewLL.addView(titleTV);
				// A new adapter is set on each pass over the same growing lists, so after the loop
				// the last one covers every category.
				viewPager.setAdapter(new NewsPagerAdapter(NewsMainActivity.this, catidlist, catnamelist));
				viewPager
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							public void onPageScrollStateChanged(int arg0) {
							}

							public void onPageScrolled(int arg0, float arg1,
									int arg2) {
							}

							public void onPageSelected(int arg0) {
								for (int i = 1; i < mGuideViewLL
										.getChildCount(); i++) {
									mGuideViewLL.getChildAt(i).setSelected(
											false);
									((TextView) mGuideViewLL.getChildAt(i))
											.setTextColor(getResources()
													.getColor(R.color.black));

								}
								((TextView) mGuideViewLL.getChildAt(arg0 + 1))
										.setTextColor(getResources().getColor(
												R.color.red));
								mGuideViewLL.getChildAt(arg0 + 1).setSelected(
										true);
								TextView button = (TextView) mGuideViewLL
										.getChildAt(arg0);
								Rect mTempRect = new Rect();
								button.getDrawingRect(mTempRect);
								mTempRect.width();
								lastSel = arg0;
							}

						});
			}
			// The template tab is only a style source and is hidden; the bar is attached once the
			// loop has added every tab.
			titleTabTV1.setVisibility(View.GONE);
			titleTabLL.addView(mNaviVG);
		};

		// Missing keys become 0 or an empty string through optInt and optString.
		private void saveClassBean(JSONObject jObject) {
			NewsHeadBean bean = new NewsHeadBean();
			bean.setClsCreator(jObject.optInt("clsCreator"));
			bean.setClsId(jObject.optInt("clsId"));
			bean.setClsStatus(jObject.optInt("clsStatus"));
			bean.setClsType(jObject.optInt("clsType"));
			bean.setClsName(jObject.optString("clsName"));
			bean.setClsCreateTime(jObject.optString("clsCreateTime"));
		}
	};

	/**
	 * Requests category catid's articles with infoStatus "1", optCode "3" and an empty begTime.
	 * The reply handler is created on the calling thread, here the UI thread, and replaces the
	 * adapter's content.
	 */
	public void loadListData(final String catid, final NewsAdapter adapter) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("infoStatus", "1");
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("infoCls", catid);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		NewsRequest.getContentData(biz, new Handler() {

			@Override
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);

				List<NewsBean> listBean = new ArrayList<NewsBean>();
				switch (msg.what) {
				case 1:
					JSONObject jObject = (JSONObject) msg.obj;
					JSONArray jArray = jObject.optJSONArray("data");
					// The whole array is stored before filtering, so rows whose infoStatus is not
					// 1 are saved as well as shown ones.
					NewsDao.insertNewsListData(jArray);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObject1 = jArray.optJSONObject(i);
						// saveNewsBean runs twice per row: the first result is only tested for
						// null, and the list gets the bean from the second call.
						if (saveNewsBean(jObject1, catid) != null)
							listBean.add(saveNewsBean(jObject1, catid));
					}
					adapter.setContentData(listBean);
					adapter.notifyDataSetChanged();
					break;
				}
				// Runs after every message, so any msg.what other than 1 replaces the page's rows
				// with an empty list.
				adapter.setContentData(listBean);
				adapter.notifyDataSetChanged();
			};
		}, cnt, new HttpSetting(false));
	}

	/**
	 * Returns null unless infoStatus is 1; loanTag is 1 only for category "83", and loanBatch
	 * comes from the text3 field.
	 */
	private NewsBean saveNewsBean(JSONObject jObject, String catid) {
		NewsBean bean = new NewsBean();
		if (jObject.optInt("infoStatus") == 1) {
			if (catid.equals("83"))
				bean.setLoanTag(1);
			else
				bean.setLoanTag(0);
			bean.setInfoCls(jObject.optInt("infoCls"));
			bean.setInfoTitle(jObject.optString("infoTitle"));
			bean.setInfoAbstract(jObject.optString("infoAbstract"));
			bean.setInfoSource(jObject.optString("infoSource"));
			bean.setInfoCreatetime(jObject.optString("infoCreatetime"));
			bean.setInfoType(jObject.optString("infoType"));
			bean.setInfoFile(jObject.optString("infoFile"));
			bean.setInfoContent(jObject.optString("infoContent"));
			bean.setInfoCreator(jObject.optInt("infoCreator"));
			bean.setInfoId(jObject.optInt("infoId"));
			bean.setInfoStatus(jObject.optInt("infoStatus"));
			bean.setInfoPic(jObject.optString("infoPic"));
			bean.setLoanBatch(jObject.optString("text3"));
		} else
			bean = null;
		return bean;

	}

	@Override
	public void onClick(View v) {
		// Only backIV has this listener in the shown code; it closes the screen, and the search
		// branch opens NewsSearchActivity.
		switch (v.getId()) {
		case R.id.base_back_iv_search_123:
			finish();
			break;
		case R.id.base_search_iv_123:
			startActivity(new Intent(NewsMainActivity.this,
					NewsSearchActivity.class));

			break;
		}
	}
}
