/*
 * Builds and sends requests for article and learning lists, read counts, likes and comments,
 * membership applications, rankings and mailbox questions. Every request goes to the
 * BusinessServlet endpoint. Each method fills a JSONObject, wraps it with
 * RequestUtil.RequestProtocol under a header string held here or in Constants, and hands it to
 * HttpRequest.execute with a listener. The listener posts a Message to the caller's Handler:
 * `what` is the numeric returnCode and `obj` is the response, or `what` is 0 when the result is
 * null. Calls are independent of each other, and fields tied to the current user come from
 * GetUserInfo while each request is built.
 */
package com.galdefen.business.party.request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.galdefen.base.Common;
import com.galdefen.base.Constants;
import com.galdefen.base.network.HttpRequest;
import com.galdefen.base.network.HttpRequest.RequestListener;
import com.galdefen.base.network.HttpSetting;
import com.galdefen.base.network.RequestUtil;
import com.galdefen.base.util.GetUserInfo;

import org.json.JSONObject;

public class PartyRequest {

	/**
	 * Header used by remarkPraise, getRemarkListData and getRemarkNum; the field is public and not
	 * final, so reassigning it changes the target of all three calls.
	 */
	public static String DO_PARTY_COMMENT_HEADER = "community.partyComment.app";

	/**
	 * Header used by applyParty; it is also public and mutable.
	 */
	public static String DO_PARTY_APPLY_HEADER = "community.partyApply.app";

	public static String DO_PARTY_QUERY_QALIST_HEADER = "community.partyQuestion.app";

	/**
	 * Header used by queryRankingList.
	 */
	public static String DO_PARTY_ARTICLE_HEADER = "community.partyArticle.app";

	// 党务邮箱接口
	public static final String DO_PARTY_MAILBOX_HEAD = "community.partyGuestbook.app";

