/*
 * Group chat screen over one chat-SDK conversation, chosen by the "groupId" extra. refresh marks
 * the conversation read, copies all its messages into the list the adapter reads, and jumps to the
 * last row. It runs at start, after each successful send, and on new-message events for this
 * group, which are received only while the activity is resumed. Tapping a file message opens the
 * local copy or starts ShowNormalFileActivity with the message body. Rows use a sent or received
 * layout, and received rows get the sender's nickname and avatar through UserUtils.
 */
package com.galdefen.business.chat.activity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.DateUtils;
import com.easemob.util.FileUtils;
import com.galdefen.base.BaseActivity;
import com.galdefen.business.chat.UserUtils;
import com.galdefen.wisco.R;

/**
 * 群聊界面
 * 参数：chatType（2 群聊）、groupId（聊天群号）、groupCode（群组编号）、groupName（群名称）
 */
public class ChatActivity extends BaseActivity implements EMEventListener {
	/**
	 * The "chatType" value for group chat; also the default when the extra is absent.
	 */
	public static final int CHATTYPE_GROUP = 2;

	private ListView listView;
	private EditText mEditTextContent;
	private int chatType;
	private String toChatUsername;
	private String groupCode;
	private EMConversation conversation;
	/**
	 * Copy of the conversation's messages; refresh, the adapter and the click handler all index
	 * this list.
	 */
	private List<EMMessage> messages = new ArrayList<EMMessage>();
	private MessageAdapter adapter;
	private UserUtils userUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_activity_chat);
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_GROUP);
		toChatUsername = getIntent().getStringExtra("groupId");
		groupCode = getIntent().getStringExtra("groupCode");
		((TextView) findViewById(R.id.name)).setText(getIntent().getStringExtra("groupName"));
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		userUtils = new UserUtils(this);
		listView = (ListView) findViewById(R.id.list);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EMMessage message = messages.get(position);
				if (message.getType() != EMMessage.Type.FILE) {
					return;
				}
				// 文件已下载则直接打开，否则先下载
				FileMessageBody body = (FileMessageBody) message.getBody();
				File file = new File(body.getLocalUrl());
				if (file.exists()) {
					FileUtils.openFile(file, ChatActivity.this);
				} else {
					startActivity(new Intent(ChatActivity.this, ShowNormalFileActivity.class).putExtra("msgbody", body));
				}
			}
		});
		// Must come after the adapter is set, because refresh notifies the adapter and moves the
		// selection.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered only while in the foreground, and only for new-message events.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage });
	}

	@Override
	protected void onPause() {
		super.onPause();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	/** 刷新消息列表，并把会话标为已读 */
	private void refresh() {
		conversation.markAllMessagesAsRead();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		adapter.notifyDataSetChanged();
		listView.setSelection(messages.size() - 1);
	}

	// 本群的新消息
	@Override
	public void onEvent(EMNotifierEvent event) {
		// Events for other conversations are ignored by comparing the message's target with the
		// group id.
		if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage
				&& toChatUsername.equals(((EMMessage) event.getData()).getTo())) {
			// refresh touches views, so it is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					refresh();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_send) {
			sendText(mEditTextContent.getText().toString());
		}
	}

	/** 发送文本消息 */
	private void sendText(String content) {
		// Blank or whitespace-only text is not sent, and the input keeps it.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		if (chatType == CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(new TextMessageBody(content));
		// The receipt is the group id, so the message goes to this group.
		message.setReceipt(toChatUsername);
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {

			@Override
			public void onSuccess() {
				// The input is cleared only after success, so a failed message's text stays for
				// another try.
				runOnUiThread(new Runnable() {
					public void run() {
						mEditTextContent.setText("");
						refresh();
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(ChatActivity.this, R.string.send_fail, Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}
		});
	}

	/** 消息列表：自己发的与收到的各用一种行 */
	class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two row types keep recycled sent and received layouts apart.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// 0 for sent and 1 for received, matching the layout chosen in getView.
			return messages.get(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = messages.get(position);
			boolean send = message.direct == EMMessage.Direct.SEND;
			// Because of getItemViewType, a recycled view always has the layout for this message's
			// direction, so only a new row needs the choice.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(send ? R.layout.row_sent_message : R.layout.row_received_message,
						parent, false);
			}
			((TextView) convertView.findViewById(R.id.timestamp)).setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getType() == EMMessage.Type.TXT
					? ((TextMessageBody) message.getBody()).getMessage() : ((FileMessageBody) message.getBody()).getFileName());
			if (!send) {
				// 群成员的头像和昵称，未取到时显示账号
				TextView nick = (TextView) convertView.findViewById(R.id.tv_userid);
				nick.setText(message.getFrom());
				// The group code from the intent is passed along with the sender's account.
				userUtils.setUser(message.getFrom(), (ImageView) convertView.findViewById(R.id.iv_userhead), nick, groupCode);
			}
			return convertView;
		}
	}
}
