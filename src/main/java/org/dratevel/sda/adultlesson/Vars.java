/*
 * Mutable statics shared by every activity; the getters return whatever was last assigned, whether
 * by MainActivity or by tests.
 */
package org.dratevel.sda.adultlesson;

/**
 * The lesson addresses. The defaults name the lesson server of the README on this machine;
 * MainActivity replaces them with the addresses stored by SettingsActivity.
 */
public class Vars {
	public static String engURL="http://localhost:8080/lessons/eng.pdf";
	public static String spanURL="http://localhost:8080/lessons/spn.pdf";

	public static String getEngUrl(){
		return engURL;
	}
	public static String getSpanUrl(){
		return spanURL;
	}
}
