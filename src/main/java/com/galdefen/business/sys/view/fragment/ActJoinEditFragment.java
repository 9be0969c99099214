/*
 * Lets the user type join-request text. The back icon opens the activity content screen, and the
 * commit text passes the typed string to the host; either click works only when the host is an
 * ActApplyActivity.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.business.contact.view.activity.ActApplyActivity;
import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.wisco.R;

/**
 * 活动报名申请编辑页面
 */
public class ActJoinEditFragment extends Fragment implements View.OnClickListener {
    private View view;

    private ImageView actBackIv;
    
    private TextView actCommitTV;
    
    private EditText editTX;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.act_join_edit, null);

        actBackIv = (ImageView) view.findViewById(R.id.act_join_back);
        actCommitTV = (TextView) view.findViewById(R.id.act_join_commit);
        // editTX gets no listener; its text is read only when the commit view is clicked.
        editTX = (EditText) view.findViewById(R.id.act_join_edit);

        actBackIv.setOnClickListener(this);
        actCommitTV.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.act_join_back:
            //返回活动内容界面
            ((ActApplyActivity) getActivity()).startActivity(new Intent(getActivity(),ActContentActivity.class));
            break;
            
        case R.id.act_join_commit:
            //保存编辑内容
            ((ActApplyActivity) getActivity()).saveEditTV(editTX.getText().toString());
            break;
            
        default:
            break;
        }
    }

}
