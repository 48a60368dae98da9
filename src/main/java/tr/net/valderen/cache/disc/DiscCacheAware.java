/*
 * Declares a disc cache that stores and looks up files by string key, and can be cleared.
 */
package tr.net.valderen.cache.disc;

import java.io.File;

public interface DiscCacheAware {

	File get(String key);

	void put(String key, File file);

	void clear();
}
