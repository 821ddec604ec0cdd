/*
 * Exercises the DataBus family: typed values and colon paths into nested records, string sets and
 * recordsets, deep cloning, XML output, error codes for missing data, the RecordsetUtil and
 * DataBusUtil helpers, read-only views, and the per-thread TxnContext with its value objects and
 * paging attributes. Each test builds its own HashDataBus, mostly filled with rows made by record,
 * and asserts either on returned values or on the code carried by the thrown exception.
 */
package com.evmeto.framework.component.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evmeto.framework.component.context.vo.VoCodeItem;
import com.evmeto.framework.component.context.vo.VoFileInfo;
import com.evmeto.framework.component.thread.ThreadValue;
import com.evmeto.framework.exception.BaseException;
import com.evmeto.framework.exception.ErrCodes;
import com.evmeto.framework.exception.TxnRuntimeException;

import java.util.HashMap;

import org.junit.Test;

public class DataBusTest {

	/**
	 * Builds one row with id, parent and name fields, the shape the tree and lookup helpers key
	 * on.
	 */
	private static DataBus record(String id, String parent, String name) {
		DataBus d = new HashDataBus();
		d.setValue("id", id);
		d.setValue("parent", parent);
		d.setValue("name", name);
		return d;
	}

	@Test
	public void valuesPathsSetsCloneAndXml() throws Exception {
		DataBus bus = new HashDataBus();
		bus.put("count", 3);
		bus.put("flag", true);
		// A colon separates a nested record from its field, so user:name creates record user
		// holding name=li.
		bus.put("user:name", "li");
		assertEquals(3, bus.getInt("count"));
		assertTrue(bus.getBoolean("flag"));
		assertEquals("li", bus.getString("user:name"));
		assertEquals("li", bus.getRecord("user").getValue("name"));
		// An empty or plain nested field becomes a set in the child record itself.
		bus.put("user:items", "");
		// The set is created inside the user record, not as a top-level field named user:items.
		bus.getRecordset("user:items").addNewItem().setValue("id", "7");
		assertEquals("7", bus.getRecord("user").getRecordset("items").get(0).getValue("id"));
		bus.put("user:tag", "t");
		// A plain string value is read back as a one-element set, so adding u gives two entries.
		bus.getStringSet("user:tag").add("u");
		assertEquals(2, bus.getStringSet("user:tag").size());

		// add with an array stores each element as a string set entry, kept in order.
		bus.add("tags", new String[] { "a", "b" });
		StringSet tags = bus.getStringSet("tags");
		assertArrayEquals(new String[] { "a", "b" }, tags.toArray());

		Recordset rows = new Recordset();
		rows.add(record("3", "", "c"));
		rows.add(record("1", "", "a"));
		rows.add(record("2", "", "b"));
		bus.setValue("rows", rows);
		Recordset got = bus.getRecordset("rows");
		// get returns the row whose field equals the value; indexOf counts from zero, so id 2,
		// added third, is at 2.
		assertEquals("a", got.get("id", "1").getValue("name"));
		assertEquals(2, got.indexOf("id", "2"));
		// filter takes several values and keeps rows matching any of them: ids 1 and 3.
		assertEquals(2, got.filter("id", "1", "3").size());
		// A field followed by desc sorts descending by that field: c, b, a.
		got.sort("name desc");
		assertArrayEquals(new String[] { "c", "b", "a" }, got.getValue("name"));
		// Writing four values into three rows appends a fourth row.
		got.setValue("name", new String[] { "x", "y", "z", "w" });
		assertEquals(4, got.size());
		// The recordset also acts as an iterator; after one next the position is 1.
		assertTrue(got.hasNext());
		assertEquals("x", got.next().getValue("name"));
		assertEquals(1, got.currentPosition());

		// The clone is deep: changing a row in the copy leaves the original row at x.
		DataBus copy = (DataBus) bus.clone();
		copy.getRecordset("rows").get(0).setValue("name", "changed");
		assertEquals("x", bus.getRecordset("rows").get(0).getValue("name"));

		// The test expects data-bus as the root element, one element per field, and <tags>a</tags>
		// for the set's first entry.
		String xml = bus.toXmlString();
		assertTrue(xml, xml.startsWith("<data-bus>") && xml.contains("<count>3</count>") && xml.contains("<tags>a</tags>")
				&& xml.contains("<name>li</name>"));
	}

	@Test
	public void missingDataGivesErrorCodes() {
		DataBus bus = new HashDataBus();
		try {
			// A missing recordset is an error with code DBUS01 rather than null.
			bus.getRecordset("none");
			fail();
		} catch (BaseException e) {
			assertEquals("DBUS01", e.getCode());
		}
		Recordset rs = new Recordset();
		rs.add(record("1", "", "a"));
		try {
			// Looking up a row by a key value no row has fails with DBUS07.
			rs.get("id", "9");
			fail();
		} catch (BaseException e) {
			assertEquals("DBUS07", e.getCode());
		}
	}

