/*
 * Tests group chat through the real ChatActivity with the AppTest helpers. arrives puts an
 * incoming message from user "2" into a conversation, and openChat signs in as "1" and opens that
 * group's chat. One test checks unread counts, sending and live arrivals. The other taps a file
 * message and checks that ShowNormalFileActivity downloads it to its local path and hands it to a
 * viewer.
 */
package com.galdefen.business.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.FileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.galdefen.business.chat.activity.ChatActivity;
import com.galdefen.business.chat.activity.ShowNormalFileActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Chat in a group, and a file message opened from it. */
public class ChatTest extends AppTest {

	/** Opens the group's chat as the group lists do, signed in to the chat service. */
	private static ChatActivity openChat(String groupId, String groupName) {
		// Signing in first makes "1" the sender of messages sent from the screen, as chatInGroup
		// checks; the callback ignores the outcome.
		EMChatManager.getInstance().login("1", "pwd", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// chatType 2 with the group's code, id and name; the name is what the header shows, as
		// chatInGroup checks.
		Intent intent = new Intent().putExtra("chatType", 2).putExtra("groupCode", "1").putExtra("groupId", groupId)
				.putExtra("groupName", groupName);
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	@Test
	public void chatInGroup() {
		arrives("g-walk", "2", new TextMessageBody("周末去爬山吗"), EMMessage.Type.TXT);
		final EMConversation conversation = EMChatManager.getInstance().getConversation("g-walk");
		// The message arrived with no chat open, so it counts as unread until the chat is opened.
		assertEquals(1, conversation.getUnreadMsgCount());

		ChatActivity chat = openChat("g-walk", "户外沙龙");
		assertTrue(texts(chat).containsAll(Arrays.asList("户外沙龙", "周末去爬山吗")));
		assertEquals(0, conversation.getUnreadMsgCount());

		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		input.setText("好的，几点集合？");
		chat.findViewById(R.id.btn_send).performClick();
		// Idling runs the work the send button posts, before the conversation and the input box
		// are read.
		shadowOf(Looper.getMainLooper()).idle();
		EMMessage sent = conversation.getLastMessage();
		assertEquals("好的，几点集合？", ((TextMessageBody) sent.getBody()).getMessage());
		assertEquals("1", sent.getFrom());
		assertEquals("", input.getText().toString());
		assertTrue(texts(chat).contains("好的，几点集合？"));

		// while the chat is open a new message shows at once and is read
		arrives("g-walk", "2", new TextMessageBody("早上八点"), EMMessage.Type.TXT);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(chat).contains("早上八点"));
		assertEquals(0, conversation.getUnreadMsgCount());
	}

	@Test
	public void fileMessageDownloadsAndOpens() throws Exception {
		// The local path is where the file body says the file goes; after the download its bytes
		// are compared with the server's copy.
		final File local = new File(RuntimeEnvironment.getApplication().getFilesDir(), "chat/rules.txt");
		arrives("g-file", "2", new FileMessageBody("rules.txt", local.getPath(), "/appweb/chat/rules.txt", null),
				EMMessage.Type.FILE);
		ChatActivity chat = openChat("g-file", "读书会");
		ListView list = (ListView) chat.findViewById(R.id.list);
		// The file message is the only row, so position 0 is that message.
		list.performItemClick(list.getChildAt(0), 0, 0);
		final ShowNormalFileActivity show = next(chat, ShowNormalFileActivity.class);
		waitUntil("the download", new Callable<Boolean>() {
			public Boolean call() {
				return show.isFinishing();
			}
		});
		// The bytes must match the server's file exactly, and the viewer intent must point at that
		// same local file.
		assertArrayEquals(Files.readAllBytes(server.store().file("chat/rules.txt").toPath()), Files.readAllBytes(local.toPath()));
		Intent view = shadowOf(show).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(local.getPath(), view.getData().getPath());
	}
}
