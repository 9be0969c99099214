/*
 * Holds one video's id, title, file path, size and duration.
 */
package com.galdefen.business.chat.video;

public class VideoEntity {
	public int ID;
	public String title;
	public String filePath;
	public int size;
	public int duration;
}
