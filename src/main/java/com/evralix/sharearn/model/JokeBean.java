/*
 * Holds three strings (a detail link, a picture link and a title) behind plain getters and setters
 * with no checks, so each stays null until it is set.
 */
package com.evralix.sharearn.model;

public class JokeBean {
	
	private String urlDetail;
    private String urlPic;
    private String title;
    
	public String getUrlDetail() {
		return urlDetail;
	}
	public void setUrlDetail(String urlDetail) {
		this.urlDetail = urlDetail;
	}
	public String getUrlPic() {
		return urlPic;
	}
	public void setUrlPic(String urlPic) {
		this.urlPic = urlPic;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
}
