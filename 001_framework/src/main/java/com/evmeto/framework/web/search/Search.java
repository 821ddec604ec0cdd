/*
 * Wraps a map of named Solr HTTP servers for paged, highlighted queries and for adding and
 * deleting documents. A caller first picks a server for its thread with setCurrentSolrServer,
 * which stores the key in a static ThreadLocal shared by all instances. Every later call on that
 * thread resolves the server through getCommonsHttpSolrServer. query turns PaginationParameters
 * into sort, start and rows, then flattens each result document into a plain Map, replacing
 * highlighted fields with their marked-up fragments. The add and delete methods commit right after
 * their change, so each call ends in its own commit.
 */
package com.evmeto.framework.web.search;

import com.evmeto.framework.web.page.PaginationParameters;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.solr.client.solrj.SolrQuery;
import org.apache.solr.client.solrj.impl.HttpSolrServer;
import org.apache.solr.client.solrj.response.QueryResponse;
import org.apache.solr.common.SolrDocument;
import org.apache.solr.common.SolrDocumentList;
import org.apache.solr.common.SolrInputDocument;

public class Search {

    private Logger                     log          = Logger.getLogger(Search.class);

    /**
     * Server map keyed by the names later passed to setCurrentSolrServer; it is filled through
     * setSolrServers.
     */
    private Map<String, HttpSolrServer> solrServers;

    /**
     * Static, so one ThreadLocal is shared by every Search instance; nothing in this class clears
     * it, so a key stays set on a pooled thread until it is overwritten.
     */
    private static ThreadLocal         tl           = new ThreadLocal();

    /**
     * Single-field convenience overload: it wraps the field in a one-element list and delegates to
     * the list version.
     */
    public SearchResult query(PaginationParameters pp, String queryString, String highlightField) throws Exception {
  	    List<String> highlightFields = new ArrayList<String>();
  	    highlightFields.add(highlightField);
        return this.query(pp, queryString, highlightFields);
    }
    
    public SearchResult query(PaginationParameters pp, String queryString, List<String> highlightFields) throws Exception {
        SolrQuery params = new SolrQuery(queryString);
        // An order map takes precedence over orderKey: each entry becomes a sort in map iteration
        // order, and each value must be exactly asc or desc, because ORDER.valueOf is
        // case-sensitive and throws IllegalArgumentException otherwise.
        if (pp.getOrderMap() != null) {
            Set<Map.Entry> entrys = pp.getOrderMap().entrySet();
            Iterator<Map.Entry> its = entrys.iterator();
            while (its.hasNext()) {
                Map.Entry en = its.next();
                String orderKey = (String) en.getKey();
                String orderValue = (String) en.getValue();
                params.addSort(orderKey, SolrQuery.ORDER.valueOf(orderValue));
            }
        } else if (pp.getOrderKey() != null && !"".equalsIgnoreCase(pp.getOrderKey())) {
            if (pp.getOrderType() != null && !SolrQuery.ORDER.asc.toString().equalsIgnoreCase(pp.getOrderType())) {
                params.addSort(pp.getOrderKey(), SolrQuery.ORDER.desc);
            } else {
                params.addSort(pp.getOrderKey(), SolrQuery.ORDER.asc);
            }
        }
        // Solr's start offset is zero-based while page numbers start at 1: page 3 with a page size
        // of 20 gives start 40.
        params.add("start", ((pp.getCurrentPageNumber() - 1) * pp.getPageMaxSize() + ""));
        params.add("rows", (pp.getPageMaxSize() + ""));
        params.setHighlight(true);
        for (String highlightField : highlightFields) {
        	params.addHighlightField(highlightField);
        }
        // Highlight fragments come back wrapped in red font tags, and the phrase highlighter makes
        // phrase queries highlight as whole phrases.
        params.setHighlightSimplePre("<font color=red>");
        params.setHighlightSimplePost("</font>");
        params.set("hl.usePhraseHighlighter", true);
        // Uses the server chosen for the current thread by setCurrentSolrServer.
        HttpSolrServer commonsHttpSolrServer = this.getCommonsHttpSolrServer();
        QueryResponse response = commonsHttpSolrServer.query(params);
        SolrDocumentList list = response.getResults();
        Map<String, Map<String, List<String>>> hlMap = response.getHighlighting();
        SearchResult sr = new SearchResult();
        // The total comes from numFound, while the page data size is the count actually returned,
        // so a last page of 7 hits with a page size of 20 reports 7.
        sr.setTotalSize(list.getNumFound());
        sr.setCurrentPageNumber(pp.getCurrentPageNumber());
        sr.setCurrentPageDataSize(list.size());
        sr.setPageMaxSize(pp.getPageMaxSize());
        List<Map> dataList = new ArrayList<Map>();
        // Each document becomes a HashMap of its fields; entries with a null field name are
        // skipped.
        for (SolrDocument sd : list) {
            Iterator<Map.Entry<String, Object>> its = sd.iterator();
            Map map = new HashMap<String, Object>();
            while (its.hasNext()) {
                Map.Entry<String, Object> o = its.next();
                String key = o.getKey();
                if (key != null) {
                    map.put(key, o.getValue());
                    // For a highlighted field, the raw value is stored first and is overwritten
                    // only when non-empty highlight fragments exist.
                    for (String highlightField : highlightFields) {
                    	if (key.equals(highlightField)) {
                    		// replace the raw value with the joined highlight fragments, if any
                    		try {
                    			String value = "";
                    			// Highlight entries are looked up by the document's feedID field
                    			// value; a missing entry throws inside the try, the catch swallows
                    			// it, and the raw value is kept.
                    			List<String> valueList = hlMap.get(sd.getFieldValue("feedID")).get(key);
                    			if (valueList != null && !valueList.isEmpty()) {
                    				// Multiple fragments are joined with no separator, so
                    				// fragments "a" and "b" become "ab".
                    				for (String v : valueList) {
                    					value += v;
                    				}
                    			}
                    			if (!value.isEmpty()) {
                    				map.put(key, value);
                    			}
                    		} catch (Exception e) {
                    		}
                    	}
                    }
                }
  			}
            dataList.add(map);
        }
        sr.setDataList(dataList);
        return sr;
    }

