/*
 * Keeps the latest element for each key from getKey. Insert and update replace the stored element,
 * delete removes it, and each then calls an overridable hook with the key.
 */
package lumina.qp;

import java.util.HashMap;
import java.util.Map;

public abstract class TableSink<O> implements Sink<O> {
	private final Map<Object, O> elementsByKey = new HashMap<Object, O>();

	protected abstract Object getKey(O elem);
	
	protected void handleInsert(Object key, O elem) {
		
	}
	
	protected void handleDelete(Object key, O elem) {
		
	}
	
	protected void handleUpdate(Object key, O elem) {
		
	}
	
	public O get(Object key) {
		return elementsByKey.get(key);
	}
	
	@Override
	public void insert(O elem) {
		Object key = getKey(elem);
		// Storing before the hook lets get(key) inside handleInsert see the new element.
		elementsByKey.put(key, elem);
		handleInsert(key, elem);
	}

	@Override
	public void delete(O elem) {
		Object key = getKey(elem);
		// Removal goes by key alone, and the hook runs even if the key was absent.
		elementsByKey.remove(key);
		handleDelete(key, elem);
	}

	@Override
	public void update(O elem) {
		Object key = getKey(elem);
		elementsByKey.put(key, elem);
		handleUpdate(key, elem);
	}
}
