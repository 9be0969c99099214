/*
 * Answers a survey screen end to end. Options are located by the JSON data tagged on each view and
 * then clicked. The test checks the toast for the choice limit and the toast for incomplete
 * answers, then submits a complete set. Afterwards it reads the stored vote answers from the
 * server store and builds the screen again to see that it is closed to this user.
 */
package com.galdefen.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.galdefen.business.contact.view.activity.SurveyActivity;
import com.galdefen.wisco.R;

/** The survey. */
public class SurveyTest extends ContactTest {

	private static SurveyActivity survey() {
		// The activity is built and started, then polled until the survey title shows, since the
		// questions appear only after start.
		final SurveyActivity screen = Robolectric.buildActivity(SurveyActivity.class).setup().get();
		waitUntil("the survey", () -> texts(screen).contains("职工食堂满意度调查"));
		return screen;
	}

	/** The answer row of the option text, or an input field. */
	private static List<View> find(View root, String option, Class<?> type) {
		// Depth-first walk of the view tree. A view matches if the JSONObject tagged under
		// R.id._data has voteOptionMemo equal to option, or if it is an instance of type. A null
		// option or type switches that test off. Results follow tree order, so get(0) is the first
		// match.
		List<View> out = new ArrayList<View>();
		Object data = root.getTag(R.id._data);
		if ((data instanceof JSONObject && option != null && option.equals(((JSONObject) data).optString("voteOptionMemo")))
				|| (type != null && type.isInstance(root))) {
			out.add(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			out.addAll(find(((ViewGroup) root).getChildAt(i), option, type));
		}
		return out;
	}

	/** Every question must be answered; the answers are kept and the survey is then closed to this user. */
	@Test
	public void answersTheSurveyOnce() {
		login("zhangsan", "123456");
		SurveyActivity survey = survey();
		View page = survey.findViewById(R.id.pagecontent_ll);
		assertTrue(texts(survey).contains("1. 您对饭菜口味满意吗(单选题)"));
		// One option of the first question is picked, then three of a question allowed two
		// choices.
		find(page, "满意", null).get(0).performClick();
		find(page, "面食", null).get(0).performClick();
		find(page, "清真菜", null).get(0).performClick();
		find(page, "水果", null).get(0).performClick();
		// The third pick is refused. The next two clicks unselect the second pick and retry the
		// refused one, leaving two picks.
		toast("最多只能选择2项");
		find(page, "清真菜", null).get(0).performClick();
		find(page, "水果", null).get(0).performClick();
		survey.findViewById(R.id.survey_commit_btn).performClick();
		// Submitting without the text answer is refused.
		toast("请填写完整再提交");
		((EditText) find(page, null, EditText.class).get(0)).setText("多些蔬菜");
		survey.findViewById(R.id.survey_commit_btn).performClick();
		toast("问卷提交成功");
		// One stored answer is expected per question (3) for user 1. Answer 3 holds the typed
		// text, and answer 2 holds both picks as a comma-separated list.
		waitUntil("the answers kept", () -> server.store().where("voteJoin", "voteUserId", "1").size() == 3);
		assertEquals("多些蔬菜", server.store().find("voteJoin", "voteJoinLid", "3").optString("voteJoinMemo"));
		assertEquals("4,6", server.store().find("voteJoin", "voteJoinLid", "2").optString("voteJoinOid"));
		// the single choice, not its last option, is sent as selected
		assertEquals("1", server.store().find("voteJoin", "voteJoinLid", "1").optString("isSelect"));

		// A new screen for the same user shows the already-taken message in place of the
		// questions.
		assertTrue(texts(survey()).contains("您已经参与了本次问卷调查"));
	}
}
