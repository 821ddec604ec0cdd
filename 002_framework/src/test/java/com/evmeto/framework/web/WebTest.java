/*
 * Builds a Spring MVC dispatcher over a static web context with two multi-action controllers and a
 * recording interceptor. Mock requests then check that a controller method is picked by the last
 * URL segment, the order of interceptor calls, view resolution and exception logging. Other tests
 * cover paging values read from request parameters, the JSON and text-cutting JSP tags rendered
 * into a mock response, the JNDI lookup helper, and the context listener shutting down the shared
 * thread executor. The static CALLS list records the order of controller and interceptor calls.
 */
package com.evmeto.framework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.common.Interceptor;
import com.evmeto.framework.web.common.JNDIUtil;
import com.evmeto.framework.web.controller.AjaxMultiActionController;
import com.evmeto.framework.web.controller.BaseMultiActionController;
import com.evmeto.framework.web.controller.PageMultiActionController;
import com.evmeto.framework.web.page.PaginationParameters;
import com.evmeto.framework.web.tag.JsonTag;
import com.evmeto.framework.web.tag.SubStringTag;
import com.evmeto.framework.web.util.PageUtil;
import com.evmeto.util.thread.ThreadExecutorUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

import javax.servlet.ServletContextEvent;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.tagext.TagSupport;

import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.MutablePropertyValues;
import org.springframework.context.annotation.AnnotationConfigUtils;
import org.springframework.mock.jndi.SimpleNamingContextBuilder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.handler.SimpleUrlHandlerMapping;
import org.springframework.web.servlet.view.InternalResourceViewResolver;

public class WebTest {

	/**
	 * Shared by the controllers and the interceptor; cleared before each dispatch check.
	 */
	static final List<String> CALLS = new ArrayList<String>();

	public static class Items extends PageMultiActionController {
		/**
		 * Reached by /items/list, whose last segment names this method.
		 */
		public ModelAndView list(HttpServletRequest request, HttpServletResponse response) {
			CALLS.add("list");
			// The parsed paging values go into the model as page, and the view name items is
			// resolved through the prefix and suffix.
			return new ModelAndView("items", "page", PageUtil.createPaginationParameters(request));
		}
	}

	public static class Data extends AjaxMultiActionController {
		/**
		 * Throws so the exception path of the interceptor and the logging can be checked.
		 */
		public void fail(HttpServletRequest request, HttpServletResponse response) {
			CALLS.add("fail");
			throw new IllegalStateException("broken");
		}
	}

	/**
	 * Relies on the argument positions the test expects: the request at index 0 and the
	 * ModelAndView at index 2 after the call.
	 */
	public static class Recorder implements Interceptor {
		public void beforeIntercept(Object... args) {
			CALLS.add("before:" + ((HttpServletRequest) args[0]).getRequestURI());
		}

		public void afterIntercept(Object... args) {
			CALLS.add("after:" + ((ModelAndView) args[2]).getViewName());
		}

		/**
		 * Receives the thrown exception; on failure it is expected in place of afterIntercept.
		 */
		public void exceptionIntercpet(Throwable e, Object... args) {
			CALLS.add("exception:" + e.getMessage());
		}
	}

	private static DispatcherServlet dispatcher() throws Exception {
		MockServletContext servletContext = new MockServletContext();
		StaticWebApplicationContext ctx = new StaticWebApplicationContext();
		ctx.setServletContext(servletContext);
		AnnotationConfigUtils.registerAnnotationConfigProcessors(ctx);
		ctx.registerSingleton("recorder", Recorder.class);
		ctx.registerSingleton("items", Items.class);
		ctx.registerSingleton("data", Data.class);
		// LinkedHashMap keeps the mappings in insertion order.
		Map<String, String> urls = new LinkedHashMap<String, String>();
		urls.put("/items/*", "items");
		urls.put("/data/*", "data");
		// Routes each URL prefix to the controller bean of that name.
		ctx.registerSingleton("mapping", SimpleUrlHandlerMapping.class,
				new MutablePropertyValues().add("urlMap", urls));
		// Turns the view name items into /WEB-INF/jsp/items.jsp, which the mock response records
		// as the forwarded URL.
		ctx.registerSingleton("viewResolver", InternalResourceViewResolver.class,
				new MutablePropertyValues().add("prefix", "/WEB-INF/jsp/").add("suffix", ".jsp"));
		ctx.refresh();
		DispatcherServlet servlet = new DispatcherServlet(ctx);
		// Initialises the servlet with the mock config so it uses the context built above.
		servlet.init(new MockServletConfig(servletContext, "app"));
		return servlet;
	}

