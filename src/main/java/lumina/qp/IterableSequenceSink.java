package lumina.qp;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * A sink that collects elements and exposes them as an iterator; it does not
 * implement Source
 */
public final class IterableSequenceSink<O> implements Iterator<O>, Sink<O> {
	/**
	 * Elements are held in arrival order; next() hands them out and removes them.
	 */
	private final LinkedList<O> elementList = new LinkedList<O>();

	@Override
	public boolean hasNext() {
		return !elementList.isEmpty();
	}

	@Override
	public O next() {
		// Throws NoSuchElementException when empty, so check hasNext() first.
		return elementList.removeFirst();
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	@Override
	public void insert(O in) {
		elementList.add(in);
	}

	@Override
	public void delete(O in) {
		// Removes only the first equal element. An element not held is ignored.
		elementList.remove(in);
	}

	@Override
	public void update(O in) {
		// update has no effect
	}
}
