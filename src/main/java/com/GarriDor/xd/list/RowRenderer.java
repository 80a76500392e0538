package com.GarriDor.xd.list;

import android.view.View;

/** 行渲染器
 * @类名 RowRenderer.java
 */
public interface RowRenderer {

	/** 初始化渲染行的数据
	 * @param pageIndex 起始行索引
	 */
	void loadRows(int pageIndex);

	/** 绑定View视图中的数据
	 * @param convertView 父容器视图
	 * @param data 当前行数据
	 */
	void bindView(View convertView, Object data);
}
