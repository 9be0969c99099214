/*
 * Fills mailbox list rows with a question and its answer taken from PartyMailboxBean entries. Each
 * row shows the asker's avatar, loaded asynchronously by Universal Image Loader, then the asker's
 * name with a fallback label, the company, view count and time, and the question and answer text
 * with a few HTML fragments turned into spaces. Row views are cached in a ViewHolder, and the bean
 * is attached to the row under a keyed tag.
 */
package com.galdefen.business.party.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.business.party.domain.PartyMailboxBean;
import com.galdefen.wisco.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PartyMailListAdapter extends BaseAdapter {

    private List<PartyMailboxBean> mailListItems = new ArrayList<PartyMailboxBean>();
    ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rows whose image URI is empty get base_default_img; bitmaps are cached in memory and on disk
     * and decoded as RGB_565, two bytes per pixel with no alpha.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.base_default_img)
            .cacheInMemory(true).cacheOnDisc(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    private Context context;
    private String name;

    public PartyMailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference without calling notifyDataSetChanged, so the caller must
     * notify; a null list makes getCount throw.
     */
    public void setContentData(List<PartyMailboxBean> listBean) {
        mailListItems = listBean;
    }

    private class ViewHolder {
        public ImageView userIcon;
        public TextView userName;
        public TextView releaseType;
        public TextView readNum;
        public TextView releaseTime;
        public TextView troubleContent;
        public TextView responseContent;
        public TextView tvReplayName;
    }

    @Override
    public int getCount() {
        return mailListItems.size();
    }

    @Override
    public PartyMailboxBean getItem(int position) {
        return mailListItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids can't tell items apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mailbox_list_item, null);
            viewHolder.userIcon = (ImageView) convertView
                    .findViewById(R.id.user_icon);
            viewHolder.userName = (TextView) convertView
                    .findViewById(R.id.creater_name);
            viewHolder.releaseType = (TextView) convertView
                    .findViewById(R.id.release_type);
            viewHolder.readNum = (TextView) convertView
                    .findViewById(R.id.read_num);
            viewHolder.releaseTime = (TextView) convertView
                    .findViewById(R.id.release_time);
            viewHolder.troubleContent = (TextView) convertView
                    .findViewById(R.id.trouble_brief);

            viewHolder.responseContent = (TextView) convertView
                    .findViewById(R.id.response_brief);
            viewHolder.tvReplayName = (TextView) convertView
                    .findViewById(R.id.tv_replay_name);
            // The prompt view is hidden only when a row is first inflated, and since nothing here
            // shows it again, recycled rows keep it hidden.
            convertView.findViewById(R.id.tv_prompt).setVisibility(View.GONE);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The avatar URL is the common file path, a slash, then the creator's picture name; the
        // loader sets the image later, after getView has returned.
        imageLoader.displayImage(
                Common.COMMON_PATH_FILE + "/"
                        + getItem(position).getItemQCreaterPic(),
                viewHolder.userIcon, options);
        String name;
        // An empty creator name falls back to the fixed label; a null name throws
        // NullPointerException at this equals call.
        if (getItem(position).getItemQCreaterName().equals("")) {

            name="员工";

        } else {
            name=getItem(position).getItemQCreaterName();
        }
        viewHolder.userName.setText(name
                + "的提问");
        // A null reply user name is concatenated as the text null.
        viewHolder.tvReplayName.setText(getItem(position)
                .getQuestionReplyUserName()
                + "的回复：");
        viewHolder.releaseType.setText("来自"+getItem(position).getItemQCompany());
        viewHolder.readNum.setText("浏览量："
                + getItem(position).getItemQNum());
        viewHolder.releaseTime.setText(getItem(position).getItemQCreateTime());
        // Only these exact fragments become spaces. Entities keep their trailing semicolon, so
        // "a&nbsp;b" is shown as "a ;b". Null content throws.
        String askcontent = getItem(position).getItemQContent().replace(
                "<br />", " ").replace("&nbsp", " ").replace("&rdquo", " ")
                .replace("&mdash", " ").replace("&ldquo", " ");
        viewHolder.troubleContent.setText(askcontent);

        // The answer text gets the same replacements as the question; null answer content throws.
        String replycontent = getItem(position).getItemAContent().replace(
                "<br />", " ").replace("&nbsp", " ").replace("&rdquo", " ")
                .replace("&mdash", " ").replace("&ldquo", " ");
        viewHolder.responseContent.setText(replycontent);

        // The bean is stored under a keyed tag so code holding the row view can read it without
        // disturbing the ViewHolder in the untyped tag.
        convertView.setTag(R.id.trouble_brief, getItem(position));
        return convertView;
    }

}
