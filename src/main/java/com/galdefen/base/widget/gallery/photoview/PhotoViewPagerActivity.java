/*
 * Full-screen pager of zoomable PhotoViews over the addresses in the "piclist" extra, opened at
 * index "order". Addresses go to the loader unchanged, and a missing list just gives zero pages.
 */
package com.galdefen.base.widget.gallery.photoview;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.widget.gallery.PhotoView;
import com.galdefen.wisco.R;

/** 全屏左右滑动看大图："piclist" 为图片地址，从第 "order" 张开始 */
public class PhotoViewPagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_photo_view_pager);
		final ArrayList<String> picList = getIntent().getStringArrayListExtra("piclist");
		ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				// Only this method checks for null; with a count of 0, ViewPager never asks for a
				// page.
				return picList == null ? 0 : picList.size();
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				PhotoView photoView = new PhotoView(container.getContext());
				ImageLoaderHelper.displayBasePic(picList.get(position), photoView);
				container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return photoView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}
		});
		// Set after the adapter so the index applies to its pages. ViewPager clamps an index past
		// the end.
		pager.setCurrentItem(getIntent().getIntExtra("order", 0));
	}
}
