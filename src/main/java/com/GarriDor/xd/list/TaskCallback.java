package com.GarriDor.xd.list;

/** 任务机
 * @类名 TaskCallback.java
 */
public abstract interface TaskCallback {

	/** 后台执行
	 */
	public abstract void onBackground();

	/** 任务完成
	 */
	public abstract void onFinished();

}