    /**
     * List values become a multi-valued field with one addField call per element, and other values
     * are added as a single value; a non-String key fails on the cast before anything is sent, and
     * the add is committed at once.
     */
    public void addDocument(Map document) throws Exception {
        HttpSolrServer commonsHttpSolrServer = this.getCommonsHttpSolrServer();
        SolrInputDocument doc = new SolrInputDocument();
        Set<Map.Entry> keys = document.entrySet();
        Iterator<Map.Entry> its = keys.iterator();
        while (its.hasNext()) {
            Map.Entry entry = its.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            if (value instanceof List) {
                for (Object v : (List) value) {
                    doc.addField(key, v);
                }
            } else {
                doc.addField(key, value);
            }
        }
        commonsHttpSolrServer.add(doc);
        commonsHttpSolrServer.commit();
    }

    /**
     * Builds each document the same way as addDocument, then sends all of them in one add call and
     * commits once, so a bad key fails before any document is sent.
     */
    public void addDocuments(List<Map> documents) throws Exception {
        HttpSolrServer commonsHttpSolrServer = this.getCommonsHttpSolrServer();
        Collection<SolrInputDocument> docs = new ArrayList<SolrInputDocument>();
        for (Map document : documents) {
            SolrInputDocument doc = new SolrInputDocument();
            Set<Map.Entry> keys = document.entrySet();
            Iterator<Map.Entry> its = keys.iterator();
            while (its.hasNext()) {
                Map.Entry entry = its.next();
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                if (value instanceof List) {
                    for (Object v : (List) value) {
                        doc.addField(key, v);
                    }
                } else {
                    doc.addField(key, value);
                }
            }
            docs.add(doc);
        }
        commonsHttpSolrServer.add(docs);
        commonsHttpSolrServer.commit();
    }

    /**
     * Deletes by unique key, then commits so the removal is visible to searches.
     */
    public void deleteDocument(String id) throws Exception {
        HttpSolrServer commonsHttpSolrServer = this.getCommonsHttpSolrServer();
        commonsHttpSolrServer.deleteById(id);
        commonsHttpSolrServer.commit();
    }

    /**
     * condition is a Solr query; every document matching it is deleted, and the change is
     * committed.
     */
    public void deleteDocumentByCondition(String condition) throws Exception {
        HttpSolrServer commonsHttpSolrServer = this.getCommonsHttpSolrServer();
        commonsHttpSolrServer.deleteByQuery(condition);
        commonsHttpSolrServer.commit();
    }

    /**
     * With no key set for the thread, this logs an error but still returns whatever the map holds
     * for a null key.
     */
    public HttpSolrServer getCommonsHttpSolrServer() {
        if (tl.get() == null) {
            log.error("Please set the key for using which solr server");
        }
        return solrServers.get(tl.get());
    }

    public Map<String, HttpSolrServer> getSolrServers() {
        return solrServers;
    }

    public void setSolrServers(Map<String, HttpSolrServer> solrServers) {
        this.solrServers = solrServers;
    }

    /**
     * Must be called on the same thread before any query, add or delete, because the key is
     * thread-local.
     */
    public void setCurrentSolrServer(String key) {
        tl.set(key);
    }

}
