/*
 * Message list that shows system messages and group chats from the local database and refreshes
 * the system part from the server. loadData starts an async server query through getSysMsgData and
 * at once fills the list from msgDao. When the server replies, the system messages go into
 * sysMsgDao and the list is rebuilt through a post to the list view. A pull-down refresh or the
 * fragment becoming visible runs loadData again. Row 0 opens the system message screen and every
 * other row opens a group chat; returning from a chat updates the unread label in MainActivity.
 */
package com.galdefen.business.sys.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.widget.pullRefresh.PullToRefreshBase;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.contact.dao.GroupDao;
import com.galdefen.business.contact.domain.GroupBean;
import com.galdefen.business.sys.dao.MsgDao;
import com.galdefen.business.sys.dao.SysMsgDao;
import com.galdefen.business.sys.domain.MsgHeadBean;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.SysMsgInfoActivity;
import com.galdefen.business.sys.view.adapter.MsgAdapterRefresh;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息
 * 
 */
public class MainMsgFragment extends Fragment implements View.OnClickListener {

	private View view;
	private Activity act;

	private PullToRefreshListView refreshLV;
	private ListView listview;
	private MsgAdapterRefresh mAdapter;
	private List<MsgHeadBean> listBean;

	/**
	 * Created in init, so they are null before the first onCreateView.
	 */
	public SysMsgDao sysMsgDao;
	public GroupDao groubDB;
	public MsgDao msgDao;


	public static MainMsgFragment instance;

    
    /**
     * Posting through listview queues loadData on the UI thread; it needs listview from
     * onCreateView, so calling it earlier throws NullPointerException.
     */
    public void refresh(){
        listview.post(new Runnable() {

            @Override
            public void run() {
                loadData();
            }
        });
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again through show/hide, which does not recreate the
        // view.
        if (!hidden) {
        	refresh();
        }
    }
	   
	    @Override
	    public void onAttach(Activity activity) {
	    	super.onAttach(activity);
	    	Log.d("DTAG", "fragment onAttach");
	    }
	    
	    @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        Log.d("DTAG", "fragment onCreate");
	    }
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			Log.d("DTAG", "fragment onCreateView");
	        view = inflater.inflate(R.layout.msg_main_list, null);
	        init();
	        loadData();
	        
	        return view;
		}

	private void init() {
		act = getActivity();
		groubDB = new GroupDao();
		
		sysMsgDao = new SysMsgDao();
		msgDao = new MsgDao();

		listBean = new ArrayList<MsgHeadBean>();

		refreshLV = (PullToRefreshListView) view.findViewById(R.id.lv_refresh);
		// Adapter and item clicks go on the inner ListView, while refresh callbacks and completion
		// go through the wrapper.
		listview = refreshLV.getRefreshableView();

		initAdapter();
	};

	private void initAdapter() {
		mAdapter = new MsgAdapterRefresh(act, listBean);
		refreshLV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			    // Only pull-down reloads; pull-up does nothing.
			    loadData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				
			}
		});

		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Position 0 is always the system message entry; other rows take the group id from
				// the row view's tag under R.id.msg_item_name and look up the group locally.
				if(position == 0){
					startActivity(new Intent(getActivity(),SysMsgInfoActivity.class));
				}else{
					String chatId = ((MsgHeadBean) view.getTag(R.id.msg_item_name)).getId();			
					GroupBean bean = groubDB.queryGroupInfoById(chatId);					
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					intent.putExtra("chatType", 2);
					intent.putExtra("groupCode", bean.getHobbyGroupId());
					intent.putExtra("groupId",chatId);
					intent.putExtra("groupName",bean.getHobbyGroupName());
					// Request code 0 is what onActivityResult checks before it updates the unread
					// label.
					startActivityForResult(intent, 0);	
				}
			}
		});
	}

    public void loadData() {
        /** 加载系统消息数据 **/
        getSysMsgData();
        /** 加载本地数据库群聊和系统消息列表 **/
        List<MsgHeadBean> temp = msgDao.getMessages();
        // The shown rows are replaced only when the DAO returns a list; on null, the old rows
        // stay.
        if (temp != null) {
            listBean.clear();
            listBean.addAll(temp);
            mAdapter.notifyDataSetChanged();
        }
        // Refresh ends right away with local data, before the server reply; the reply updates the
        // list on its own later.
        refreshLV.onPullDownRefreshComplete();
    }

	/**
	 * 加载系统消息数据
	 */
    private void getSysMsgData() {
        try {
            // Body fields are the operation name, the current user's id as recipient and a fixed
            // messageDate string.
            JSONObject biz = new JSONObject();
            biz.put("optCode", "queryMessageCenter");
            biz.put("messageTo", GetUserInfo.getId());
            biz.put("messageDate", "2012-12-12 12:12:12");
            // 封装 协议包
            JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_BASE_INFO_COMMON, biz);
            HttpRequest.execute(reqJson, Common.COMMON_PATH + "/control/BusinessServlet", new HttpRequest.RequestListener() {
                public void onComplete(JSONObject result) {
                    if (result != null) {
                        JSONArray jArray = result.optJSONArray("data");
                        System.out.println(jArray);
                        sysMsgDao.insertMsgInfo(jArray);
                        // Re-reads the merged list from msgDao after the insert and posts the
                        // adapter update to the list view's UI thread queue.
                        listview.post(new Runnable() {

                            @Override
                            public void run() {
                                List<MsgHeadBean> temp = msgDao.getMessages();
                                if (temp != null) {
                                    listBean.clear();
                                    listBean.addAll(temp);
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                }
            }, act, new HttpSetting(false));
        } catch (Exception e) {
            // A failure while building or sending the request is only printed, and loadData still
            // shows the local rows.
            e.printStackTrace();
        }
    }

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//刷新未读消息
		if (requestCode == 0) {
			// Uses the static MainActivity.mainActivity, so that activity must exist when a chat
			// returns.
			MainActivity.mainActivity.updateUnreadLabel();
		}
		// The adapter is refreshed for every result, not only for chats.
		mAdapter.notifyDataSetChanged();
	}


}
