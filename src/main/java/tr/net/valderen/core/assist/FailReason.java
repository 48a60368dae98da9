/*
 * Lists the three failure kinds passed to ImageLoadingListener.onLoadingFailed.
 */
package tr.net.valderen.core.assist;

public enum FailReason {
	IO_ERROR, OUT_OF_MEMORY, UNKNOWN

}
