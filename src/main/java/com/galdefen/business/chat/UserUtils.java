/*
 * Shows a chat user's avatar and nickname from a static cache of group members keyed by user id.
 * On a cache miss it requests the group's info and fills the cache from the member list in the
 * response. It does not update the views passed in at that point, so they are filled only by a
 * later call made after the response has arrived.
 */
package com.galdefen.business.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.business.contact.request.GroupRequest;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户头像和nick
 *
 */
public class UserUtils {
    
	/**
	 * 以用户id为键缓存的群成员信息
	 */
    public static Map<String, JSONObject> userMap = new HashMap<String, JSONObject>();

	Context mContext;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    public UserUtils(Context context){
    	mContext = context;
        imageLoader = ImageLoader.getInstance();
        // The default avatar shows while loading and for an empty URI, and images are cached in
        // memory and on disk; RGB_565 uses half the memory per pixel of ARGB_8888.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_avatar)
                .showImageForEmptyUri(R.drawable.default_avatar).cacheInMemory(true)
                .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }
    
	/**
	 * 设置用户头像
	 */
	
	public void setUser(String username, ImageView imageView,TextView userName,String toChatId){
		// This only catches failures in the synchronous part; the Handler below runs later,
		// outside this try.
		try {
		if (userMap.containsKey(username)) {
			JSONObject user = userMap.get(username);
			if (imageView != null){
                    // The image URL is the common file prefix, a slash, and the stored
                    // hobbyGusersPic value.
                    imageLoader.displayImage(Common.COMMON_PATH_FILE + "/" + user.optString("hobbyGusersPic"), imageView, options);
			}
			if (userName != null)
                    userName.setText(user.optString("hobbyGusersNickname"));
			
		}else{
			// The no-argument Handler binds to the calling thread's Looper, so this must be called
			// from a thread that has one, such as the UI thread.
			GroupRequest.getGroupInfo("1", toChatId, new Handler(){
            	public void handleMessage(Message msg) {
            		super.handleMessage(msg);
            		switch (msg.what) {
	    			// A what value of 1 is handled as a successful response shaped like
	    			// data[0].ulist[]; every other code is ignored.
	    			case 1:
	    				JSONObject group = (JSONObject) msg.obj;
	    				JSONArray data = group.optJSONArray("data");
	    				JSONObject first = data == null ? null : data.optJSONObject(0);
	    				JSONArray ulist = first == null ? null : first.optJSONArray("ulist");
	    				// If data, its first entry or ulist is missing, the cache is left
	    				// unchanged.
	    				if (ulist == null) {
	    					break;
	    				}
	    				for (int i = 0; i < ulist.length(); i++) {
							JSONObject user = ulist.optJSONObject(i);
                        // Entries are keyed by hobbyGusersUserid, so a repeated id replaces the
                        // earlier entry.
                        userMap.put(user.optString("hobbyGusersUserid"), user);
						}
	    				break;
	    			default:
	    				break;
	    			}
            	};
            }, mContext, new HttpSetting(false));
		}
		} catch (Exception e) {
		}
	}
}
