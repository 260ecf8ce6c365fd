package app.injection;

/**
 * Raw resource id, assigned at class initialization.
 */
public abstract class IconResIds {
	public static final int iconRes;

	static {
		// Set here, not at declaration, so callers never inline the value.
		iconRes = 2131165818;
	}
}
