package lumina.qp;

/**
 * Interface to a distributable aggregation consumer
 */
public interface AggregateFunction<E, V> {
	/**
	 * Extracts the value used for aggregation. If null is returned, the value
	 * is ignored.
	 */
	public Object extract(E element);

	/**
	 * Called with the value extracted from a group's first element; v may be null.
	 */
	public void initialize(Object v);

	/**
	 * The first object is created by extraction
	 */
	public void evaluateAdd(Object v);

	/**
	 * Receives the value previously extracted for the element being removed or replaced.
	 */
	public void evaluateRemove(Object v);

	/**
	 * The partialResult must be created by calling result() of the previous
	 * function.
	 */
	public void merge(V partialResult);

	public V result();
}
