// Stand-in for the Easemob chat SDK (com.easemob), which can't be had here: the body of a picture message.
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageMessageBody extends FileMessageBody {

	public ImageMessageBody(String fileName, String localUrl, String remoteUrl, String secret) {
		super(fileName, localUrl, remoteUrl, secret);
	}

	ImageMessageBody(Parcel in) {
		super(in);
	}

	public static final Parcelable.Creator<ImageMessageBody> CREATOR = new Parcelable.Creator<ImageMessageBody>() {
		public ImageMessageBody createFromParcel(Parcel in) {
			return new ImageMessageBody(in);
		}

		public ImageMessageBody[] newArray(int size) {
			return new ImageMessageBody[size];
		}
	};
}
