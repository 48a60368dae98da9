/*
 * Uses the URI's String.hashCode as the name, so distinct URIs may collide and names can be
 * negative.
 */
package tr.net.valderen.cache.disc.naming;

public class HashCodeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return String.valueOf(imageUri.hashCode());
	}

}
