// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the body of a picture message.
package com.easemob.chat;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
		super(fileName, localUrl, remoteUrl, secret);
	}
}
