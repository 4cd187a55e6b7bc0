package lumina.qp;

/**
 * Processor implements a physical query operator It follows the Consumer
 * Producer Pipeline Pattern
 * 
 * During query evaluation, an operator receives an operator type and processes
 * a single tuple
 * 
 * @param <I>
 *            input element type
 * @param <O>
 *            output element type
 */
public interface Processor<I, O> extends Sink<I>, Source<O> {

	/**
	 * Each input event becomes zero or more output events sent to the registered sinks.
	 */
	@Override
	/**
	 * Consume new elements
	 */
	void insert(I i);
	
	@Override
	/**
	 * Stop processing elements
	 */
	void delete(I i);
	
	@Override
	/**
	 * Process updated elements
	 */
	void update(I i);

	@Override
	void processInsert(O out);
	
	@Override
	void processDelete(O out);
	
	@Override
	void processUpdate(O out);
}
