/*
 * Exercises the hardship-assistance screens. AssistPersonViewActivity lists the logged-in user's
 * applications for the one category named by its "index" extra, and its next button opens an apply
 * form; submitting that form appends a row to the server store's assistApply table. The helpers
 * open a category screen directly, pick a row in a list dialog and accept the submit confirmation,
 * so each test can walk list, form, validation toasts, confirmation and stored row in that order.
 * Category 1 uses AssistApplyActivity. Category 4 uses AssistApplyOtherActivity and needs the
 * diseaseType config rows that SyncService stores.
 */
package com.galdefen.business.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.galdefen.base.service.SyncService;
import com.galdefen.business.help.view.activity.AssistApplyActivity;
import com.galdefen.business.help.view.activity.AssistApplyOtherActivity;
import com.galdefen.business.help.view.activity.AssistPersonViewActivity;
import com.galdefen.business.sys.dao.ConfigDao;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The help screens (hardship assistance) against the backend stand-in. */
public class AssistTest extends AppTest {

	/** The hub's assistance tile of a category, as the hub opens it. */
	private static Activity category(int index) {
		// Carries only the "index" extra, for example 1 for the temporary category (暂时困难救助) or 4
		// for the serious-illness one. setup runs create, start and resume before the activity is
		// returned.
		Bundle bundle = new Bundle();
		bundle.putInt("index", index);
		return Robolectric.buildActivity(AssistPersonViewActivity.class, new Intent().putExtras(bundle)).setup().get();
	}

	/** Picks a row of the choice dialog the screen opened. */
	private static void choose(String text) {
		// Takes the most recently shown dialog, so it must be called right after the tap that
		// opened the choice list.
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Runs pending main-thread work first, so the list is populated before tapRow searches it
		// for the text.
		shadowOf(Looper.getMainLooper()).idle();
		tapRow((ListView) dialog.findViewById(R.id.lv_base), text);
	}

	/** Confirms the dialog "申请提交后将不能修改". */
	private static void confirm() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message is matched exactly, including the line break between its two sentences.
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("申请提交后将不能修改\n确定提交？"));
		// The submit toast and the stored row that the tests check after this call both follow
		// this ok tap.
		dialog.findViewById(R.id.ll_button_ok).performClick();
	}

	/** A member's applications of a category, and only his; the apply button only for members (user type 3). */
	@Test
	public void myApplicationsOfACategory() {
		login("lisi", "admin888");
		// lisi must see his own KNBF201505063 but not zhangsan's KNBF201503021 in the same
		// category.
		final Activity temp = category(1);
		waitUntil("the list", () -> texts(temp).contains("KNBF201505063"));
		assertTrue(texts(temp).containsAll(List.of("暂时困难救助", "李四", "待审核")));
		assertFalse(texts(temp).contains("KNBF201503021"));
		assertEquals(View.INVISIBLE, temp.findViewById(R.id.base_next_tv_123).getVisibility());
		final Activity school = category(3);
		// Category 3 has no rows for this user, so the screen shows its empty-state text instead.
		waitUntil("the empty text", () -> texts(school).contains("暂无学子关爱基金申请"));
	}

	/** Apply in category 1: the form's checks, the confirm, then the list shows it. */
	@Test
	public void applyInCategory1() {
		login("zhangsan", "123456");
		final Activity temp = category(1);
		waitUntil("the list", () -> texts(temp).contains("KNBF201503021"));
		assertTrue(texts(temp).containsAll(List.of("已发放", "2000")));
		temp.findViewById(R.id.base_next_tv_123).performClick();
		// peek leaves the start request queued so next can still take it. The Intent is kept to
		// deliver a result back to the list later.
		Intent started = shadowOf(temp).peekNextStartedActivityForResult().intent;
		Activity form = next(temp, AssistApplyActivity.class);
		assertTrue(texts(form).containsAll(List.of("张三", "男", "热轧厂", "1990-05-12", "13800000001")));
		type(form, R.id.personalMonthIncome, "1800");
		// A family count of 0 is refused before anything is sent, with the toast checked two lines
		// below.
		type(form, R.id.familyCount, "0");
		form.findViewById(R.id.base_next_tv_123).performClick();
		toast("亲，请填写家庭人口数");
		type(form, R.id.familyCount, "4");
		type(form, R.id.familyMonthIncome, "3200");
		type(form, R.id.assist_apply_reason_et, "妻子下岗");
		form.findViewById(R.id.base_next_tv_123).performClick();
		confirm();
		toast("您的申请已提交，请耐心等待审核");
		assertTrue(form.isFinishing());
		// The last row of the table is the one this submission appended.
		JSONObject row = server.store().rows("assistApply").get(server.store().rows("assistApply").size() - 1);
		assertEquals("1", row.optString("dataType"));
		assertEquals(1, row.optInt("applyUserId"));
		// The form shows 男, but the row is expected to carry the code "1" rather than the label.
		assertEquals("1", row.optString("applySex"));
		assertEquals("4", row.optString("familyCount"));
		assertEquals("妻子下岗", row.optString("applyReason"));

		// Result code 1 for the saved request is expected to reload the list. Idling one second of
		// looper time runs delayed posts before the test polls for the new applyCode.
		shadowOf(temp).receiveResult(started, 1, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitUntil("the new application", () -> texts(temp).contains(row.optString("applyCode")));
		// Two rows: the earlier KNBF201503021 plus the application just submitted.
		assertEquals(2, list(temp, R.id.lv_refresh).getAdapter().getCount());
	}

	/** Apply in category 4 with a disease from the synced config rows. */
	@Test
	public void applyInCategory4WithADisease() {
		login("zhangsan", "123456");
		// the sync the login started, run as the system would
		Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
		Robolectric.buildService(SyncService.class, sync).create().startCommand(0, 1);
		// The disease choices come from diseaseType config rows, so the test waits until all four
		// have been stored.
		waitUntil("the synced diseases", () -> ConfigDao.queryConfigByLike("diseaseType").size() == 4);
		Activity serious = category(4);
		serious.findViewById(R.id.base_next_tv_123).performClick();
		Activity form = next(serious, AssistApplyOtherActivity.class);
		type(form, R.id.medicare, "YB4201000001");
		form.findViewById(R.id.assistType).performClick();
		choose("重大疾病");
		// With 重大疾病 picked but no disease chosen, submit is refused with the toast below.
		form.findViewById(R.id.base_next_tv_123).performClick();
		toast("亲，请选择疾病类型");
		form.findViewById(R.id.diseaseName).performClick();
		choose("尿毒症");
		form.findViewById(R.id.base_next_tv_123).performClick();
		confirm();
		toast("您的申请已提交，请耐心等待审核");
		JSONObject row = server.store().rows("assistApply").get(server.store().rows("assistApply").size() - 1);
		assertEquals("4", row.optString("dataType"));
		assertEquals("尿毒症", row.optString("diseaseName"));
		assertEquals("YB4201000001", row.optString("medicare"));
		// No age is typed on the form, so the value is checked only against a lower bound rather
		// than an exact number.
		assertTrue(Integer.parseInt(row.optString("applyAge")) >= 35);
	}
}
