package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.galdefen.base.Common;
import com.galdefen.base.util.SmileUtils;
import com.galdefen.base.widget.deleteList.SlideView;
import com.galdefen.business.contact.dao.GroupDao;
import com.galdefen.business.sys.domain.MsgHeadBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Conversation list in which each row is wrapped in a SlideView that can be slid aside to expose
 * right_holder.
 */
public class MsgAdapterDelete extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img)
			.showImageOnLoading(R.drawable.base_default_img)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	private GroupDao groupDao;
	private View.OnClickListener onClickListener;

	private List<MsgHeadBean> listBean = new ArrayList<MsgHeadBean>();

	private SlideView.OnSlideListener onSlideListenerlistener = null;
	
	public MsgAdapterDelete(Context context,List<MsgHeadBean> listBean,SlideView.OnSlideListener listener, View.OnClickListener onClickListener){
		super();
		this.context = context;
		this.listBean = listBean;
		this.onSlideListenerlistener = listener;
		this.onClickListener = onClickListener;
		groupDao= new GroupDao();
	}
	
	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public MsgHeadBean getItem(int position) {
		return listBean.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views must be SlideViews created by this adapter, because the holder is read
		// from the SlideView's tag.
		SlideView mSlideView = (SlideView) convertView;
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			View view = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
			mSlideView = new SlideView(context);
			mSlideView.setContentView(view);
			// 获得对象
			viewHolder.msgTitle = (TextView) mSlideView.findViewById(R.id.msg_item_name);
			viewHolder.msgInfo = (TextView) mSlideView.findViewById(R.id.msg_item_info);
			viewHolder.msgTime = (TextView) mSlideView.findViewById(R.id.msg_item_time);
			viewHolder.msgNum = (TextView) mSlideView.findViewById(R.id.msg_unread_num);
			viewHolder.img = (ImageView) mSlideView.findViewById(R.id.msg_item_pic);
			viewHolder.slideView = mSlideView;
			
			viewHolder.rightHolder = (ViewGroup) mSlideView.findViewById(R.id.right_holder);
			
			// The shared click listener is attached only once, when the row is created, not on
			// every bind.
			viewHolder.rightHolder.setOnClickListener(onClickListener);
			
			mSlideView.setOnSlideListener(onSlideListenerlistener);
			// 设置Tag
			mSlideView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgHeadBean msgHeadBean = this.getItem(position);
		// The bean keeps a reference to the view currently showing it. The view is reset because a
		// recycled row may still be slid open from its previous item.
		msgHeadBean.slideView = mSlideView;
		msgHeadBean.slideView.reset();
		int msgType = msgHeadBean.getType();
		// Type 1 rows use a fixed title plus the bean's own content, time and count. Type 2 rows
		// read their data from the group conversation.
		if(msgType==1){//显示系统消息
			viewHolder.msgTitle.setText("系统小秘书");
			viewHolder.msgInfo.setText(msgHeadBean.getContent());
			viewHolder.msgTime.setText(msgHeadBean.getTime());
			viewHolder.msgNum.setText(msgHeadBean.getCount());
			viewHolder.img.setImageResource(R.drawable.base_default_img);
		}else if(msgType==2){//显示群消息信息
			viewHolder.slideView.setOnClickListener(onClickListener);
			EMConversation emConversationGroup = msgHeadBean.getEmConversationGroup();
			String imageUrl = msgHeadBean.getPic();
			imageLoader.displayImage(Common.COMMON_PATH + "/" + imageUrl,
					viewHolder.img, options);
			// The group name is looked up in the local store on every bind.
			viewHolder.msgTitle.setText(groupDao.queryGroupInfoById(
					msgHeadBean.getId()).getHobbyGroupName());
			// INVISIBLE keeps the badge's space when there is nothing unread.
			if (emConversationGroup.getUnreadMsgCount() > 0) {
				// 显示与此用户的消息未读数
				viewHolder.msgNum.setText(String.valueOf(emConversationGroup
						.getUnreadMsgCount()));
				viewHolder.msgNum.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgNum.setVisibility(View.INVISIBLE);
			}
			// The preview and time come from the last message, and only when the conversation has
			// any messages.
			if (emConversationGroup.getMsgCount() != 0) {
				// 把最后一条消息的内容作为item的message内容
				EMMessage lastMessage = emConversationGroup.getLastMessage();
				viewHolder.msgInfo.setText(SmileUtils.getSmiledText(context,
						getMessageDigest(lastMessage, (context))),
						TextView.BufferType.SPANNABLE);
				viewHolder.msgTime.setText(DateUtils.getTimestampString(new Date(
						lastMessage.getMsgTime())));
			}
		}
		
		// The bean is stored under its own key so click handlers can read it.
		mSlideView.setTag(R.id.msg_item_name, this.getItem(position));
		return mSlideView;
	}
	
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		// A received location returns the sender-formatted text at once, while a sent one uses the
		// plain prefix. Image digests append the file name, and text flagged is_voice_call gets
		// the voice call prefix. Unknown types give an empty string.
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE: // 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			if(!message.getBooleanAttribute("is_voice_call", false)){
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			}else{
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: //普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}
	
	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}
	
	private class ViewHolder {
		TextView msgTitle;
		TextView msgInfo;
		TextView msgTime;
		TextView msgNum;
		ImageView img;
		ViewGroup rightHolder;
		SlideView slideView;
	}
}
