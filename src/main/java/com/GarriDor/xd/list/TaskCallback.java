package com.GarriDor.xd.list;

/** 任务机
 * @类名 TaskCallback.java
 */
public interface TaskCallback {

	/** 后台执行
	 */
	void onBackground();

	/** 任务完成
	 */
	void onFinished();

}
