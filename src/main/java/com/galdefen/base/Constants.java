/*
 * Groups string constants: a download directory on external storage, SP_ and DO_ keys, and chat
 * attribute names. Values are fixed when the class first loads, and most fields are non-final, so
 * any code can reassign them at run time and every reader sees the change.
 * SP_BASE_SYS_GUIDE_VERSION is built from BaseApplication.version at that load. It carries the
 * real versionCode only if Constants is first touched after BaseApplication.onCreate has set
 * version; if the class is touched earlier, the key ends in _0 for every build.
 */
package com.galdefen.base;

import android.os.Environment;

public class Constants {
	/**
	 * Built once at class load from the external storage root plus a fixed relative path. The
	 * trailing slash lets callers append a file name directly, e.g. DOWN_PATH + "a.jpg". Being
	 * final, it will not follow a storage root that changes after load.
	 */
	public static final String DOWN_PATH = Environment
			.getExternalStorageDirectory() + "/wisco/cache/";
	/**
	 * A compile-time constant, unlike the non-final keys further down. The compiler copies its
	 * literal into each caller, so changing it means recompiling those callers.
	 */
	public static final String SP_NAME = "SP_NAME";
	public static final String SP_GROUP = "group";
	//聊天相关
	public static final String ACCOUNT_REMOVED = "account_removed";
	/**
	 * These four final strings are compile-time constants too, so callers also hold their own
	 * copies of the literals.
	 */
	public static final String GROUP_USERNAME = "item_groups";
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
	//登录公司id
	public static String SP_LOGIN_COMPANYID="companyId";
	//登录成功后返回的tokenId
	public static String SP_LOGIN_TOKENID="sp_login_tokenid";
	//记录是否登录环信
	public static String SP_LOGIN_EASEMOB="sp_login_easemob";
	//登录登录的公司名称
	public static String SP_LOGIN_COMPANYNAME="companyName";
	//记录登录员工id
	public static String SP_LOGIN_EMPLOYEEID="employeeId";
	//保存登录的员工手机号码
	public static String SP_LOGIN_EMPLOYEEMOBILE="employeeMobile";
	//储存UUID登录信息
	public static String SP_LOGIN_UUIDTOKEN="UUIDTOKEN";
	//用户第一次进入的界面
	public static String SP_BASE_SYS_GUIDE_VERSION="sp_base_sys_guide_ver_"+BaseApplication.version;
	//设置推送信息
	public static String SP_BASE_SYS_SETTING_PUSH="base_sys_setting_push";
	//无图模式
	public static String SP_BASE_SYS_SETTING_IMAGE_OFF="base_sys_setting_image_off";
	//字体模式
	public static String SP_BASE_SYS_SETTING_FONT_SIZE="base_sys_setting_font_size";
	//项目环信通讯协议
	public static String DO_BASE_USER_WEB="base.user.web";
	//找回密码
	public static String DO_BASE_FIND_PASSWORD="base_find_password";
	
