/*
 * Implements a compound view that pairs a sectioned list with a letter side bar. setData takes the
 * SeparatedBean list and separator positions. ShowContentsReady builds a map from each initial
 * letter to its list position, and the adapter is refreshed. Touching a letter scrolls the list
 * there and shows the letter in a separate window overlay, which is hidden 1.5 seconds later. The
 * overlay is added in the constructor and removed only when the owner calls onDestroy.
 */
package com.galdefen.business.contact.view.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdefen.base.widget.LetterListView;
import com.galdefen.business.contact.domain.SeparatedBean;
import com.galdefen.business.contact.view.adapter.FriendSeparatedAdapter;
import com.galdefen.wisco.R;

import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class FriendSeparatedListLayout extends RelativeLayout {

	private Context context;
	private LayoutInflater mInflater;
	private ListView listview;
	/**
	 * Handed to the adapter in perView. setData later replaces this reference and the separator
	 * set, and passes both on through refreshData.
	 */
	private List<SeparatedBean> list = new ArrayList<SeparatedBean>();
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
	private LetterListView llv;
	/**
	 * Distinct initial letters in order of first appearance, rebuilt on each setData.
	 */
	private List<String> letterStrs = new ArrayList<String>();
	private FriendSeparatedAdapter mAdapter;
	private HashMap<String, Integer> alphaIndexer;// 存放存在的汉语拼音首字母和与之对应的列表位置

	/**
	 * Has the same length as the list, with a letter only at positions where a new letter run
	 * begins and null elsewhere.
	 */
	private String[] sections; // 存放存在的汉语拼音首字母
	// 中间显示
	private TextView overlay; // 对话框首字母textview
	private OverlayThread overlayThread; // 隐藏首字母对话框

	private Handler handler;

	public FriendSeparatedListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		overlayThread = new OverlayThread();
		handler = new Handler();
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.base_expandandletter, this);
		findViews();
		// findViews must run first because perView attaches the adapter to listview.
		perView();
	}

	public void setOnItemBtnClickListener(OnClickListener listener) {
		mAdapter.setBtnlistener(listener);
	}

	public void setOnItemClickListener(
			android.widget.AdapterView.OnItemClickListener listener) {
		listview.setOnItemClickListener(listener);
	}

	void findViews() {
		listview = (ListView) findViewById(R.id.expandlist);
		llv = (LetterListView) findViewById(R.id.llv);
	}

	public void perView() {
		initOverlay();
		mAdapter = new FriendSeparatedAdapter(context, list, mSeparatorsSet);
		listview.setAdapter(mAdapter);
	}

	public List<SeparatedBean> getData() {
		return list;
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	public void setData(List<SeparatedBean> list,
			TreeSet<Integer> mSeparatorsSet) {
		this.list = list;
		this.mSeparatorsSet = mSeparatorsSet;
		ShowContentsReady();
		String[] ss = new String[letterStrs.size()];
		for (int i = 0; i < letterStrs.size(); i++) {
			ss[i] = letterStrs.get(i);
		}
		llv = (LetterListView) findViewById(R.id.llv);
		// The side-bar listener is attached only here, so letter touches before the first setData
		// do nothing.
		llv.setOnTouchingLetterChangedListener(new LetterListViewListener());
		mAdapter.refreshData(list, mSeparatorsSet);
	}

	public void setListener(
			android.widget.AdapterView.OnItemClickListener listener) {
		listview.setOnItemClickListener(listener);
	}

	/**
	 * For first pinyin values "an","bo","bi","zhang", the map becomes A→0, B→1, Z→3, and sections
	 * holds "A","B",null,"Z". A null list leaves an empty map and a zero-length sections array.
	 */
	private void ShowContentsReady() {
		letterStrs.clear();
		List<SeparatedBean> childlist = list;
		if (null == childlist) {
			// 这里是空列表

			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[0];
			return;
		} else {
			alphaIndexer = new HashMap<String, Integer>();
			sections = new String[childlist.size()];
			for (int i = 0; i < childlist.size(); i++) {
				String sort = childlist.get(i).getFirstPY();

				// Entries with a null first pinyin are skipped. The entry after one compares
				// against getAlpha(null), which is " ", so it always starts a new run.
				if (null == sort) {
					continue;
				}

				// 汉语拼音中的首字母
				String currentStr = getAlpha(sort);
				if (!letterStrs.contains(currentStr))
					letterStrs.add(currentStr);
				String previewStr = (i - 1) >= 0 ? getAlpha(childlist.get(
						i - 1).getFirstPY()) : " ";
				if (!previewStr.equals(currentStr)) {
					// If a letter reappears after another letter's run, this put overwrites it.
					// For "a","b","a", A maps to 2.
					alphaIndexer.put(currentStr, i);
					sections[i] = currentStr;
				}
			}
		}

	}

	private void initOverlay() {

		overlay = new TextView(context);
		overlay.setTextSize(getResources().getDimension(R.dimen.key_height));
		overlay.setTextColor(Color.parseColor("#3399ff"));
		overlay.setGravity(Gravity.CENTER);
		overlay.setVisibility(View.INVISIBLE);

		// The overlay is its own application window and is neither touchable nor focusable, so
		// touches pass through to the list and side bar.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// If addView throws, the exception is discarded and the overlay never shows, though later
		// calls still set its text and visibility.
		try {
			windowManager.addView(overlay, lp);
		} catch (Exception e) {
		}
	}

	private class LetterListViewListener implements
			LetterListView.OnTouchingLetterChangedListener {

		@Override
		public void onTouchingLetterChanged(final String s) {
			// Letters with no entry in the map are ignored, with no scroll and no overlay.
			if (alphaIndexer.get(s) != null) {
				int position = alphaIndexer.get(s);

				listview.setSelection(position);
				overlay.setText(sections[position]);
				overlay.setVisibility(View.VISIBLE);
				// Removing the pending hide before posting a new one means rapid touches restart
				// the 1.5-second timer instead of queuing several hides.
				handler.removeCallbacks(overlayThread);
				// 延迟1.5秒后执行，让overlay为不可见
				handler.postDelayed(overlayThread, 1500);
			}
		}

	}

	// 设置overlay不可见
	private class OverlayThread implements Runnable {

		@Override
		public void run() {
			overlay.setVisibility(View.GONE);
		}

	}

	/**
	 * Orders beans by first pinyin using the Chinese-locale collator.
	 */
	class PinYinComparator implements Comparator<SeparatedBean> {

		@Override
		public int compare(SeparatedBean object1, SeparatedBean object2) {
			return ((RuleBasedCollator) Collator
					.getInstance(Locale.CHINA)).compare(
					object1.getFirstPY(), object2.getFirstPY());
		}

	}

	/**
	 * A null input gives " " and a blank string gives "#". Otherwise the first non-space character
	 * is upper-cased if it is an ASCII letter, or becomes "#" if not. For example, "  zhang" gives
	 * "Z" and "张" gives "#".
	 */
	private String getAlpha(String str) {
		String sortStr;
		if (str == null) {
			return " ";
		} else if (str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().substring(0, 1).charAt(0);
		// 正则表达式，判断首字母是否是英文字母
		Pattern pattern = Pattern.compile("^[A-Za-z]+$");
		if (pattern.matcher(c + "").matches()) {
			sortStr = (c + "").toUpperCase();
		} else {
			sortStr = "#";
		}
		return sortStr;
	}

	/**
	 * The owner must call this to take the overlay window back off the WindowManager, since the
	 * view does not do so itself.
	 */
	public void onDestroy() {
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.removeView(overlay);
	}
}
