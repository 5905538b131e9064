/*
 * Browser stand-in and the program's start: hosts NetDiscovery in a Frame as a browser hosted
 * the applet. The document base is a folder (args[0], default src/main/web/); showDocument
 * prints what the browser was asked to show and opens nothing.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

public class AppletFrame extends Frame implements AppletStub, AppletContext
{
	final NetDiscovery applet = new NetDiscovery();
	private final URL documentBase;

	private AppletFrame(URL documentBase)
	{
		super("NetDiscovery");
		this.documentBase = documentBase;
	}

	public static void main(String args[]) throws MalformedURLException
	{
		open(args.length > 0 ? args[0] : "src/main/web/");
	}

	/**
	 * Creates the applet, gives it this frame as stub and context, starts it and shows it.
	 */
	static AppletFrame open(String folder) throws MalformedURLException
	{
		final AppletFrame frame = new AppletFrame(new File(folder).getAbsoluteFile().toURI().toURL());
		frame.applet.setStub(frame);
		frame.add(frame.applet);
		frame.applet.init();
		frame.applet.start();
		frame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent event)
			{
				frame.applet.stop();
				frame.applet.destroy();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		return(frame);
	}

	public boolean isActive()
	{
		return(true);
	}

	public URL getDocumentBase()
	{
		return(documentBase);
	}

	public URL getCodeBase()
	{
		return(documentBase);
	}

	public String getParameter(String name)
	{
		return(null);
	}

	public AppletContext getAppletContext()
	{
		return(this);
	}

	public void appletResize(int width, int height)
	{
	}

	public AudioClip getAudioClip(URL url)
	{
		return(null);
	}

	public Image getImage(URL url)
	{
		return(Toolkit.getDefaultToolkit().getImage(url));
	}

	public Applet getApplet(String name)
	{
		return(null);
	}

	public Enumeration<Applet> getApplets()
	{
		return(Collections.enumeration(Collections.<Applet>singletonList(applet)));
	}

	public void showDocument(URL url)
	{
		showDocument(url, "_self");
	}

	public void showDocument(URL url, String target)
	{
		System.out.println("showDocument " + target + " " + url);
	}

	public void showStatus(String status)
	{
		System.out.println("status: " + status);
	}

	public void setStream(String key, InputStream stream)
	{
	}

	public InputStream getStream(String key)
	{
		return(null);
	}

	public Iterator<String> getStreamKeys()
	{
		return(null);
	}
}
