/*
 * Shows mailbox questions grouped by type: a tab strip of question types sits above a ViewPager,
 * and each page holds a pull-to-refresh list. onCreate seeds a local "all" type and then requests
 * the type list. mailHeadHandler appends the received types, builds one tab per type and installs
 * MailboxFragPagerAdapter over their ids. The adapter inflates each page once, caches it by
 * position and has loadListData fetch that page's questions, which saveQuestionBean pairs with
 * replies by index. Tab clicks move the pager, and page changes recolor the tabs and scroll the
 * strip, while refreshLV is shared state naming the list a load reports back to.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.domain.MailboxBean;
import com.galdefen.business.contact.request.MailboxRequest;
import com.galdefen.business.contact.view.adapter.MailListAdapter;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailMainActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {

    private ViewPager viewPager;// 页卡内容
    private ListView lvTemp;
    private LinearLayout mGuideView;
    private HorizontalScrollView mHorizontalSV;
    private ViewGroup mNaviVG;
    private ImageView mBackIV, mSearch, mRelease;
    private Context cnt;
    private PullToRefreshListView refreshLV;
    private TextView nullTV;
    /**
     * Type tabs in display order: index 0 is the synthetic "all" entry added in init, and server
     * types follow in response order, so tab n, page n and entry n line up.
     */
    private List<MailboxBean> typeList;
    /**
     * Template tab inside the inflated strip; each built tab copies its layout params and text
     * size, and it is hidden once the tabs are built.
     */
    private TextView titleTabTV1;
    private LinearLayout titleTabLL;
    private int page = 1;
    /**
     * Position of the last tapped row, recorded just before the detail screen is opened.
     */
    private int listPosition;
    /**
     * Static, so the last selected page index outlives any one instance and is shared by all of
     * them; onPageSelected compares against it to pick the scroll direction.
     */
    private static int lastSel = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mailbox_main);
        init();
        // The type request is sent only after init, because mailHeadHandler reads typeList,
        // mGuideView, titleTabTV1 and viewPager, which init creates.
        MailboxRequest.getTypeData(cnt, mailHeadHandler, new HttpSetting(false));

    }

    public void init() {
        cnt = this;
        // Seeding with a local "all" entry (id 0, code 0, status 1) keeps at least one tab and one
        // page even when the type request fails, since tab building runs for every message.
        typeList = new ArrayList<MailboxBean>();
        MailboxBean bean = new MailboxBean();
        bean.setTypeId(0);
        bean.setTypeCode(0);
        bean.setTypeStatus(1);
        bean.setTypeName(getString(R.string.all_type));
        typeList.add(bean);

        // 各种widget初始化
        viewPager = (ViewPager) findViewById(R.id.mailbox_view_pager);
        viewPager.setVisibility(View.VISIBLE);
        titleTabLL = (LinearLayout) findViewById(R.id.mailbox_titlebar_ll);
        titleTabLL.setVisibility(View.VISIBLE);
        nullTV = (TextView) findViewById(R.id.empty_view);

        // top bar
        mBackIV = (ImageView) findViewById(R.id.mailbox_back);
        mSearch = (ImageView) findViewById(R.id.mailbox_search);
        mRelease = (ImageView) findViewById(R.id.mailbox_release);
        // navi adapter
        mNaviVG = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.mailbox_info_top_bar, null);
        mNaviVG.setDrawingCacheEnabled(true);
        mHorizontalSV = (HorizontalScrollView) mNaviVG
                .findViewById(R.id.mailbox_horiscrview);
        mHorizontalSV.setHorizontalScrollBarEnabled(false);// 滚动条水平
        mGuideView = (LinearLayout) mNaviVG.findViewById(R.id.mail_scroll_ll);
        titleTabTV1 = (TextView) mNaviVG.findViewById(R.id.mailbox_titletab1);

        mBackIV.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mRelease.setOnClickListener(this);
    }

    public Handler mailHeadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 1 carries the parsed response; any other value skips parsing but still
            // falls through to building tabs from whatever typeList already holds.
            switch (msg.what) {
            case 1:
                JSONObject jsonObject = (JSONObject) msg.obj;
                JSONArray jArray = jsonObject.optJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject job = jArray.optJSONObject(i);
                    saveType(job);
                }
                break;

            default:
                break;
            }
            // Collects each tab's type id as a string in tab order, for example a typeId of 5
            // becomes "5"; the pager adapter reads ids from this list by position.
            final List<String> catidlist = new ArrayList<String>();
            for (int i = 0; i < typeList.size(); i++) {
                MailboxBean itemBean = typeList.get(i);
                final String catid = itemBean.getTypeId() + "";
                final TextView titleTV = new TextView(cnt);
                // Only the first tab starts selected and highlighted; all others start black.
                if (i == 0) {
                	titleTV.setSelected(true);
                	titleTV.setTextColor(getResources().getColor(R.color.red_light));
				} else {
					titleTV.setTextColor(getResources().getColor(R.color.black));
				}
                titleTV.setLayoutParams(titleTabTV1.getLayoutParams());
                titleTV.setGravity(Gravity.CENTER);
                String catname = itemBean.getTypeName();
                titleTV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTabTV1
                        .getTextSize());
                titleTV.setText(catname);
                // index tells a click which page to show, and catid is the type id copied onto the
                // pager as a tag.
                titleTV.setTag(R.id.index, i);
                titleTV.setTag(R.id.catid, catid);

                catidlist.add(catid);
                titleTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LinearLayout linearLayout = (LinearLayout) v
                                .getParent();
                        // Clears selection and color on every tab in the strip before highlighting
                        // the tapped one, so exactly one tab looks selected after a click.
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            ((TextView) linearLayout.getChildAt(i))
                                    .setSelected(false);
                            ((TextView)linearLayout.getChildAt(i)).setTextColor(
                                    MailMainActivity.this.getResources().getColor(R.color.news_tabcolorselector));
                        }
                        
                        ((TextView) v).setSelected(true);
                        ((TextView)v).setTextColor(getResources().getColor(R.color.nav_selected));
                        int index = (Integer) ((TextView) v).getTag(R.id.index);
                        viewPager.setTag(R.id.catid, v.getTag(R.id.catid));
                        // Switches with smooth scrolling, which in turn fires onPageSelected
                        // below.
                        viewPager.setCurrentItem(index, true);
                    }
                });
                mGuideView.addView(titleTV);
                // Set inside the loop, so each pass replaces the adapter; every one wraps the same
                // catidlist object, so the one set on the last pass covers all tabs.
                viewPager.setAdapter(new MailboxFragPagerAdapter(MailMainActivity.this,catidlist));
                viewPager
                        .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int arg0) {
                                // Child 0 is skipped here and page arg0 highlights child arg0 + 1,
                                // so strip children are treated as offset by one from page
                                // positions.
                                for (int i = 1; i < mGuideView.getChildCount(); i++) {
                                    mGuideView.getChildAt(i).setSelected(
                                            false);
                                    ((TextView)mGuideView.getChildAt(i)).setTextColor(getResources().getColor(R.color.black));
                                }
                                ((TextView)mGuideView.getChildAt(arg0 + 1)).setTextColor(getResources().getColor(R.color.red_light));
                                mGuideView.getChildAt(arg0 + 1).setSelected(true);
                                TextView button = (TextView) mGuideView
                                        .getChildAt(arg0);
                                Rect mTempRect = new Rect();
                                button.getDrawingRect(mTempRect);
                                mTempRect.width();
                                // Scrolls the strip a fixed 100 pixels toward the direction of
                                // travel, judged against lastSel; e.g. going from page 2 to 3
                                // scrolls right by 100, from 3 to 1 left by 100.
                                int pos = 100;
                                if (arg0 > lastSel) {
                                    mHorizontalSV.scrollBy(pos, 0);
                                } else {
                                    mHorizontalSV.scrollBy(-pos, 0);
                                }
                                lastSel = arg0;

                            }

                            @Override
                            public void onPageScrolled(int arg0, float arg1,
                                    int arg2) {
                            }

                            @Override
                            public void onPageScrollStateChanged(int arg0) {
                            }
                        });

            }
            // Hide the template tab, then attach the finished strip to the title bar.
            titleTabTV1.setVisibility(View.GONE);
            titleTabLL.addView(mNaviVG);
        }

    };

    /**
     * Maps one type object to a bean and appends it after the existing entries; missing keys give
     * the optInt and optString defaults rather than an exception.
     */
    public void saveType(JSONObject job) {
        MailboxBean bean = new MailboxBean();
        bean.setTypeId(job.optInt("questionTypeId"));
        bean.setTypeCode(job.optInt("questionTypeCode"));
        bean.setTypeStatus(job.optInt("questionTypeCode"));
        bean.setTypeName(job.optString("questionTypeName"));
        typeList.add(bean);
    }

    private void loadListData(String catid, final MailListAdapter contentAdapter) {
        // Captures the list refreshLV points to when the call is made; the callback stops that
        // list's refresh indicators.
        final PullToRefreshListView listView = refreshLV;

        // Request body: first page of 10, filtered by catid as questionTypeCode and by fixed
        // status values; a JSONException is only printed and the request is still sent.
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "3");
            biz.put("pageNum", "1");
            biz.put("pageSize", "10");
            biz.put("questionTypeCode", catid);
            biz.put("questionStatus", "1");
            biz.put("questionAnswerStatus", "6");
            biz.put("KeyWords", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MailboxRequest.getContentData(biz, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Both pull directions are completed before the result is checked, so the
                // indicators stop on failure too.
                listView.onPullDownRefreshComplete();
                listView.onPullUpRefreshComplete();
                switch (msg.what) {
                case 1:
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    JSONArray jArray = jsonObject.optJSONArray("data");
                    List<MailboxBean> listBean = new ArrayList<MailboxBean>();
                    // Expects data[0] to hold parallel question and questonReply arrays; if data
                    // or either array is missing, the adapter receives an empty list.
                    JSONObject dataObject = jArray == null ? null : jArray.optJSONObject(0);
                    JSONArray qArray = dataObject == null ? null : dataObject.optJSONArray(
                            "question");
                    JSONArray aArray = dataObject == null ? null : dataObject.optJSONArray(
                            "questonReply");
                    if (qArray != null && aArray != null) {
                        // Pairs the k-th question with the k-th reply; when replies run short, an
                        // empty object stands in, so reply fields take their optX defaults.
                        for (int k = 0; k < qArray.length(); k++) {
                            JSONObject qObject = qArray.optJSONObject(k);
                            JSONObject abject = aArray.optJSONObject(k);
                            if (abject == null) {
                                abject = new JSONObject();
                            }
                            listBean.add(saveQuestionBean(qObject, abject));
                        }

                    }
                    // Only a what of 1 reaches here; other messages leave the adapter's data
                    // unchanged.
                    contentAdapter.setContentData(listBean);
                    contentAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
                }

            }
        }, cnt, new HttpSetting(false));
    }

    /**
     * Merges one question and its reply into a single bean, taking question fields from qObject
     * and reply fields only from aObject.
     */
    private MailboxBean saveQuestionBean(JSONObject qObject, JSONObject aObject) {
        List<MailboxBean> listBean = new ArrayList<MailboxBean>();
        MailboxBean bean = new MailboxBean();
        bean.setItemtQId(qObject.optInt("questionId"));
        bean.setItemtQTypeCode(qObject.optInt("questionTypeCode"));
        bean.setItemQCreaterId(qObject.optString("questionCreatorId"));
        bean.setItemQCreateTime(qObject.optString("questionCreateDate"));
        bean.setItemQContent(qObject.optString("questionContent"));
        bean.setItemQTel(qObject.optString("questionMobile"));
        bean.setItemQUpTime(qObject.optString("questionLastUpdateTime"));
        bean.setItemQCheckStatus(qObject.optString("questionAnswerStatus"));
        bean.setItemQStatus(qObject.optString("questionStatus"));
        bean.setItemQNum(qObject.optInt("questionReadCount"));
        bean.setItemQTypeName(qObject.optString("questionTypeName"));
        bean.setItemQCreaterPic(qObject.optString("questionUserimg"));
        bean.setItemQCreaterName(qObject.optString("questionCreatorNickname"));
        bean.setItemAId(aObject.optInt("questionId"));
        bean.setItemAedId(aObject.optInt("questionReplyId"));
        bean.setItemAedPersonId(aObject.optInt("questionReplyUserId"));
        bean.setItemATime(aObject.optString("questionReplyDate"));
        bean.setItemAContent(aObject.optString("questionReplyContent"));
        bean.setItemAStatus(aObject.optString("questionReplyStatus"));
        listBean.add(bean);
        return bean;
    }

    /**
     * Builds each page once and keeps it, so swiping back to a page shows the same list without a
     * new request.
     */
    public class MailboxFragPagerAdapter extends PagerAdapter {
        private Activity activiy;
        private List<String> catidlist;

        /**
         * Page views by position; entries are never removed, so destroyItem only detaches a view
         * and a later instantiateItem re-adds the same one.
         */
        private Map pages = new HashMap();

        public MailboxFragPagerAdapter(Activity act, List<String> catidlist) {
            this.activiy = act;
            this.catidlist = catidlist;
        }

        @Override
        public int getCount() {
            return catidlist.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the whole match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            final String catid = catidlist.get(position);

            View viewItem;
            // Cached path: re-attach the stored view; no adapter setup or data load happens again.
            if (pages.containsKey(position)) {
                viewItem = (View) pages.get(position);
                container.addView(viewItem);
            } else {
                viewItem = LayoutInflater.from(container.getContext()).inflate(
                        R.layout.mail_info_frag_vp_item, container, false);

                // refreshLV points at the most recently created or pulled-down page.
                refreshLV = (PullToRefreshListView) viewItem
                        .findViewById(R.id.list_article);
                lvTemp = (ListView) refreshLV.getRefreshableView();
                lvTemp.setSelector(getResources().getDrawable(
                        R.drawable.base_listview_selector));

                // Each page owns its adapter, built with that page's type id, and loadListData
                // fills only that adapter.
                final MailListAdapter contentAdapter = new MailListAdapter(
                        activiy, catid);
                registerForContextMenu(refreshLV);
                lvTemp.setAdapter(contentAdapter);
                lvTemp.setTextFilterEnabled(true);
                lvTemp.setDividerHeight(20);

                refreshLV
                        .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                            @Override
                            public void onPullDownToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                // Points the shared refreshLV at the list being pulled, so the
                                // load started next completes that list's indicators.
                                refreshLV = (PullToRefreshListView) refreshView;
                                loadListData(catid, contentAdapter);
                            }

                            @Override
                            public void onPullUpToRefresh(
                                    PullToRefreshBase<ListView> refreshView) {
                                page++;
                                loadListData(catid, contentAdapter);
                            }
                        });
                lvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        // The row's bean comes from the row view's tag; its read count is raised
                        // locally before it is passed to the detail screen as "content".
                        MailboxBean bean = (MailboxBean) view
                                .getTag(R.id.trouble_brief);
                        bean.setItemQNum(bean.getItemQNum() + 1);
                        Intent intent = new Intent(activiy,
                                MailContentActivity.class);
                        intent.putExtra("content",
                                (MailboxBean) view.getTag(R.id.trouble_brief));
                        listPosition = position;
                        // Request code 1; onActivityResult only delegates to the superclass.
                        startActivityForResult(intent, 1);
                    }
                });
                // Load first, then cache and attach; later calls for this position take the cached
                // branch.
                loadListData(catid, contentAdapter);
                pages.put(position, viewItem);
                container.addView(viewItem);
            }
            return viewItem;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the cached view but leaves it in pages for reuse.
            container.removeView((View) pages.get(position));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.mailbox_back:
            finish();
            break;
        case R.id.mailbox_search:
            startActivity(new Intent(MailMainActivity.this,
                    MailSearchActivity.class));
            break;
        case R.id.mailbox_release:
            // Login state comes from stored preferences and defaults to logged out, so with no
            // stored flag the login screen opens instead of the release form.
            if (!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)) {
                Intent intent = new Intent(cnt, LoginActivity.class);
                startActivity(intent);
            } else {
                startActivity(new Intent(MailMainActivity.this,
                        MailReleaseActivity.class));
            }
            break;
        default:
            break;
        }

    }
}
