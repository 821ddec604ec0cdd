/*
 * Runs an in-process token service stub, issues tokens for three accounts, and checks validation
 * and removal through OauthUtil against the stub's URL.
 */
package com.evmeto.framework.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmeto.stubs.TokenService;

import org.junit.Test;

public class OauthUtilTest {

	@Test
	public void tokensAreValidatedAndRemovedByTheService() throws Exception {
		TokenService service = new TokenService();
		try {
			String host = service.getUrl();
			String t1 = service.issueToken("li", "p1");
			String t2 = service.issueToken("li", "p2");
			String t3 = service.issueToken("wang", "p3");
			String t4 = service.issueToken("zhao", "p4");

			assertTrue(OauthUtil.vaildateToken(host, t1).contains("\"account\":\"li\""));
			assertTrue(OauthUtil.removeToken(host, t1));
			assertTrue(OauthUtil.vaildateToken(host, t1).contains("invalid_token"));
			// Removing a token that is already gone returns false.
			assertFalse(OauthUtil.removeToken(host, t1));

			// With the extra argument only the matching token of li is removed: p9 matches none,
			// p2 matches t2.
			assertFalse(OauthUtil.removeTokenByUserName(host, "p9", "li"));
			assertTrue(OauthUtil.removeTokenByUserName(host, "p2", "li"));
			assertTrue(OauthUtil.vaildateToken(host, t2).contains("invalid_token"));
			// The two-argument form removes the tokens of wang, while the token of zhao stays
			// valid.
			assertTrue(OauthUtil.removeTokenByUserName(host, "wang"));
			assertTrue(OauthUtil.vaildateToken(host, t3).contains("invalid_token"));
			assertTrue(OauthUtil.vaildateToken(host, t4).contains("\"account\":\"zhao\""));
		} finally {
			// Stopped in finally so the stub server does not outlive a failed test.
			service.stop();
		}
	}
}
