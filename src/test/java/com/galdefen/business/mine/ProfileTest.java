/*
 * Drives the profile screens of a logged-in test account and checks each change in three places:
 * on screen, in the server's stored user row, and in the preferences read through SPUtil. Each
 * edit starts a child screen from the profile and acts there. The child's result is then handed
 * back to the profile with receiveResult, because Robolectric does not deliver results between
 * activities by itself. The avatar test goes through the pop-up menu, the pick and the crop, and
 * the password test checks a refusal before a success.
 */
package com.galdefen.business.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.Constants;
import com.galdefen.base.util.Md5Util;
import com.galdefen.base.util.SPUtil;
import com.galdefen.business.mine.view.activity.UpdatePwdActivity;
import com.galdefen.business.mine.view.activity.UserUpdateNickActivity;
import com.galdefen.business.mine.view.activity.ViewUserInfoActivity;
import com.galdefen.business.sys.view.activity.UniversalEditActvity;
import com.galdefen.business.sys.view.activity.UniversalListActvity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** Profile (avatar, sex, phone), nickname and change password, through their screens. */
public class ProfileTest extends AppTest {

	/**
	 * Searches the store again on every call instead of keeping the row, so each assertion sees
	 * what the server saved after the latest request.
	 */
	private static JSONObject zhangsan() {
		return server.store().find("users", "userCode", "zhangsan");
	}

