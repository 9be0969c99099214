/*
 * Feeds a ListView with a flat list of SeparatedBean rows, where each row's sepType string picks
 * one of three kinds of row. Headers and special entries show a single title line. Member entries
 * show a photo, a name, a "me" marker and a delete button. getItemViewType classifies a row,
 * isEnabled decides whether it can be tapped, and getView inflates or reuses a view of that kind
 * and fills it from the bean. refreshData swaps in the list and separator set together, and
 * setBtnlistener supplies the listener attached to delete buttons.
 */
package com.galdefen.business.contact.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdefen.base.Common;
import com.galdefen.base.util.ImageLoaderHelper;
import com.galdefen.base.util.StringUtil;
import com.galdefen.business.contact.domain.SeparatedBean;
import com.galdefen.business.contact.view.activity.GroupMemberViewActivity;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class FriendSeparatedAdapter extends BaseAdapter {

    private LayoutInflater mInflater;

    private List<SeparatedBean> liststr = new ArrayList<SeparatedBean>();

    private Context context;

    private View.OnClickListener btnlistener;
    private boolean hasSeparators = true;

    /**
     * These values double as view-type indices, so they must stay within 0 to getViewTypeCount()
     * minus one, as ListView requires.
     */
    public static final int TYPE_SPECIAL_ITEM = 1;
    public static final int TYPE_SEPARATOR = 0;
    public static final int TYPE_GENERAL_ITEM = 2;

    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

    public FriendSeparatedAdapter(Context context, List<SeparatedBean> list, TreeSet<Integer> treeset) {
        this.context = context;
        this.mInflater = LayoutInflater.from(context);
        liststr = list;
        mSeparatorsSet = treeset;
        hasSeparators = true;
    }

    /**
     * Replaces both references and redraws; the list is kept as passed, not copied.
     */
    public void refreshData(List<SeparatedBean> list, TreeSet<Integer> treeset) {
        liststr = list;
        mSeparatorsSet = treeset;
        notifyDataSetChanged();
    }

    /**
     * One listener serves every visible delete button, and it is attached only while non-null, so
     * set it before rows are drawn.
     */
    public void setBtnlistener(View.OnClickListener mlistener) {
        this.btnlistener = mlistener;
    }

    @Override
    public int getCount() {
        return liststr == null ? 0 : liststr.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the bean; member rows carry their bean as the
        // R.id._data tag instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers type constants 0, 1 and 2, so recycled views are handed back only to rows of the
        // same kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // A missing sepType is treated as a header; otherwise the parsed number maps onto the
        // constants, e.g. "2" gives TYPE_GENERAL_ITEM, and any other number falls back to
        // TYPE_SEPARATOR.
        if (liststr.get(position).getSepType() == null) {
            type = 0;
        } else {
            switch (StringUtil.parseInt(liststr.get(position).getSepType())) {
            case 0:
                type = TYPE_SEPARATOR;
                break;
            case 1:
                type = TYPE_SPECIAL_ITEM;
                break;
            case 2:
                type = TYPE_GENERAL_ITEM;
                break;
            default:
                type = TYPE_SEPARATOR;
                break;
            }
        }
        return type;
    }

    @Override
    public boolean isEnabled(int position) {
        boolean enable;
        // Null or 0 rows cannot be selected; 1, 2 and any other parsed value can, so an
        // unrecognised value draws as a header yet still accepts taps.
        if (liststr.get(position).getSepType() == null) {
            enable = false;
        } else {
            switch (StringUtil.parseInt(liststr.get(position).getSepType())) {
            case 0:
                enable = false;
                break;
            case 1:
                enable = true;
                break;
            case 2:
                enable = true;
                break;
            default:
                enable = true;
                break;
            }
        }
        return enable;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewholder;
        int type = getItemViewType(position);
        // Headers and special rows share list_separated_item and fill only mName in the holder.
        if (convertView == null) {
            viewholder = new ViewHolder();
            switch (type) {
            case TYPE_SEPARATOR:
                convertView = mInflater.inflate(R.layout.list_separated_item, null);
                viewholder.mName = (TextView) convertView.findViewById(R.id.txt_title);
                break;
            case TYPE_SPECIAL_ITEM:
                convertView = mInflater.inflate(R.layout.list_separated_item, null);
                viewholder.mName = (TextView) convertView.findViewById(R.id.txt_title);
                break;
            case TYPE_GENERAL_ITEM:
                convertView = mInflater.inflate(R.layout.list_friend_member_item, null);
                viewholder.mHead = (ImageView) convertView.findViewById(R.id.iv_photo);
                viewholder.mName = (TextView) convertView.findViewById(R.id.txt_name);
                viewholder.mMe = (TextView) convertView.findViewById(R.id.tv_me);
                viewholder.mDel = (Button) convertView.findViewById(R.id.btn_del);
                break;
            default:
                break;
            }
            convertView.setTag(viewholder);
        } else {
            // Reuse relies on ListView passing back a view of the same type, so the holder's
            // fields match this row's layout.
            viewholder = (ViewHolder) convertView.getTag();
        }
        switch (type) {
        case TYPE_SEPARATOR:
            viewholder.mName.setText(liststr.get(position).getName());
            break;
        case TYPE_SPECIAL_ITEM:
            viewholder.mName.setText(liststr.get(position).getName());
            break;
        case TYPE_GENERAL_ITEM:
            ImageLoaderHelper.displayBasePic(liststr.get(position).getPhoto(), viewholder.mHead, R.drawable.base_user_default_head);
            viewholder.mName.setText(liststr.get(position).getName());
            // Every branch sets both mMe and mDel visibility because a recycled row may carry the
            // previous member's state; the group-apply entry hides both, and others show delete
            // only when isControl is true.
            if (liststr.get(position).isMe()) {
                viewholder.mMe.setVisibility(View.VISIBLE);
                viewholder.mDel.setVisibility(View.GONE);
            } else if (liststr.get(position).getId() == GroupMemberViewActivity.SEPITEM_GROUPAPPLY) {
                viewholder.mMe.setVisibility(View.GONE);
                viewholder.mDel.setVisibility(View.GONE);
            } else {
                viewholder.mMe.setVisibility(View.GONE);
                if (liststr.get(position).isControl()) {
                    viewholder.mDel.setVisibility(View.VISIBLE);
                    if (btnlistener != null) {
                        // The bean on the button lets the shared listener tell which member was
                        // tapped.
                        viewholder.mDel.setTag(R.id._data, liststr.get(position));
                        viewholder.mDel.setOnClickListener(btnlistener);
                    }
                } else {
                    viewholder.mDel.setVisibility(View.GONE);
                }
            }
            ImageLoaderHelper.displayBasePic(Common.COMMON_PATH_FILE + "/" + liststr.get(position).getPhoto(), viewholder.mHead, R.drawable.base_user_default_head);
            // A keyed tag sits beside the ViewHolder stored with setTag(Object) instead of
            // replacing it.
            convertView.setTag(R.id._data, liststr.get(position));

            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * For header and special rows only mName is set; the other fields stay null.
     */
    public class ViewHolder {
        ImageView mHead;
        TextView mName;
        TextView mMe;
        Button mDel;
    }

}
