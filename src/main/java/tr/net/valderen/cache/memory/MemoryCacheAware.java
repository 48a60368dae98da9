/*
 * Declares a generic key/value memory cache with put, get, remove, key listing and clearing.
 */
package tr.net.valderen.cache.memory;

import java.util.Collection;

public interface MemoryCacheAware<K, V> {

	boolean put(K key, V value);

	V get(K key);

	void remove(K key);

	Collection<K> keys();

	void clear();

}
