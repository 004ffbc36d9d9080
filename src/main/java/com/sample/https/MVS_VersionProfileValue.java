/*
 * Holds default and model-specific version strings and paths, which start empty rather than null.
 */
package com.sample.https;

public class MVS_VersionProfileValue {
	public String strVersion_default_version;
	public String strVersion_default_path;
	public String strVersion_model_version;
	public String strVersion_model_path;

	public MVS_VersionProfileValue() {
		strVersion_default_version = "";
		strVersion_default_path = "";
		strVersion_model_version = "";
		strVersion_model_path = "";
	}
}
