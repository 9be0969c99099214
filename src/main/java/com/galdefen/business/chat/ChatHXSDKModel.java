/*
 * Sets the chat SDK model to use the HX roster and debug mode, and gives the app's package name as
 * its process name.
 */
package com.galdefen.business.chat;

import android.content.Context;

import com.galdefen.business.chat.applib.model.DefaultHXSDKModel;

public class ChatHXSDKModel extends DefaultHXSDKModel{

	public ChatHXSDKModel(Context ctx) {
		super(ctx);
	}
	@Override
	public boolean getUseHXRoster(){
		return true;
	}
	@Override
	public boolean isDebugMode() {
		return true;
	}
    @Override
    public String getAppProcessName() {
        return context.getPackageName();
    }
}
