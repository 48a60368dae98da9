/*
 * Lists image scaling modes, two of which are marked deprecated.
 */
package tr.net.valderen.core.assist;

public enum ImageScaleType {

	@Deprecated
	POWER_OF_2,

	IN_SAMPLE_POWER_OF_2,

	@Deprecated
	EXACT,

	IN_SAMPLE_INT,

	EXACTLY, EXACTLY_STRETCHED
}
