/*
 * Shows the confirmation screen after joining an activity: the yes button opens the activity main
 * screen and closes the host, while the no button opens the activity content screen and leaves the
 * host in place.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdefen.business.contact.view.activity.ActContentActivity;
import com.galdefen.business.contact.view.activity.ActMainActivity;
import com.galdefen.wisco.R;

/**
 * 活动报名申请成功后的提交页面
 */
public class ActJoinCommitFragment extends Fragment implements View.OnClickListener {

    private View view;

    private TextView yesTV,noTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflating with a null parent means layout parameters set on the root element of the
        // layout are not applied.
        view = inflater.inflate(R.layout.unionact_join_commit, null);

        yesTV = (TextView) view.findViewById(R.id.act_join_yes);
        noTV = (TextView) view.findViewById(R.id.act_join_no);
        
        yesTV.setOnClickListener(this);
        noTV.setOnClickListener(this);
        
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.act_join_yes:
            //进入联盟活动主界面
            getActivity().startActivity(new Intent(getActivity(),ActMainActivity.class));
            // Finishing here removes the host from the back stack, so pressing back from the main
            // screen does not return to this confirmation.
            getActivity().finish();
            break;
        case R.id.act_join_no:
            
            //返回联盟活动内容界面
            getActivity().startActivity(new Intent(getActivity(),ActContentActivity.class));
            break;
        default:
            break;
        }
        
        
    }

}
