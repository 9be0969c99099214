/*
 * Shows the guide images in a ViewPager with one dot per page, drawing the current page's dot
 * black. The pages array drives both the dot count and the pager, so adding an image adds its dot.
 * Both buttons lead to onClick, which acts on the "type" extra.
 */
package com.galdefen.business.sys.view.activity;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Constants;
import com.galdefen.base.util.SPUtil;
import com.galdefen.wisco.R;

/**
 * 引导页：首次启动时显示，开始或跳过后不再显示；从“关于”打开时只关闭
 */
public class GuideActivity extends BaseActivity {
	/**
	 * The order here is the page order, and the first entry starts selected.
	 */
	private int[] pages = { R.drawable.index_image, R.drawable.index_image2, R.drawable.index_image3 };
	private List<ImageView> dots = new ArrayList<ImageView>();
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_sys_guide);
		// Null when no extra is passed, which sends onClick down the first-launch path.
		type = getIntent().getStringExtra("type");
		ViewPager pager = (ViewPager) findViewById(R.id.launcher_viewpager);
		LinearLayout dotGroup = (LinearLayout) findViewById(R.id.launcher_viewpager_dotgroup);
		for (int i = 0; i < pages.length; i++) {
			ImageView dot = new ImageView(this);
			// Only the first dot starts black, matching page 0, which is shown on open.
			dot.setImageResource(i == 0 ? R.drawable.base_guide_dot_black : R.drawable.base_guide_dot_white);
			dot.setPadding(8, 8, 8, 8);
			dotGroup.addView(dot);
			dots.add(dot);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// Each page builds a new ImageView, which destroyItem later removes from the
				// container.
				ImageView iv = new ImageView(GuideActivity.this);
				iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
				iv.setImageResource(pages[position]);
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Every dot is redrawn on each page change: selecting page 2 makes dot 2 black and
				// dots 0 and 1 white.
				for (int i = 0; i < dots.size(); i++) {
					dots.get(i).setImageResource(i == position ? R.drawable.base_guide_dot_black
							: R.drawable.base_guide_dot_white);
				}
			}
		});
		findViewById(R.id.btn_begin).setOnClickListener(this);
		findViewById(R.id.btn_skip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// When opened with WELCOME_TYPE the screen only closes. Any other type, null included,
		// records the guide as seen and opens MainActivity.
		if (!SettingAboutActivity.WELCOME_TYPE.equals(type)) {
			// Storing false under this key is how the guide is marked as done.
			SPUtil.putBoolean(Constants.SP_BASE_SYS_GUIDE_VERSION, false);
			startActivity(new Intent(this, MainActivity.class));
		}
		// Finishing in both cases keeps the guide out of the back stack.
		finish();
	}
}
