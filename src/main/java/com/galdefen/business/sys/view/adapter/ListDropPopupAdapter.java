/*
 * Backs a single-choice popup list of CCBean names and marks the row at currIndex with a selection
 * image. refreshData swaps in a new list and selected index and notifies the view, and getView
 * reuses rows through a ViewHolder tag.
 */
package com.galdefen.business.sys.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.business.sys.domain.CCBean;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

public class ListDropPopupAdapter extends BaseAdapter {

	Context pAct = null;
	public List<CCBean> list = new ArrayList<CCBean>();
	/**
	 * Defaults to 0, so the first row is marked until refreshData sets another index.
	 */
	int currIndex;


	public ListDropPopupAdapter(Context act,List<CCBean> list) {
		this.list = list;
		pAct = act;
		
	}

	public void refreshData(List<CCBean> list,int currIndex) {
		this.list  = list;
		this.currIndex = currIndex;
		notifyDataSetChanged();
	}
	public int getCount() {
		// A null list counts as empty, though getItem still needs a non-null list.
		return list == null ? 0 : list.size();
	}

	public CCBean getItem(int arg0) {
		return list.get(arg0);
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.list_news_host_single_item,
					null);
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.mSel = (ImageView) convertView.findViewById(R.id.img_sel);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 文章内容组装
		CCBean jsObj = getItem(position);
		// Both branches are needed because a recycled row may still show the mark from another
		// position; INVISIBLE keeps the image's space, so the row layout does not shift.
		if(currIndex==position){
			holder.mSel.setVisibility(View.VISIBLE);
		}else{
			holder.mSel.setVisibility(View.INVISIBLE);
		}
		holder.mTitle.setText(jsObj.getName());

		// Keeps the item's id under R.id.catid so a click handler can read it from the view alone.
		convertView.setTag(R.id.catid, jsObj.getId());
		return convertView;
	}

	private class ViewHolder {
		TextView mTitle;
		ImageView mSel;
		
	}

}
