/*
 * Home screen with tiles that open the app's sections, and an image carousel at the top. The view
 * is inflated and wired only once and then reused across later view creations. init picks the
 * carousel images: three bundled drawables when offline; when online, one bundled drawable until
 * the server list arrives in handler. handler caches the news list and turns the infoPic field of
 * the first record with infoStatus "1" into image paths. The carousel runs between onStart and
 * onStop. onDetach clears the support Fragment's child fragment manager by reflection.
 */
package com.galdefen.business.sys.view.fragment;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galdefen.base.BaseApplication;
import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.util.NetworkUtil;
import com.galdefen.base.util.SPUtil;
import com.galdefen.base.widget.ImageSwitchLinearLayout;
import com.galdefen.business.contact.view.activity.ContactMainActivity;
import com.galdefen.business.eclass.view.activity.LearnActivity;
import com.galdefen.business.help.view.activity.HelpMainActivity;
import com.galdefen.business.mine.view.activity.LoginActivity;
import com.galdefen.business.party.view.activity.PartyMainActivity;
import com.galdefen.business.sys.dao.NewsDao;
import com.galdefen.business.sys.request.ImageSwitchRequest;
import com.galdefen.business.sys.view.activity.MainActivity;
import com.galdefen.business.sys.view.activity.NewsMainActivity;
import com.galdefen.wisco.R;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主页
 * 
 */
public class HomePageFragment extends Fragment implements View.OnClickListener {
    /**
     * Kept across onCreateView calls so the widgets and carousel built in init survive view
     * recreation.
     */
    private View view;
    private RelativeLayout homeMsgTV;
    private RelativeLayout homeContactTV;
    private RelativeLayout homeHelpTV;
    private RelativeLayout homePartyTV;
    private RelativeLayout homeLifeTV;
    private RelativeLayout homeEclassTV;
    
    ImageSwitchLinearLayout layout_imagessw ; 
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        // Inflation and init run only for the first view; later calls return the same widgets with
        // their listeners and images.
        if (view == null) {
            view = inflater.inflate(R.layout.homepage_fragment, null);
            init();
        }
        // A view can have only one parent, so the reused view is detached from its old container
        // first; adding it again while attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void init() {
        homeEclassTV = (RelativeLayout) view.findViewById(R.id.home_eclass_rl);
        homeMsgTV = (RelativeLayout) view.findViewById(R.id.home_msg_rl);
        homeContactTV = (RelativeLayout) view.findViewById(R.id.home_contact_rl);
        homeHelpTV = (RelativeLayout) view.findViewById(R.id.home_help_rl);
        homePartyTV = (RelativeLayout) view.findViewById(R.id.home_party_rl);
        
