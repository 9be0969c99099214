/*
 * Pages through the local image paths from the "piclist" extra, starting at index "sn", with an
 * "n/total" title. Delete removes the current path from the same list the adapter reads and
 * rebuilds the pages. Back, the top back button, or deleting the last picture all return the
 * remaining list with RESULT_OK.
 */
package com.galdefen.base.widget.gallery;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.wisco.R;

/**
 * 预览已选图片，可删除当前一张；返回时以 RESULT_OK 带回剩下的 "piclist"。
 */
public class PicSelPagerActivity extends Activity implements View.OnClickListener {

	private ArrayList<String> picList;
	private ViewPager pager;
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_photo_view_sel_pager);
		picList = getIntent().getStringArrayListExtra("piclist");
		if (picList == null) {
			picList = new ArrayList<String>();
		}
		title = (TextView) findViewById(R.id.tv_top_title);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.ibtn_top_del).setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return picList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(container.getContext());
				ImageLoaderHelper.displayBasePic("file://" + picList.get(position), photoView);
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so no page
				// keeps showing a deleted picture.
				return POSITION_NONE;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showTitle();
			}
		});
		pager.setCurrentItem(getIntent().getIntExtra("sn", 0));
		showTitle();
	}

	private void showTitle() {
		title.setText((pager.getCurrentItem() + 1) + "/" + picList.size());
	}

	@Override
	public void onClick(View v) {
		// If pictures remain after removing the current one, only the title changes. If none
		// remain, control falls through and returns the empty list.
		if (v.getId() == R.id.ibtn_top_del && picList.size() > 0) {
			picList.remove(pager.getCurrentItem());
			pager.getAdapter().notifyDataSetChanged();
			if (picList.size() > 0) {
				showTitle();
				return;
			}
		}
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("piclist", picList));
		finish();
	}

	@Override
	public void onBackPressed() {
		// Back runs the same path as the top back button, so the caller always gets the current
		// list.
		onClick(findViewById(R.id.ibtn_top_back));
	}
}
