/*
 * Drives a picture-picking grid that shows the chosen local files followed by an add-picture cell.
 * The count is the number of paths plus one, capped at collMaxPic. For example, 3 paths give 4
 * cells, 8 paths give 9 cells with the add cell last, and 9 or more paths give 9 cells with no add
 * cell.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.wisco.R;

import java.util.ArrayList;

public class PicGridViewAdapter extends BaseAdapter {
	private Context context;
	private GridView gridView;
	public static int collMaxPic = 9;
	public ArrayList<String> pathList = new ArrayList<String>();

	public PicGridViewAdapter(Context context, GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}

	@Override
	public int getCount() {
		return (pathList.size() + 1) < collMaxPic ? pathList.size() + 1 : collMaxPic;
	}

	@Override
	public Object getItem(int position) {
		return pathList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each cell is a new square ImageView whose side is a third of the grid's width minus two
		// pixels.
		int width = this.gridView.getWidth();
		ImageView view = new ImageView(context);
		view.setLayoutParams(new AbsListView.LayoutParams(width / 3 - 2, width / 3 - 2));
		if (pathList.size() >= position) {
			// 最后一格显示添加图片按钮
			if (pathList.size() == position)
				((ImageView) view).setImageResource(R.drawable.base_top_default_addimg);
			else
				ImageLoaderHelper.displayBasePic("file://" + pathList.get(position), (ImageView) view,
						R.drawable.base_default_img);
		}
		return view;
	}

}
