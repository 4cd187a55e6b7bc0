/*
 * Checks that an IterableSequenceSink yields inserted elements in insertion order, leaves out
 * those deleted before being read, and yields each only once.
 */
package lumina.qp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import junit.framework.TestCase;

public class TestIterableSequenceSink extends TestCase {

	public void testHandsOutEachElementOnceInOrder() {
		Filter<Integer> all = new Filter<Integer>() {
			@Override
			protected boolean canInsert(Integer in) {
				return true;
			}

			@Override
			protected boolean canDelete(Integer in) {
				return true;
			}

			@Override
			protected boolean canUpdate(Integer in) {
				return true;
			}
		};
		IterableSequenceSink<Integer> sequence = new IterableSequenceSink<Integer>();
		all.addSink(sequence);
		all.insert(1);
		all.insert(2);
		all.insert(3);
		all.delete(2);
		List<Integer> out = new ArrayList<Integer>();
		// The cap of 10 ends the loop even if hasNext never turns false.
		for (int i = 0; i < 10 && sequence.hasNext(); i++) {
			out.add(sequence.next());
		}
		assertEquals(Arrays.asList(1, 3), out);
		assertFalse(sequence.hasNext());
	}
}
