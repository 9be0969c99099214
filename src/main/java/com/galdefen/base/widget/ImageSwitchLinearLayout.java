/*
 * A banner layout that pages through images in a ViewPager inflated from widget_imageswitch, with
 * one dot indicator per image. setImages builds an ImageView and a dot for each path, then
 * installs the adapter and the page listener. start schedules ScrollTask on a background thread,
 * which advances currentItem and posts a message so the Handler moves the pager on the main
 * thread; the page listener then moves the highlighted dot. currentItem is shared by the
 * scheduler, the Handler and the listener. setImages has to run before start, because start does
 * nothing while imageViews is null.
 */
package com.galdefen.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImageSwitchLinearLayout extends LinearLayout {
	private List<ImageView> imageViews;
	private List<View> dots;
	private int currentItem = 0;
	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * No fail image is set, so a failed load leaves the ImageView empty; only an empty URI shows
	 * base_default_img.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.base_default_img)
			.cacheInMemory(true).cacheOnDisc(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	/**
	 * Created on the thread that builds the view, so page changes happen there; the message
	 * carries nothing and currentItem is read when it arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		}
	};
	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager viewPager;
	private Context context;
	LinearLayout layoutDot;

	/**
	 * Inflates nothing, so layoutDot and image_vp exist only for instances built through the
	 * two-argument constructor.
	 */
	public ImageSwitchLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	public ImageSwitchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_imageswitch, this);
		layoutDot = (LinearLayout) findViewById(R.id.dot_layout);
	}

	/**
	 * speed is in seconds: start(3) switches at 1 s, 4 s, 7 s and so on. Each call creates a new
	 * executor.
	 */
	public void start(int speed) {
		if (imageViews != null) {
			scheduledExecutorService = Executors
					.newSingleThreadScheduledExecutor();
			// 延迟1秒后，每speed秒切换一次图片显示
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1,
					speed, TimeUnit.SECONDS);
		}
	}

	/**
	 * shutdown stops further runs; the executor field is kept.
	 */
	public void stop() {
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * A null array is ignored. Every click listener captures its own index and the shared list of
	 * all paths.
	 */
	public void setImages(String[] pathArray) {
		if (pathArray == null) {
			return;
		}
		layoutDot.removeAllViews();
		currentItem = 0;
		final ArrayList<String> aList = new ArrayList<>();
		imageViews = new ArrayList<ImageView>();

		int i = 0;
		for (i = 0; i < pathArray.length; i++) {
			ImageView imageView = new ImageView(context);
			imageLoader.displayImage(pathArray[i], imageView, options);
			aList.add(pathArray[i]);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			final int index = i;
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					ImageSwitchLinearLayout.this.onImageClick(index, aList);
				}
			});
			imageViews.add(imageView);
		}

		dots = new ArrayList<View>();
		for (i = 0; i < pathArray.length; i++) {
			ImageView view = new ImageView(context);
			view.setPadding(8, 8, 8, 8);

			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 2, 10, 2);
			view.setLayoutParams(lp);
			// Only the first dot is highlighted, since currentItem was just reset to 0.
			if (i == currentItem) {
				view.setBackgroundResource(R.drawable.base_dot_sel);
			} else {
				view.setBackgroundResource(R.drawable.base_dot_nor);
			}
			layoutDot.addView(view);
			dots.add(view);
		}

		viewPager = (ViewPager) findViewById(R.id.image_vp);
		// A new adapter and listener replace the old ones on every call, and the new listener's
		// oldPosition starts at 0 to match the reset.
		viewPager.setAdapter(new ImageAdapter());
		viewPager.setOnPageChangeListener(new ImagePageChangeListener());
		setVisibility(View.VISIBLE);
	}

	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// Wraps around: with 3 images, 2 becomes (2 + 1) % 3 = 0.
				currentItem = (currentItem + 1) % imageViews.size();
				// The pager is not touched here; this thread only signals the Handler.
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * Returns the view itself, so the identity check in isViewFromObject matches it.
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	private class ImagePageChangeListener implements
			ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes, so the next automatic step continues
			// from the page the user reached.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.base_dot_nor);
			dots.get(position).setBackgroundResource(R.drawable.base_dot_sel);
			oldPosition = position;
		}
	}

	private void onImageClick(int postion, ArrayList<String> list) {
	}
}
