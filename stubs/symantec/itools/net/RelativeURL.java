/*
 * Stand-in for Symantec itools' RelativeURL, which no registry serves: it resolves a name
 * against the document base of the applet kept by Context.
 */
package symantec.itools.net;

import java.net.MalformedURLException;
import java.net.URL;

import symantec.itools.lang.Context;

public class RelativeURL
{
	public static URL getURL(String name) throws MalformedURLException
	{
		return(new URL(Context.getApplet().getDocumentBase(), name));
	}
}
