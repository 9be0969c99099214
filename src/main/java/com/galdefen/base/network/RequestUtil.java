/*
 * Builds the JSON envelope used for requests. The public entry points take a serial id and a
 * payload, read the login mobile, company id and token from SPUtil at call time, and generate a
 * fresh business id. They pass everything through typed overloads into RequestProtocolObject,
 * which assembles the nested object. The client version comes from BaseApplication.version and the
 * user code from GetUserInfo.getCode, so both are whatever those hold at the moment the request is
 * built.
 */
package com.galdefen.base.network;

import com.galdefen.base.BaseApplication;
import com.galdefen.base.Constants;
import com.galdefen.base.util.GetUserInfo;
import com.galdefen.base.util.SPUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {

    /**
     * Marker values written into the envelope: DES is the default 'e' value of the two-argument
     * overloads, DEV_TYPE_ANDROID goes into 'btype' and STS_NORMAL into 'stat'. They are public
     * and not final, so reassigning one changes every later request.
     */
    public static String PLAIN = "PLAIN";
    public static String DES = "DES";
    public static String DEV_TYPE_ANDROID = "1";
    public static String STS_NORMAL = "0";

    /**
     * The sid argument becomes the inner 'sid' serial field, while 'bid' is freshly generated by
     * businessIdUtil. The stored login values are read on every call, so a request built before
     * login carries whatever SPUtil returns for missing keys.
     */
    public static JSONObject RequestProtocol(String sid,
                                             JSONObject businessObj) {
        String userId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        String uuidToken = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
        return RequestProtocol(DES, businessIdUtil(), userId,
                companyId, sid, STS_NORMAL, "",
                String.valueOf(BaseApplication.version), uuidToken,
                DEV_TYPE_ANDROID, businessObj);
    }

    /**
     * Same as the JSONObject overloads, except that a JSONArray is sent as 'biz' and the caller
     * picks the 'e' value.
     */
    private static JSONObject RequestProtocol(String encode, String sid,
                                              JSONArray businessObj) {
        String userId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        String uuidToken = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
        return RequestProtocol(encode, businessIdUtil(), userId,
                companyId, sid, STS_NORMAL, "",
                String.valueOf(BaseApplication.version), uuidToken,
                DEV_TYPE_ANDROID, businessObj);
    }

    /**
     * Lets the caller choose the 'e' value, for example PLAIN instead of DES; otherwise it behaves
     * like the two-argument form.
     */
    public static JSONObject RequestProtocol(String encode, String sid,
                                             JSONObject businessObj) {
        String userId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        String uuidToken = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
        return RequestProtocol(encode, businessIdUtil(), userId,
                companyId, sid, STS_NORMAL, "",
                String.valueOf(BaseApplication.version), uuidToken,
                DEV_TYPE_ANDROID, businessObj);
    }

    private static JSONObject RequestProtocol(String sid,
            JSONArray businessObj) {
        String userId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        String uuidToken = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
        return RequestProtocol(DES, businessIdUtil(), userId,
                companyId, sid, STS_NORMAL, "",
                String.valueOf(BaseApplication.version), uuidToken,
                DEV_TYPE_ANDROID, businessObj);
    }

    /**
     * The typed overloads only route both payload kinds into RequestProtocolObject, which accepts
     * any Object for 'biz'.
     */
    private static JSONObject RequestProtocol(String encode, String bussinessId,
                                              String userId, String companyId, String serialId, String status,
                                              String message, String version, String uuidToken,
                                              String btype, JSONObject businessObj) {
        return RequestProtocolObject(encode, bussinessId, userId, companyId,
                serialId, status, message, version, uuidToken, btype,
                businessObj);
    }

    private static JSONObject RequestProtocol(String encode, String bussinessId,
            String userId, String companyId, String serialId, String status,
            String message, String version, String uuidToken, String btype,
            JSONArray businessObj) {
        return RequestProtocolObject(encode, bussinessId, userId, companyId,
                serialId, status, message, version, uuidToken, btype,
                businessObj);
    }

    /**
     * Nests the fields on two levels: 'd' holds bid, uid, cid, sid, stat, rmk, ver, token, btype,
     * biz and ucode, and the outer object holds e, d and tok, so the token appears twice. Any
     * JSONException is printed and null is returned, so callers must check for null before
     * sending.
     */
    private static JSONObject RequestProtocolObject(String encode,
                                                    String bussinessId, String userId, String companyId, String serialId,
                                                    String status, String message, String version, String uuidToken,
                                                    String btype, Object businessObj) {
        JSONObject requestObj = null;
        JSONObject _java = null;
        try {
            _java = new JSONObject();
            _java.put("bid", bussinessId);
            _java.put("uid", userId);
            _java.put("cid", companyId);
            _java.put("sid", serialId);
            _java.put("stat", status);
            _java.put("rmk", message);
            _java.put("ver", version);
            _java.put("token", uuidToken);
            _java.put("btype", btype);
            _java.put("biz", businessObj);
            // ucode comes from the stored login account, which is read separately from the mobile
            // value used for uid.
            _java.put("ucode",GetUserInfo.getCode());

            requestObj = new JSONObject();
            requestObj.put("e", encode);
            requestObj.put("d", _java);
            requestObj.put("tok", uuidToken);

        } catch (JSONException e) {
            e.printStackTrace();
            requestObj = null;
        }
        return requestObj;
    }

    /**
     * Builds a 19-character id: 14 digits of local date and time in yyyyMMddHHmmss, followed by 5
     * random decimal digits. Two ids made in the same second collide only if their random parts
     * match, a 1 in 100000 chance per pair.
     */
    public static String businessIdUtil() {
        // A new formatter is made on each call because SimpleDateFormat must not be shared between
        // threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String datepart = sdf.format(new Date());
        String RandomSource = "0123456789";// 获取字符集
        char[] src = RandomSource.toCharArray();// 获取字符数组
        Random ran = new Random();
        StringBuffer randompart = new StringBuffer();
        for (int i = 0; i < 5; i++) {
            randompart.append(src[ran.nextInt(src.length)]);
        }
        return datepart.concat(randompart.toString());
    }
}
