package com.galdefen.business.sys.view.activity.down.util;

/**
 * 下载任务的执行者，T 为任务结果类型
 */
public interface TaskExcutor<T> {
}
