package com.eldelor.wizsign.others;

/** The signing request in progress: the subject DN and auth value from the calling URI, and the derived key k. */
public class callAPI {
	private static callAPI instance;

	private String dn;
	private String auth;
	public byte[] k;

	public static synchronized callAPI getInstance() {
		if (instance == null) {
			instance = new callAPI();
		}
		return instance;
	}

	public String getDN() {
		return dn;
	}

	public void setDN(String dn) {
		this.dn = dn;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}
}
