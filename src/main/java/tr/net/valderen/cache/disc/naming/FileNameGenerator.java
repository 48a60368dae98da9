/*
 * Declares how an image URI is turned into a file name for the disc cache.
 */
package tr.net.valderen.cache.disc.naming;

public interface FileNameGenerator {

	String generate(String imageUri);

}
