/*
 * Shows one pull-to-refresh list that switches between the newest activities and the user's joined
 * activities, with the refreshNewly flag recording which tab is active. Both tabs share one
 * adapter and one dataList. A tab click or a pull-down clears the list and calls the matching init
 * method, and the two handlers turn a server JSON reply into ActBean items, push them into the
 * adapter and end the pull-down animation. Tapping a row opens ActContentActivity with that row's
 * bean. onCreateView must call init before simulating the newest-tab click, because the click uses
 * the views that init looks up.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.contact.domain.ActBean;
import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.business.contact.view.adapter.ActListAdapter;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主界面:我的活动和最新活动列表
 */
public class ActListFragment extends Fragment implements View.OnClickListener {

    /**
     * Base context of the host activity, used for the adapter, the toasts and the detail intents.
     */
    private Context cnt;
    private View view;

    // 最新活动或我参加活动列表
    private PullToRefreshListView refreshLv;
    private ListView newlyList, myList;
    private TextView newlyTV, myTV;
    private View newlyTag, myTag;

    /**
     * True while the newest tab is selected. It decides which init method a pull-down calls and
     * whether a row click adds the "status" extra.
     */
    private boolean refreshNewly;
    /**
     * Single backing list for both tabs. Every load path clears it first, and saveBean appends to
     * it.
     */
    private List<ActBean> dataList;
    private ActListAdapter uActAdapter;

