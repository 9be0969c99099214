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
import com.galdefen.business.contact.dao.GroupDao;
import com.galdefen.business.sys.domain.MsgHeadBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * List adapter for the message list. Each row is either the system helper entry (type 1) or a
 * group chat (type 2), and row views are reused through a ViewHolder.
 */
public class MsgAdapterRefresh extends BaseAdapter {

	private Context context;
	private GroupDao groupDao;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private List<MsgHeadBean> listBean = new ArrayList<MsgHeadBean>();
	/**
	 * The list is held by reference, not copied, so the caller's later changes show once the
	 * adapter is notified.
	 */
	public MsgAdapterRefresh(Context context,List<MsgHeadBean> listBean) {
		imageLoader = ImageLoader.getInstance();
        // The default picture is shown while loading and for an empty URI. RGB_565 uses half the
        // memory per pixel of ARGB_8888 but drops transparency.
        options = new DisplayImageOptions.Builder()
        .showImageForEmptyUri(R.drawable.base_default_img)
        .showImageOnLoading(R.drawable.base_default_img)
        .cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		this.context = context;
		this.listBean = listBean;
		groupDao = new GroupDao();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.msg_list_item, null);
			viewHolder.msgTitle = (TextView) convertView.findViewById(R.id.msg_item_name);
			viewHolder.msgInfo = (TextView) convertView.findViewById(R.id.msg_item_info);
			viewHolder.msgTime = (TextView) convertView.findViewById(R.id.msg_item_time);
			viewHolder.msgNum = (TextView) convertView.findViewById(R.id.msg_unread_num);
			viewHolder.img = (ImageView) convertView.findViewById(R.id.msg_item_pic);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MsgHeadBean bean = getItem(position);
		int type = bean.getType();
		// Type 1 rows use fixed text, hide the unread badge and show the default picture. Types
		// other than 1 and 2 set nothing on the row.
		if (type == 1) {//系统小秘书
			viewHolder.msgTitle.setText("系统小秘书");
			viewHolder.msgInfo.setText(bean.getContent());
			viewHolder.msgTime.setText(bean.getTime());
			viewHolder.msgNum.setVisibility(View.INVISIBLE);
			viewHolder.img.setImageResource(R.drawable.base_default_img);
		} else if (type == 2) {//群聊
			EMConversation conversation = bean.getEmConversationGroup();
			imageLoader.displayImage(Common.COMMON_PATH+"/"+bean.getPic(), viewHolder.img, options);
			viewHolder.msgTitle.setText(groupDao.queryGroupInfoById(bean.getId()).getHobbyGroupName());
			// The badge is hidden at zero so a reused row does not keep another chat's count.
			if (conversation.getUnreadMsgCount() > 0) {
				viewHolder.msgNum.setText(String.valueOf(conversation.getUnreadMsgCount()));
				viewHolder.msgNum.setVisibility(View.VISIBLE);
			} else {
				viewHolder.msgNum.setVisibility(View.INVISIBLE);
			}
			
			// Only a conversation with at least one message has a last message to preview.
			if (conversation.getMsgCount() != 0) {
				//最后一条消息的内容作为item的message内容
				EMMessage lastMessage = conversation.getLastMessage();
				// The preview is passed through SmileUtils and set as SPANNABLE so any spans it
				// adds are kept.
				viewHolder.msgInfo.setText(SmileUtils.getSmiledText(context, (getMessageDigest(lastMessage,context))), TextView.BufferType.SPANNABLE);
				// getMsgTime is taken as epoch milliseconds, as the Date constructor expects.
				viewHolder.msgTime.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			}	
		}
		// The bean is stored under the msg_item_name key so click handlers can read it. The
		// ViewHolder stays under the default tag.
		convertView.setTag(R.id.msg_item_name, getItem(position));
		return convertView;
	}
	
	private class ViewHolder {
		TextView msgTitle;
		TextView msgInfo;
		TextView msgTime;
		TextView msgNum;
		ImageView img;
	}
	/**
	 * 根据消息内容和消息类型获取消息内容提示
	 * 
	 * @param message
	 * @param context
	 * @return
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		// Builds a one-line preview from the message type. Unknown types give an empty string.
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // 位置消息
			// Received locations put the sender id into the formatted string and return at once.
			// Sent ones use only the prefix.
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = getStrng(context, R.string.location_recv);
				digest = String.format(digest, message.getFrom());
				return digest;
			} else {
				digest = getStrng(context, R.string.location_prefix);
			}
			break;
		case IMAGE: // 图片消息
			// An image preview is the picture label followed by the file name.
			ImageMessageBody imageBody = (ImageMessageBody) message.getBody();
			digest = getStrng(context, R.string.picture) + imageBody.getFileName();
			break;
		case VOICE:// 语音消息
			digest = getStrng(context, R.string.voice);
			break;
		case VIDEO: // 视频消息
			digest = getStrng(context, R.string.video);
			break;
		case TXT: // 文本消息
			// A text message whose is_voice_call attribute is true gets the voice-call label
			// before its text. A missing attribute counts as false.
			if (!message.getBooleanAttribute("is_voice_call", false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = txtBody.getMessage();
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();
			}
			break;
		case FILE: // 普通文件消息
			digest = getStrng(context, R.string.file);
			break;
		// Unknown types log to stderr and return an empty preview instead of throwing.
		default:
			System.err.println("error, unknow type");
			return "";
		}

		return digest;
	}

	String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
