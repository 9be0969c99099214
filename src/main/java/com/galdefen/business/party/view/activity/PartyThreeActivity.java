/*
 * Shows the party channel screen by inflating party_info_main in onCreate and does nothing more.
 * None of the declared view, list, adapter or id fields are ever assigned, and no view is given
 * this class as its click listener.
 */
package com.galdefen.business.party.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.widget.pullRefresh.PullToRefreshListView;
import com.galdefen.business.sys.domain.NewsBean;
import com.galdefen.business.sys.view.adapter.NewsAdapter;
import com.galdefen.wisco.R;

import java.util.List;

/**
 *党建频道
 */
public class PartyThreeActivity extends BaseActivity implements View.OnClickListener {
    private Activity act;

    private TextView ruleTV, fileTV, qaTV;
    private View ruleTag, fileTag, qaTag;

    private PullToRefreshListView refreshLV;
    private ListView listview;
    private List<NewsBean> listBean;
    private NewsAdapter adapter;
    private ImageView searchIV;
    private ImageView backIV;
    private String infoId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.party_info_main);


    }


    /**
     * Empty body, so clicks routed here would have no effect.
     */
    @Override
    public void onClick(View v) {
    }

}
