/*
 * Keeps a running double sum of the extracted numbers; null means no value has arrived yet, and
 * null inputs are ignored.
 */
package lumina.qp;

/**
 * A Sum aggregation returning null in case the range did not have any element
 */
public abstract class AbstractSum<I> implements AggregateFunction<I, Number> {
	private Double result;

	@Override
	public abstract Number extract(I element);

	@Override
	public void evaluateAdd(Object o) {
		if (o != null) {
			if (result == null) {
				result = ((Number) o).doubleValue();
			} else {
				result = result + ((Number) o).doubleValue();
			}
		}
	}
	
	@Override
	public void evaluateRemove(Object o) {
		// Removal is ignored while the sum is still null. Example: after adding 3 and 4 the result
		// is 7.0; removing 3 gives 4.0, and removing 4 then gives 0.0, not null.
		if (o != null && result != null) {
			result = result - ((Number) o).doubleValue();
		}
	}
	
	@Override
	public void initialize(Object o) {
		if (o == null) {
			result = null;
		} else {
			result = ((Number) o).doubleValue();
		}
	}
	
	/**
	 * The partial sum is added like a single value, so a null partial result changes nothing.
	 */
	@Override
	public void merge(Number partialResult) {
		evaluateAdd(partialResult);
	}
	
	@Override
	public Number result() {
		return result;
	}

}
