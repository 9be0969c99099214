/*
 * Supplies square ImageView cells for a remark's picture grid from a list of URL strings, showing
 * at most nine. setImageData swaps the list and sets the grid's column count from its size. Each
 * new cell is sized from the grid's measured width, and ImageLoaderHelper loads the picture with a
 * default drawable.
 */
package com.galdefen.business.contact.view.adapter;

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

public class ActRemarkImageAdapter extends BaseAdapter {
	private Context context;
	private GridView gridView; 
	private ArrayList<String> data = new ArrayList<String>();
	private int width;

	public ActRemarkImageAdapter(Context context,GridView gridView) {
		this.context = context;
		this.gridView = gridView;
	}
	
	public ArrayList<String> getImageData() {
		return data;
	}
	
	/**
	 * One picture gives one column, two give two, and three or more give three; an empty list
	 * leaves the column count as it was.
	 */
	public void setImageData(ArrayList<String> data) {
		this.data = data;
		if (data.size()==1) {
			gridView.setNumColumns(1);
		}else if (data.size()==2){
			gridView.setNumColumns(2);
		}else if (data.size()>=3){
			gridView.setNumColumns(3);
		}
	}

	@Override
	public int getCount() {
		// Caps the cells at nine, e.g. 12 URLs give 9 cells in three rows, while getImageData
		// still returns all 12.
		return data.size()<9?data.size():9;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ImageView imageView;
		 if (convertView == null) {
			 imageView = new ImageView(context);
			 convertView = imageView;
			 // The width is read only when a cell is created; a 300-pixel grid gives 98-pixel
			 // square cells (300 / 3 − 2) whatever the column count.
			 width = parent.getMeasuredWidth();
			 convertView.setLayoutParams(new AbsListView.LayoutParams(
			 width / 3 - 2, width / 3 - 2));
		}
		ImageLoaderHelper.displayBasePic(data.get(position),(ImageView) convertView,R.drawable.base_default_img);
		return convertView;
	}
}
