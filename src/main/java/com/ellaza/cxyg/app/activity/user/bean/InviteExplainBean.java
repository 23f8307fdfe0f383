/*
 * Stores four Strings with a plain getter and setter each. Values are kept exactly as given,
 * including null or empty, and none depends on another, so the setters may run in any order.
 */
package com.ellaza.cxyg.app.activity.user.bean;

public class InviteExplainBean {
	private String firstIncome;
	private String secondIncome;
	private String threeIncome;
	private String shareshouyi;
	public String getFirstIncome() {
		return firstIncome;
	}
	public void setFirstIncome(String firstIncome) {
		this.firstIncome = firstIncome;
	}
	public String getSecondIncome() {
		return secondIncome;
	}
	public void setSecondIncome(String secondIncome) {
		this.secondIncome = secondIncome;
	}
	public String getThreeIncome() {
		return threeIncome;
	}
	public void setThreeIncome(String threeIncome) {
		this.threeIncome = threeIncome;
	}
	public String getShareshouyi() {
		return shareshouyi;
	}
	public void setShareshouyi(String shareshouyi) {
		this.shareshouyi = shareshouyi;
	}
	
}
