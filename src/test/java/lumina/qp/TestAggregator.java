/*
 * Drives an Aggregator that sums Reading values per group string into a RecordingSink and checks
 * the messages it emits. Each message prints as group=[results]. The first change to a group
 * arrives as an insert and later changes as updates. A group whose last element is deleted is sent
 * as a delete carrying its final sum.
 */
package lumina.qp;

import java.util.Arrays;

import junit.framework.TestCase;

public class TestAggregator extends TestCase {

	private static class Reading {
		final String group;
		Double value;

		Reading(String group, Double value) {
			this.group = group;
			this.value = value;
		}
	}

	private final RecordingSink<AggregateResult> sink = new RecordingSink<AggregateResult>();

	private final Aggregator<Reading> aggregator = new Aggregator<Reading>() {
		@Override
		protected Object[] getGroups(Reading element) {
			// A null group yields null groups, so the reading is ignored, as
			// testIgnoredElementsAndNullValues expects.
			return element.group == null ? null : new Object[] { element.group };
		}

		@SuppressWarnings("unchecked")
		@Override
		protected AggregateFunction<Reading, ?>[] createAggregateFunctions() {
			return new AggregateFunction[] { new AbstractSum<Reading>() {
				@Override
				public Number extract(Reading element) {
					return element.value;
				}
			} };
		}
	};

	@Override
	protected void setUp() {
		// Attached in setUp because the aggregator throws IllegalStateException when it has no
		// sink, which the last test relies on after removing it.
		aggregator.addSink(sink);
	}

	public void testSumPerGroup() {
		aggregator.insert(new Reading("a", 1.0));
		aggregator.insert(new Reading("b", 10.0));
		aggregator.insert(new Reading("a", 2.0));
		aggregator.insert(new Reading("b", 5.0));
		assertEquals(Arrays.asList("insert a=[1.0]", "insert b=[10.0]", "update a=[3.0]", "update b=[15.0]"),
				sink.received);
	}

	public void testUpdateReplacesOldValue() {
		Reading reading = new Reading("a", 1.0);
		aggregator.insert(reading);
		aggregator.insert(new Reading("a", 2.0));
		reading.value = 5.0;
		aggregator.update(reading);
		// The update swaps the reading's old 1.0 for 5.0, giving 5 + 2 = 7 rather than 1 + 2 + 5 =
		// 8.
		assertEquals("update a=[7.0]", sink.received.get(2));
	}

	public void testDeleteDropsEmptyGroup() {
		Reading first = new Reading("a", 1.0);
		Reading second = new Reading("a", 2.0);
		aggregator.insert(first);
		aggregator.insert(second);
		aggregator.delete(first);
		aggregator.delete(second);
		// Deleting from the unknown group c emits nothing, so the next message is the fresh insert
		// of a.
		aggregator.delete(new Reading("c", 1.0));
		aggregator.insert(first);
		assertEquals(Arrays.asList("insert a=[1.0]", "update a=[3.0]", "update a=[2.0]", "delete a=[0.0]",
				"insert a=[1.0]"), sink.received);
	}

	public void testIgnoredElementsAndNullValues() {
		aggregator.insert(new Reading(null, 1.0));
		aggregator.insert(new Reading("a", null));
		// A null value is still grouped, and its sum is reported as null instead of failing.
		assertEquals(Arrays.asList("insert a=[null]"), sink.received);

		@SuppressWarnings("unchecked")
		AbstractSum<Reading> sum = (AbstractSum<Reading>) aggregator.createAggregateFunctions()[0];
		sum.initialize(1.0);
		sum.merge(2.5);
		assertEquals(3.5, sum.result());
	}

	public void testProcessorWithoutSinkThrows() {
		aggregator.removeSink(sink);
		try {
			aggregator.insert(new Reading("a", 1.0));
			fail();
		} catch (IllegalStateException expected) {
		}
	}
}
