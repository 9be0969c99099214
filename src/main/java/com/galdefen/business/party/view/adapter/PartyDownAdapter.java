/*
 * Binds each downloadable file entry to a list row and turns a tap on the row into a download, a
 * resume or an open of the saved file. Each bind asks DownHelper whether the file already exists
 * and sets the bean's state to complete or start to match. A tap in the start state launches a
 * DownThread whose Handler receives progress fractions and updates that row's progress bar and
 * label. The downloading set allows one running download per bean, and a static flag on
 * EclassFileDownActivity is set to 1 when a download starts and back to 0 when one ends or a file
 * is opened.
 */
package com.galdefen.business.party.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galdefen.base.util.OpenFileUtil;
import com.galdefen.base.util.ToastUtil;
import com.galdefen.business.eclass.view.activity.EclassFileDownActivity;
import com.galdefen.business.party.domain.PartyDownBean;
import com.galdefen.business.sys.view.activity.eclassdown.DownHelper;
import com.galdefen.business.sys.view.activity.eclassdown.DownThread;
import com.galdefen.wisco.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PartyDownAdapter extends BaseAdapter {
  
  private LayoutInflater inflater; 
  private View.OnClickListener clicker;
  private List<PartyDownBean> listBean = new ArrayList<PartyDownBean>();
  
  @SuppressWarnings("unused")
  private int curPos;
  private Context context;
  /**
   * Beans whose download is running. A bean is added when its download starts and removed when its
   * handler reports completion or failure, so repeated taps don't start a second thread.
   * Membership uses PartyDownBean's equals and hashCode.
   */
  private final Set<PartyDownBean> downloading = new HashSet<PartyDownBean>();

  private class ViewHolder{
    TextView titleTV;
    TextView downTV;
    ProgressBar progress;
    ImageView downIV;
    LinearLayout tagLL;
  }
  
  public PartyDownAdapter( Context context, View.OnClickListener clicker){
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.clicker = clicker;
    
  }
  /**
   * Swaps in the list by reference and does not call notifyDataSetChanged, so the caller must
   * notify for the rows to redraw; a null list makes getCount throw.
   */
  public void setContentData(List<PartyDownBean> listBean){
    this.listBean = listBean;
  }
  
  
  private Handler handler = new Handler(){
    public void handleMessage(Message msg) {

      super.handleMessage(msg);

      switch (msg.what) {
      }
    };
    
  };
  
  @Override
  public int getCount() {
    return listBean.size();
  }
  @Override
  public PartyDownBean getItem(int position) {
    return listBean.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0, so row ids can't tell items apart.
    return 0;
  }
  @Override
  public View getView(final int position, View convertView,
      ViewGroup parent) {
    ViewHolder viewHolder = null;
    final PartyDownBean bean = getItem(position);
    // A new row is inflated and its child views are cached in a ViewHolder under the untyped tag;
    // recycled rows reuse that holder instead of looking the views up again.
    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = LayoutInflater.from(context).inflate(R.layout.party_main_down_list_item,null);
      viewHolder.titleTV = (TextView) convertView.findViewById(R.id.eclass_file_name_tv);
      viewHolder.downTV = (TextView) convertView.findViewById(R.id.eclass_file_down_tv);
      viewHolder.progress = (ProgressBar) convertView.findViewById(R.id.eclass_file_down_bar);
      viewHolder.tagLL = (LinearLayout) convertView.findViewById(R.id.eclass_file_down_ll);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }
    viewHolder.titleTV.setText(bean.getFileName());
    viewHolder.tagLL.setTag(R.id.eclass_file_down_ll);
    // A recycled row may still show another bean's progress bar, so each bind first resets the row
    // to show the label.
    viewHolder.progress.setVisibility(View.GONE);
    viewHolder.downTV.setVisibility(View.VISIBLE);
    // The download handlers compare against the bean stored here: once this row is rebound to
    // another bean, their updates stop touching its views.
    viewHolder.downTV.setTag(bean);
    Log.d("json", bean.getFileName());
    // The state is recomputed from the disk on every bind, so whatever state the bean held is
    // replaced by complete or start each time its row is drawn.
    if (DownHelper.checkFileExist(bean.getFileName())) {
      viewHolder.downTV.setText("点击打开");
      bean.setDownStat(DownHelper.DOWN_COMPLETE);
    }else{
      viewHolder.downTV.setText("点击下载");
      bean.setDownStat(DownHelper.DOWN_START);
    }
    // Progress is written to the views this row held when it was clicked, while they still show
    // this bean; they are not looked up again by position.
    final ProgressBar pb = viewHolder.progress;
    final TextView tv = viewHolder.downTV;
    viewHolder.tagLL.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
         // A bean already in the set is ignored, so a second tap during a running download does
         // nothing.
         if (bean.getDownStat()==DownHelper.DOWN_START && !downloading.contains(bean)) {
           downloading.add(bean);
           EclassFileDownActivity.isDownloading = 1;
           try {
             pb.setVisibility(View.VISIBLE);
             tv.setVisibility(View.GONE);
             bean.setDownStat(DownHelper.DOWN_START);
             // The Handler is created inside onClick on the main thread, so its messages are
             // handled on the main looper, where the row views may be changed.
             new DownThread(bean.getFilePath(),
                 DownHelper.getFile(bean.getFileName()), 
                 new Handler(){
                   public void handleMessage(android.os.Message msg) {
                     super.handleMessage(msg);
                     // msg.obj must be a Double fraction from 0 to 1, or -1 when the download
                     // failed. Any other type throws ClassCastException, and null throws
                     // NullPointerException.
                     double pro = (Double) msg.obj;
                     // Identity check against the label's tag: if the row was recycled for another
                     // bean, only this bean's state, the set and the static flag are updated.
                     boolean sameRow = tv.getTag() == bean;
                     if (sameRow) {
                       // The cast truncates: a fraction of 0.456 sets progress 45, and 1.0 sets
                       // 100.
                       pb.setProgress((int) (pro*100));
                     }
                     // At 1.0 or above the file counts as complete, and the next bind also finds
                     // it on disk and shows the open label.
                     if (pro>=1.0) {
                       if (sameRow) {
                   pb.setVisibility(View.GONE);
                       tv.setVisibility(View.VISIBLE);
                       tv.setText("点击打开");
                       }
                       bean.setDownStat(DownHelper.DOWN_COMPLETE);
                  EclassFileDownActivity.isDownloading = 0;
                       downloading.remove(bean);
                     }else if (pro < 0) {
                       // The download failed: the label comes back, and a tap starts it again.
                       if (sameRow) {
                         pb.setVisibility(View.GONE);
                         tv.setVisibility(View.VISIBLE);
                       }
                       EclassFileDownActivity.isDownloading = 0;
                       downloading.remove(bean);
                     }else {
                       if (sameRow) {
                 pb.setVisibility(View.VISIBLE);
                       tv.setVisibility(View.GONE);
                       }
                     bean.setDownStat(DownHelper.DOWN_START);
                     }
                   };
                 }).start();
          
           } catch (Exception e) {
             e.printStackTrace();
           }
         }else if (bean.getDownStat()==DownHelper.DOWN_PAUSE) {
           try {
             pb.setVisibility(View.VISIBLE);
             tv.setVisibility(View.GONE);
             new DownThread(bean.getFilePath(),
                 DownHelper.getFile(bean.getFileName()), 
                 new Handler(){
                   public void handleMessage(android.os.Message msg) {
                     super.handleMessage(msg);
                     double pro = (Double) msg.obj;
                     boolean sameRow = tv.getTag() == bean;
                     if (sameRow) {
                       pb.setProgress((int) (pro*100));
                     }
                     if (pro>=1.0) {
                       EclassFileDownActivity.isDownloading = 0;
                       if (sameRow) {
                         pb.setVisibility(View.GONE);
                         tv.setVisibility(View.VISIBLE);
                         tv.setText("点击打开");
                       }
                       bean.setDownStat(DownHelper.DOWN_COMPLETE);
                     }
                   };
                 }).start();
          
           } catch (Exception e) {
             e.printStackTrace();
           } 
         }else if (bean.getDownStat()==DownHelper.DOWN_COMPLETE) {
           try {
             // The path comes from the same DownHelper.getFile call that names the download
             // target.
             String path = DownHelper.getFile(bean.getFileName()).getAbsolutePath();
             context.startActivity(OpenFileUtil.openFile(path));
             EclassFileDownActivity.isDownloading = 0;
           } catch (Exception e) {
             // Any exception from building the intent or starting the activity, such as no app for
             // the file type, shows a toast instead.
             ToastUtil.showMessage(context, "未找到相应程序");
           }
         }
      }
    });
    
    // The bean is also stored under a keyed tag so code holding the row view can read it, while
    // the ViewHolder under the untyped tag stays in place.
    convertView.setTag(R.id.eclass_file_name_tv, getItem(position));
    return convertView;
  }
}
