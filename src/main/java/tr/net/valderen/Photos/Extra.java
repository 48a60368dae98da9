/*
 * Holds two public string constants, each prefixed with this package's name.
 */
package tr.net.valderen.Photos;

public class Extra {

    public static final String IMAGES = "tr.net.valderen.Photos.IMAGES";
    public static final String IMAGE_POSITION = "tr.net.valderen.Photos.IMAGE_POSITION";
}
