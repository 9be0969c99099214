/*
 * Lists every image path in the device's external media store in a grid, newest first, and toggles
 * a mark on each tapped picture. The selection keeps paths in tap order. The right button replaces
 * the contents of Bimp.drr with the selection and sets result code 1. The left button finishes
 * without setting a result.
 */
package com.galdefen.base.widget.gallery;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.wisco.R;

/**
 * 从手机相册多选图片：点图片选中/取消，点“完成”把所选路径放入 Bimp.drr，以结果码 1 返回。
 */
public class PickPhotoActivity extends Activity implements View.OnClickListener {

	private final List<String> paths = new ArrayList<String>();
	private final List<String> selected = new ArrayList<String>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_photo_pick);
		findViewById(R.id.pick_button_left).setOnClickListener(this);
		findViewById(R.id.pick_button_right).setOnClickListener(this);
		// Only the DATA column is requested, so column 0 is the file path. A null cursor leaves
		// the grid empty.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			cursor.close();
		}
		GridView grid = (GridView) findViewById(R.id.image_gridView);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return paths.size();
			}

			@Override
			public Object getItem(int position) {
				return paths.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.base_photo_pick_item_image_grid, parent, false);
				}
				ImageLoaderHelper.displayBasePic("file://" + paths.get(position),
						(ImageView) convertView.findViewById(R.id.image));
				// Rows are recycled, so the mark's visibility is set on every bind, both ways.
				convertView.findViewById(R.id.isselected).setVisibility(
						selected.contains(paths.get(position)) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				// remove returns false when the path was not selected, so one tap either deselects
				// or selects and no path is added twice.
				if (!selected.remove(path)) {
					selected.add(path);
				}
				// Rebinds the visible cells so the marks match the selection.
				adapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pick_button_right) {
			// Clearing first leaves drr holding exactly this pick, not earlier ones.
			Bimp.drr.clear();
			Bimp.drr.addAll(selected);
			setResult(1);
		}
		finish();
	}
}
