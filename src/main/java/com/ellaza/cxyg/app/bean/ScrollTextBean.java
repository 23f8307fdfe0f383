/*
 * Holds a text string and two ints, start and end, which are 0 until set.
 */
package com.ellaza.cxyg.app.bean;

public class ScrollTextBean {
	private int end;
	private int start;
	private String text;
	public int getEnd() { return end; }
	public void setEnd(int end) { this.end = end; }
	public int getStart() { return start; }
	public void setStart(int start) { this.start = start; }
	public String getText() { return text; }
	public void setText(String text) { this.text = text; }
}
