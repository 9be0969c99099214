/*
 * Lets the user pick a question type for a party mailbox message and then submit it. onCreate
 * reads the types from ConfigDao under "questionObject" and preselects the first one. init builds
 * a single-choice list over those types, and tapping a row updates typeId. Commit shows a confirm
 * dialog, and on confirmation saveQuestion sends typeId with the text passed in as the "content"
 * extra. handle then reports the result; on success it opens the mailbox and closes this screen
 * and the release screen.
 */
package com.galdefen.business.party.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.base.widget.dialog.ConfirmDialog;
import com.galdefen.business.party.request.PartyRequest;
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.business.sys.domain.ConfigBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 党建信箱,选择类型
 *
 */

public class SelectPartyMailActivity01 extends BaseActivity implements View.OnClickListener {
	private ListView listview;
	private String editString;
	public static SelectPartyMailActivity01 instance=null;
	private Context cnt;
	private SelectAdapter adapter;
	ConfigDao configDao = new ConfigDao();
	/**
	 * Question types read from config in onCreate; this may be null or empty, and in that case
	 * typeId stays null.
	 */
	List<ConfigBean> listBean;
	private String typeId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mail_release_type_new);
		// Must run before init, because init builds the adapter from listBean.
		listBean = ConfigDao
				.queryConfigByLike("questionObject");
		if(listBean!=null&&listBean.size()>0){
			// Preselects the first type to match the adapter's default currIndex of 0, so the
			// checked row and typeId agree before any tap.
			typeId = listBean.get(0).getInfoCode();
		}
		 
		 init();
		 loadType();
		
	}
	private void init(){
		cnt = this;
		adapter = new SelectAdapter(cnt,listBean);
		// Message text written on the previous screen; it is sent unchanged together with the
		// chosen type.
		editString = getIntent().getStringExtra("content");
		ImageView backIV = (ImageView) findViewById(R.id.base_back_iv_123);
		TextView titleTV = (TextView) findViewById(R.id.base_title_tv_123);
		TextView commitTV = (TextView) findViewById(R.id.base_next_tv_123);
		listview = (ListView) findViewById(R.id.type_list);
		listview.setAdapter(adapter);
		
		titleTV.setText("选择问题类型");
		commitTV.setText("提交");
		backIV.setOnClickListener(this);
		commitTV.setOnClickListener(this);
		
		//加载列表选中
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapter.setCurr(position);
				// Reads the ConfigBean that getView stored under R.id.catid on this row, so typeId
				// follows the tapped row's bean and not an index into listBean.
				ConfigBean tag = (ConfigBean) view.getTag(R.id.catid);
				typeId = tag.getInfoCode();
			}

		});
		
	}

	//加载类型列表
	private void loadType(){
		// Only redraws the list; the types were already read in onCreate.
		adapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_123:
			finish();
			break;
		case R.id.base_next_tv_123:
			ConfirmDialog dialog = new ConfirmDialog(cnt,new ConfirmDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
					// typeId is null when no config types were found, so the user gets a prompt
					// instead of a request.
					if(typeId != null)
					    PartyRequest.saveQuestion(typeId, editString, handle, cnt);
					else
						ToastUtil.showMessage(cnt, "请选择问题类型");
				}
	
				@Override
				public void cancelPriority() {
				}
			});
			dialog.setPromptContext("确定发布此留言信息吗？");
			dialog.show();
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) cnt
			        .getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the soft keyboard using the commit view's window token while the dialog is
			// shown.
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		}

	}

	// 处理留言提交结果
	public Handler handle = new Handler() {
	
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Codes other than 0 and 1 are ignored.
			case 0:
				ToastUtil.showMessage(cnt, "提交失败");
				break;
			case 1: {
                ToastUtil.showMessage(cnt, "留言提交成功");
                // On success the mailbox opens, the release screen is finished if its instance is
                // set, and this screen finishes, so Back does not lead back to either form.
                startActivity(new Intent(SelectPartyMailActivity01.this,PartyMailBoxActivity.class));
                if(PartyMailReleaseActivity01.instance !=null)
                	PartyMailReleaseActivity01.instance.finish();
                finish();
				break;
			}
			}

		}
	};

	/**
	 * 选择
	 * 
	 */

	public class SelectAdapter extends BaseAdapter{
		private Context context;
		 int currIndex;
		 List<ConfigBean> listBean =new ArrayList<ConfigBean>();
		 
		 public SelectAdapter(Context context,List<ConfigBean> listBean){
			 this.context = context;
			 this.listBean = listBean;
		 }
		 
		 /**
		  * Moves the single check mark: only the row whose position equals currIndex shows mSel.
		  */
		 public void setCurr(int c){
			 currIndex = c;
			 notifyDataSetChanged();
		 }	
		 
		 @Override
		 public int getCount(){
			 return listBean.size();
		 }

		@Override
		public ConfigBean getItem(int position) {
			return listBean.get(position);
		}

		 @Override
		 public long getItemId(int position){
			 // Item ids are not used; every row reports 0.
			 return 0;
		 }
		 
		 @Override
		 public View getView(int position,View convertView,ViewGroup parent){
		 	 ViewHolder holder;
		 	 
		 	// Rows are recycled. A new row inflates base_simple_list_item and stores its
		 	// ViewHolder as the plain tag, and a reused row reads that holder back.
		 	if (convertView == null) {  
		 		holder  = new ViewHolder();
		 		convertView = LayoutInflater.from(context).inflate(
								R.layout.base_simple_list_item, null);
		 		holder.mTitle = (TextView) convertView.findViewById(R.id.text_title);
		 		holder.mSel = (ImageView) convertView.findViewById(R.id.img_sel);
		 		convertView.setTag(holder);
		 	}else {  
		        holder = (ViewHolder) convertView.getTag();  
		    }  
		 	ConfigBean item = getItem(position);
		 	if(currIndex == position){
		 		holder.mSel.setVisibility(View.VISIBLE);
		 	}else{
		 		holder.mSel.setVisibility(View.INVISIBLE);
		 	}
		 	holder.mTitle.setText(item.getDictionaryInfoName());
		 	// This keyed tag is separate from the holder tag, which lets onItemClick get the bean
		 	// from the row view.
		 	convertView.setTag(R.id.catid, item);
		 	return convertView;
			  
		 }
		 
		private class ViewHolder {
			 private TextView mTitle;
			 private ImageView mSel;
		 }		 
	 
		
	 }
}
