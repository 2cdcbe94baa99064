package com.brivira.mm.farmTD3;

import android.content.Context;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Parses the "mmiap.xml" resource embedded in the APK to extract the
 * text of its &lt;channel&gt; element.
 */
public final class ChannelReader {

	/**
	 * @param context the calling context (used to open the XML resource)
	 * @return the channel name text, or {@code null} if the resource
	 *         is missing or cannot be parsed
	 */
	public static String readChannelName(Context context) {
		String name = null;
		// The file is loaded through the context's class loader, so mmiap.xml must sit at the
		// resource root.
		InputStream inputStream = context.getClass().getClassLoader()
				.getResourceAsStream("mmiap.xml");

		if (inputStream == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		try {
			while (reader.ready()) {
				// Line breaks are dropped while appending, so the XML is parsed as a single line.
				builder.append(reader.readLine());
			}
			reader.close();
		} catch (IOException e) {
			// A read failure returns null, the same as a missing resource.
			return null;
		}

		XmlPullParserFactory factory;
		try {
			factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			String xmlContent = builder.toString();
			byte[] xmlBytes = xmlContent.getBytes();
			ByteArrayInputStream byteStream = new ByteArrayInputStream(xmlBytes);
			parser.setInput(byteStream, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						if ("channel".equals(tagName)) {
							// If there are several channel elements, the last one read wins.
							name = parser.nextText();
						}
						break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
		}
		// After a parse error, returns whatever channel text was read before it, or null.
		return name;
	}
}
