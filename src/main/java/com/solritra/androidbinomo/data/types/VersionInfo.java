/*
 * Serializable holder for app version data: version string, build numbers, a url, an UpdateAllow
 * string list and a ChangeLog map of strings.
 */
package com.solritra.androidbinomo.data.types;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VersionInfo implements Serializable {

	public String Ver;
	public Integer Build;
	public Integer MinBuild;
	public String Url;
	public List<String> UpdateAllow;
	public Map<String, String> ChangeLog;
}
