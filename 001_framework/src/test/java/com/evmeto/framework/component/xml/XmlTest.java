/*
 * Turns sample XML and DTD files from the test resources into DataBus structures and back. Single
 * child values are read by name, and repeated children become Recordsets. The driver loads a
 * document with its DTD, edits records through "element:key" paths, then saves in DTD child order
 * and parses the result again. The tree driver finds the largest numbered code, and the generator
 * builds XML with escaping. Failures are checked by their BaseException code through assertCode.
 */
package com.evmeto.framework.component.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.component.context.DataBus;
import com.evmeto.framework.component.context.TxnContext;
import com.evmeto.framework.component.context.Recordset;
import com.evmeto.framework.component.util.FileUtil;
import com.evmeto.framework.component.xml.dtd.AttList;
import com.evmeto.framework.component.xml.dtd.DtdDocument;
import com.evmeto.framework.component.xml.dtd.Element;
import com.evmeto.framework.component.xml.plugin.XmlPlugin;
import com.evmeto.framework.component.xml.write.XmlFileWriter;
import com.evmeto.framework.component.xml.write.XmlStringWriter;
import com.evmeto.framework.exception.BaseException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class XmlTest {

	/**
	 * Relative to the module directory, so the tests must run with it as the working directory.
	 */
	static final String DIR = "src/test/resources/xml/";

	@Test
	public void xmlDocumentsBecomeDataBuses() throws Exception {
		DataBus bus = XmlParser.parserXmlFile(DIR + "library.xml");
		assertEquals("1", bus.getValue("version"));
		assertEquals("City", bus.getValue("name"));
		// note is declared CDATA in library.dtd, and its text comes back unescaped as "a < b".
		assertEquals("a < b", bus.getValue("note"));
		// The repeated book elements become one Recordset, and get(field, value) picks the row
		// whose id matches.
		Recordset books = bus.getRecordset("book");
		assertEquals(2, books.size());
		assertEquals("poem", books.get("id", "b1").getValue("kind"));
		assertEquals("T2", books.get("id", "b2").getValue("title"));

		String doc = "<r><tag>x</tag><tag>y</tag><one>1</one><rec><in>v</in></rec></r>";
		DataBus parsed = new XmlParser().parser(doc);
		// Repeated tag elements become a recordset whose getValue returns every value in order. A
		// colon path such as rec:in reaches a child of a child.
		assertArrayEquals(new String[] { "x", "y" }, parsed.getRecordset("tag").getValue("tag"));
		assertEquals("v", parsed.getString("rec:in"));
		// The byte-array and stream overloads must parse the same text to the same result.
		assertEquals("1", new XmlParser().parser(doc.getBytes(StandardCharsets.UTF_8)).getValue("one"));
		assertEquals("1", new XmlParser().parser(new ByteArrayInputStream(doc.getBytes(StandardCharsets.UTF_8))).getValue("one"));

		XmlParser gbk = new XmlParser();
		// With GBK set, the string overload is still expected to return the Chinese text intact.
		gbk.setEncoding("GBK");
		assertEquals("中文", gbk.parser("<r><one>中文</one></r>").getValue("one"));
		// A class-path resource inside a jar, here the stubs jar's own pom.
		assertEquals("stubs", new XmlParser().parserUrlFile("/META-INF/maven/com.evmeto/stubs/pom.xml").getValue("artifactId"));

		// A missing file fails with FILE08 and an unclosed element with XML08.
		assertCode("FILE08", () -> XmlParser.parserXmlFile(DIR + "missing.xml"));
		assertCode("XML08", () -> new XmlParser().parser("<r><open></r>"));
	}

	interface Call {
		void run() throws Exception;
	}

	/**
	 * Compares only the code, and passes the exception's message as the assertion text, so a wrong
	 * code shows what actually failed.
	 */
	static void assertCode(String code, Call call) throws Exception {
		try {
			call.run();
			fail("no error");
		} catch (BaseException e) {
			assertEquals(e.getMessage(), code, e.getCode());
		}
	}

	@Test
	public void dtdDescribesTheElements() throws Exception {
		DtdDocument doc = DtdDocument.getInstance(DIR + "library.dtd");
		assertEquals("library", doc.getRootName());
		Element book = doc.getElement("book");
		// Child names come back in the order the DTD declares them.
		assertArrayEquals(new String[] { "title", "author", "isbn", "code" }, book.getChildrenNames());
		// name and isbn are single children, while book and author may repeat.
		assertTrue(doc.getRoot().getSingleFlag("name"));
		assertFalse(doc.getRoot().getSingleFlag("book"));
		assertFalse(book.getSingleFlag("author"));
		assertTrue(book.getSingleFlag("isbn"));
		assertTrue(doc.getElement("title").isLeafNode());
		assertTrue(doc.getElement("note").isCdata());
		assertTrue(doc.getElement("code").isEmptyContentSpec());
		// The attribute list keeps DTD order: index 0 is the required attribute and index 1 is
		// kind.
		AttList kind = book.getAttributeList()[1];
		assertEquals("kind", kind.getName());
		assertEquals("novel", kind.getDefaultValue());
		assertArrayEquals(new String[] { "novel", "poem" }, kind.getEnumeration());
		assertEquals("#REQUIRED", book.getAttributeList()[0].getOptionality());
	}

	@Test
	public void driverEditsRecordsByPathAndSavesInDtdOrder() throws Exception {
		XmlDriver driver = new XmlDriver();
		// The document and its DTD are loaded together; the DTD gives the child order used when
		// saving.
		driver.parser(DIR + "library.xml", DIR + "library.dtd");
		DataBus key = new DataBus();
		key.setValue("id", "b2");
		// In "book:id" the part before the colon is the record element and the part after it is
		// the key field, matched against id=b2.
		assertEquals("T2", driver.getRecord("book:id", key).getValue("title"));
		// A path without a key field does not narrow the result, so both books come back even
		// though the key holds b2.
		assertEquals(2, driver.getRecordset("book", key).size());

		DataBus input = new DataBus();
		input.setValue("id", "b3");
		input.setValue("author", "D");
		input.setValue("title", "T3");
		DataBus key3 = new DataBus();
		key3.setValue("id", "b3");
		driver.addRecord("book:id", key3, input);
		DataBus change = new DataBus();
		change.setValue("id", "b2");
		change.setValue("title", "T2 new");
		driver.updateRecord("book:id", key, change);
		DataBus key1 = new DataBus();
		key1.setValue("id", "b1");
		driver.deleteRecord("book:id", key1);
		// Once b1 is deleted, looking it up fails with DBUS07.
		assertCode("DBUS07", () -> driver.getRecord("book:id", key1));

		File out = new File("target/library-out.xml");
		driver.saveFile(out.getPath(), "UTF-8");
		String saved = FileUtil.readFile(out.getPath(), "UTF-8");
		// The input set author before title, but the saved file puts title first, as the DTD
		// orders them, with four-space indentation and \n line ends.
		assertTrue(saved, saved.contains("<book id=\"b2\">\n    <title>T2 new</title>\n    <author>C</author>")
				&& saved.contains("<book id=\"b3\">\n    <title>T3</title>\n    <author>D</author>") && !saved.contains("b1"));
		assertEquals("T3", XmlParser.parserXmlFile(out.getPath()).getRecordset("book").get("id", "b3").getValue("title"));

		Recordset replaced = new Recordset();
		DataBus only = replaced.addNewItem();
		only.setValue("id", "b9");
		only.setValue("title", "T9");
		// setRecordset replaces every book row, so one row remains.
		driver.setRecordset("book", key, replaced);
		assertEquals(1, driver.getRecordset("book", key).size());
		// The unknown path shelf fails with DBUS01.
		assertCode("DBUS01", () -> driver.getRecordset("shelf", new TxnContext(), null, "out"));

		XmlDriver declared = new XmlDriver();
		declared.parser(("<!DOCTYPE library PUBLIC \"-//evmeto//library\" \"library.dtd\">"
				+ "<library><name>N</name></library>").getBytes(StandardCharsets.UTF_8), DIR + "library.dtd");
		declared.saveFile(out.getPath(), "UTF-8");
		saved = FileUtil.readFile(out.getPath(), "UTF-8");
		// The DOCTYPE of the parsed input is expected to be written back on save.
		assertTrue(saved, saved.contains("<!DOCTYPE library PUBLIC \"-//evmeto//library\" \"library.dtd\">"));
		DataBus mistyped = new DataBus();
		mistyped.setValue("name", "N");
		// book repeats in the DTD, so giving it as a plain value makes the plugin fail with
		// DBUS03.
		mistyped.setValue("book", "b1");
		assertCode("DBUS03", () -> new XmlPlugin().create(new StringBuilder(), DtdDocument.getInstance(DIR + "library.dtd"), mistyped, "UTF-8"));
	}

	@Test
	public void treeDriverFindsMaxValuesAndRecords() throws Exception {
		String doc = "<codes><title>t</title><code no=\"C9\"/><code no=\"C12\"><name>n</name></code></codes>";
		XmlTreeDriver tree = new XmlTreeDriver();
		tree.parserString(doc, DIR + "codes.dtd");
		// The node name is the repeated record element, code.
		assertEquals("code", tree.getNodeName());
		// The C prefix is removed and the rest compared as numbers: 12 beats 9, whereas comparing
		// "9" and "12" as text would pick 9.
		assertEquals("12", tree.getMaxValue("no", "C"));
		assertEquals("n", tree.lookupRecord("no", "C12").get(0).getValue("name"));

		XmlTreeDriver bytes = new XmlTreeDriver();
		bytes.parser(doc.getBytes(StandardCharsets.UTF_8), DIR + "codes.dtd");
		assertEquals("12", bytes.getMaxValue("no", "C"));
	}

	@Test
	public void generatorAndUtilWriteXml() throws Exception {
		// XmlStringWriter keeps the output in memory for getXmlData.
		XmlGenerator gen = new XmlGenerator(new XmlStringWriter(), "UTF-8");
		gen.beginNode("root");
		gen.addProperty("a", "1 & 2");
		gen.addElement("e", "<x>");
		gen.addCdataElement("c", "raw <b>");
		gen.endNode("root");
		String xml = gen.getXmlData();
		// The & in an attribute and the < > in element text are escaped, while the CDATA content
		// stays raw.
		assertTrue(xml, xml.startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<root a=\"1 &amp; 2\">")
				&& xml.contains("<e>&lt;x&gt;</e>") && xml.contains("<c><![CDATA[raw <b>]]></c>") && xml.trim().endsWith("</root>"));
		// The parser decodes &amp; back to &, so re-escaping the & gives the written form again.
		assertEquals("1 &amp; 2", XmlParser.parserXmlFile(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getValue("a").replace("&", "&amp;"));

		File file = new File("target/generated.xml");
		XmlFileWriter writer = new XmlFileWriter(file.getPath(), "UTF-8");
		XmlGenerator fileGen = new XmlGenerator(writer, "UTF-8");
		fileGen.beginNode("doc");
		fileGen.addElement("k", "v");
		fileGen.endNode("doc");
		// The writer is closed before the file is parsed, so all written content is in the file
		// when it is read.
		writer.close();
		assertEquals("v", XmlParser.parserXmlFile(file.getPath()).getValue("k"));

		// filter escapes <, > and the double quote.
		assertEquals("&lt;a href=&quot;x&quot;&gt;", XmlUtil.filter("<a href=\"x\">"));
		StringBuilder sb = new StringBuilder();
		XmlUtil.addElement(sb, "n", "v");
		assertTrue(sb.toString(), sb.toString().contains("<n>v</n>"));
	}
}
