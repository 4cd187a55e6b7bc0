/*
 * Builds a small push pipeline: readings enter a Filter that passes only non-negative values. The
 * filter forwards each insert, update or delete it lets through to a per-group sum Aggregator and
 * to a sequence sink. The aggregator in turn feeds its per-group results into a table keyed by
 * group id. All sinks are wired before the first insert, because a processor with no sink throws
 * IllegalStateException, as its test shows.
 */
import lumina.qp.AbstractSum;
import lumina.qp.AggregateFunction;
import lumina.qp.AggregateResult;
import lumina.qp.Aggregator;
import lumina.qp.Filter;
import lumina.qp.IterableSequenceSink;
import lumina.qp.TableSink;

/**
 * Drops negative readings, sums the rest per group into a table and collects
 * the readings that passed in a sequence
 */
public class Readings {

	static class Reading {
		final String group;
		/**
		 * Not final, because the example changes a reading in place and then signals the update
		 * with the same object.
		 */
		double value;

		Reading(String group, double value) {
			this.group = group;
			this.value = value;
		}
	}

	public static void main(String[] args) {
		Filter<Reading> positive = new Filter<Reading>() {
			@Override
			protected boolean canInsert(Reading in) {
				// The same non-negative test is used in all three methods, so a reading is passed
				// on only while its value is non-negative at the moment of the call.
				return in.value >= 0;
			}

			@Override
			protected boolean canDelete(Reading in) {
				return in.value >= 0;
			}

			@Override
			protected boolean canUpdate(Reading in) {
				return in.value >= 0;
			}
		};
		Aggregator<Reading> sums = new Aggregator<Reading>() {
			@Override
			protected Object[] getGroups(Reading element) {
				// Each reading belongs to exactly one group, its group string, which the table
				// later reads back through getGroupId.
				return new Object[] { element.group };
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
		TableSink<AggregateResult> table = new TableSink<AggregateResult>() {
			@Override
			protected Object getKey(AggregateResult elem) {
				return elem.getGroupId();
			}
		};
		IterableSequenceSink<Reading> sequence = new IterableSequenceSink<Reading>();
		positive.addSink(sums);
		positive.addSink(sequence);
		sums.addSink(table);

		Reading first = new Reading("a", 1);
		Reading other = new Reading("c", 4);
		positive.insert(first);
		positive.insert(new Reading("a", 2));
		positive.insert(new Reading("b", 10));
		// The filter drops this reading, so group b stays at 10 and the sequence never holds it.
		positive.insert(new Reading("b", -5));
		positive.insert(other);
		first.value = 3;
		// The mutated object is sent as an update, and as the aggregator test shows, its old
		// contribution of 1 is replaced, so group a sums 2 + 3 = 5.
		positive.update(first);
		// Deleting c's only reading empties that group, so the table ends with no row for c and
		// the loop prints none.
		positive.delete(other);

		for (String group : new String[] { "a", "b", "c" }) {
			AggregateResult result = table.get(group);
			System.out.println(group + ": " + (result == null ? "none" : result.getFunctionResults()[0]));
		}
		while (sequence.hasNext()) {
			Reading reading = sequence.next();
			System.out.println(reading.group + ":" + reading.value);
		}
	}
}
