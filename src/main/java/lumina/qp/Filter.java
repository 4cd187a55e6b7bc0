/*
 * Passes each input through unchanged, as the same kind of operation, when the matching can*
 * predicate accepts it, and drops it otherwise.
 */
package lumina.qp;

public abstract class Filter<I> extends AbstractProcessor<I, I> {

	protected abstract boolean canInsert(I in);

	protected abstract boolean canDelete(I in);

	protected abstract boolean canUpdate(I in);

	@Override
	protected Operation<I>[] transformInsert(I in) {
		if (canInsert(in)) {
			// A raw array is used because generic arrays can't be created. It holds exactly one
			// operation per accepted input, while null tells insert to emit nothing.
			return new AbstractProcessor.Operation[] { new Insert(in) };
		} else {
			return null;
		}
	}

	@Override
	protected Operation<I>[] transformDelete(I in) {
		if (canDelete(in)) {
			return new AbstractProcessor.Operation[] { new Delete(in) };
		} else {
			return null;
		}
	}

	@Override
	protected Operation<I>[] transformUpdate(I in) {
		if (canUpdate(in)) {
			return new AbstractProcessor.Operation[] { new Update(in) };
		} else {
			return null;
		}
	}
}
