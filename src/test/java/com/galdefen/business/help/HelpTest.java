/*
 * Covers the youth-loan screens reached from LoanPersonMainActivity: the user's loan applications
 * and the step history of one, a new application through LoanApplyActivity with its amount limit,
 * and the publicity list leading to a batch page of approved applicants. Each test logs in as
 * zhangsan and waits for server data to show. It then checks both the UI text and the youthLoan
 * rows kept by the server store.
 */
package com.galdefen.business.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.widget.RadioGroup;

import com.galdefen.business.help.view.activity.LoanApplyActivity;
import com.galdefen.business.help.view.activity.LoanContentActivity;
import com.galdefen.business.help.view.activity.LoanPersonMainActivity;
import com.galdefen.business.help.view.activity.PublicityActivity;
import com.galdefen.business.sys.view.activity.NewsLoanContentActivity;
import com.galdefen.test.AppTest;
import com.galdefen.wisco.R;

/** The help screens (youth loans) against the backend stand-in. */
public class HelpTest extends AppTest {

	/**
	 * Clicks the child at the given position inside a RadioGroup, selecting that option the way a
	 * tap would; position 0 is the first button in layout order.
	 */
	private static void check(Activity a, int group, int child) {
		((RadioGroup) a.findViewById(group)).getChildAt(child).performClick();
	}

	/** My loan applications with their state; one opens its steps, the newest first. */
	@Test
	public void myLoansAndTheirSteps() {
		login("zhangsan", "123456");
		final Activity loans = Robolectric.buildActivity(LoanPersonMainActivity.class).setup().get();
		// Waiting on the loan code makes sure the list has loaded before the other texts are
		// asserted.
		waitUntil("the loans", () -> texts(loans).contains("QNDK201503051"));
		assertTrue(texts(loans).containsAll(List.of("张三", "热轧厂", "工会初审未通过")));
		// 王五's application belongs to another user and must be filtered out.
		assertFalse(texts(loans).contains("王五"));
		tapRow(list(loans, R.id.lv_refresh), "QNDK201503051");
		final Activity steps = next(loans, LoanContentActivity.class);
		waitUntil("the steps", () -> texts(steps).contains("工会初审未通过：工作年限不足"));
		List<String> t = texts(steps);
		// texts follows view order, so the refusal appearing before the unit approval shows the
		// steps are listed newest first.
		assertTrue(t.indexOf("工会初审未通过：工作年限不足") < t.indexOf("单位初审通过"));
		assertTrue(t.contains("审核未通过"));
	}

	/** A new application after a refused one is stored and listed; another is refused while it is under way. */
	@Test
	public void applyForALoanOnceWhileOneIsUnderWay() {
		login("zhangsan", "123456");
		// The controller is kept so the list can be paused and resumed later, which drives its
		// reload.
		ActivityController<LoanPersonMainActivity> controller = Robolectric.buildActivity(LoanPersonMainActivity.class).setup();
		final Activity loans = controller.get();
		waitUntil("the loans", () -> texts(loans).contains("QNDK201503051"));
		loans.findViewById(R.id.base_next_tv_123).performClick();
		final Activity form = next(loans, LoanApplyActivity.class);
		assertTrue(texts(form).containsAll(List.of("张三", "男", "420100199005120011", "2012-07-01")));
		type(form, R.id.apply_tel, "13800000001");
		// Option 0 of each radio group is picked. The stored row below expects isFirstHouse "1"
		// and isMarried "0" as a result of these taps and the marry_no click.
		check(form, R.id.rp_home, 0);
		form.findViewById(R.id.marry_no).performClick();
		check(form, R.id.rp_professor, 0);
		type(form, R.id.home_add, "武汉市青山区建设二路");
		type(form, R.id.home_name, "滨江苑");
		type(form, R.id.home_size, "90");
		type(form, R.id.apply_num, "12");
		type(form, R.id.apply_year, "5");
		form.findViewById(R.id.commit_tv).performClick();
		// An amount of 12 breaks the limit named in this toast; 8, typed next, is accepted.
		toast("申请贷款金额不能超过10万元");
		type(form, R.id.apply_num, "8");
		form.findViewById(R.id.commit_tv).performClick();
		toast("提交成功");
		JSONObject loan = server.store().rows("youthLoan").get(server.store().rows("youthLoan").size() - 1);
		assertEquals(1, loan.optInt("applyUserId"));
		// optInt also parses a numeric string, so "8" matches whether the amount was stored as a
		// number or as text.
		assertEquals("8", String.valueOf(loan.optInt("applyCredit")));
		assertEquals("0", loan.optString("isMarried"));
		assertEquals("1", loan.optString("isFirstHouse"));
		assertEquals("滨江苑", loan.optString("houseName"));
		assertTrue(form.isFinishing());

		// Pause then resume is expected to reload the list, which now shows the new application as
		// 已提交申请.
		controller.pause().resume();
		waitUntil("the new loan", () -> texts(loans).contains("已提交申请"));
		loans.findViewById(R.id.base_next_tv_123).performClick();
		// A second apply tap while that application is under way is refused with a toast instead
		// of opening the form.
		toast("您已经申请过了");
	}

	/** The loan publicity list opens the page of its batch with the approved applicants. */
	@Test
	public void loanPublicity() {
		login("zhangsan", "123456");
		Activity loans = Robolectric.buildActivity(LoanPersonMainActivity.class).setup().get();
		loans.findViewById(R.id.tv_publicity).performClick();
		final Activity publicity = next(loans, PublicityActivity.class);
		// The batch title must have loaded before tapRow can find and tap it.
		waitUntil("the list", () -> texts(publicity).contains("2015年第一批青年购房贷款公示"));
		tapRow(list(publicity, R.id.list_article), "2015年第一批青年购房贷款公示");
		final Activity page = next(publicity, NewsLoanContentActivity.class);
		// Waiting on one applicant name makes sure the page content is in place before the title
		// and another name are checked.
		waitUntil("the applicants", () -> texts(page).contains("赵敏"));
		assertTrue(texts(page).containsAll(List.of("青年贷款公示", "王五")));
	}
}
