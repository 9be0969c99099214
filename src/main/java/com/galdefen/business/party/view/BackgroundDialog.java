/*
 * Shows a titled list of choices in a dialog, passes the tapped choice's name to a
 * UniversalListener, then closes. The constructor builds and wires the view, and showDialog must
 * be used to display it, since only that method attaches the view.
 */
package com.galdefen.business.party.view;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.listener.UniversalListener;
import com.galdefen.business.party.view.adapter.SelectListAdapter;
import com.galdefen.business.sys.domain.UniversalSelectBean;
import com.galdefen.wisco.R;

import java.util.List;

public class BackgroundDialog extends AlertDialog{
	private View view;
    private TextView titleTV,normalTV,partyTV;
    private ListView listview;
    private SelectListAdapter mAdapter;
    
	public BackgroundDialog(Context context,String title,final UniversalListener listener,List<UniversalSelectBean> listBean) {
		super(context);
		// Inflated without a parent; the view is attached to the dialog only in showDialog.
		view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_select_textview, null);
        titleTV = (TextView) view.findViewById(R.id.tv_title);
        listview = (ListView) view.findViewById(R.id.lv_base);
        titleTV.setText(title);
        mAdapter = new SelectListAdapter(context, listBean);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position,
                                    long arg3) {
                // The tapped row's bean is read from the tag on the row view under
                // R.id._dataholder; the callback receives its name, not its id.
                String arg1 = ((UniversalSelectBean) view.getTag(R.id._dataholder)).getName();
                listener.callback(arg1);
                dismiss();
            }
        });
	}
	
	public void showDialog(){
        show();
        // Called after show() because AlertDialog installs its own layout when first shown, which
        // would replace a view set earlier.
        setContentView(view);
	}
}
