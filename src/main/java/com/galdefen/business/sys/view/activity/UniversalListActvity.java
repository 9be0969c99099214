/*
 * Shows a list of strings supplied by the caller and returns the one that is tapped. initParams
 * reads the title and the "array" extra and builds an ArrayAdapter only when the array is present;
 * the optional "arrayid" extra holds ids matched by position. onCreate attaches the adapter, the
 * click listener and an empty view to the ListView found in findViews. A tap sends back the value
 * and its id and closes the screen, while the back icon closes it without setting a result.
 */
package com.galdefen.business.sys.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.wisco.R;

/**
 * 通用列表选择页面
 */
public class UniversalListActvity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	ArrayAdapter<String> mAdapter;
	ListView mList;
	String title;
	String array[];
	/**
	 * Optional ids parallel to array: when given, arrayid[i] is the id of array[i].
	 */
	String arrayid[];
	
	@Override
	protected void initParams() {
		title = getIntent().getExtras().getString("title");
		title = title.replace("输入", "选择").replace(":", "");
		array = getIntent().getStringArrayExtra("array");
		// With no "array" extra, mAdapter stays null and the list shows its empty view.
		if(array != null){
			mAdapter = new ArrayAdapter<String>(this,R.layout.list_universal_list_item,R.id.plan_item_detail, array);	
		}
		arrayid = getIntent().getStringArrayExtra("arrayid");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mList.setAdapter(mAdapter);
		mList.setOnItemClickListener(this);
		mList.setDividerHeight(1);
		mList.setEmptyView(getEmptyView());
	}
	
	/**
	 * Builds a hidden, centred "空" label and adds it to the ListView's parent, because
	 * setEmptyView only toggles a view that is already in the layout. The ListView makes it
	 * visible when the adapter is null or empty.
	 */
	View getEmptyView() {
        TextView tv = new TextView(this);
        tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tv.setText("空");
        tv.setVisibility(View.GONE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColor(R.color.universal_text_deepblack));
        // getDimension returns pixels, and the one-argument setTextSize reads that number as sp.
        tv.setTextSize(getResources().getDimension(R.dimen.textsize_title));
        ((ViewGroup) mList.getParent()).addView(tv);
        return tv;
    }

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_universal_listview);
	}

	@Override
	protected void findViews() {
		mList = (ListView) findViewById(R.id.listview);
	}

	@Override
	protected void setTitle() {
		TextView btn_other = (TextView) findViewById(R.id.base_next_tv_120);
		ImageView btn_back = (ImageView) findViewById(R.id.base_back_iv_120);
		TextView title_txt = (TextView) findViewById(R.id.base_title_tv_120);
		btn_back.setVisibility(View.VISIBLE);
		// INVISIBLE hides the unused action button but keeps its space in the title bar.
		btn_other.setVisibility(View.INVISIBLE);
		btn_back.setOnClickListener(this);
		title_txt.setText(title);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("value", array[position]);
        // Without arrayid, the position itself becomes the id, as a string: tapping the third row
        // returns id "2".
        if(arrayid != null){
        	bundle.putString("id", arrayid[position]);
        }else{
        	bundle.putString("id", position+"");
        }
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.base_back_iv_120:
            finish();
            break;
		default:
			break;
		}
	}

}
