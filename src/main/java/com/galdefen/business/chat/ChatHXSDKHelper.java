/*
 * Overrides createModel to return a ChatHXSDKModel built from the inherited appContext.
 */
package com.galdefen.business.chat;

import com.galdefen.business.chat.applib.controller.HXSDKHelper;
import com.galdefen.business.chat.applib.model.DefaultHXSDKModel;

/** 本应用的聊天 SDK 帮助类 */
public class ChatHXSDKHelper extends HXSDKHelper {

	@Override
	protected DefaultHXSDKModel createModel() {
		return new ChatHXSDKModel(appContext);
	}
}
