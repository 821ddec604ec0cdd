<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="e" uri="http://www.evmeto.com/tags" %>
<%@ page import="java.util.List, java.util.Map" %>
<html>
<head><title>商品</title></head>
<body>
<h1>商品 第${page.currentPageNumber}页 (共${total}件)</h1>
<ul>
<% for (Map<String, Object> item : (List<Map<String, Object>>) request.getAttribute("items")) { %>
	<li><%= item.get("name") %>: <e:substring value='<%= (String) item.get("description") %>' length="30"/></li>
<% } %>
</ul>
<p>分页参数: <e:json jsonObject="${page}"/></p>
<a href="list.do?_hidden_currentPageNumber=${page.currentPageNumber + 1}&pageMaxSize=${page.pageMaxSize}">下一页</a>
</body>
</html>