        homeEclassTV.setOnClickListener(this);
        homeMsgTV.setOnClickListener(this);
        homeContactTV.setOnClickListener(this);
        homeHelpTV.setOnClickListener(this);
        homePartyTV.setOnClickListener(this);
        layout_imagessw = (ImageSwitchLinearLayout) view.findViewById(R.id.layout_imagessw);
     // 判断是否有网络连接，若没有连接就使用本地图片
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getApplication())) {
            String image_ids[] = {"drawable://2130837808", "drawable://2130837809",
                    "drawable://2130837810" };
            layout_imagessw.setImages(image_ids);
        }else{
            // This single bundled image is shown only until handler replaces the whole set with
            // the server's images.
            String image_id[] = {"drawable://2130837808" };
            layout_imagessw.setImages(image_id);
            // 从服务端取
            ImageSwitchRequest.getImageSwitchRequest(ImageSwitchRequest.INDEX_TOP_INFO_ID, handler,getActivity(),
                    new HttpSetting(false));
        }
      
    }

    // 图片刷新数据
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    JSONArray jArray = ((JSONObject) msg.obj).optJSONArray("data");
                    NewsDao.insertNewsListData(jArray);
                    // Starting with an empty object means a missing or empty array leaves infoPic
                    // empty, which sends the code to the bundled images below.
                    JSONObject jObject = new JSONObject();
                    if (jArray != null && jArray.length() > 0) {
                        // If no record has infoStatus "1", the loop runs to the end and jObject is
                        // the last record; with statuses "0","1","1" it stops at the second
                        // record.
                        for (int i = 0; i < jArray.length(); i++) {
                            jObject = jArray.optJSONObject(i);
                            // 取第一条 infoStatus 为 1 的记录
                            if (!"1".equals(jObject.optString("infoStatus"))) {
                                continue;
                            }
                            break;
                        }
                    }
                    String path[] = jObject.optString("infoPic").split(",");
                    String images[];
                    // split never returns null. The bundled images are used when infoPic is empty
                    // or no part is left, for example when infoPic holds only commas.
                    if (path != null && path.length > 0 && jObject.optString("infoPic").length() > 0) {
                        // Each comma-separated name gets Common.COMMON_PATH_FILE and "/" in front,
                        // so "a.jpg,b.jpg" yields two full paths in that order.
                        images = new String[path.length];
                        for (int i = 0; i < path.length; i++) {
                            images[i] = Common.COMMON_PATH_FILE + "/" + path[i];
                        }
                    } else {
                        images = new String[] { "drawable://2130837808", "drawable://2130837809",
                                "drawable://2130837810" 
        };
                    }
                    layout_imagessw.setImages(images);
                    break;
                default:
                    break;
            }
        }
    };
    
    @Override
    public void onStart() {
        super.onStart();
        // The carousel only runs while the fragment is started; onStop stops it again.
        layout_imagessw.start(5);

    }

    @Override
    public void onStop() {
        super.onStop();
        layout_imagessw.stop();
    }
    
    /**
     * Lists the files under the homevp assets folder and decodes each one into a bitmap inside a
     * full-size ImageView scaled with FIT_XY; each stream is closed in finally, including when
     * decoding fails.
     */
    public void loadAssetsImage() {
    	AssetManager am = getActivity().getResources().getAssets();
    	String imgList[] = null;
    	try {
    		imgList = am.list("homevp");		//从资源文件列出图片名
    	} catch (IOException e) {
    		e.printStackTrace();
    	}
    	
    	for(String s : imgList) {
    		InputStream is = null;
    		try {
    			is = am.open("homevp/" + s);
    			Bitmap image = BitmapFactory.decodeStream(is);
    			
    			ImageView iv = new ImageView(getActivity());
    			iv.setImageBitmap(image);
    			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
    			iv.setScaleType(ImageView.ScaleType.FIT_XY);
    		} catch (IOException e) {
    			e.printStackTrace();
    		} finally {
    			if(is != null) {
    				try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
    			}
    		}
    	}
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The party tile passes 2, which gotoTempActivity forwards as the "id" extra.
        case R.id.home_party_rl:
            gotoTempActivity(2);
            break;
        case R.id.home_contact_rl:
            startActivity(new Intent((MainActivity) getActivity(), ContactMainActivity.class));
            break;
        case R.id.home_msg_rl:
            startActivity(new Intent((MainActivity) getActivity(), NewsMainActivity.class));
            break;
        case R.id.home_eclass_rl:
            // The e-class tile needs the saved login flag; without it the login screen opens and
            // return skips LearnActivity.
            if(!SPUtil.getBoolean(Constants.SP_ISLOGIN, false)){
                startActivity(new Intent((MainActivity) getActivity(), LoginActivity.class));
                return;
            }
            startActivity(new Intent((MainActivity) getActivity(), LearnActivity.class));
            break;
        case R.id.home_help_rl:
            startActivity(new Intent((MainActivity) getActivity(), HelpMainActivity.class));
            break;
        }
    }

    /**
     * @param i
     */
    public void gotoTempActivity(int i) {
        // The casts assume the host activity is MainActivity; a different host would throw
        // ClassCastException.
        Intent it = new Intent((MainActivity) getActivity(), PartyMainActivity.class);
        it.putExtra("id", i);
        startActivity(it);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // On detach, the support Fragment's private mChildFragmentManager is set to null, so a
        // later attach does not reuse the old manager; if the field is missing, the error is
        // rethrown unchecked and stops the app.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