	/**
	 * Like the login keys above, every field from here on is non-final and is read from this class
	 * at run time. Several values differ from their field names, e.g. SP_PERSON_ID_CARD holds
	 * applyIdcard and SP_PERSON_DEPT_NAME holds dept_name, so search by value when tracing stored
	 * data.
	 */
	public static String SP_LOGIN_ACCOUNT="loginAccount";
	// 是否登录
	public static String SP_ISLOGIN="sp_isLogin";
	//登录名称
	public static String SP_USER_NAME="user_name";
	//登录账号
	public static String SP_USER_ID16="user_id16";
	//登录id
	public static String SP_USER_ID="user_id";
	//登录性别
	public static String SP_USER_GENDER="user_gender";
	//登录性别id
	public static String SP_USER_GENDER_ID="user_gender_id";
	//登录年龄
	public static String SP_USER_AGE="user_age";
	//登录昵称
	public static String SP_USER_NICK="user_nick";
	//登录图片
	public static String SP_USER_PIC="user_pic";
	//用户type
	public static String SP_USER_TYPE="user_type";
	//入职日期
	public static String SP_PERSON_JOIN_TIME="person_join_time";
	//用户类型id
	public static String SP_PERSON_ROLETYPE_ID="person_roletype_id";
	//用户状态id
	public static String SP_PERSON_STATUS_ID="person_status_id";
	//用户状态
	public static String SP_PERSON_STATUS_NAME="person_status";
	//用户工号
	public static String SP_PERSON_CODE="person_code";
	//用户角色ID
	public static String SP_PERSON_ROLE_ID="person_role_id";
	//用户角色
	public static String SP_PERSON_ROLE_NAME="person_role_name";
	//用户部门名称
	public static String SP_PERSON_DEPT_NAME="dept_name";
	//用户部门id
	public static String SP_PERSON_DEPT_ID="dept_id";
	//单位name
	public static String SP_PERSON_UNIT_NAME="unit_name";
	//单位id
	public static String SP_PERSON_UNIT_ID="unit_id";
	//用户手机号
	public static String SP_PERSON_TEL="person_tel";
	//持证地点
	public static String SP_PERSON_PLACE="person_place";
	//持证民族
	public static String SP_PERSON_NATION="person_nation";
	//工种
	public static String SP_PERSON_JOB="person_job";
	//身份证号
	public static String SP_PERSON_ID_CARD="applyIdcard";
	//项目名称
	public static String SP_BASE_PRO_NAME="pro_name";
	//项目ID
	public static String SP_BASE_PRO_ID="pro_id";
	//班级名称
	public static String SP_BASE_CLASS_NAME="class_name";
	//班级id
	public static String SP_BASE_CLASS_ID="class_id";
	//开启评论、赞状态
	public static String SP_OPEN_COMMENT="open_comment";
	
	//检测更新
	public static String DO_BASE_UPDATE="base.version";
	//意见反馈
	public static String DO_BASE_FEEDBACK="base.feedback";
	//注册认证申请
	public static String DO_BASE_REGIST_APPLY="base.registverify";
	//注册认证校验
	public static String DO_BASE_REGIST_VERIFY="base.regist";
	//修改密码
	public static String DO_BASE_UPDATE_PWD="base.updatepassword";
	//获取信息类别
	public static String DO_BASE_INFO_TYPE="base.infopub.cls.list";
	//信息通用表
	public static String DO_BASE_INFO_COMMON="base.infopub.app";
	//信箱类别通用表
	public static String DO_MAILBOX_TYPE_HEADER="chairman.questiontype.app";
	//信箱信息表
	public static String DO_MAILBOX_MSG_INFO="chairman.question.app";
	//主页面信息表
	public static String DO_HOME_INFO_HEADER="base.home.app";
	//工联会活动表
	public static String DO_UA_INFO_HEADER="chairman.activity.app";
	//工联会活动通用表
	public static String DO_UA_REMARK_HEADER="chairman.activitycommon.app";
	//工联会我的活动
	public static String DO_UA_MYACT_HEADER="chairman.myactivity.app";
    //上传文件
	public static String DO_UP_FILE_HEADER="base.uploadfile";
	//部门
	public static String DO_DPT_HEADER = "base.dpt.app";
	//困难救助
	public static String DO_ASSIST_HEADER = "community.difficultRescue.app";
	//助学贷款
	public static String DO_LOAN_HEADER = "community.youthLoans.app";
	//兴趣小组
	public static String DO_GROUP_HEADER = "community.hobbyGroup.app";
	//电子读本
	public static String DO_ECLASS_HEADER = "community.eclass.app";
	//微会议
	public static String DO_MEETING_HEADER = "community.train.app";
	//员工调查
	public static String DO_SURVEY_HEADER="community.votemain.app";
	//党务公开
	public static String DO_PARTY_COMMUNITY_HEADER="community.partyArticle.app";
	//党务信箱
	public static String DO_PARTY_MAILBOX_INFO="party.question.app";
	//生活互助
	public static String DO_SHARE_LIFE_CONTACT_APP="share.lifecontact.app";
	
}
