/*
 * Groups string code constants by domain in nested final classes: dictionary types, comment kinds
 * and modes, report targets, notice modes and subtypes, config modes and delete flags. Values are
 * unique only within a context, not across the file; several nested classes reuse 1, 2 and 12. In
 * DictionaryTypeFlag, FLAG_DISC_BRAND_TYPE and FLAG_DISC_CLS_TYPE are both 2, and FLAG_JOB_TYPE
 * and FLAG_CAREER_TYPE are both 4. A code checked against constants from the wrong group can
 * therefore match by accident.
 */
package com.galdefen.business.sys.domain;

public class UniversalDict {

    /**
     * All constants are Strings, so values read from parsing or a database must be compared with
     * equals, not ==.
     */
    public static final class DictionaryTypeFlag {

        //地区
        public static final String FLAG_DISC_AREA_TYPE = "1";

        public static final String FLAG_DISC_BRAND_TYPE = "2";

        //学区
        public static final String FLAG_DISC_CLS_TYPE = "2";

        //职业
        public static final String FLAG_JOB_TYPE = "4";
        
        //主题类型
        public static final String FLAG_DISC_MAIN_TYPE = "0";
        
        //课外活动
        public static final String FLAG_DISC_MULTIPLE_TYPE = "3";

        //地区类型
        public static final String FLAG_EVENT_AREA_TYPE = "1";

        //课外活动
        public static final String FLAG_EVENT_MULTIPLE_TYPE = "3";
        
        //生活圈限制
        public static final String FLAG_EVENT_LIMIT_TYPE = "6";

        /**
         * The only two-digit code in this group; the same 12 also appears in CommentModeFlag,
         * NoticeModeFlag and ConfigModeFlag under other names.
         */
        public static final String FLAG_EVENT_ORDER_TYPE = "12";
		
		//职业
        public static final String FLAG_CAREER_TYPE = "4";
        
        //举报类型
        public static final String FLAG_REPORT_TYPE = "7";
    }
    
    /**
     * 1, 2 and 3 separate a comment, a praise and a sign-up.
     */
    public static final class CommentTypeFlag {

        public static final String FLAG_COMMENT = "1";
        public static final String FLAG_PRAISE = "2";
        public static final String FLAG_SIGN = "3";

    }
    
    public static final class CommentModeFlag {
    	
    	/**
    	 * 12 and 13 also appear in ConfigModeFlag as topic and event, so the group a value came
    	 * from must be known.
    	 */
    	public static final String FLAG_EVENT_COMMENT = "12";
        public static final String FLAG_EVENT_VOTE = "13";
    	
    }

    public static final class ReportModeFlag {
        public static final String FLAG_DISC = "1";
        public static final String FLAG_TOPIC = "2";
        public static final String FLAG_EVENT = "3";
        public static final String FLAG_SHOPPING = "4";
        public static final String FLAG_CHAT = "5";
        public static final String FLAG_CHAT_GROUP = "6";
    }

    public static final class NoticeModeFlag {

        /**
         * Mode codes run from 10 to 16 with no 15.
         */
        public static final String FLAG_DISCOUNT_TYPE = "10";
        public static final String FLAG_EVENT_TYPE = "11";
        public static final String FLAG_SHOPPING_TYPE = "12";
        public static final String FLAG_FRIEND_TYPE = "13";
        public static final String FLAG_TOPIC_TYPE = "14";
        public static final String FLAG_COIN_TYPE = "16";
        
    }

    /**
     * Codes repeat across sections: 1 means a mall discount, an event join, a friend signing, a
     * coin request and a topic praise. The section must be known before a value can be read.
     */
    public static final class NoticeTypeFlag {

        public static final String DISCOUNT_MALL = "1";
        public static final String DISCOUNT_BRAND = "2";

        public static final String EVENT_SIGN_JOIN_TYPE = "1";
        public static final String EVENT_SIGN_AGREE_TYPE = "2";
        public static final String EVENT_SIGN_DISAGREE_TYPE = "3";
        public static final String EVENT_INVITE_JOIN_TYPE = "4";
        public static final String EVENT_DISMISS_TYPE = "5";
        public static final String EVENT_QUIT_TYPE = "6";
        public static final String EVENT_COMMENT_TYPE = "7";
        public static final String EVENT_PRAISE_TYPE = "8";
        public static final String EVENT_REPLY_TYPE = "9";
        public static final String EVENT_PASS_TYPE = "10";
        public static final String EVENT_UNPASS_TYPE = "11";

        public static final String FRIEND_SIGNING_TYPE = "1";
        public static final String FRIEND_SIGN_TYPE = "2";
        /**
         * Negative results are the text "-1", not a number, so they compare only as strings.
         */
        public static final String FRIEND_UNSIGN_TYPE = "-1";
        

        public static final String COIN_REQUEST = "1";
        public static final String COIN_AGREE = "2";
        public static final String COIN_AGREE_NO = "-1";
        public static final String COIN_CARRY = "3";
        
        public static final String TOPIC_PRAISE ="1";
        public static final String TOPIC_COMMENT ="2";
        public static final String TOPIC_REPLY = "3";
        public static final String TOPIC_FORWARD = "4";

    }

    public static final class ConfigModeFlag {

        public static final String FLAG_TOPIC_TYPE = "12";
        public static final String FLAG_EVENT_TYPE = "13";

    }

    /**
     * 1 marks a normal record and 0 a deleted one; UserDict.DeleteFlag holds the same two values.
     */
    public static final class DeleteFlag {

        public static final String FLAG_NOR = "1";
        public static final String FLAG_DEL = "0";
    }

}
