package com.galdefen.base.listener;

/**
 * 通用回调：选择框、日期框把选中的值交回调用者（args[0]）
 */
public interface UniversalListener {
	void callback(String... args);
}