	@Test
	public void controllersDispatchByMethodNameThroughTheInterceptors() throws Exception {
		CALLS.clear();
		DispatcherServlet servlet = dispatcher();
		MockHttpServletRequest request = new MockHttpServletRequest("GET", "/items/list");
		// _hidden_currentPageNumber sets the page number to 3.
		request.addParameter("_hidden_currentPageNumber", "3");
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		assertEquals("/WEB-INF/jsp/items.jsp", response.getForwardedUrl());
		assertEquals(3, ((PaginationParameters) request.getAttribute("page")).getCurrentPageNumber());
		assertEquals(Arrays.asList("before:/items/list", "list", "after:items"), CALLS);

		CALLS.clear();
		StringWriter logged = new StringWriter();
		// The appender captures what the controller base class logs while the failing request
		// runs.
		BaseMultiActionController.log.addAppender(new WriterAppender(new SimpleLayout(), logged));
		try {
			servlet.service(new MockHttpServletRequest("GET", "/data/fail"), new MockHttpServletResponse());
			fail();
		} catch (Exception e) {
			// The dispatcher wraps the controller's exception, so the original is the cause.
			assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalStateException);
		}
		// No after call is recorded on failure; the exception interceptor gets the message
		// instead.
		assertEquals(Arrays.asList("before:/data/fail", "fail", "exception:broken"), CALLS);
		// the log holds the exception with its stack trace
		assertTrue(logged.toString(), logged.toString().contains("java.lang.IllegalStateException: broken")
				&& logged.toString().contains("at " + Data.class.getName() + ".fail"));
	}

	@Test
	public void pagingReadsRequestParametersWithDefaults() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		PaginationParameters pp = PageUtil.createPaginationParameters(request);
		assertEquals(1, pp.getCurrentPageNumber());
		// With no parameters the page is 1 and the size is PageUtil.maxPageSize.
		assertEquals(PageUtil.maxPageSize, pp.getPageMaxSize());
		request.addParameter("pageMaxSize", "5");
		request.addParameter("_orderKey", "name");
		request.addParameter("_orderType", "desc");
		request.addParameter("_orderBy", "name desc");
		request.addParameter("_page_div", "div1");
		pp = PageUtil.createPaginationParameters(request);
		assertEquals(5, pp.getPageMaxSize());
		assertEquals("name", pp.getOrderKey());
		assertEquals("desc", pp.getOrderType());
		assertEquals("name desc", pp.getOrderBy());
		assertEquals("div1", pp.get_page_div());
	}

	/**
	 * Runs a tag's start and end on a mock page whose output goes to the response; UTF-8 lets
	 * Chinese text read back correctly.
	 */
	private static String render(TagSupport tag) throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		MockPageContext page = new MockPageContext(new MockServletContext(), new MockHttpServletRequest(), response);
		tag.setPageContext(page);
		tag.doStartTag();
		tag.doEndTag();
		return response.getContentAsString();
	}

	@Test
	public void tagsPrintJsonAndCutText() throws Exception {
		JsonTag json = new JsonTag();
		Map<String, Object> value = new LinkedHashMap<String, Object>();
		value.put("name", "li");
		value.put("ids", Arrays.asList(1, 2));
		json.setJsonObject(value);
		// LinkedHashMap keeps the keys in JSON output order.
		assertEquals("{\"name\":\"li\",\"ids\":[1,2]}", render(json));

		SubStringTag cut = new SubStringTag();
		cut.setValue("短文\n本");
		cut.setLength(10);
		// The newline becomes <br>, and text within the length stays whole.
		assertEquals("短文<br>本", render(cut));

		cut = new SubStringTag();
		cut.setValue("中文字符串很长的一段");
		cut.setLength(7);
		// Each Chinese character is 3 UTF-8 bytes, so at length 7 two characters (6 bytes) fit, a
		// third would reach 9, and "..." follows.
		assertEquals("中文...", render(cut));

		cut = new SubStringTag();
		cut.setValue("ab <a href=\"x\">link text</a> more text");
		cut.setLength(12);
		// The cut falls inside the link, but the whole link is kept before the "...".
		assertEquals("ab <a href=\"x\">link text</a>...", render(cut));

		// the length counts UTF-8 bytes, and a link at the very start stays whole
		cut = new SubStringTag();
		cut.setValue("春眠不觉晓处处闻啼鸟");
		cut.setLength(12);
		// At 3 bytes each, 12 bytes hold exactly four characters.
		assertEquals("春眠不觉...", render(cut));

		cut = new SubStringTag();
		cut.setValue("abcdefghij");
		cut.setLength(10);
		// Ten ASCII bytes at length 10 fit exactly, so no "..." is added.
		assertEquals("abcdefghij", render(cut));

		cut = new SubStringTag();
		cut.setValue("<a href=\"/n/1\">头条新闻标题</a>以及更多内容");
		cut.setLength(12);
		assertEquals("<a href=\"/n/1\">头条新闻标题</a>...", render(cut));
	}

	@Test
	public void listenerStopsTheSharedExecutorAndJndiLooksUp() throws Exception {
		// Activates a mock naming context so the lookups reach it; it is deactivated again after
		// the checks.
		SimpleNamingContextBuilder builder = SimpleNamingContextBuilder.emptyActivatedContextBuilder();
		Object bound = new Object();
		builder.bind("java:comp/env/demo", bound);
		assertSame(bound, JNDIUtil.lookup("java:comp/env/demo"));
		// An unbound name gives null rather than an exception.
		assertNull(JNDIUtil.lookup("java:comp/env/none"));
		builder.deactivate();

		// Uses the shared executor once before the shutdown, so the test has a running executor to
		// stop.
		ThreadExecutorUtil.execute(() -> { });
		// After contextDestroyed the shared executor refuses new tasks with
		// RejectedExecutionException.
		new ContextListener().contextDestroyed(new ServletContextEvent(new MockServletContext()));
		try {
			ThreadExecutorUtil.execute(() -> { });
			fail();
		} catch (RejectedExecutionException e) {
		}
	}
}