	/***
	 * 获取数据
	 */
	public static void getListData(int page, String state, String operategroup,
			String key, final Handler handler, Context ctx, HttpSetting setting) {
		// Requests one page of up to 100 items under the community header: page is sent as a
		// number, operategroup goes into articleId, state into operateType, and begTime is left
		// empty.
		JSONObject biz = new JSONObject();
		try {
			biz.put("keyWords", key);
			biz.put("pageNum", page);
			biz.put("pageSize", 100);
			biz.put("articleId", operategroup);
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("operateType", state);
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_PARTY_COMMUNITY_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					// Builds a new Message instead of taking one from the pool with
					// Message.obtain, and sends it once after either branch.
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						// The server must send returnCode as a decimal integer string, so "2"
						// gives what = 2; when the key is absent, optString yields an empty
						// string, which Integer.valueOf rejects.
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
					} else {
						msg.what = Integer.valueOf("0");
					}
					handler.sendMessage(msg);
				}
			}, ctx, setting);
		} catch (Exception e) {
			// Only the JSON building and the execute call are covered here; an exception is
			// printed, and the handler then receives no message for this request.
			e.printStackTrace();
		}
	}

	/***
	 * get contents
	 * 
	 * @param page1
	 * @param type
	 * @param id
	 * @param codeiID
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void getContent(int page1, String type, String id,
			String codeiID, final Handler handler, Context ctx,
			HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			// keyWords is added only when id is non-empty, and its value is codeiID, not id; a
			// null id throws here, so the catch prints the exception and the handler receives
			// nothing.
			if (!id.isEmpty()) {
				biz.put("keyWords", codeiID);
			}
			biz.put("pageNum", page1);
			// The page size here is 10, against 100 in getListData, so page numbers passed by
			// callers are not interchangeable between the two methods.
			biz.put("pageSize", 10);
			biz.put("articleId", codeiID);
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("operateType", type);
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_PARTY_COMMUNITY_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
					} else {
						msg.what = Integer.valueOf("0");
					}
					handler.sendMessage(msg);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 党员学习
	 * 
	 * @param page1
	 * @param type
	 * @param id
	 * @param codeiID
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void getLearnListData(int page1, String type, String id,
			String codeiID, Handler handler, Context ctx, HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			// Applies the same null and empty rule for id as getContent.
			if (!id.isEmpty()) {
				biz.put("keyWords", codeiID);
			}
			biz.put("pageNum", page1);
			biz.put("pageSize", 10);
			// Sends codeiID under the extra Fl key as well as articleId; otherwise the body
			// matches getContent.
			biz.put("Fl", codeiID);
			biz.put("articleId", codeiID);
			biz.put("optCode", "3");
			biz.put("begTime", "");
			biz.put("operateType", type);
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_PARTY_COMMUNITY_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
					} else {
						msg.what = Integer.valueOf("0");
					}
					handler.sendMessage(msg);
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void putReadData(String str, final Handler handler,
			Context ctx, HttpSetting setting) {

		JSONObject biz = new JSONObject();
		try {

			// Sends optCode 1 with a saveReadCount flag whose value is its own name, for the
			// article id given in str.
			biz.put("articleId", str);
			biz.put("optCode", "1");
			biz.put("saveReadCount", "saveReadCount");
			JSONObject obj = RequestUtil.RequestProtocol(
					Constants.DO_PARTY_COMMUNITY_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						// Logs the full response under the tag "msg" before forwarding it.
						Log.d("msg", result.toString());
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 点赞功能接口
	 * 
	 * @param ctx
	 * @param setting
	 */
	public static void remarkPraise(String id, String type, String content,
			String imageUrl, final Handler handler, Context ctx,
			HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			// Sends optCode 1 under the comment header; type goes into commonType, the text into
			// commonContent, the image URL into commentImage, and the current user's id goes under
			// the key comonCreator.
			biz.put("optCode", "1");
			biz.put("businessId", id);
			biz.put("commonType", type);
			biz.put("commonContent", content);
			biz.put("comonCreator", GetUserInfo.getId());
			biz.put("commentImage", imageUrl);
			JSONObject obj = RequestUtil.RequestProtocol(
					DO_PARTY_COMMENT_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/***
	 * 获取点赞，评论的数据值
	 * 
	 * @param id
	 * @param page
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void getRemarkListData(String id, int page,
			final Handler handler, Context ctx, HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			// Lists entries with commonType fixed at 1 for businessId id; page and size are sent
			// as strings, so page 2 becomes "2".
			biz.put("optCode", "3");
			biz.put("selectCommon", "selectCommon");
			biz.put("commonType", "1");
			biz.put("businessId", id);
			biz.put("pageNum", page + "");
			biz.put("pageSize", "10");
			JSONObject obj = RequestUtil.RequestProtocol(
					DO_PARTY_COMMENT_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	};

	/***
	 * 获取点赞和评论统计数据
	 * 
	 * @param id
	 * @param handler
	 * @param ctx
	 * @param setting
	 */
	public static void getRemarkNum(String id, final Handler handler,
			Context ctx, HttpSetting setting) {
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "3");
			// Differs from getRemarkListData by sending selectCount instead of selectCommon, with
			// no type or paging fields.
			biz.put("selectCount", "selectCount");
			biz.put("businessId", id);

			JSONObject obj = RequestUtil.RequestProtocol(
					DO_PARTY_COMMENT_HEADER, biz);
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx, setting);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 发展党员申请
	 * 
	 * @param age
	 * @param tv_birthday
	 * @param num
	 * @param info
	 * @param honor
	 * @param work
	 * @param et_orign_place
	 * @param handler
	 * @param ctx
	 */
	public static void applyParty(int age, String tv_birthday, String num,
			String info, String honor, String work, String et_orign_place,
			String ext1, String ext2, String ext3, String ext4,
			final Handler handler, Context ctx) {
		JSONObject biz = new JSONObject();
		try {

			// Combines the caller's form values with the user id, code and department id from
			// GetUserInfo; age is sent as a number and every other field as the given string.
			biz.put("optCode", "1");
			biz.put("userId", GetUserInfo.getId());
			biz.put("applyUserCode", GetUserInfo.getCode());
			biz.put("applyDeptId", GetUserInfo.getDeptId());
			biz.put("applyUserHometown", et_orign_place);
			biz.put("applyUserAge", age);
			biz.put("homeCount", num);
			biz.put("familyInfo", info);
			biz.put("receivedHonor", honor);
			biz.put("workHistory", work);
			biz.put("applyUserBirthday", tv_birthday);
			biz.put("ext1", ext1);
			biz.put("ext2", ext2);
			biz.put("ext3", ext3);
			biz.put("ext4", ext4);
			JSONObject obj = RequestUtil.RequestProtocol(DO_PARTY_APPLY_HEADER,
					biz);

			// No HttpSetting is passed here, so this uses the execute overload that takes only the
			// request, path, listener and context.
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
					} else {
						msg.what = Integer.valueOf("0");
					}
					handler.sendMessage(msg);
				}
			}, ctx);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/***
	 * 排行榜
	 * 
	 * @param falg
	 * @param handler
	 * @param ctx
	 */
	public static void queryRankingList(String falg, final Handler handler,
			Context ctx) {
		JSONObject biz = new JSONObject();
		try {
			// optCode is put as the integer 3 here, while every other method in this class sends
			// the string "3"; falg goes into Type and Flag is fixed to "list".
			biz.put("optCode", 3);
			biz.put("Type", falg);
			biz.put("Flag", "list");
			JSONObject obj = RequestUtil.RequestProtocol(
					DO_PARTY_ARTICLE_HEADER, biz);
			// Builds a fresh HttpSetting(false) on each call instead of taking one from the
			// caller.
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = new Message();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
					} else {
						msg.what = Integer.valueOf("0");
					}
					handler.sendMessage(msg);
				}
			}, ctx, new HttpSetting(false));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 通用接口 党务邮箱数据
	public static void getMailboxData(JSONObject biz, final Handler handler,
			Context ctx, HttpSetting setting) {

		// Sends the biz object built by the caller unchanged under the mailbox header; with no try
		// block, anything thrown while wrapping or sending reaches the caller.
		JSONObject obj = RequestUtil.RequestProtocol(
				PartyRequest.DO_PARTY_MAILBOX_HEAD, biz);
		HttpRequest.execute(obj, Common.COMMON_PATH
				+ "/control/BusinessServlet", new RequestListener() {
			@Override
			public void onComplete(JSONObject result) {
				Message msg = Message.obtain();
				if (result != null) {
					msg.obj = result;
					msg.what = Integer.valueOf(result.optString("returnCode"));
					handler.sendMessage(msg);
				} else {
					msg.what = Integer.valueOf("0");
					handler.sendMessage(msg);
				}
			}
		}, ctx, setting);
	}

	/**
	 * 提交党员意见
	 * 
	 * @param typeId
	 * @param content
	 * @param handler
	 * @param ctx
	 */
	public static void saveQuestion(final String typeId,
			final String content, final Handler handler, Context ctx) {

		try {
			JSONObject biz = new JSONObject();
			// Targets the mailbox header defined here; typeId is sent as questionObject in place
			// of a type code and name, and no HttpSetting is passed.
			biz.put("optCode", "1");
			biz.put("questionObject", typeId);
			biz.put("questionCreatorId", GetUserInfo.getId());
			biz.put("questionCreatorNickname", GetUserInfo.getNickName());
			biz.put("questionContent", content);
			biz.put("questionMobile", GetUserInfo.getTel());
			JSONObject obj = RequestUtil.RequestProtocol(
					PartyRequest.DO_PARTY_MAILBOX_HEAD, biz);
			// Prints the whole request, including the user's phone number, to standard output
			// before sending.
			System.out.println(obj.toString());
			HttpRequest.execute(obj, Common.COMMON_PATH
					+ "/control/BusinessServlet", new RequestListener() {
				@Override
				public void onComplete(JSONObject result) {
					Message msg = Message.obtain();
					if (result != null) {
						msg.obj = result;
						msg.what = Integer
								.valueOf(result.optString("returnCode"));
						handler.sendMessage(msg);
					} else {
						msg.what = Integer.valueOf("0");
						handler.sendMessage(msg);
					}
				}
			}, ctx);
		} catch (Exception e) {
			// As in the other methods, a failure while building or sending is only printed, and
			// the handler gets no message.
			e.printStackTrace();
		}
	}

}
