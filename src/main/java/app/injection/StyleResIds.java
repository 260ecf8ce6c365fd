package app.injection;

/**
 * Raw resource id, assigned at class initialization.
 */
public abstract class StyleResIds {
	public static final int styleRes;

	static {
		// Set here, not at declaration, so callers never inline the value.
		styleRes = 2132148224;
	}
}
