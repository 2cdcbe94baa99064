// Stand-in for China Mobile's MM SMS billing SDK: where its screens find their images.
package mm.sms.purchasesdk.resource;

public final class ResourceConfig {
	public static float scale = 1.0f;
	public static String resourcePath = "";
	public static String orientationDir = "";

	public static void refresh() {
		resourcePath = "";
		orientationDir = "";
	}

	public static void setPaths(String path, String dir) {
		resourcePath = path;
		orientationDir = dir;
	}
}
