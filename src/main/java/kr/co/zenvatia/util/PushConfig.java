/*
 * Holds push settings; only the token has a getter and setter, and a static instance is built when
 * the class loads.
 */
package kr.co.zenvatia.util;

public class PushConfig {
	static private PushConfig instance = new PushConfig();
	
	private boolean enabled = false;
	private String token = null;
	private String userName = null;
	private String password = null;

	public String getToken() {
		return token;
	}

	/** The push registration id. */
	public void setToken(String value) {
		token = value;
	}
}
