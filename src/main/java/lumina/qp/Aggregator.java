package lumina.qp;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one Group per id from getGroups. It emits Insert when a group first appears, Update while
 * the group changes and Delete once it is empty.
 */
public abstract class Aggregator<T> extends AbstractProcessor<T, AggregateResult> {

	/**
	 * Collects elements that are equal according to the group id, they will be
	 * aggregated together
	 */
	public class Group<E> {
		/**
		 * Each Group owns its own function instances, because the functions hold running state.
		 */
		private final AggregateFunction<E, ?>[] aggregateFunctions;
		/**
		 * Used to ensure that subtract operates on a value and to detect
		 * whether a give elements does already exist in the group or not
		 */
		private Map<E, Map<AggregateFunction<E, ?>, ?>> elementFeatureValues = new HashMap<E, Map<AggregateFunction<E, ?>, ?>>();

		public Group(AggregateFunction<E, ?>[] functions) {
			if (functions == null)
				throw new IllegalArgumentException("Functions must be assigned");
			if (functions.length == 0)
				throw new IllegalArgumentException(
						"Functions must have at least one element");
			this.aggregateFunctions = functions;
		}

		/**
		 * Values are keyed by function instance, so each function later gets back exactly the
		 * value it extracted for this element.
		 */
		private Map<AggregateFunction<E, ?>, Object> createFeaturesValues(
				E element) {
			Map<AggregateFunction<E, ?>, Object> features = new HashMap<AggregateFunction<E, ?>, Object>();
			for (AggregateFunction<E, ?> f : aggregateFunctions) {
				features.put(f, f.extract(element));
			}
			return features;
		}

		public void insertOrUpdateElement(E element) {
			// Membership follows the element's equals/hashCode. An element equal to a member is
			// treated as a replacement, not a second member.
			boolean newElement = !elementFeatureValues.containsKey(element);
			if (newElement) {
				// Must be read before the put below, or the group would never look empty here.
				boolean groupEmpty = (elementFeatureValues.size() == 0);
				Map<AggregateFunction<E, ?>, ?> features = createFeaturesValues(element);
				elementFeatureValues.put(element, features);
				if (groupEmpty) {
					// first element of the group initializes the functions
					for (AggregateFunction<E, ?> f : aggregateFunctions) {
						// The first value sets the starting state instead of being added to it.
						f.initialize(features.get(f));
					}
				} else {
					// no need to remove, since element is new, add new values
					for (AggregateFunction<E, ?> f : aggregateFunctions) {
						f.evaluateAdd(features.get(f));
					}
				}
			} else {
				// remove old values
				Map<AggregateFunction<E, ?>, ?> oldFeatures = elementFeatureValues
						.get(element);
				for (AggregateFunction<E, ?> f : aggregateFunctions) {
					// Old values are removed before new ones are added. A sum of 10 whose element
					// changes from 4 to 6 becomes 10 - 4 + 6 = 12.
					f.evaluateRemove(oldFeatures.get(f));
				}
				// add new values
				Map<AggregateFunction<E, ?>, ?> newFeatures = createFeaturesValues(element);
				for (AggregateFunction<E, ?> f : aggregateFunctions) {
					f.evaluateAdd(newFeatures.get(f));
				}
				// Stores the new values so the next removal subtracts 6, not 4.
				elementFeatureValues.put(element, newFeatures);
			}
		}

		public void removeElement(E element) {
			// remove old values, but only if they really exist
			Map<AggregateFunction<E, ?>, ?> oldFeatures = elementFeatureValues
					.get(element);
			boolean elementExistsInGroup = oldFeatures != null;
			if (elementExistsInGroup) {
				for (AggregateFunction<E, ?> f : aggregateFunctions) {
					f.evaluateRemove(oldFeatures.get(f));
				}
			}
			// For an element that is not a member, the functions are left untouched.
			elementFeatureValues.remove(element);
		}

		public boolean isEmpty() {
			if (elementFeatureValues.size() == 0) {
				return true;
			} else {
				return false;
			}
		}

		public Object[] getResults() {
			Object[] results = new Object[aggregateFunctions.length];
			for (int i = 0; i < results.length; i++) {
				AggregateFunction<E, ?> f = aggregateFunctions[i];
				results[i] = f.result();
			}
			return results;
		}
	}