    /**
     * Set to 1 on a row click in the my tab and sent as the "status" extra. Nothing in this class
     * sets it back.
     */
    private int status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.unionact_main_frag, null);

        init();

        // The simulated click selects the newest tab at start: it sets the adapter, shows the
        // newest underline and hides the other one.
        newlyTV.performClick();
        return view;
    }

    private void init() {
        
        refreshNewly = true;
        cnt = getActivity().getBaseContext();
        newlyTV = (TextView) view.findViewById(R.id.act_newly);
        myTV = (TextView) view.findViewById(R.id.act_my);
        newlyTag = view.findViewById(R.id.act_newly_view);
        myTag = view.findViewById(R.id.act_my_view);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.ua_refresh_lv);
        newlyList = refreshLv.getRefreshableView();
        // Both list fields come from the same getRefreshableView call on refreshLv. If that call
        // returns the same ListView both times, a listener set through one field also replaces the
        // one set through the other.
        myList = refreshLv.getRefreshableView();
        dataList = new ArrayList<ActBean>();
        // One adapter instance, built with "0", serves both tabs.
        uActAdapter = new ActListAdapter(cnt, "0");

        newlyTV.setOnClickListener(this);
        myTV.setOnClickListener(this);

        // 下拉刷新lv
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The init method clears the list again; either way dataList is empty before new
                // items arrive.
                dataList.clear();
                if (refreshNewly) {
                    initNewlyData();
                } else {
                    initMyData();
                }
            }

            // Pull-up does nothing, so no further page is loaded.
            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
            }
        });

        // 最新活动列表点击后,进入活动详情
        newlyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                Intent intent = new Intent(cnt, ActContentActivity.class);
                intent.putExtra("type", 1);
                // The bean is read from the row view's tag under the R.id.act_title key, which the
                // adapter has to set; if the tag is missing, the extra holds null.
                intent.putExtra("content",(ActBean)view.getTag(R.id.act_title));
                startActivity(intent);
            }
        });

        // 我的活动列表点击后,进入活动详情
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position,
                    long id) {
                // Only clicks on the my-activities tab send status 1. Newly rows carry no
                // "status" extra.
                Intent intent = new Intent(cnt, ActContentActivity.class);
                intent.putExtra("type", 1);
                if (!refreshNewly) {
                    status = 1;
                    intent.putExtra("status", status);
                }
                intent.putExtra("content", (ActBean)view.getTag(R.id.act_title));
                startActivity(intent);
            }
        });
    }
    
    // 最新活动列表
    public void initNewlyData() {
        // This only empties dataList. It neither notifies the adapter nor ends the pull-down
        // refresh; the handlers do both.
        dataList.clear();
    }

    // 我参加活动列表
    public void initMyData() {
        dataList.clear();
    }

    // 保存json解析数据
    private void saveBean(JSONObject jObject) {
        // When a key is absent, optInt falls back to 0 and optString to an empty string, so a
        // partial object still yields a bean instead of throwing. Keys are matched exactly as
        // written.
        ActBean bean = new ActBean();
        bean.setActID(jObject.optInt("activityId"));
        bean.setActName(jObject.optString("activityName"));
        bean.setActContent(jObject.optString("activityContent"));
        bean.setActImage(jObject.optString("actiyityImage"));
        bean.setActStatus(jObject.optInt("activityStatus"));
        bean.setActCreater(jObject.optString("activityCreator"));

        bean.setActBeTime(jObject.optString("activityBegtimeTime"));
        bean.setActAdd(jObject.optString("activityAddress"));
        bean.setActUpTime(jObject.optString("activityLastUpdateTime"));
        bean.setActOrg(jObject.optString("activityOrganizer"));
        bean.setActEndTime(jObject.optString("activityEndTime"));
        bean.setActInEnd(jObject.optString("activityInEnd"));
        bean.setActisNeedSign(jObject.optInt("activityNeedImport"));

        bean.setActisjoin(jObject.optInt("isJoin"));
        bean.setActjoinNum(jObject.optInt("joinCount"));
        bean.setActDayTip(jObject.optInt("activityDay"));
        bean.setActCurrStatus(jObject.optInt("currentStatus"));
        // This appends rather than replaces, so callers must clear dataList before a new load or
        // entries appear twice.
        dataList.add(bean);
    }

    // 获取工会二级界面服务器返回的数据
    private Handler newlyhandler = new Handler() {

        // Kept as a handler field, so it holds the array from the last message handled.
        JSONArray jArray;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // In this branch onPullDownRefreshComplete is not called and dataList is left as it
            // was.
            case 0:
                // 没数据时，做一些处理
                ToastUtil.showMessage(cnt, "服务器返回数据有误");
                break;

            case 1:
                JSONObject jsObject = (JSONObject) msg.obj;
                jArray = jsObject.optJSONArray("data");
                // Example: a reply whose "data" holds three objects appends three beans to
                // dataList, in array order.
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.optJSONObject(i);
                    saveBean(jObject);
                }
                // Handing over the shared list and then notifying makes the ListView redraw with
                // the new rows.
                uActAdapter.setContentData(dataList);
                uActAdapter.notifyDataSetChanged();

                // 下拉刷新要关闭，用这个关闭
                refreshLv.onPullDownRefreshComplete();
                break;
            }
        }
    };

    // 获取工会二级界面服务器返回的数据
    private Handler myhandler = new Handler() {

        JSONArray jArray;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                // 没数据时，做一些处理
                Log.v("DTG", "no responsein the ActListFragment handler");
                break;

            case 1:
                JSONObject jsObject = (JSONObject) msg.obj;
                jArray = jsObject.optJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.optJSONObject(i);
                    saveBean(jObject);
                }

                uActAdapter.setContentData(dataList);
                uActAdapter.notifyDataSetChanged();

                // 下拉刷新要关闭，用这个关闭
                refreshLv.onPullDownRefreshComplete();
                break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // refreshNewly is set first, because later pull-downs and row clicks read it.
        case R.id.act_newly:
            refreshNewly = true;
            initNewlyData();
            newlyList.setAdapter(uActAdapter);
            // The two underline views mark the active tab by swapping VISIBLE and INVISIBLE; an
            // INVISIBLE view keeps its layout space, so the tab bar does not shift.
            newlyTag.setVisibility(View.VISIBLE);
            myTag.setVisibility(View.INVISIBLE);
            break;

        case R.id.act_my:
            refreshNewly = false;
            initMyData();
            myList.setAdapter(uActAdapter);
            myTag.setVisibility(View.VISIBLE);
            newlyTag.setVisibility(View.INVISIBLE);
            break;

        default:
            break;
        }
    }
}
