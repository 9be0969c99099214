package com.galdefen.business.contact.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import org.json.JSONObject;

/**
 * Request helpers for groups, with the same Handler contract: what is the returnCode, or 0 with no
 * obj when the response is null.
 */
public class GroupRequest {
	/**
	 * 获取数据列表
	 * @param type 数据类型 ( 0我创建的 1我加入的 2发现的 3我关注的人 4关注我的人 5我的邻居 6我的同事 7我的同学 8我的老乡 9我的同行 10动态)
	 * @param keywords 关键字
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getListData(final String type,final String keywords,final Handler handler, 
			final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			// type must not be null: equals would throw, the catch below swallows it and no
			// message is sent. Types 3 and 4 send the user as userId; all others send it as
			// cUserId.
			if(type.equals("3") || type.equals("4")){
				object.put("userId", GetUserInfo.getId()); //当前用户ID
			}else{
				object.put("cUserId", GetUserInfo.getId()); //当前用户ID
			}
			// optCode goes out as a JSON number here, whereas the activity and mailbox requests
			// send the string "3".
			object.put("optCode", 3); // 查询操作码
			object.put("pageNum", "1");// 页码
			// First page of 10 only; the caller cannot page this list.
			object.put("pageSize", "10");// 每页显示条数
			object.put("dataType", type);// 数据类型 ( 0我创建的 1我加入的 2发现的 3我关注的人 4关注我的人 5我的邻居 6我的同事 7我的同学 8我的老乡 9我的同行 10动态)
			object.put("keyWords", keywords);// 关键字
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_GROUP_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 获取互助社信息
	 * @param type 数据类型 ( 0我创建的 1我加入的 2发现的 3我关注的人 4关注我的人 5我的邻居 6我的同事 7我的同学 8我的老乡 9我的同行 10动态)
	 * @param gid 互助社ID
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getGroupInfo(final String type,final String gid,final Handler handler, 
			final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			// Unlike getListData, the user is always sent as userId, whatever the type.
			object.put("userId", GetUserInfo.getId());  
			object.put("hobbyGroupId", gid); 
			object.put("optCode", 3); // 查询操作码
			object.put("dataType", type);// 数据类型 ( 0我创建的 1我加入的 2发现的 3我关注的人 4关注我的人 5我的邻居 6我的同事 7我的同学 8我的老乡 9我的同行 10动态)
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_GROUP_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 上传数据信息
	 * @param honeyname
	 * @param honeyid
	 * @param honeyunit
	 * @param applynum
	 * @param applyyear
	 * @param homeadd
	 * @param homeaname
	 * @param homesize
	 * @param ishome
	 * @param ismarry
	 * @param isprof
	 * @param tel
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void putData(String honeyname,String honeyid,String honeyunit,
			String applynum,String applyyear,String homeadd,String homeaname,
			String homesize,String ishome,String ismarry,String isprof,String tel,final Handler handler, 
			final Context ctx,HttpSetting shs){
		
		JSONObject object = new JSONObject();
		try {
//			"applyUserId":"申请用户ID",
//"applyUserCode":"申请用户编码",
//"applyUserDeptId":" 申请用户所在单位ID",
//"spouseName":"配偶姓名",
//"spouseIdcard":"配偶身份证号",
//"spouseWorkUnit":"配偶工作单位",
//"applyCredit":"申请金额",
//"applyYear":"申请年限",
//"houseAddress":"房产地址",
//"houseName":" 房产名称",
//"houseArea":"房产面积",
//"isFirstHouse":"申请人名下是否名下已有房产" ( 0否 1是 ),
//"isMarried":"是否已婚" ( 0否 1是 ),
//"isStandard":"公积金是否合格" ( 0 否 1 是 ),
//"applyUserMobile":"手机号码",
			object.put("optCode", "1"); // 操作码
			// Applicant id, code and unit come from GetUserInfo, not from the parameters.
			object.put("applyUserId", GetUserInfo.getId()); 
			object.put("applyUserCode", GetUserInfo.getCode()); 
			object.put("applyUserDeptId", GetUserInfo.getUnitId()); 
			// The honey* parameters fill the spouse fields.
			object.put("spouseName", honeyname); 
			object.put("spouseIdcard", honeyid); 
			object.put("spouseWorkUnit", honeyunit);
			object.put("applyCredit", applynum); 
			object.put("applyYear", applyyear);
			object.put("houseAddress", homeadd); 
			object.put("houseName", homeaname); 
			object.put("houseArea", homesize); 
			// ishome, ismarry and isprof are passed through as given; the 0/1 codes listed above
			// are not checked here.
			object.put("isFirstHouse", ishome); 
			object.put("isMarried", ismarry); 
			object.put("isStandard", isprof); 
			object.put("applyUserMobile", tel); 
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_GROUP_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取动态列表
	 * @param id 互助社ID
	 * @param keywords 关键字
	 * @param pageNum 页码
	 * @param handler
	 * @param ctx
	 * @param shs
	 */
	public static void getDynamicListData(final String id,final String keywords,final String pageNum, final Handler handler, 
			final Context ctx,HttpSetting shs){
		JSONObject object = new JSONObject();
		try {
			// optCode 10 selects the dynamic feed. This is the only request in these helpers that
			// lets the caller choose the page number.
			object.put("optCode", 10); // 操作码 ( 1添加 3查询 5修改 7删除 10动态 )
			object.put("pageNum", pageNum);// 页码
			object.put("pageSize", "10");// 每页显示条数
			object.put("hobbyGroupId", id);// 互助社ID
			object.put("keyWords", keywords);// 关键字
			JSONObject jsonObject = RequestUtil.RequestProtocol(
					Constants.DO_GROUP_HEADER, object);
			HttpRequest.execute(jsonObject,
					Common.COMMON_PATH + "/control/BusinessServlet",
					new HttpRequest.RequestListener() {
						@Override
						public void onComplete(JSONObject jsonObject) {
							Message msg = new Message();
							if (jsonObject != null) {
								msg.obj = jsonObject;// 数据
								msg.what = Integer.valueOf(jsonObject.optString("returnCode"));// 返回码
								handler.sendMessage(msg);
							} else {
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}, ctx,shs);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
}
