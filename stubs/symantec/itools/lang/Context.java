/*
 * Stand-in for Symantec itools' Context, which no registry serves: it keeps the applet that
 * RelativeURL resolves names against. Only the members that NetDiscovery and RelativeURL call.
 */
package symantec.itools.lang;

import java.applet.Applet;

public class Context
{
	private static Applet applet;

	public static void setApplet(Applet theApplet)
	{
		applet = theApplet;
	}

	public static Applet getApplet()
	{
		return(applet);
	}
}
