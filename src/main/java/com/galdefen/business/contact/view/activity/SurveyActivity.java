/*
 * Shows the current survey from the server, either as a native form or as a web page, and submits
 * the answers. onCreate requests the survey. The handler reads the first entry of "data" and shows
 * the form, the web view, or a notice when there is no survey or the user already took part. For a
 * form, createPage builds a view for each supported question and keeps it in qestions. commitData
 * then collects each answer, stops at the first unanswered one, and posts the set with surveyId.
 */
package com.galdefen.business.contact.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galdefen.base.BaseActivity;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.contact.domain.SurveyBean;
import com.galdefen.business.contact.request.SurveyRequest;
import com.galdefen.business.sys.view.activity.survey.BasePageQuestion;
import com.galdefen.business.sys.view.activity.survey.CheckPageQuestion;
import com.galdefen.business.sys.view.activity.survey.RadioPageQuestion;
import com.galdefen.business.sys.view.activity.survey.TxtPageQuestion;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyActivity extends BaseActivity implements View.OnClickListener{

  private Activity act;
  private LinearLayout layout_pagecontent;
  private TextView tv_info,tv_title,tv_status;
  private TextView commitTV;
  /**
   * Id of the survey being answered. It is set only when an unjoined native form is shown, and
   * commitData sends it.
   */
  private String surveyId;
  private TextView titlebarTV, titleTV;
  private ImageView backIV;
  private ScrollView scrollview;
  private WebView mWebview;
  
  /**
   * Answers gathered by commitData for one submit attempt.
   */
  private JSONArray jArray = new JSONArray();
  /**
   * Question objects in page order; commitData reads their answers in this same order.
   */
  private List<BasePageQuestion> qestions = new ArrayList<BasePageQuestion>();
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    act = this;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.survey_main);
    backIV = (ImageView) findViewById(R.id.base_back_iv_120);
    titleTV = (TextView) findViewById(R.id.base_title_tv_120);
    tv_title = (TextView) findViewById(R.id.survey_title_tv);
    tv_info = (TextView) findViewById(R.id.survey_info_tv);
    tv_status = (TextView) findViewById(R.id.survey_status_tv);

    layout_pagecontent = (LinearLayout) findViewById(R.id.pagecontent_ll);
    getSurveyData();

    titleTV.setText("调查问卷");
    commitTV = (TextView) findViewById(R.id.survey_commit_btn);
    backIV.setOnClickListener(this);
    commitTV.setOnClickListener(this);
    
    scrollview = (ScrollView) findViewById(R.id.scrollview);
    mWebview = (WebView) findViewById(R.id.mWebview);
  }

  /* 加载html页面 */
  private void loadHtml(String url){
      // JavaScript is enabled, and the wide viewport lets the loaded page set its own width.
      WebSettings ws = mWebview.getSettings();
      ws.setDefaultTextEncodingName("UTF-8");
      ws.setBuiltInZoomControls(false);//是否显示缩放按钮，默认false  
      ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 适应内容大小
      ws.setUseWideViewPort(true);// 设置此属性，可任意比例缩放。  
      ws.setJavaScriptEnabled(true);//设置WebView属性，能够执行Javascript脚本  
      mWebview.loadUrl(url);
      // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
      // another app.
      mWebview.setWebViewClient(new WebViewClient());
  }
  private void getSurveyData(){
    SurveyRequest.getData(handler, act, new HttpSetting(true));
  }
  //先获取问卷，再加载页面
  private void createPage(org.json.JSONArray pageArr){
    // Type codes 1 and 3 both build a radio question, 2 a checkbox question limited by
    // voteListMax, and 4 a text question. Any other code adds nothing. Shown numbers come from the
    // array index: types [1, 7, 4] show questions 1 and 3, and qestions holds two entries.
    LayoutInflater inflater = (LayoutInflater) act.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    for(int i=0;i<pageArr.length();i++){
      org.json.JSONObject question = pageArr.optJSONObject(i);
      Log.d("json", question.toString());
      if("1".equals(question.optString("voteListType"))){
        BasePageQuestion radioQuestion = new RadioPageQuestion();
        layout_pagecontent.addView(radioQuestion.createPageQuestion(i+1, question, inflater));
        qestions.add(radioQuestion);
      }else if("2".equals(question.optString("voteListType"))){
        BasePageQuestion checkQuestion = new CheckPageQuestion(this,question.optInt("voteListMax"));
        layout_pagecontent.addView(checkQuestion.createPageQuestion(i+1, question, inflater));
        qestions.add(checkQuestion);
      }else if("4".equals(question.optString("voteListType"))){
        BasePageQuestion txtQuestion = new TxtPageQuestion();
        layout_pagecontent.addView(txtQuestion.createPageQuestion(i+1, question, inflater));
        qestions.add(txtQuestion);
      }else if("3".equals(question.optString("voteListType"))){
        BasePageQuestion radioQuestion = new RadioPageQuestion();
        layout_pagecontent.addView(radioQuestion.createPageQuestion(i+1, question, inflater));
        qestions.add(radioQuestion);
      }
    }
  }
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1:
          org.json.JSONObject json = (org.json.JSONObject) msg.obj;
          org.json.JSONArray data = json.optJSONArray("data");
          // Only the first survey in "data" is used; any others are ignored.
          org.json.JSONObject page = data.optJSONObject(0);
          if(page!=null){
            SurveyBean bean = saveBean(page);
            // voteCreateType "1" means a form built on this screen, and "2" a web page whose
            // address is taken from voteMemo. Any other value changes no view.
            if(page.optString("voteCreateType").equals("1")){
              scrollview.setVisibility(View.VISIBLE);
              mWebview.setVisibility(View.GONE);
              tv_title.setText(bean.getName());
              // Already joined: the questions and the commit button are hidden and disabled and a
              // red notice is shown. surveyId stays unset and no questions are built.
              if(bean.isJoin()){
                layout_pagecontent.setVisibility(View.GONE);
                commitTV.setVisibility(View.GONE);
                commitTV.setBackgroundResource(R.color.gray_normal);
                commitTV.setEnabled(false);
                tv_info.setText("您已经参与了本次问卷调查");
                tv_info.setTextColor(getResources().getColor(R.color.red));
              }else{
                layout_pagecontent.setVisibility(View.VISIBLE);
                tv_info.setText(bean.getMemo());
                surveyId = bean.getItemId();
                commitTV.setVisibility(View.VISIBLE);
                createPage(bean.getContentArray());
              }
            }else if(page.optString("voteCreateType").equals("2")){
              scrollview.setVisibility(View.GONE);
              mWebview.setVisibility(View.VISIBLE);
              loadHtml(bean.getMemo());
            }
          }else{
              scrollview.setVisibility(View.VISIBLE);
              mWebview.setVisibility(View.GONE);
              tv_title.setText("谢谢关注");
              tv_info.setText("本时间段内,没有可参与的问卷调查！");
          }
          break;
      }
    }
  };

  public SurveyBean saveBean(org.json.JSONObject jObject) {
    SurveyBean bean = new SurveyBean();
    bean.setItemId(jObject.optString("voteId"));
    bean.setName(jObject.optString("voteName"));
    bean.setMemo(jObject.optString("voteMemo"));
    bean.setCreateTime(jObject.optString("voteCdate"));
    bean.setReleaseTime(jObject.optString("voteCdate"));
    bean.setAvailDay(jObject.optInt("voteDays"));
    bean.setAvailDay(jObject.optInt("voteMode"));
    bean.setNum(jObject.optInt("voteMunbers"));
    bean.setOpen(jObject.optInt("voteOpen"));
    bean.setStatus(jObject.optInt("voteStatus"));
    bean.setType(jObject.optInt("voteType"));
    bean.setJoin(jObject.optBoolean("voteJoin"));
    // vlist holds the question array that createPage later turns into views.
    bean.setContentArray(jObject.optJSONArray("vlist"));
    return bean;
  }
  public SurveyBean saveItemBean(org.json.JSONObject jObject) {
    SurveyBean bean = new SurveyBean();
    bean.setListArray(jObject.optJSONArray("olist"));
    bean.setItemQId(jObject.optInt("voteListId"));
    bean.setItemListId(jObject.optInt("voteListKeyno"));
    bean.setItemQMemo(jObject.optString("voteListMemo"));
    bean.setItemQType(jObject.optInt("voteListType"));
    return bean;
  }
  public void commitData(){
      // start from an empty answer list so a retried commit does not send duplicates
      jArray = new JSONArray();
      for(BasePageQuestion q : qestions){
        Log.d("msgs", q.getAnswer().toString());
        // Every answer needs a non-empty voteJoinOid. The first question without one shows a toast
        // and returns, so nothing is sent.
        if(q.getAnswer().optString("voteJoinOid")==null||q.getAnswer().optString("voteJoinOid").equals("")){
          ToastUtil.showMessage(act, "请填写完整再提交");
          return;
        }
        jArray.put(q.getAnswer());
        q.getAnswer();
      }
      JSONObject biz = new JSONObject();
      try {
        biz.put("voteId", surveyId);
        // The answer list goes in as a JSON string inside biz, not as a nested array.
        biz.put("list", jArray.toString());
        biz.put("userId", GetUserInfo.getId());
        biz.put("optCode", "1");
        // biz is wrapped with the survey header code before being posted to the business servlet.
        JSONObject reqJson = RequestUtil.RequestProtocol(Constants.DO_SURVEY_HEADER, biz);
        HttpRequest.execute(reqJson, Common.COMMON_PATH + "/control/BusinessServlet",
            new HttpRequest.RequestListener() {
              @Override
              public void onComplete(JSONObject json) {
                ToastUtil.showMessage(act, "问卷提交成功");
                layout_pagecontent.setVisibility(View.GONE);
                commitTV.setVisibility(View.GONE);
                commitTV.setBackgroundResource(R.color.gray_normal);
                commitTV.setEnabled(false);
                tv_info.setText("问卷提交成功");
                tv_info.setTextColor(getResources().getColor(R.color.red));
              }
            }, act,new HttpSetting(true));
      } catch (Exception e) {
        // A failure while building or sending the request is only printed, and the screen stays as
        // it was.
        e.printStackTrace();
      }
  }
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.base_back_iv_120:
      finish();
      break;
    case R.id.survey_commit_btn:
      commitData();
      break;
    // Any other clicked view also closes the screen.
    default:
      finish();
      break;
    }
  }
}
