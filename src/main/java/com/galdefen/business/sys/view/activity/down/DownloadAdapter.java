/*
 * Binds a list of DownloadModule entries to ListView rows, reusing row views through a ViewHolder
 * cached in each row's tag. Each row shows the module title and a status label. The label is
 * chosen from files on disk under MyDownloadFileRequest.DOWNLOAD_PATH and from the module's
 * request state. Each row's clickable area carries its DownloadModule as a tag, so the shared
 * click listener passed in by the activity can tell which entry was tapped.
 */
package com.galdefen.business.sys.view.activity.down;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdefen.business.sys.view.activity.down.http.impl.MyDownloadFileRequest;
import com.galdefen.business.sys.view.activity.down.module.DownloadModule;
import com.galdefen.wisco.R;

import java.io.File;
import java.util.ArrayList;

public class DownloadAdapter extends BaseAdapter {
    
    private LayoutInflater inflater;
    private ArrayList<DownloadModule> downloadList;
    private View.OnClickListener mBtnListener;
    /**
     * Selected row index. It becomes -1 when setSelectedPos gets a value outside 0..getCount()-1,
     * and it starts at 0 until set.
     */
    private int curPos;
    
    public DownloadAdapter(Context context, ArrayList<DownloadModule> downloadList, View.OnClickListener btnListener) {
        this.inflater = LayoutInflater.from(context);
        this.downloadList = downloadList;
        this.mBtnListener = btnListener;
    }
    
    /**
     * Swaps the list reference without calling notifyDataSetChanged, so the change shows once the
     * list view next asks for rows.
     */
    public void setList(ArrayList<DownloadModule> downloadList) {
        this.downloadList = downloadList;
    }
    
    public void setSelectedPos(int pos) {
        // Range check against the current count: with 3 items, 2 is kept while 3 or -5 become -1.
        if (pos >= 0 && pos < getCount()) {
            this.curPos = pos;
        } else {
            this.curPos = -1;
        }
    }
    
    public int getSelectedPos() {
        return this.curPos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return downloadList==null ? 0 : downloadList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            
            convertView = inflater.inflate(R.layout.eclass_main_down_list_item , null);
            holder.pBar = (ProgressBar) convertView.findViewById(R.id.eclass_file_down_bar);
            holder.tag = (TextView) convertView.findViewById(R.id.eclass_file_down_tv);
            holder.title = (TextView) convertView.findViewById(R.id.eclass_file_name_tv);
            holder.downLL = (LinearLayout) convertView.findViewById(R.id.eclass_file_down_ll);
            
            // Keeping the holder in the row's tag lets recycled rows skip the findViewById
            // lookups; getViewHolderByDM in the activity reads this same tag.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        DownloadModule dm = downloadList.get(position);
        // The module is attached to the clickable area so the listener can read it back with
        // getTag.
        holder.downLL.setTag(dm);
        holder.downLL.setOnClickListener(mBtnListener);
        holder.title.setText(dm.getTitle());
        String tempFileName = MyDownloadFileRequest.DOWNLOAD_PATH + dm.getFileName() + ".tmp";
        File tempFile = new File(tempFileName);
        String fileName = MyDownloadFileRequest.DOWNLOAD_PATH + dm.getFileName();
        File file = new File(fileName);
        
        // A leftover ".tmp" file wins over a finished file, so a name with both shows the continue
        // label. With neither file, a missing or paused request shows the begin label, and only a
        // running request shows pause.
        if (tempFile.exists()) {
            holder.tag.setText(R.string.down_continue);
        } else if (file.exists()) {
            holder.tag.setText(R.string.down_open);
        } else if (dm.getDownloadRequest() == null || dm.getDownloadRequest().hasPaused()) {
            holder.tag.setText(R.string.down_begin);
        } else {
            holder.tag.setText(R.string.down_pause);
        }
        
        return convertView;
    }
    
    public static class ViewHolder{
        public TextView title;
        public TextView tag;
        public ProgressBar pBar;
        public LinearLayout downLL;
    }
}
