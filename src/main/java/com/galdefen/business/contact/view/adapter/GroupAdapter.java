/*
 * Adapts a list of GroupBean hobby groups for a ListView, showing each group's picture, name and
 * one line of text. setContentData swaps in the list, and getView reuses row views through a
 * ViewHolder. Pictures are loaded with Universal Image Loader using options built once in the
 * constructor.
 */
package com.galdefen.business.contact.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.StringUtil;
import com.galdefen.business.contact.domain.GroupBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GroupAdapter extends BaseAdapter {
    private Context context;
    private List<GroupBean> listBean=new ArrayList<GroupBean>();
    private String imgType;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    public GroupAdapter(Context context) {
        this.context = context;
        this.imgType = imgType;
        // 使用DisplayImageOption.Builder()创建DisplayImageOptions
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.base_default_img) // 设置图片Uri为空的时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build(); // 创建配置过得DisplayImageOption对象
    }
    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for a visible list to
     * redraw, and the list must not be null because getCount reads its size.
     */
    public void setContentData(List<GroupBean> listBean) {
        this.listBean = listBean;
    }

    @Override
    public int getCount() {
        return this.listBean.size();
    }

    @Override
    public GroupBean getItem(int position) {
        return this.listBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.group_interst_list_item,null);
            viewHolder.tvTitle = (TextView) convertView.findViewById(
                    R.id.group_item_name);
            viewHolder.tvInfo = (TextView) convertView.findViewById(
                    R.id.group_item_info);
            viewHolder.img = (ImageView) convertView.findViewById(
                    R.id.group_item_pic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String infoFile = getItem(position).getHobbyGroupPic();
        // A null or empty picture name sets the default drawable directly, which matters because a
        // recycled row would otherwise keep the previous group's picture; otherwise the name is
        // appended to Common.COMMON_PATH with a slash, e.g. a.png becomes COMMON_PATH/a.png.
        if(infoFile!=null&&!"".equals(infoFile)){
            imageLoader.displayImage(Common.COMMON_PATH + "/" +infoFile, viewHolder.img , options);
        }else{
            viewHolder.img.setImageResource(R.drawable.base_default_img);
        }
        viewHolder.tvTitle.setText(getItem(position).getHobbyGroupName());
        // Non-empty dynamic content takes priority; otherwise the group's memo is shown.
        if(StringUtil.isNotEmpty((getItem(position).getHobbyDynamicContent()))){
            viewHolder.tvInfo.setText(getItem(position).getHobbyDynamicContent());
        }else {
            viewHolder.tvInfo.setText(getItem(position).getHobbyGroupMemo());
        }
        // A keyed tag keeps the ViewHolder tag intact while letting click handlers read the
        // GroupBean from the row.
        convertView.setTag(R.id.group_item_info, getItem(position));
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView tvTitle;
        TextView tvInfo;
    }
}
