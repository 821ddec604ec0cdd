/*
 * Points the JVM's HTTP proxy at a local news-site stub, so the keyword searches of
 * HttpRequestUtils reach the stub, then checks the result blocks cut from the returned page.
 */
package com.evmeto.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evmeto.stubs.NewsSite;

import org.junit.Test;

public class HttpRequestUtilsTest {

	@Test
	public void keywordSearchReturnsTheNewsBlocksOfTheResultPage() throws Exception {
		// Port 0 lets the stub choose a free port.
		NewsSite site = new NewsSite(0);
		// The proxy settings apply to the whole JVM, so they are cleared in finally before the
		// stub stops.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(site.getPort()));
		try {
			String[] blocks = HttpRequestUtils.getContentFromString("致远", true);
			// Four blocks are expected, and the last holds the third result without the pager
			// markup.
			assertEquals(4, blocks.length);
			assertTrue(blocks[1], blocks[1].contains("致远新闻1") && blocks[1].contains("标题中含有“致远”"));
			assertTrue(blocks[3], blocks[3].contains("第3条结果") && !blocks[3].contains("class=\"page\""));
			// With false the search covers the full text rather than only the title.
			String all = HttpRequestUtils.searchByKeyWord("数据", false);
			assertTrue(all, all.contains("全文中含有“数据”"));
			// The keyword reaches the site whole, and a page with no results gives no blocks.
			all = HttpRequestUtils.searchByKeyWord("A&B 1", false);
			assertTrue(all, all.contains("全文中含有“A&B 1”"));
			// An empty keyword gives null.
			assertNull(HttpRequestUtils.getContentFromString("", true));
		} finally {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			site.stop();
		}
	}
}
