public final class DisplayConfig
{
	/**
	 * Only the reference is final; both elements remain writable.
	 */
	public final static int[] sizes = {240, 320};
}
