/*
 * Checks that a Filter forwards each operation only when its own can-method approves it. Each
 * method has a different threshold, so a wrong dispatch would show: 5 passes insert but not
 * delete, and 50 passes delete but not update.
 */
package lumina.qp;

import java.util.Arrays;

import junit.framework.TestCase;

public class TestFilter extends TestCase {

	public void testPassesWhatCanMethodsAllow() {
		Filter<Integer> filter = new Filter<Integer>() {
			@Override
			protected boolean canInsert(Integer in) {
				return in > 0;
			}

			@Override
			protected boolean canDelete(Integer in) {
				return in > 10;
			}

			@Override
			protected boolean canUpdate(Integer in) {
				return in > 100;
			}
		};
		RecordingSink<Integer> sink = new RecordingSink<Integer>();
		filter.addSink(sink);
		filter.insert(5);
		filter.insert(-5);
		filter.update(50);
		filter.update(500);
		filter.delete(5);
		filter.delete(50);
		assertEquals(Arrays.asList("insert 5", "update 500", "delete 50"), sink.received);
	}
}
