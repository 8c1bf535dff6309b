/*
 * A value holding a year, month, day and label, with the year and month also packed into one
 * number so marks can be grouped by month.
 */
package com.obnotia.xiaob.util.rili;

/**
 * 标记的日期对象
 */
public class MarkDate{
	
	int year;
	int month;
	int day;
	String text;
	/**
	 * a value like :201405
	 */
	Long mark;
	
	
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public MarkDate(int year, int month, int day,String text) {
		super();
		this.year = year;
		this.month = month;
		this.day = day;
		this.text = text;
		// Packs the year and month as year*100+month; for example, year 2020 and month 3 give
		// 202003.
		this.mark = (long) (year*100+month);
	}

	@Override
	public int hashCode() {
		// Hashing uses the day number alone, while equals is inherited from Object, so matching in
		// hashed collections is by identity.
		return day;
	}
	
	public Long getYearAndMonth(){
		return mark;
	}
	
	public Integer getDay(){
		return day;
	}

	@Override
	public String toString() {
		return year+"年"+month+"月"+day+"日";
	}
	
}