	@Test
	public void editsNicknameSexAndPhone() {
		login("zhangsan", "123456");
		// The profile is built only after the login, so it shows the logged-in account's nickname.
		ViewUserInfoActivity profile = Robolectric.buildActivity(ViewUserInfoActivity.class).setup().get();
		assertEquals("小张", text(profile, R.id.user_info_nick_tv));

		profile.findViewById(R.id.user_info_nick_rl).performClick();
		// Peeking leaves the started intent queued for next() to take, and the copy kept here is
		// what receiveResult matches the result against.
		Intent toNick = shadowOf(profile).peekNextStartedActivity();
		UserUpdateNickActivity nick = next(profile, UserUpdateNickActivity.class);
		((TextView) nick.findViewById(R.id.user_change_nick_et)).setText("阿三");
		nick.findViewById(R.id.base_next_tv_123).performClick();
		// The nickname is saved by an asynchronous request, so the test waits until the nickname
		// screen has finished before checking anything.
		waitUntil("the nickname saved", () -> nick.isFinishing());
		// No data comes back with this cancelled result; the assertions below show the label and
		// the server row carry the new nickname anyway.
		shadowOf(profile).receiveResult(toNick, Activity.RESULT_CANCELED, null);
		assertEquals("阿三", text(profile, R.id.user_info_nick_tv));
		assertEquals("阿三", zhangsan().optString("userNick"));

		profile.findViewById(R.id.user_info_sex_rl).performClick();
		Intent toSex = shadowOf(profile).peekNextStartedActivity();
		UniversalListActvity sex = next(profile, UniversalListActvity.class);
		ListView list = (ListView) sex.findViewById(R.id.listview);
		// Robolectric only lays out rows when asked, so the rows are populated before position 1
		// can be clicked.
		shadowOf(list).populateItems();
		// Position 1 is the second entry; the checks below expect it to show 女 and to store 2 both
		// on the server and in the gender preference.
		shadowOf(list).performItemClick(1);
		// Forwards the list screen's own result code and intent, so the profile receives the value
		// that was picked.
		shadowOf(profile).receiveResult(toSex, shadowOf(sex).getResultCode(), shadowOf(sex).getResultIntent());
		// The sex is saved by a request that finishes later, so the test waits for its success
		// toast.
		waitUntil("the sex saved", () -> "更改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("女", text(profile, R.id.user_info_sex_tv));
		assertEquals(2, zhangsan().optInt("sex"));
		assertEquals(2, SPUtil.getInt(Constants.SP_USER_GENDER_ID, 0));

		profile.findViewById(R.id.user_info_phone_rl).performClick();
		Intent toPhone = shadowOf(profile).peekNextStartedActivity();
		UniversalEditActvity phone = next(profile, UniversalEditActvity.class);
		((TextView) phone.findViewById(R.id.edit_content)).setText("0271234");
		// A number such as 0271234 is refused with a prompt, and the edit screen stays open, which
		// the next assertion checks.
		phone.findViewById(R.id.base_next_tv_120).performClick();
		toast("请输入电话号码");
		assertFalse(phone.isFinishing());
		((TextView) phone.findViewById(R.id.edit_content)).setText("13911112222");
		phone.findViewById(R.id.base_next_tv_120).performClick();
		shadowOf(profile).receiveResult(toPhone, shadowOf(phone).getResultCode(), shadowOf(phone).getResultIntent());
		// The wait is on the phone preference because the save is asynchronous. The nickname check
		// afterwards shows the phone update left the nickname saved earlier untouched.
		waitUntil("the phone saved", () -> "13911112222".equals(SPUtil.getString(Constants.SP_PERSON_TEL)));
		assertEquals("13911112222", zhangsan().optString("mobile"));
		assertEquals("阿三", SPUtil.getString(Constants.SP_USER_NICK));
	}

	/** Picks a menu entry of the avatar's pop-up, then returns the picture the way the phone would. */
	private static void newAvatar(ViewUserInfoActivity profile, int entry, Intent pickResult) {
		// Tapping the picture row shows a pop-up window, and entry indexes the buttons inside its
		// ll_btns container.
		profile.findViewById(R.id.user_info_pic_rl).performClick();
		ViewGroup buttons = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.ll_btns);
		buttons.getChildAt(entry).findViewById(R.id.menu_btn).performClick();
		// Taking the intent removes it from the queue, so the next intent taken after the pick
		// result is the crop request.
		Intent pick = shadowOf(profile).getNextStartedActivity();
		// pickResult may be null, as for the camera, where the phone returns no data.
		shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, pickResult);
		Intent crop = shadowOf(profile).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Intent cropped = new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.RGB_565));
		// The path is read before the crop result is delivered, so the wait below ends only once
		// the upload has replaced it. This is also why a second call needs a new path.
		String before = SPUtil.getString(Constants.SP_USER_PIC);
		shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, cropped);
		waitUntil("the avatar uploaded", () -> !before.equals(SPUtil.getString(Constants.SP_USER_PIC)));
	}

	@Test
	public void changesTheAvatarFromTheAlbumAndTheCamera() {
		// Mounted storage and a media provider registered under MediaStore.AUTHORITY let the
		// album's content URI be resolved.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStoreOfThePhone.class, MediaStore.AUTHORITY);
		login("zhangsan", "123456");
		ViewUserInfoActivity profile = Robolectric.buildActivity(ViewUserInfoActivity.class).setup().get();

		// Entry 1 is the album, whose result carries an image URI, while entry 0 below is the
		// camera, which returns no data.
		newAvatar(profile, 1, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		String album = zhangsan().optString("userPicture");
		assertTrue(album, album.startsWith("upload/base/user/"));
		assertEquals(album, SPUtil.getString(Constants.SP_USER_PIC));
		// Checks that the upload stored real bytes: the file at the saved path is not empty.
		assertTrue(server.store().file(album).length() > 0);

		newAvatar(profile, 0, null);
		String camera = zhangsan().optString("userPicture");
		// The camera upload must get a path of its own instead of overwriting the album picture.
		assertTrue(camera, camera.startsWith("upload/base/user/") && !camera.equals(album));
	}

	@Test
	public void changesThePasswordRefusingAWrongOldOne() {
		login("zhangsan", "123456");
		UpdatePwdActivity screen = Robolectric.buildActivity(UpdatePwdActivity.class).setup().get();
		assertEquals("zhangsan", text(screen, R.id.tv_account));
		((TextView) screen.findViewById(R.id.old_pwd)).setText("111111");
		((TextView) screen.findViewById(R.id.new_pwd)).setText("abc123");
		((TextView) screen.findViewById(R.id.new_confirm_pwd)).setText("abc123");
		// The first attempt uses the wrong old password 111111 and must be refused before the
		// correct one is tried.
		screen.findViewById(R.id.btn_confirm).performClick();
		waitUntil("the refusal", () -> "用户原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((TextView) screen.findViewById(R.id.old_pwd)).setText("123456");
		screen.findViewById(R.id.btn_confirm).performClick();
		waitUntil("the change", () -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(screen.isFinishing());
		// The server keeps the MD5 of the new password, compared without case so that upper or
		// lower hex digits both match.
		assertTrue(Md5Util.md5("abc123").equalsIgnoreCase(zhangsan().optString("password")));
	}
}
