/*
 * Each time the startup hook runs doExecute, it refills a static list with 45 sample items;
 * controllers read that list through page and size.
 */
package com.evmeto.example;

import com.evmeto.framework.startup.StartupExecutor;
import com.evmeto.framework.startup.annotation.SpringStartupExecuter;
import com.evmeto.framework.startup.enums.SpringStartupEnum;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例的商品目录，应用启动时由启动钩子装入
 */
@SpringStartupExecuter(level = SpringStartupEnum.Level.ApplicationComponent, priority = 1)
public class Catalog implements StartupExecutor {

	private static final List<Map<String, Object>> ITEMS = new ArrayList<Map<String, Object>>();

	@Override
	public void doExecute() {
		ITEMS.clear();
		for (int i = 1; i <= 45; i++) {
			Map<String, Object> item = new LinkedHashMap<String, Object>();
			item.put("id", i);
			item.put("name", "商品" + i);
			item.put("description", "第" + i + "号商品的说明，这段文字比较长，页面上只显示开头的一部分。");
			ITEMS.add(item);
		}
	}

	/**
	 * 取一页商品，页码从1开始
	 */
	public static List<Map<String, Object>> page(int pageNumber, int pageSize) {
		// Pages are 1-based: page 3 of size 20 gives from 40 and to min(45, 60) = 45, so 5 items.
		// Page 0 is clamped to the first page, and a page past the end gives an empty list. A copy
		// is returned, so callers can't change ITEMS.
		int from = Math.max(0, (pageNumber - 1) * pageSize);
		int to = Math.min(ITEMS.size(), from + pageSize);
		return from >= to ? new ArrayList<Map<String, Object>>() : new ArrayList<Map<String, Object>>(ITEMS.subList(from, to));
	}

	public static int size() {
		return ITEMS.size();
	}
}