	/**
	 * An element can belong to several groups at once.
	 */
	private final Map<Object, Group<T>> groups = new HashMap<Object, Group<T>>();

	@Override
	public Operation<AggregateResult>[] transformInsert(T in) {
		// Null means the element is ignored. One operation is produced per id, in the returned
		// order. A duplicate id for a new group yields an Insert, then an Update.
		Object[] gids = getGroups(in);
		if (gids == null) {
			// != new Insert(null)
			return null;
		}

		@SuppressWarnings("unchecked")
		Operation<AggregateResult>[] operations = new AbstractProcessor.Operation[gids.length];

		for (int i = 0; i < gids.length; i++) {
			Object id = gids[i];

			// check if group is new
			boolean newGroupCreated;
			if (!groups.containsKey(id)) {
				AggregateFunction<T, ?>[] functions = createAggregateFunctions();
				Group<T> g = new Group<T>(functions);
				groups.put(id, g);
				newGroupCreated = true;
			} else {
				newGroupCreated = false;
			}
			assert groups.containsKey(id) : "The group was created when processing the element";
			Group<T> group = groups.get(id);

			group.insertOrUpdateElement(in);

			if (newGroupCreated) {
				// The result is built after the element was added, so the Insert already includes
				// it.
				operations[i] = new Insert(createGroupResult(id, group));
			} else {
				operations[i] = new Update(createGroupResult(id, group));
			}
		}
		return operations;
	}

	@Override
	public Operation<AggregateResult>[] transformDelete(T in) {
		Object[] gids = getGroups(in);
		if (gids == null) {
			// != new Insert(null)
			return null;
		}

		@SuppressWarnings("unchecked")
		Operation<AggregateResult>[] operations = new AbstractProcessor.Operation[gids.length];

		for (int i = 0; i < gids.length; i++) {
			Object id = gids[i];

			Group<T> group = groups.get(id);
			// An unknown id yields a Nop, which keeps one non-null operation per id.
			if (group == null) {
				operations[i] = new Nop();
			} else {
				group.removeElement(in);
				// Runs after the removal and before the emptiness check, so the hook can still
				// change the group.
				handleRemoveElement(in, group);
				if (group.isEmpty()) {
					// An emptied group is discarded. A later insert for the same id creates fresh
					// functions and emits Insert again.
					groups.remove(id);
					operations[i] = new Delete(createGroupResult(id, group));
				} else {
					operations[i] = new Update(createGroupResult(id, group));
				}
			}
		}
		return operations;
	}

	@Override
	public Operation<AggregateResult>[] transformUpdate(T in) {
		Object[] gids = getGroups(in);
		if (gids == null) {
			// != new Insert(null)
			return null;
		}

		@SuppressWarnings("unchecked")
		Operation<AggregateResult>[] operations = new AbstractProcessor.Operation[gids.length];

		for (int i = 0; i < gids.length; i++) {
			Object id = gids[i];
			assert groups.containsKey(id) : "Can only update an existing group";

			Group<T> group = groups.get(id);

			// Reached only with assertions disabled. An unknown id then yields a Nop and no group
			// is created.
			if (group == null) {
				operations[i] = new Nop();
			} else {
				// An element not yet in the group is added here as new but is still emitted as an
				// Update.
				group.insertOrUpdateElement(in);
				operations[i] = new Update(createGroupResult(id, group));
			}
		}
		return operations;
	}

	/**
	 * Can be overwritten to add more information to the result
	 */
	protected AggregateResult createGroupResult(Object id, Group<T> group) {
		// getResults builds a new array on each call, so results already emitted keep their
		// arrays.
		return new AggregateResult(id, group.getResults());
	}

	/**
	 * @param element
	 * @return the groups of the element or null if the element is to be ignored
	 */
	protected abstract Object[] getGroups(T element);

	/**
	 * Note: the same aggregate functions should be created again, even if this
	 * functions is called multiple times. The groups have no knowledge of
	 * functions, they are initialized according to this format.
	 */
	protected abstract AggregateFunction<T, ?>[] createAggregateFunctions();

	/**
	 * Called right after the element was removed from the group and right
	 * before the group is checked for being empty
	 * 
	 * Default implementation does nothing, can be overwritten
	 */
	protected void handleRemoveElement(T elem, Group<T> group) {
	}
}
