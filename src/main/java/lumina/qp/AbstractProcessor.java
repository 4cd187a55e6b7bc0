/*
 * Turns each incoming insert, delete or update into an array of output operations and pushes their
 * elements to registered sinks. Subclasses supply transformInsert, transformDelete and
 * transformUpdate. The public insert, delete and update methods call the matching transform and
 * run each returned Operation in array order. Each Operation's process() sends a non-null element
 * to processInsert, processDelete or processUpdate. Those methods hand the element to every sink
 * in the consumers list, which addSink and removeSink change.
 */
package lumina.qp;

import java.util.LinkedList;
import java.util.List;

/**
 * This class implements the Template Method Pattern for a Processor
 * 
 * @param <I>
 *            input element type
 * @param <O>
 *            output element type
 */
public abstract class AbstractProcessor<I, O> implements Processor<I, O> {
	/**
	 * Sinks are called in the order they were added. A sink added twice receives every element
	 * twice, and removeSink drops only its first occurrence.
	 */
	private final List<Sink<O>> consumers = new LinkedList<Sink<O>>();

	private static String asString(Object o) {
		if (o == null) {
			return "null";
		} else {
			return o.toString();
		}
	}

	protected abstract class Operation<T> {
		protected final T element;

		Operation(T e) {
			this.element = e;
		}

		abstract void process();
	}

	protected final class Insert extends Operation<O> {
		public Insert(O e) {
			super(e);
		}

		@Override
		public void process() {
			// A null element is skipped, so Insert(null) emits nothing rather than reaching the
			// sinks.
			if (this.element != null) {
				processInsert(this.element);
			}
		}

		@Override
		public String toString() {
			return new StringBuilder("Insert:").append(asString(element)).toString();
		}
	}

	protected final class Delete extends Operation<O> {
		public Delete(O e) {
			super(e);
		}

		@Override
		public void process() {
			if (this.element != null) {
				processDelete(this.element);
			}
		}

		@Override
		public String toString() {
			return new StringBuilder("Delete:").append(asString(element)).toString();
		}
	}

	protected final class Update extends Operation<O> {
		public Update(O e) {
			super(e);
		}

		@Override
		public void process() {
			if (this.element != null) {
				processUpdate(this.element);
			}
		}

		@Override
		public String toString() {
			return new StringBuilder("Update:").append(asString(element)).toString();
		}
	}

	/**
	 * Fills an operation slot that should emit nothing.
	 */
	protected final class Nop extends Operation<O> {
		public Nop() {
			super(null);
		}

		@Override
		public void process() {
			// nothing to do
		}

		@Override
		public String toString() {
			return "Nop";
		}
	}

	@Override
	public final void addSink(Sink<O> sink) {
		consumers.add(sink);
	}

	@Override
	public final void removeSink(Sink<O> sink) {
		consumers.remove(sink);
	}

	/**
	 * Returns the operations to run in array order; null or an empty array means the input
	 * produces no output.
	 */
	protected abstract Operation<O>[] transformInsert(I in);

	protected abstract Operation<O>[] transformDelete(I in);

	protected abstract Operation<O>[] transformUpdate(I in);

	@Override
	public final void insert(I in) {
		Operation<O>[] ops = transformInsert(in);
		// A null result means the input is ignored, so no operation runs.
		if (ops != null) {
			for (Operation<O> op : ops) {
				op.process();
			}
		}
	}

	@Override
	public final void delete(I in) {
		Operation<O>[] ops = transformDelete(in);
		if (ops != null) {
			for (Operation<O> op : ops) {
				op.process();
			}
		}
	}

	@Override
	public final void update(I in) {
		Operation<O>[] ops = transformUpdate(in);
		if (ops != null) {
			for (Operation<O> op : ops) {
				op.process();
			}
		}
	}

	@Override
	public final void processInsert(O out) {
		// Emitting with no sink registered throws, so a sink must be added before any transform
		// yields a non-null element.
		if (consumers.size() == 0) {
			throw new IllegalStateException("Processor without consumers");
		}
		for (Sink<O> p : consumers) {
			p.insert(out);
		}
	}

	@Override
	public final void processDelete(O out) {
		if (consumers.size() == 0) {
			throw new IllegalStateException("Processor without consumers");
		}
		for (Sink<O> p : consumers) {
			p.delete(out);
		}
	}

	@Override
	public final void processUpdate(O out) {
		if (consumers.size() == 0) {
			throw new IllegalStateException("Processor without consumers");
		}
		for (Sink<O> p : consumers) {
			p.update(out);
		}
	}
}
