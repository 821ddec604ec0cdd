/*
 * Stand-in for the outside news search site that HttpRequestUtils reads (it can't be had here): a
 * small HTTP server on loopback that builds a GB2312 result page from the keyword (w) and search
 * type (t: 1 titles, 0 full text) it is sent; an empty keyword finds nothing, and that page has no
 * result list and no pager. The code's fixed URL stays; the JVM's
 * http.proxyHost and http.proxyPort point it at this server. The request line is read by hand,
 * since the client sends the fixed "v=资讯" as raw UTF-8 bytes, which the JDK's own HTTP server refuses.
 *
 *   java -cp stubs/target/classes com.evmeto.stubs.NewsSite PORT
 */
package com.evmeto.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class NewsSite implements Runnable {

	private final ServerSocket server;

	public NewsSite(int port) throws IOException {
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "news-site");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return server.getLocalPort();
	}

	public void stop() throws IOException {
		server.close();
	}

	public void run() {
		while (!server.isClosed()) {
			try (Socket socket = server.accept()) {
				answer(socket);
			} catch (IOException e) {
				// closed, or a broken client: go on with the next one
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private void answer(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		String requestLine = readLine(in);
		while (readLine(in).length() > 0) {
			// headers are not needed
		}
		String[] parts = requestLine.split(" ");
		String target = parts.length > 1 ? parts[1] : "";
		int q = target.indexOf('?');
		String keyword = null;
		String type = "0";
		if (q >= 0) {
			for (String pair : target.substring(q + 1).split("&")) {
				if (pair.startsWith("w=")) {
					keyword = URLDecoder.decode(pair.substring(2), "UTF-8");
				} else if (pair.startsWith("t=")) {
					type = pair.substring(2);
				}
			}
		}
		byte[] body = page(keyword, type).getBytes(Charset.forName("GB2312"));
		OutputStream out = socket.getOutputStream();
		String head = "HTTP/1.1 " + (keyword == null ? "400 Bad Request" : "200 OK")
				+ "\r\nContent-Type: text/html;charset=gb2312\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	static String page(String keyword, String type) {
		StringBuilder page = new StringBuilder("<html><head><meta charset=\"gb2312\"><title>");
		page.append(keyword).append(" - 资讯搜索</title></head><body>\n<div class=\"result\">\n");
		String where = "1".equals(type) ? "标题" : "全文";
		int hits = keyword == null || keyword.isEmpty() ? 0 : 3;
		for (int i = 1; i <= hits; i++) {
			page.append("<div class=\"record_news\"><a href=\"/news/").append(i).append("\">").append(keyword)
					.append("新闻").append(i).append("</a><p>").append(where).append("中含有“").append(keyword)
					.append("”的第").append(i).append("条结果</p></div>\n");
		}
		page.append("</div>\n").append(hits > 0 ? "<div class=\"page\">1</div>" : "<p>没有找到相关资讯</p>");
		return page.append("</body></html>\n").toString();
	}

	public static void main(String[] args) throws Exception {
		NewsSite site = new NewsSite(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("news site stand-in on 127.0.0.1:" + site.getPort());
		Thread.currentThread().join();
	}
}
