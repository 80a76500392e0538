/*
 * Holds one page of results together with the total page count.
 */
package com.GarriDor.xd.util;

import java.util.List;

/**
 * 分页信息包装
 *
 */
public final class PagedList<T>{
	private int pages;
	private List<T> items;
	
	public PagedList(int pages, List<T> items){
		this.pages = pages;
		this.items = items;
	}
	
	public int getPages() {
		return pages;
	}
	public List<T> getItems() {
		return items;
	}
}