	@Test
	public void cloneRefusesAHashMapValue() {
		DataBus bus = new HashDataBus();
		// setProperty stores the raw HashMap; clone is expected to refuse it with a runtime error
		// coded VAL03.
		bus.setProperty("map", new HashMap<String, Object>());
		try {
			bus.clone();
			fail();
		} catch (TxnRuntimeException e) {
			assertEquals("VAL03", e.getCode());
		}
	}

	@Test
	public void utilHelpersFindInsertRemoveAndBuildTrees() throws Exception {
		DataBus bus = new HashDataBus();
		Recordset rows = new Recordset();
		rows.add(record("1", "", "root"));
		rows.add(record("2", "1", "child"));
		rows.add(record("3", "2", "grandchild"));
		rows.add(record("4", "9", "orphan"));
		// key order differs from parent order here
		rows.add(record("0", "", "zero"));
		rows.add(record("5", "0", "under zero"));
		bus.setValue("nodes", rows);

		// getTree nests rows under their parent's id in a nodes recordset, and rows with an empty
		// parent become roots; roots 1 and 0 plus an entry for the unknown parent 9 give three
		// top-level entries.
		Recordset tree = RecordsetUtil.getTree(bus.getRecordset("nodes"), "id", "parent");
		assertEquals(3, tree.size());
		assertEquals("under zero", tree.get("id", "0").getRecordset("nodes").get(0).getValue("name"));
		DataBus root = tree.get("id", "1");
		DataBus child = root.getRecordset("nodes").get(0);
		assertEquals("child", child.getValue("name"));
		assertEquals("grandchild", child.getRecordset("nodes").get(0).getValue("name"));
		// The orphan hangs under an entry with id 9 even though no row has that id.
		assertEquals("orphan", tree.get("id", "9").getRecordset("nodes").get(0).getValue("name"));

		// lookupRecord searches the nested nodes for id 3 and returns the path from the match
		// upward: the row itself, then its parent 2.
		Recordset path = DataBusUtil.lookupRecord(root, "nodes", "id", "3");
		assertEquals("3", path.get(0).getValue("id"));
		assertEquals("2", path.get(1).getValue("id"));
		// Across the nested rows the largest id is 3.
		assertEquals("3", DataBusUtil.getMaxValue(root, "nodes", "id", ""));

		DataBus flat = new HashDataBus();
		Recordset list = new Recordset();
		DataBus a = record("a", "", "");
		list.add(a);
		flat.setValue("list", list);
		// With the flag false the new row b goes in before a, and the call is expected to return
		// 2.
		assertEquals(2, DataBusUtil.insertRecord(flat, "list", a, false, record("b", "", "")));
		assertEquals("b", flat.getRecordset("list").get(0).getValue("id"));
		DataBusUtil.remove(flat, "list", "id", "b");
		// After b is removed by key, a sits at index 0; removing it empties the list.
		DataBusUtil.remove(flat, "list", 0);
		assertTrue(flat.getRecordset("list").isEmpty());
		try {
			// An index past the end fails with DBUS07, the same code as a missing key.
			DataBusUtil.remove(flat, "list", 0);
			fail();
		} catch (BaseException e) {
			assertEquals("DBUS07", e.getCode());
		}
	}

