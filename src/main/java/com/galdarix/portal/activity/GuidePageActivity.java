/*
 * A three-page intro built on a ViewPager whose adapter inflates one page per entry of BGS. Each
 * page gets its background and text images from BGS and TEXTS at the same index. When a page is
 * selected, the single dots image switches to that page's DOTS entry, and the button appears only
 * on the last page. The button opens the main screen when this activity is the task root, and it
 * always finishes this screen.
 */
package com.galdarix.portal.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdarix.portal.R;
import com.galdarix.portal.base.YBActivity;

/**
 * 引导页：三页图片和页码，最后一页的按钮进入首页
 */
public class GuidePageActivity extends YBActivity {
	/**
	 * BGS, TEXTS and DOTS are all indexed by page position, so they must keep the same length; the
	 * page count comes from BGS.length alone.
	 */
	private static final int[] BGS = { R.drawable.bg_guide_bg1, R.drawable.bg_guide_bg2, R.drawable.bg_guide_bg3 };
	private static final int[] TEXTS = { R.drawable.icon_guide_text1, R.drawable.icon_guide_text2,
			R.drawable.icon_guide_text3 };
	private static final int[] DOTS = { R.drawable.icon_guide_dots1, R.drawable.icon_guide_dots2,
			R.drawable.icon_guide_dots3 };

	@Override
	protected int setLayoutID() {
		return R.layout.activity_guide;
	}

	@Override
	protected void init() {
		final ImageView iv_guide_dots = getView(R.id.iv_guide_dots);
		final TextView tv_guide_btn = getView(R.id.tv_guide_btn);
		ViewPager guide_viewpager = getView(R.id.guide_viewpager);
		guide_viewpager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return BGS.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key object, so an identity
				// comparison is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = getLayoutInflater().inflate(R.layout.item_guide, container, false);
				((ImageView) page.findViewById(R.id.iv_guide_img)).setImageResource(BGS[position]);
				((ImageView) page.findViewById(R.id.iv_guide_text)).setImageResource(TEXTS[position]);
				// The adapter must add the page to the container itself, and destroyItem removes
				// it when the pager drops the page.
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		guide_viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				iv_guide_dots.setImageResource(DOTS[position]);
				// With three pages the button shows only at position 2. onPageSelected is not
				// called for the first page shown, so the starting dots image and button state
				// come from the layout.
				tv_guide_btn.setVisibility(position == BGS.length - 1 ? View.VISIBLE : View.GONE);
			}
		});
		tv_guide_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 首次启动时进入首页；从"关于我们"打开时直接返回
				if (isTaskRoot()) {
					startActivity(new Intent(GuidePageActivity.this, MainActivity.class));
				}
				finish();
			}
		});
	}

	@Override
	protected void transmitData() {
	}
}
