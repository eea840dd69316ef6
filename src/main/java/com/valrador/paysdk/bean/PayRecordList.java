/*
 * One page of PayRecord results together with the counters that describe it. The class only stores
 * what its setters are given and computes nothing, so hasNext, curPage and totalCount need not
 * agree with data unless the code that fills it makes them agree.
 */
package com.valrador.paysdk.bean;

/**
 * 分页的记录列表：分页信息和本页记录
 */
public class PayRecordList {
	private int curPage;
	private int curCount;
	private int totalPage;
	private int totalCount;
	private int countOfPage;
	private int from;
	private int to;
	private boolean hasNext;
	private boolean hasPrevious;
	/**
	 * Stays null until setData is called; getData returns the same list object that was set, not a
	 * copy.
	 */
	private java.util.List<PayRecord> data;

	public int getCurPage() {
		return curPage;
	}

	public void setCurPage(int curPage) {
		this.curPage = curPage;
	}

	public void setCurCount(int curCount) {
		this.curCount = curCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setCountOfPage(int countOfPage) {
		this.countOfPage = countOfPage;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public void setTo(int to) {
		this.to = to;
	}

	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

	public void setHasPrevious(boolean hasPrevious) {
		this.hasPrevious = hasPrevious;
	}

	public java.util.List<PayRecord> getData() {
		return data;
	}

	public void setData(java.util.List<PayRecord> data) {
		this.data = data;
	}
}
