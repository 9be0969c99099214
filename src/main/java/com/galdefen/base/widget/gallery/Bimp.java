package com.galdefen.base.widget.gallery;

import java.util.ArrayList;
import java.util.List;

/** 选图页交给调用页的所选图片路径 */
public class Bimp {

	public static List<String> drr = new ArrayList<String>();
}
