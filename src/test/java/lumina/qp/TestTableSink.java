/*
 * Checks that a TableSink keeps one row per key, replacing it on update and removing it on delete.
 * For each operation it calls the matching handle hook with the key.
 */
package lumina.qp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class TestTableSink extends TestCase {

	public void testKeepsLatestRowPerKey() {
		final List<String> calls = new ArrayList<String>();
		TableSink<String> table = new TableSink<String>() {
			@Override
			protected Object getKey(String elem) {
				// The key is the text before '=', so "a=1" and "a=3" share key a.
				return elem.split("=")[0];
			}

			@Override
			protected void handleInsert(Object key, String elem) {
				calls.add("insert " + key);
			}

			@Override
			protected void handleDelete(Object key, String elem) {
				calls.add("delete " + key);
			}

			@Override
			protected void handleUpdate(Object key, String elem) {
				calls.add("update " + key);
			}
		};
		Filter<String> all = new Filter<String>() {
			@Override
			protected boolean canInsert(String in) {
				return true;
			}

			@Override
			protected boolean canDelete(String in) {
				return true;
			}

			@Override
			protected boolean canUpdate(String in) {
				return true;
			}
		};
		all.addSink(table);
		all.insert("a=1");
		all.insert("b=2");
		// Sent as an update, not an insert, so the table replaces row a and calls handleUpdate.
		all.update("a=3");
		all.delete("b=2");
		assertEquals("a=3", table.get("a"));
		assertNull(table.get("b"));
		assertEquals(Arrays.asList("insert a", "insert b", "update a", "delete b"), calls);
	}
}
