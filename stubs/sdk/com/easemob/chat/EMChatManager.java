// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: an in-process chat service.
// It keeps the signed-in user and the conversations in memory; receiveMessage is how a message from
// others arrives (as the real service would push it).
package com.easemob.chat;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

public class EMChatManager {
	private static final EMChatManager instance = new EMChatManager();

	private volatile String currentUser;
	private final Map<String, EMConversation> conversations = new Hashtable<String, EMConversation>();
	private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners = new ConcurrentHashMap<EMEventListener, List<EMNotifierEvent.Event>>();

	public static EMChatManager getInstance() {
		return instance;
	}

	/** Signs the user in (the stand-in keeps no passwords); an empty user name is refused. */
	public void login(String userName, String password, EMCallBack callback) {
		if (userName == null || userName.length() == 0) {
			callback.onError(-1, "user name is empty");
			return;
		}
		currentUser = userName;
		// This stub calls onSuccess at once on the calling thread, whereas the Easemob SDK answers
		// only after its server has accepted the login.
		callback.onSuccess();
	}

	public boolean isConnected() {
		return currentUser != null;
	}

	/** The conversation with a group or user, made empty if there was none. */
	public EMConversation getConversation(String id) {
		synchronized (conversations) {
			EMConversation c = conversations.get(id);
			if (c == null) {
				c = new EMConversation();
				conversations.put(id, c);
			}
			return c;
		}
	}

	/** every conversation by group id or user name */
	public Hashtable<String, EMConversation> getAllConversations() {
		synchronized (conversations) {
			return new Hashtable<String, EMConversation>(conversations);
		}
	}

	/** Stores the message as sent by the signed-in user. */
	public void sendMessage(EMMessage message, EMCallBack callback) {
		if (!isConnected()) {
			callback.onError(-1, "not logged in");
			return;
		}
		message.direct = EMMessage.Direct.SEND;
		message.setFrom(currentUser);
		message.setMsgTime(System.currentTimeMillis());
		getConversation(message.conversationId()).addMessage(message);
		// This stub only stores the message in memory and succeeds at once; the Easemob SDK
		// delivers it through its server before reporting success.
		callback.onSuccess();
	}

	/**
	 * A message from others arrives (the stand-in's push): it is stored unread in its conversation
	 * (the group given by setReceipt for a GroupChat message, else the sender), and the listeners
	 * registered for EventNewMessage get it, on the calling thread.
	 */
	public void receiveMessage(EMMessage message) {
		message.direct = EMMessage.Direct.RECEIVE;
		message.setUnread(true);
		if (message.getMsgTime() == 0) {
			message.setMsgTime(System.currentTimeMillis());
		}
		getConversation(message.conversationId()).addMessage(message);
		EMNotifierEvent event = new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message);
		for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> e : listeners.entrySet()) {
			if (e.getValue().contains(EMNotifierEvent.Event.EventNewMessage)) {
				e.getKey().onEvent(event);
			}
		}
	}

	public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
		listeners.put(listener, Arrays.asList(events));
	}

	public void unregisterEventListener(EMEventListener listener) {
		listeners.remove(listener);
	}
}
