/*
 * Starts an embedded Solr from a copy of the test configuration, then drives the Search wrapper
 * through indexing, paged and sorted queries with highlighting, and deletion, checking results by
 * feedID. The client is shared by the test and closed together with Solr after the class.
 */
package com.evmeto.framework.web.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evmeto.framework.web.page.PaginationParameters;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.apache.solr.client.solrj.embedded.JettySolrRunner;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class SearchTest {

	private static JettySolrRunner solr;

	private static HttpSolrServer client;

	@BeforeClass
	public static void startSolr() throws Exception {
		// The configuration is copied to a temp directory so the core writes its index there and
		// not into the source tree.
		Path source = Paths.get("src/test/resources/solr");
		Path home = Files.createTempDirectory("solr-home");
		try (Stream<Path> files = Files.walk(source)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				// Resolving the relative path as a string mirrors the source tree under the temp
				// home.
				Path target = home.resolve(source.relativize(p).toString());
				if (Files.isDirectory(p)) {
					Files.createDirectories(target);
				} else {
					Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
		System.setProperty("solr.solr.home", home.toString());
		// Port 0 lets Jetty choose a free port, which getLocalPort reads back below.
		solr = new JettySolrRunner(home.toString(), "/solr", 0);
		solr.start();
		// The client addresses the core collection1 on the chosen port.
		client = new HttpSolrServer("http://127.0.0.1:" + solr.getLocalPort() + "/solr/collection1");
	}

	@AfterClass
	public static void stopSolr() throws Exception {
		client.shutdown();
		solr.stop();
	}

	/**
	 * Builds one document as a field map; feedID is the field the assertions compare.
	 */
	private static Map<String, Object> doc(String id, String title, int rank) {
		Map<String, Object> d = new HashMap<String, Object>();
		d.put("feedID", id);
		d.put("title", title);
		d.put("rank", rank);
		return d;
	}

	/**
	 * Collects one field per result row, keeping the order of the results.
	 */
	private static List<Object> values(SearchResult result, String field) {
		List<Object> list = new ArrayList<Object>();
		for (Map m : result.getDataList()) {
			list.add(m.get(field));
		}
		return list;
	}

	@Test
	public void documentsAreIndexedQueriedPagedHighlightedAndDeleted() throws Exception {
		Search search = new Search();
		// The client is registered under the name main, and that name is then selected as current.
		search.setSolrServers(Collections.singletonMap("main", client));
		search.setCurrentSolrServer("main");
		search.addDocuments(new ArrayList<Map>(Arrays.asList(doc("1", "solr search basics", 3), doc("2", "redis cache notes", 1),
				doc("3", "advanced solr tuning", 2))));
		Map<String, Object> tagged = doc("4", "solr with tags", 4);
		tagged.put("tags", Arrays.asList("a", "b"));
		search.addDocument(tagged);

		PaginationParameters pp = new PaginationParameters();
		pp.setCurrentPageNumber(1);
		pp.setPageMaxSize(2);
		pp.setOrderKey("rank");
		pp.setOrderType("desc");
		// Titles 1, 3 and 4 contain solr, so the total is 3. With rank descending (4, 3, 2), page
		// 1 of size 2 holds 4 then 1, and page 2 holds 3.
		SearchResult first = search.query(pp, "title:solr", "title");
		assertEquals(3, first.getTotalSize());
		assertEquals(2, first.getCurrentPageDataSize());
		assertEquals(1, first.getCurrentPageNumber());
		assertEquals(2, first.getPageMaxSize());
		assertEquals(Arrays.asList("4", "1"), values(first, "feedID"));
		// The matched term in the highlighted field is wrapped in a red font tag, and this text
		// replaces the title value.
		assertEquals("<font color=red>solr</font> with tags", first.getDataList().get(0).get("title"));
		// A multi-valued field comes back as a list.
		assertEquals(Arrays.asList("a", "b"), first.getDataList().get(0).get("tags"));

		pp.setCurrentPageNumber(2);
		assertEquals(Arrays.asList("3"), values(search.query(pp, "title:solr", "title"), "feedID"));

		Map<String, String> order = new LinkedHashMap<String, String>();
		order.put("rank", "asc");
		pp.setOrderMap(order);
		pp.setCurrentPageNumber(1);
		pp.setPageMaxSize(10);
		// Ordered by rank ascending, all four come back as 2, 3, 1, 4, that is ranks 1 to 4.
		assertEquals(Arrays.asList("2", "3", "1", "4"), values(search.query(pp, "*:*", "title"), "feedID"));

		search.deleteDocument("4");
		search.deleteDocumentByCondition("title:redis");
		// After 4 is deleted by id and 2 by query, 3 and 1 remain in rank order.
		assertEquals(Arrays.asList("3", "1"), values(search.query(pp, "*:*", "title"), "feedID"));
	}
}
