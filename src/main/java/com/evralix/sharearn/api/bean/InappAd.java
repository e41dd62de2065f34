/*
 * Serializable ad entry whose public fields Gson fills by name. APP and HTML are string constants,
 * while the type field itself is an int.
 */
package com.evralix.sharearn.api.bean;

import java.io.Serializable;

public class InappAd implements Serializable {
	public static final  String APP="apk";
	public static final String HTML="html";


	public String id;

	public String name;

	public String pkg;

	public String url;

	public String icon;

	public int type;


}
