package lumina.qp;

/**
 * Sink as-in data stream query language. All elements must be consumed.
 * 
 * @param <T>
 *            element type
 */
public interface Sink<T> {
	/**
	 * Each call is one change event. How delete and update identify the element is up to the sink.
	 */
	void insert(T in);

	void delete(T in);

	void update(T in);
}
