/*
 * Drives the community screens under Robolectric against the stub server: life-circle sections
 * with paging and category filters, posting with photos, life questions filtered by status,
 * category and keyword, asking with a reward, and the member's own posts and questions. Before
 * each test the server is started, the process reset and the home screen set up. Lists are
 * XListView instances whose adapters add one header and one footer, so row positions start at 1
 * and rows subtracts two. Helpers page a list by tapping its footer or by replaying a pull-down
 * gesture, and pick filter entries from the most recent PopupWindow.
 */
package com.galdarix.portal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdarix.portal.activity.CommonWebActivity;
import com.galdarix.portal.activity.MainActivity;
import com.galdarix.portal.activity.personalcenter.MyCreditDetailsActivity;
import com.galdarix.portal.activity.personalcenter.MyLifeCircleActivity;
import com.galdarix.portal.activity.personalcenter.MyLifeQuestionActivity;
import com.galdarix.portal.activity.personalcenter.PersonalCenterActivity;
import com.galdarix.portal.activity.smartliving.LCPostActivity;
import com.galdarix.portal.activity.smartliving.LifeCircleActivity;
import com.galdarix.portal.activity.smartliving.LifeQuestionActivity;
import com.galdarix.portal.activity.smartliving.LifeQuestionPublishActivity;
import com.galdarix.portal.base.YBApplication;
import com.galdarix.portal.entity.LCPost;
import com.galdarix.portal.widget.XListView;
import com.galdarix.stub.PortalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Community: life circle, posting, life questions, my posts and questions. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

	@Before
	public void setUp() {
		Harness.startServer();
		Harness.freshProcess();
		// The home screen is set up after the reset, so every test starts from a fresh process
		// with the home screen created.
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	private static int rows(ListView list) {
		// A null adapter counts as zero rows so a wait can poll before the first page arrives.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2; // header and footer
	}

	/** Opens a section and returns its list once the section is shown. */
	private static XListView tab(final LifeCircleActivity circle, int tab, final int list) {
		// The section's view is added after the tap, so the wait polls until the list id can be
		// found.
		circle.findViewById(tab).performClick();
		Harness.waitFor(() -> circle.findViewById(list) != null);
		return circle.findViewById(list);
	}

	/** Taps the list's "more" footer. */
	private static void loadMore(XListView list) {
		// The footer is the adapter's last position; HeaderViewListAdapter returns the footer view
		// itself there, so clicking its content reaches the list's own load-more handling.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)
				.findViewById(R.id.xlistview_footer_content).performClick();
	}

	/** Pulls the list down from its top, as a finger does, to refresh it. */
	private static void pullDown(XListView list) {
		// Gives the list a size and position first, so it has a top to pull from when the touch
		// events arrive.
		list.layout(0, 0, 480, 800);
		long t = android.os.SystemClock.uptimeMillis();
		// Down at y=10, moves to 150 and 400, up at 400: a 390-pixel drag from near the top at
		// x=100, all events sharing one timestamp.
		for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 150},
				{MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
			// The float holds the action too, so it is cast back to int for MotionEvent.obtain.
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 100, e[1], 0));
		}
	}


	/**
	 * Defaults to the category list inside the popup.
	 */
	private static void pickInPopup(int position) {
		pickInPopup(R.id.categoryListView, position);
	}

	private static void pickInPopup(int listId, int position) {
		// Takes the latest popup shown anywhere in the application, so it must follow right after
		// the tap that opens it.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = popup.getContentView().findViewById(listId);
		// getChildAt only finds rows that are laid out; the position also serves as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void lifeCircleSectionsPageAndFilter() {
		LifeCircleActivity circle = Harness.fromHome(20005);
		final XListView appliance = circle.findViewById(R.id.lv_appliance_post);
		// The appliance list fills without switching sections: 10 rows on the first page, 12 after
		// one load-more.
		Harness.waitFor(() -> rows(appliance) == 10);
		loadMore(appliance);
		Harness.waitFor(() -> rows(appliance) == 12);

		circle.findViewById(R.id.rl_appliance_category).performClick();
		// Index 1 is the first real category after the all-categories entry, which narrows the
		// list to one post.
		pickInPopup(1);
		Harness.waitFor(() -> rows(appliance) == 1);
		// Position 1 because position 0 is the header.
		LCPost post = (LCPost) appliance.getAdapter().getItem(1);
		assertEquals("洗衣机如何清洁滚筒", post.getSubject());
		// A null view is enough for the item listener, which opens the post's page with the thread
		// id at the end of the url.
		appliance.performItemClick(null, 1, 1);
		Intent page = shadowOf(circle).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").endsWith("tid=" + post.getThreadId()));

		final XListView geek = tab(circle, R.id.ll_life_circle_tab2, R.id.lv_geek_post);
		Harness.waitFor(() -> rows(geek) == 1);
		final XListView life = tab(circle, R.id.ll_life_circle_tab3, R.id.lv_life_post);
		Harness.waitFor(() -> rows(life) > 0); // the city's local posts (other tests may add some)
		// Data rows run from 1 to rows, so this is the last one; the seeded local post stays there
		// while newer posts are added at position 1.
		assertEquals("青岛家电卖场打折信息", ((LCPost) life.getAdapter().getItem(rows(life))).getSubject());

		// recreated (as on rotation), the container holds one section, not the restored one under a new one
		ActivityController<LifeCircleActivity> again = Robolectric.buildActivity(LifeCircleActivity.class).setup();
		// recreate rebuilds the activity from saved state, which is where a restored section and a
		// newly added one could both land in the container.
		again.recreate();
		assertEquals(1, ((ViewGroup) again.get().findViewById(R.id.ll_fragment_container)).getChildCount());
	}

	private static Uri photo(String name) throws Exception {
		// Writes a 20 by 20 PNG into the cache directory and returns its file Uri, so the picker
		// result points to an image that can be read.
		File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(f);
	}

	@Test
	public void publishPostWithPhotos() throws Exception {
		LifeCircleActivity circle = Robolectric.buildActivity(LifeCircleActivity.class).setup().get();
		final XListView life = tab(circle, R.id.ll_life_circle_tab3, R.id.lv_life_post);
		Harness.waitFor(() -> rows(life) > 0);
		final int before = rows(life);
		circle.findViewById(R.id.iv_life_submit).performClick();
		// As a guest the post button starts nothing and only toasts.
		assertEquals(null, shadowOf(circle).getNextStartedActivity());
		assertEquals("您还没有登录，请先登录", Harness.toast());

		Harness.signIn("lisi", "lisi2026");
		circle.findViewById(R.id.iv_life_submit).performClick();
		Intent started = shadowOf(circle).getNextStartedActivity();
		// The type extra tells the post screen which section it posts to.
		assertEquals("生活商圈", started.getStringExtra("type"));
		LCPostActivity post = Robolectric.buildActivity(LCPostActivity.class, started).setup().get();
		post.findViewById(R.id.ll_top_right).performClick();
		Harness.waitFor(() -> ShadowToast.getLatestToast() != null && Harness.toast().equals("请输入帖子标题"));
		// A second post screen for the appliance section shows that a titled post without a
		// category is refused; the first screen is kept for the photo steps.
		LCPostActivity appliancePost = Robolectric.buildActivity(LCPostActivity.class,
				new Intent(post, LCPostActivity.class).putExtra("type", "家电专区")).setup().get();
		((EditText) appliancePost.findViewById(R.id.ed_post_title)).setText("标题");
		((EditText) appliancePost.findViewById(R.id.ed_post_content)).setText("内容");
		Thread.sleep(1100); // the screens drop a toast within a second of the last one
		appliancePost.findViewById(R.id.ll_top_right).performClick();
		Harness.waitFor(() -> Harness.toast().equals("请选择分类"));

		// the first photo through the intro's add, the second through the grid's add tile, which shows then
		GridView photos = post.findViewById(R.id.gv_post_gridView);
		// The grid stays hidden until a photo is chosen, so the first photo goes through
		// iv_post_add and the second through the grid's last item, the add tile.
		assertFalse(photos.isShown());
		for (String name : new String[] {"a.png", "b.png"}) {
			if (photos.isShown()) {
				photos.performItemClick(null, photos.getCount() - 1, 0);
			} else {
				post.findViewById(R.id.iv_post_add).performClick();
			}
			// Item 1 of the dialog starts a picker, whose result is then delivered as RESULT_OK
			// with the photo's Uri as data.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			Intent pick = shadowOf(post).getNextStartedActivity();
			shadowOf(post).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(name)));
		}
		// Chosen photos are held in the application's mSelectList, so two picks leave two entries.
		assertEquals(2, YBApplication.getInstance().mSelectList.size());
		assertTrue(photos.isShown());
		assertEquals(3, photos.getCount()); // the two thumbnails and the add tile
		((EditText) post.findViewById(R.id.ed_post_title)).setText("周末家电节");
		((EditText) post.findViewById(R.id.ed_post_content)).setText("青岛各卖场周末打折");
		// Title, content and the type from the intent are all set, so submitting succeeds and
		// finishes the screen.
		post.findViewById(R.id.ll_top_right).performClick();
		Harness.waitFor(() -> post.isFinishing());

		// The list only refreshes on a pull-down; afterwards it has one more row and the new post
		// is at position 1.
		pullDown(life);
		Harness.waitFor(() -> rows(life) == before + 1);
		assertEquals("周末家电节", ((LCPost) life.getAdapter().getItem(1)).getSubject());
		// its page (through the sign-on page) shows its text and both photos
		life.performItemClick(null, 1, 1);
		String page = Harness.page(Robolectric.buildActivity(CommonWebActivity.class,
				shadowOf(circle).getNextStartedActivity()).setup().get(), R.id.wv_web);
		assertTrue(page, page.contains("<h3>周末家电节</h3><p>lisi · ") && page.contains("青岛各卖场周末打折"));
		// Splitting on the image address prefix gives one more piece than there are matches, so
		// two photos give three pieces and a count of two.
		assertEquals(2, page.split("<img src=\"http://bbs.portal-vendor.example/upload\\?id=").length - 1);
	}

	/** A text of a question row. */
	private static String question(XListView list, int row, int id) {
		// row + 1 skips the header; getView builds that row's view so a field's text can be read.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void lifeQuestionsByStatusCategoryAndKeyword() {
		final LifeQuestionActivity questions = Harness.fromHome(20006);
		final XListView list = questions.findViewById(R.id.lv_life_question);
		Harness.waitFor(() -> rows(list) == 10);
		// a load-more that fails on the network skips no page: the next one brings all the rest
		String path = "/PortalBBS/appUserWebService/questionList.do";
		// The route that put replaces is kept and put back in finally, so later requests get the
		// normal handler even if the wait fails.
		PortalServer.Route route = Harness.routes().put(path, req -> PortalServer.Reply.status(500, ""));
		try {
			// onLoadMore is called directly so the request goes out while the failing route is
			// active.
			questions.onLoadMore();
			Harness.waitFor(() -> Harness.toast().equals("网络连接超时，请稍后尝试"));
		} finally {
			Harness.routes().put(path, route);
		}
		loadMore(list);
		// At least 13 rows means the following page arrived after the failure.
		Harness.waitFor(() -> rows(list) >= 13);

		questions.findViewById(R.id.ll_top_middle).performClick();
		pickInPopup(R.id.sortListView, 1); // 已解决问题
		// Only one question is solved.
		Harness.waitFor(() -> rows(list) == 1);
		assertEquals("热水器安装需要多久", question(list, 0, R.id.tv_question_title));

		questions.findViewById(R.id.ll_top_right).performClick();
		pickInPopup(3); // 保养, after 所有类别, 安装, 维修
		// Status is set back to all after the category is chosen, so the category alone narrows
		// the list to one question.
		questions.findViewById(R.id.ll_top_middle).performClick();
		pickInPopup(R.id.sortListView, 0); // 全部问题
		Harness.waitFor(() -> rows(list) == 1 && question(list, 0, R.id.tv_question_title).equals("冰箱多久保养一次"));

		questions.findViewById(R.id.ll_top_right).performClick();
		pickInPopup(0); // 所有类别
		// With all categories again more than one row returns before the keyword search.
		Harness.waitFor(() -> rows(list) > 1);
		((EditText) questions.findViewById(R.id.ed_life_question_search)).setText("不制冷怎么办1");
		questions.findViewById(R.id.iv_life_question_search).performClick();
		Harness.waitFor(() -> rows(list) == 3); // 1, 10 and 11
		// Position 1 is the first search result.
		list.performItemClick(null, 1, 1);
		Intent page = shadowOf(questions).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").contains("questionId="));
	}

	@Test
	public void askQuestionWithReward() throws Exception {
		Harness.signIn("qianqi", "qq202612"); // 30 haibei
		LifeQuestionActivity questions = Robolectric.buildActivity(LifeQuestionActivity.class).setup().get();
		final XListView list = questions.findViewById(R.id.lv_life_question);
		Harness.waitFor(() -> rows(list) == 10);
		questions.findViewById(R.id.iv_life_question_submit).performClick();
		Intent ask = shadowOf(questions).getNextStartedActivity();
		assertEquals(LifeQuestionPublishActivity.class.getName(), ask.getComponent().getClassName());
		LifeQuestionPublishActivity publish = Robolectric.buildActivity(LifeQuestionPublishActivity.class, ask).setup().get();
		final TextView reward = publish.findViewById(R.id.tv_lq_submit_haibei);
		// The reward dialog can open before the reward rule and balance have loaded, so each poll
		// taps again; once it lists five amounts index 3 is picked, and the wait ends when the
		// label reads 20.
		Harness.waitFor(() -> { // once the reward rule and the balance have come
			reward.performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			if (d.getListView().getAdapter().getCount() == 5) {
				shadowOf(d).clickOnItem(3); // 20
			}
			return "20".equals(reward.getText().toString());
		});
		reward.performClick();
		// With a balance of 30, choosing 50 is refused with a toast and the label keeps 20.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4); // 50, above the balance
		assertEquals("您的海贝不足", Harness.toast());
		assertEquals("20", reward.getText().toString());
		publish.findViewById(R.id.ll_lq_submit_category).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 维修
		((EditText) publish.findViewById(R.id.ed_lq_submit_brief)).setText("洗衣机漏水");
		((EditText) publish.findViewById(R.id.ed_lq_submit_comment)).setText("洗衣机底部漏水，怎么处理？");
		// Submitting with a reward, category, brief and description finishes the screen.
		publish.findViewById(R.id.ll_top_right).performClick();
		Harness.waitFor(() -> publish.isFinishing());

		pullDown(list);
		// After the pull-down the new question is the first data row and shows its reward and
		// category.
		Harness.waitFor(() -> question(list, 0, R.id.tv_question_title).equals("洗衣机漏水"));
		assertEquals("20", question(list, 0, R.id.tv_question_haibei));
		assertEquals("维修", question(list, 0, R.id.tv_question_category));
	}

	@Test
	public void askFromMyQuestionsInAFreshStartWithoutReward() {
		Harness.signIn("lisi", "lisi2026");
		MyLifeQuestionActivity mine = Robolectric.buildActivity(MyLifeQuestionActivity.class).setup().get();
		mine.findViewById(R.id.iv_life_question_submit).performClick();
		LifeQuestionPublishActivity publish = Robolectric.buildActivity(LifeQuestionPublishActivity.class,
				shadowOf(mine).getNextStartedActivity()).setup().get();
		// The category dialog is filled from fwtproductsCategorys, which is set asynchronously in
		// a fresh start, so the wait keeps the tap from finding no categories.
		Harness.waitFor(() -> YBApplication.getInstance().fwtproductsCategorys != null);
		publish.findViewById(R.id.ll_lq_submit_category).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 安装
		((EditText) publish.findViewById(R.id.ed_lq_submit_brief)).setText("燃气灶怎么装");
		((EditText) publish.findViewById(R.id.ed_lq_submit_comment)).setText("新买的燃气灶，需要预约安装吗？");
		// No reward was chosen, so the question is submitted without one.
		publish.findViewById(R.id.ll_top_right).performClick();
		Harness.waitFor(() -> publish.isFinishing());

		MyCreditDetailsActivity income = Robolectric.buildActivity(MyCreditDetailsActivity.class).setup().get();
		ListView list = income.findViewById(R.id.lv_mc_details);
		StringBuilder rows = new StringBuilder();
		// rows keeps growing across polls, which does no harm since only indexOf is checked;
		// waiting for a known entry means the missing reward entry below is not just an unloaded
		// list.
		Harness.waitFor(() -> {
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				rows.append(list.getAdapter().getItem(i));
			}
			return rows.indexOf("每日签到") >= 0; // the income list has come
		});
		assertEquals(-1, rows.indexOf("提问悬赏")); // no reward, nothing booked
	}

	@Test
	public void myPostsAndMyQuestions() throws Exception {
		Harness.signIn("zhangsan", "abc12345");
		PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		centre.findViewById(R.id.ll_my_life_circle).performClick();
		MyLifeCircleActivity posts = Robolectric.buildActivity(MyLifeCircleActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		final XListView postList = posts.findViewById(R.id.lv_mll_post);
		Harness.waitFor(() -> rows(postList) == 10); // 13 posts of zhangsan, 10 a page
		// The comments tab reloads the list with the one post this member replied to.
		posts.findViewById(R.id.ll_mll_comments).performClick();
		Harness.waitFor(() -> rows(postList) == 1);
		LCPost replied = (LCPost) postList.getAdapter().getItem(1);
		assertEquals("洗衣机如何清洁滚筒", replied.getSubject());
		postList.performItemClick(null, 1, 1);
		// The post's page url ends with its thread id, as on the life-circle list.
		assertTrue(shadowOf(posts).getNextStartedActivity().getStringExtra("url").endsWith("tid=" + replied.getThreadId()));

		centre.findViewById(R.id.ll_my_question).performClick();
		MyLifeQuestionActivity asked = Robolectric.buildActivity(MyLifeQuestionActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		final XListView questionList = asked.findViewById(R.id.lv_mlq_question);
		// Waits for both the question list and the balance label, which load separately.
		Harness.waitFor(() -> rows(questionList) == 1
				&& ((TextView) asked.findViewById(R.id.tv_mlq_haibei)).getText().toString().startsWith("我的海贝："));
		assertEquals("热水器安装需要多久", question(questionList, 0, R.id.tv_question_title));
		// The answers tab lists questions this member answered; the page opened for the first
		// shows another member as the asker, and this member in its answer list.
		asked.findViewById(R.id.ll_mlq_answer).performClick();
		Harness.waitFor(() -> question(questionList, 0, R.id.tv_question_title).equals("空调不制冷怎么办1"));
		questionList.performItemClick(null, 1, 1);
		Intent page = shadowOf(asked).getNextStartedActivity();
		assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
		String question = Harness.page(Robolectric.buildActivity(CommonWebActivity.class, page).setup().get(),
				R.id.wv_web);
		assertTrue(question, question.contains("<h3>空调不制冷怎么办1</h3><p>lisi · 维修 · ")
				&& question.contains("状态：待解决　悬赏：5 海贝") && question.contains("<li>zhangsan</li>"));
		// a page address with two parameters keeps both through the sign-on page
		String both = Harness.page(Robolectric.buildActivity(CommonWebActivity.class, new Intent(page)
				.putExtra("url", page.getStringExtra("url").replace("?", "?from=app&"))).setup().get(), R.id.wv_web);
		// The page must still open with both parameters kept through the sign-on page.
		assertTrue(both, both.contains("<h3>空调不制冷怎么办1</h3>"));
	}
}