	@Test
	public void readOnlyViewsRefuseChangesAndStillRead() throws Exception {
		DataBus bus = new HashDataBus();
		bus.setValue("name", "n");
		Recordset rows = new Recordset();
		rows.add(record("1", "", "a"));
		bus.setValue("rows", rows);
		bus.add("tags", new String[] { "t", "s" });

		// The view reads through to the original but every write is refused: DBUS05 for setting a
		// value, DBUS10 for adding to a recordset or string set.
		DataBus view = bus.unmodifiableDataObject();
		assertEquals("n", view.getValue("name"));
		assertRefused(() -> view.setValue("name", "x"), "DBUS05");
		// Records and sets fetched through a view are read-only views too.
		Recordset viewRows = view.getRecordset("rows");
		assertEquals("a", viewRows.get(0).getValue("name"));
		assertRefused(() -> viewRows.add(new DataBus()), "DBUS10");
		assertRefused(() -> viewRows.get(0).setValue("name", "b"), "DBUS05");
		assertRefused(() -> view.getStringSet("tags").add("u"), "DBUS10");
		assertEquals("t", view.getStringSet("tags").get(0));

		TxnContext context = new TxnContext();
		context.getOperData().setUserName("u1");
		context.setBaseException(ErrCodes.VALID_VALUE_ISNULL.exception("customer"));
		// A TxnContext view keeps its typed accessors: the base exception and operator data read
		// as before while their setters are refused.
		DataBus contextView = context.unmodifiableDataObject();
		assertEquals("VAL04", ((TxnContext) contextView).getBaseException().getCode());
		assertRefused(() -> ((TxnContext) contextView).setBaseException(null), "DBUS05");
		assertEquals("u1", ((TxnContext) contextView).getOperData().getUserName());
		assertRefused(() -> ((TxnContext) contextView).setOperData(null), "DBUS05");
		// The nested operator data is read-only as well, and the original context still holds u1.
		assertRefused(() -> ((TxnContext) contextView).getOperData().setUserName("u2"), "DBUS05");
		assertEquals("u1", context.getOperData().getUserName());
		context.setValue("empty", new Recordset());
		// For an empty recordset getInputData yields one empty record; it is read-only and is not
		// written back, so the stored recordset stays empty.
		DataBus[] input = ((TxnContext) context.unmodifiableDataObject()).getInputData("empty");
		assertTrue(input.length == 1 && input[0].isEmpty());
		assertRefused(() -> input[0].setValue("name", "x"), "DBUS05");
		assertTrue(context.getRecordset("empty").isEmpty());
	}

	/**
	 * Like Runnable but allowed to throw checked exceptions, so the lambdas can call methods that
	 * declare them.
	 */
	interface Change {
		void run() throws Exception;
	}

	/**
	 * Runs change and requires a TxnRuntimeException with the given code; the AssertionError from
	 * fail and any other exception are not caught and fail the test.
	 */
	private static void assertRefused(Change change, String code) throws Exception {
		try {
			change.run();
			fail("change was not refused");
		} catch (TxnRuntimeException e) {
			assertEquals(code, e.getCode());
		}
	}

	@Test
	public void transactionContextPerThreadWithValueObjectsAndAttributes() throws Exception {
		// TxnContext.get reads the context stored in the current thread's local data, so another
		// thread sees null.
		TxnContext context = TxnContext.create();
		ThreadValue.getLocalData().getActionData().setContext(context);
		assertTrue(TxnContext.get() == context);
		final TxnContext[] other = new TxnContext[1];
		Thread t = new Thread(() -> other[0] = TxnContext.get());
		t.start();
		t.join();
		assertNull(other[0]);

		context.getOperData().setUserName("zhang");
		context.getConttrolData().setParentTxnFlowid("F1");
		VoFileInfo file = new VoFileInfo();
		file.setOriFileName("a.txt");
		VoCodeItem code = new VoCodeItem("sex", "1");
		assertEquals("zhang", context.getOperData().getUserName());
		assertEquals("F1", context.getConttrolData().getParentTxnFlowid());
		assertEquals("a.txt", file.getOriFileName());
		assertEquals("1", code.getValue(VoCodeItem.CODE_VALUE));
		assertFalse(context.getCustData() == null);

		// Paging and sorting attributes are kept per recordset name inside the context.
		Attribute.setStartRow(context, "list", 21);
		assertEquals(21, Attribute.getStartRow(context, "list"));
		// With no page size stored, the given default 15 comes back.
		assertEquals(15, Attribute.getPageRow(context, "list", 15));
		Attribute.setSortColumn(context, "list", "name desc");
		assertEquals("name desc", Attribute.getSortColumn(context, "list"));

		Recordset list = new Recordset();
		DataBus r1 = record("1", "", "a");
		r1.setValue(Attribute.PRIMARY_KEY_NODE, "k1");
		DataBus r2 = record("2", "", "b");
		r2.setValue(Attribute.PRIMARY_KEY_NODE, "k2");
		list.add(r1);
		list.add(r2);
		context.setValue("list", list);
		// With no selected key the first row is returned; once KEYVALUE_NODE for list is k2, the
		// row whose PRIMARY_KEY_NODE is k2 is chosen.
		assertEquals("a", ContextUtil.getSelectedRecord(context, "list").getValue("name"));
		context.setAttribute("list", Attribute.KEYVALUE_NODE, "k2");
		assertEquals("b", ContextUtil.getSelectedRecord(context, "list").getValue("name"));

		context.getOperData();
		// The cache string holds the list but not the user name, so operator data is left out, and
		// the live context still has zhang afterwards.
		String text = new TxnContextOperator(context).getCacheString();
		assertTrue(text, text.contains("<list>") && !text.contains("zhang"));
		assertEquals("zhang", context.getOperData().getUserName());
		// clone returns a separate object.
		assertNotSame(context, context.clone());
	}
}
