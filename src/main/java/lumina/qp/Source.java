package lumina.qp;

/**
 * Source as-in data stream query language. All elements must be consumed.
 * 
 * @param <T>
 *            element type
 */
public interface Source<T> {
	/**
	 * Emits an inserted element to the registered sinks.
	 */
	void processInsert(T out);
	
	/**
	 * Emits a removal to every registered sink.
	 */
	void processDelete(T out);
	
	void processUpdate(T out);
	
	/**
	 * A registered sink receives every later processInsert, processDelete and processUpdate call.
	 */
	void addSink(Sink<T> sink);
	
	void removeSink(Sink<T> sink);
}
