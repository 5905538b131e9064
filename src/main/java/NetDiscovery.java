import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;

import netscape.security.PrivilegeManager;

import symantec.itools.awt.MultiList;
import symantec.itools.lang.Context;
import symantec.itools.net.RelativeURL;

public class NetDiscovery extends Applet
{
	/**
	 * Size of both the outgoing request buffer and each receive buffer; replies are parsed at
	 * fixed offsets up to about byte 116, which lies inside this size.
	 */
	private final static int MAX_DATAGRAM_SIZE = 500;
	/**
	 * These four values are the indexes of the methodCombo entries in the order init adds them, so
	 * the order of addItem calls must match.
	 */
	private final static int LOCALSEARCH = 0;
	private final static int SUBNETSEARCH = 1;
	private final static int MULTICAST = 2;
	private final static int SINGLESEARCH = 3;
	/**
	 * Values for searchState; the search loops stop early when it equals SEARCH_CANCEL, and
	 * searchButton_ActionPerformed resets it to SEARCH_IDLE after every search.
	 */
	private final static int SEARCH_IDLE = 0;
	private final static int SEARCH_ACTIVE = 1;
	private final static int SEARCH_CANCEL = 2;
	

	/**
	 * Column indexes in multiList for the three cells each reply fills.
	 */
	private final static int IPADDR_COLUMN = 0;
	private final static int SERNUM_COLUMN = 1;
	private final static int SYSNAME_COLUMN = 2;

	/**
	 * Shared by SearchMulticast and sendDatagram; both rewrite the request header and the zero
	 * exclude count before sending, so no state carries over between searches.
	 */
	private byte    sendBuffer[] = new byte[MAX_DATAGRAM_SIZE];
	private byte	searchState = SEARCH_IDLE;
	/**
	 * Sets the request length as 6 + 3 per entry; SearchMulticast resets it to zero, so requests
	 * carry no exclusions.
	 */
	private byte	exclusionCount = 0;
	/**
	 * Number of devices added in the current search; it is also the next free row index in
	 * multiList and is reset to zero by searchButton_ActionPerformed.
	 */
	private int 	count = 0;
	/**
	 * Set once in init from the java.vendor and java.version properties; it enables the multicast
	 * retry paths and the privilege requests.
	 */
	private boolean	isNetscapeOneDotOne = false;

	private ImagePanel m_logoPanel;

	private String copyright = "Copyright 2000, Example Corp.";
    private String appletVersion = "1.0";
    private boolean isDebug = false;
    private String appletName = "AcmeNetView for Java";
    private String urlString = "http://www.acme.example";
    private String helpFile = "acmenethelp.html";
    private String gifUrlString = "acme.gif"; // bitmap in same folder as .html
    private int imageWidth = 72;
    private int imageHeight = 50;
    private String oemTitleLabel = "Locate AcmeNet Devices on Network:";
    /**
     * addToList reads this as consecutive three-letter groups and accepts a reply only if its
     * three id bytes match one whole group.
     */
    private String supportedInitials = "ESIZBRELT";	// valid company identifiers, or "*" for no filtering

	TextField hopcountField = new TextField();
	Choice methodCombo = new Choice();
	TextField addressField = new TextField();
	Button searchButton = new Button();
	Label methodLabel = new Label();
	Label addressLabel = new Label();
	Label hopcountLabel = new Label();
	Label countLabel = new Label();
	Checkbox newWinCheckbox = new Checkbox();
	Button m_helpButton = new Button();
	MultiList multiList = new MultiList();
	Label m_titleLabel = new Label();
	Label m_statusLabel = new Label();
	Label m_exStatusLabel = new Label();
	Label m_debugLabel = new Label();

	boolean SearchLocal()
	{
		repaint();
		boolean result=false; 
		
		try 
		{
			InetAddress addr  = InetAddress.getByName("255.255.255.255");
			result = sendDatagram(addr);
		} 
		catch (UnknownHostException uhe) 
		{
			showMyStatus("Address Exception", uhe.toString());
			return(false);
		}; /* try */
		 // sendDatagram returns false only when the socket cannot be opened or the send throws, so
		 // true here means replies were collected, possibly none.
		 if (result)
		  {
			if (count == 0)
			  showMyStatus("No devices found", "");
			 else
			   showMyStatus("Search Finished", "");
		  }
		 else if (isNetscapeOneDotOne)
	     { 
			 
			 showMyStatus("Searching...", "...performing retry on Netscape JVM 1.1 with multicast address");

			 showDebug("BROADCAST FAILURE ON NETSCAPE - trying multicast address");
			// new destination address
			try 
			{
				// retry on the multicast group address
				InetAddress addr  = InetAddress.getByName("224.0.1.55");
				// recall the transmit function with new address
				result = sendDatagram(addr);
				} 
			catch (UnknownHostException uhe) 
			{
				showMyStatus("Address Exception", uhe.toString());
				return(false);
			}; /* try */
    		if (result)
		     {
				if (count == 0)
				   showMyStatus("No devices found", "");
			    else
				 showMyStatus("Search Finished", "");
			 } /* if */
		   } /* if */
	 return(result);
	} /* SearchLocal() */

	// Searches for devices by sending a multicast message
	boolean SearchMulticast()
	{
 		byte ttl;
 		MulticastSocket msock=null;
        byte retry = 0;

		// The TTL comes from the hop count field, which init presets to "5" and which is enabled
		// only while Multicast is selected.
		try
		{
			ttl = Byte.parseByte(hopcountField.getText().trim());
		}
		catch (NumberFormatException e)
		{
			showMyStatus("Invalid Time To Live", e.toString());
			return(false);
		} /* try */
		// Open multicast socket for searching
		try 
		{
			msock = new MulticastSocket();
			// The timeout is what ends getResponses: after two seconds with no reply, receive
			// throws and the collection loop returns.
			msock.setSoTimeout(2000);	// use a 2 second timeout

			
		} /* try */
		catch (IOException e) 
		{
			if (isNetscapeOneDotOne)
				showMyStatus("Netscape Error(No Multicast)", "Multicast is not supported in Netscape's Java virtual machine for all platforms.");
			else
				showMyStatus("Socket Exception", e.toString());

 		   return(false);
		} /* catch */
		
		exclusionCount = 0;
		// search request header followed by an exclude count of 0
		sendBuffer[0] = (byte)0x2e;
		sendBuffer[1] = (byte)0x2c;
		sendBuffer[2] = (byte)0x3a;
		sendBuffer[3] = (byte)1;
		InetAddress esiGroup;

		try 
		{
			esiGroup = InetAddress.getByName("224.0.1.55");
		}
		 catch (UnknownHostException e) 
		{
		 showMyStatus("Invalid Multicast Address", e.toString());
		 msock.close();
		 return(false);
		}

		// retry starts at 0 and increases once per pass, so the request is sent a single time
		// unless the search is cancelled first.
		while ((retry < 1) && (searchState != SEARCH_CANCEL))
		{
			try 
			{
				sendBuffer[4] = (byte)0;	// exclude count byte
				sendBuffer[5] = (byte)0;
				// With exclusionCount at 0 the multicast request is exactly 6 bytes; sendDatagram
				// pads the same request to at least 18.
				int size = 6+(3*exclusionCount);
				DatagramPacket packet = new DatagramPacket(sendBuffer, size,esiGroup, 4201);
				// send with the requested time to live
				msock.send(packet, ttl);
			} /* try */
			catch (SocketException e) 
			{
				if (isNetscapeOneDotOne)
					showMyStatus("Netscape Error(No Multicast)", "Multicast is not supported in Netscape's Java virtual machine for all platforms.");
				else
					showMyStatus("Multicast Exception", e.toString());
				msock.close();
				return(false);
			} /* try */
			catch (Exception e)
			{
				// use standard exception handler
				showMyStatus("Multicast Exception", e.toString());
				msock.close();
				return(false);
			} /* catch */
	       
			getResponses(msock);
			retry++;
        } /* while */
        msock.close();

        if (count == 0)
           showMyStatus("No devices found", "");
          else
        	  showMyStatus("Search Finished", "");


	return(true);
	
	} /* SearchMulticast() */

	/**
	 * Sends the request to the single host typed in the address field; an unresolvable name is
	 * reported with the text as typed.
	 */
	boolean SearchSingle()
	{
		repaint();
		boolean result=false; 
		
		try 
		{
			InetAddress addr  = InetAddress.getByName(addressField.getText().trim());
			result = sendDatagram(addr);
		} 
		catch (UnknownHostException uhe) 
		{
			showMyStatus("Unknown Host: "+addressField.getText(), uhe.toString());
			showDebug("ssing-"+uhe);
		return(false);
		}; /* try */
		 if (result)
		  {
			if (count == 0)
			  showMyStatus("Device "+addressField.getText().trim()+" not found", "");
			 else
			   showMyStatus("Search Finished", "");
		  }
		 return(result);
		} /* SearchSingle() */

		/**
		 * Sends the request to the address in the field, which methodCombo_ItemStateChanged
		 * presets to the local subnet broadcast. It shares the Netscape 1.1 multicast retry with
		 * SearchLocal.
		 */
		boolean SearchSubnet()
		{
			repaint();
			boolean result=false; 
			
			try 
			{
				InetAddress addr  = InetAddress.getByName(addressField.getText().trim());
				result = sendDatagram(addr);
			} 
			catch (UnknownHostException uhe) 
			{
				showMyStatus("Address Exception", uhe.toString());
				return(false);
			}; /* try */
			 if (result)
			  {
				if (count == 0)
				  showMyStatus("No devices found", "");
				 else
				   showMyStatus("Search Finished", "");
			  }
			 else if (isNetscapeOneDotOne)
		     { 
				 showMyStatus("Searching...", "...performing retry on Netscape JVM 1.1 with multicast address");

				 showDebug("SUBNET BROADCAST FAILURE ON NETSCAPE - trying multicast address");
				// new destination address
				try 
				{
					// retry on the multicast group address
					InetAddress addr  = InetAddress.getByName("224.0.1.55");
					// recall the transmit function with new address
					result = sendDatagram(addr);
					} 
				catch (UnknownHostException uhe) 
				{
					showMyStatus("Address Exception", uhe.toString());
					return(false);
				}; /* try */
	    		if (result)
			     {
					if (count == 0)
					   showMyStatus("No devices found", "");
				    else
					 showMyStatus("Search Finished", "");
				 } /* if */
			   } /* if */
			  
		return(result);
		} /* SearchSubnet() */


/////////////////////////////////////////////////////////////////////////////

	// Parses a discovery response and adds the device to the list
	private boolean addToList(byte inBuffer[])
	{

		// check header
	 if((inBuffer[0] == (byte)0x3a) && (inBuffer[1] == (byte)0x2c) && (inBuffer[2] == (byte)0x2e))
	     {
			// check valid company id filter
			String companyInitials = new String(inBuffer, 49, 3);

			// Company filter, skipped only when the field holds the "*" form. The initials come
			// from bytes 49 to 51 of the reply, and the modulo test rejects a match that straddles
			// two groups: with "ESIZBRELT", "ZBR" at index 3 passes, while "IZB" at index 2 fails.
			if (supportedInitials != "*")
			{
				int index = supportedInitials.indexOf(companyInitials);
					// company not in list
					if (index == -1)
						return(false);
					// invalid alignment
					if ((index % 3) != 0)
						return(false);
			}
			 // x shifts the address and name fields: a type 0x01 reply carries them at their base
			 // offsets, and a type 0x03 reply carries them 10 bytes later. Any other type is
			 // dropped.
			 byte x;
			  
			 // check message type valid
			  if (inBuffer[3] == 0x01)
			     x=(byte)0; 
			   else if (inBuffer[3] == 0x03)
			     x=(byte)10;
			   else
			     return(false);
			
		     String pnic = new String();
			 int i;
			 int byteToInt;
	         // Builds the dotted address from four bytes at 62+x to 65+x, adding 256 to negative
	         // values so that, for example, the byte -64 prints as 192.
	         for (i=62;i<66;i++)
	           {
			    byteToInt = inBuffer[i+x];
				// convert from two's complement
				if (byteToInt < 0)
					byteToInt += 256;
			   
			   pnic = pnic + Integer.toString(byteToInt);
			   if (i < 65)
		         pnic=pnic+'.';

	           } /* for */

		   String ipAddress = new String();
		   // A device already listed under the same address is skipped, so duplicate replies, such
		   // as from a multicast retry, add no second row.
		   for (i=0; i<count; i++ )
			   {
				ipAddress = multiList.getCellText(i,IPADDR_COLUMN);
			 	if (pnic.equals(ipAddress))
				   return(false);
			   } /* for */

		   ipAddress = pnic;
		   multiList.addTextCell(count, IPADDR_COLUMN,ipAddress);
			// Pads the working string to 17 characters so the serial number that follows can be
			// cut back out with substring(17). A dotted address is at most 15 characters, so the
			// padding always occurs.
			for (; pnic.length() < 17; pnic = pnic + ' ') 
			       {};
		   // Serial number is three unsigned bytes, big-endian, at 57 to 59: bytes 1, 2 and 255
		   // give ((1*256)+2)*256+255 = 66303.
		   byteToInt = inBuffer[57];
			// convert from two's complement
			if (byteToInt < 0)
				byteToInt += 256;
		    int serialNum = byteToInt;   
			serialNum = serialNum*256;
			byteToInt = inBuffer[58];
			// convert from two's complement
			if (byteToInt < 0)
				byteToInt += 256;
		    serialNum = serialNum+ byteToInt;
			serialNum = serialNum*256;
			byteToInt = inBuffer[59];
			// convert from two's complement
			if (byteToInt < 0)
				byteToInt += 256;
		    serialNum = serialNum+ byteToInt;
			pnic = pnic+ Integer.toString(serialNum);
		   String serNum = pnic.substring(17);
		   multiList.addTextCell(count, SERNUM_COLUMN,serNum);
		    // Pads to 26 characters before the name. The serial has at most 8 digits (16777215),
		    // so 17 plus the serial never passes 26.
		    for (;pnic.length() < 26; pnic = pnic+' '); 
		   
		    // Copies the system name from 74+x, stopping at the first zero byte or after 32
		    // characters, whichever comes first.
		    for (i=74; inBuffer[i+x]!='\0' && i<106; i++)
	         {
			  char character = (char)inBuffer[i+x];
			  pnic=pnic+character;
	         } /* for */

	  
	  String sysName = pnic.substring(26);	  
	  multiList.addTextCell(count, SYSNAME_COLUMN, sysName);
	  // Paints the list at once because the search runs inside the button handler, so rows appear
	  // as replies arrive, not only when the search ends.
	  multiList.paint(multiList.getGraphics());
	  count++;
	   return(true);
       }
		return(true);
	} /* addToList */

	/**
	 * Reads replies from the given socket until a receive fails, which includes the socket's
	 * two-second timeout, and then returns true. It returns false only when the loop exits because
	 * the search was cancelled.
	 */
	private boolean getResponses(DatagramSocket socket)
	{
      // One buffer is reused for every reply; addToList reads it before the next receive
      // overwrites it.
      byte inBuffer[] = new byte[MAX_DATAGRAM_SIZE];
	  DatagramPacket inPacket = new DatagramPacket(inBuffer, inBuffer.length);
      
	  while (searchState != SEARCH_CANCEL)
	    {  
		 try
	      {
		   socket.receive(inPacket);
		   addToList(inBuffer);
           }
          catch (IOException e)
           {
			showDebug("recv: "+e);
		    return(true);
           }
        } /* while */
	return(false);
   } /* getResponses() */

    /**
     * Builds the fixed-position layout, wires the listeners, adapts the colours and field sizes to
     * the platform, and detects the Netscape 1.1 JVM. It leaves the controls in the Local Subnet
     * state.
     */
    public void init()
    {
    	Context.setApplet(this);
      	setLayout(null);
		setBackground(Color.lightGray);
		setForeground(Color.black);
		setFont(new Font("SansSerif", Font.PLAIN, 12));
		setSize(1025,255);
		hopcountField.setText("5");

	 	add(hopcountField);
		hopcountField.setBackground(java.awt.Color.white);
		hopcountField.setBounds(120,108,48,24);
		// The order of these items defines the index constants LOCALSEARCH through SINGLESEARCH.
		methodCombo.addItem("Local Subnet");
		methodCombo.addItem("Subnet Broadcast");
		methodCombo.addItem("Multicast");
		methodCombo.addItem("Single Device");

		try
		{
			methodCombo.select(LOCALSEARCH);
		}
		catch (IllegalArgumentException e)
		{
			showDebug("10"+e.toString());
		}
		methodCombo.setBackground(java.awt.Color.white);
		add(methodCombo);
		methodCombo.setBounds(120,36,144,25);
		// Default address for Local Subnet; the field stays disabled in that mode, so the
		// broadcast address is used as shown.
		addressField.setText("255.255.255.255");
		add(addressField);
		addressField.setBackground(java.awt.Color.white);
		addressField.setBounds(120,72,144,24);
		searchButton.setLabel("Begin Search");
		add(searchButton);
		searchButton.setFont(new Font("Dialog", Font.PLAIN, 12));
		searchButton.setBounds(120,148,144,32);
		methodLabel.setText("Search Method:");
		add(methodLabel);
		methodLabel.setBounds(12,36,108,24);
		addressLabel.setText("Address:");
		add(addressLabel);
		addressLabel.setBounds(12,72,108,24);
		hopcountLabel.setText("TimeTo Live:");
		add(hopcountLabel);
		hopcountLabel.setBounds(12,108,108,24);
		countLabel.setText("Count: 0");
		countLabel.setAlignment(Label.RIGHT);
		add(countLabel);
		countLabel.setBounds(480,180,84,24);
		newWinCheckbox.setLabel("Open in New Window");
		add(newWinCheckbox);
		newWinCheckbox.setBounds(276,180,180,24);
		m_helpButton.setLabel("Help");
		add(m_helpButton);
		m_helpButton.setBounds(576,148,60,32);

		try
		{
 			 // Widths for the three list columns, passed as strings to setColumnSizes.
 			 String tempString[] = new String[3];
 			   	tempString[0] = "102";
				tempString[1] = "60";
 			   	tempString[2] = "126";
				multiList.setColumnSizes(tempString);
		}
		catch (PropertyVetoException e)
		{
			showDebug("20"+e.toString());
		}
		try
		{
 			String tempString[] = new String[3];
  				tempString[0] = "IP Address";
  				tempString[1] = "Serial #";
  				tempString[2] = "System Name";
            multiList.setHeadings(tempString);
		}
		catch (PropertyVetoException e)
		{
		 showDebug("30"+e.toString());
		}

		add(multiList);
		multiList.setBackground(java.awt.Color.white);
		multiList.setBounds(276,12,288,168);
		m_titleLabel.setText("Locate Devices on Network:");
		add(m_titleLabel);
		m_titleLabel.setFont(new Font("Dialog", Font.BOLD, 12));
		m_titleLabel.setBounds(12,8,254,22);
		m_statusLabel.setText("Ready...");
		add(m_statusLabel);
		m_statusLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		m_statusLabel.setBounds(12,180,264,24);
		m_exStatusLabel.setText("Extended Status:");
		add(m_exStatusLabel);
		m_exStatusLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		m_exStatusLabel.setBounds(12,228,1008,24);
		add(m_debugLabel);
		m_debugLabel.setFont(new Font("Dialog", Font.ITALIC, 12));
		m_debugLabel.setBounds(12,204,1008,24);
		// register listeners
		SymAction lSymAction = new SymAction();
		// Events go through small listener classes that dispatch on the event source to the
		// handler methods of this applet.
		searchButton.addActionListener(lSymAction);
		SymItem lSymItem = new SymItem();
		methodCombo.addItemListener(lSymItem);
		// One SymMouse serves the list, the help button and the logo, but its mouseClicked acts
		// only for the logo and the help button. Row selection in the list reaches the applet
		// through the item listener instead.
		SymMouse aSymMouse = new SymMouse(this);
		multiList.addMouseListener(aSymMouse);
		m_helpButton.addMouseListener(aSymMouse);
		multiList.addItemListener(lSymItem);

		URL url = null;
		// The logo is resolved against the page's document base. If the URL is malformed, null
		// reaches ImagePanel, which then loads no image and paints a cleared area.
		URL urlBase = getDocumentBase();
		try
		{
			url = new URL(urlBase, gifUrlString);
		}
		catch (MalformedURLException mue)
		{
			showDebug("bad gif-"+mue);
		}
		m_logoPanel = new ImagePanel(this,url);
		
		add(m_logoPanel);
		m_logoPanel.setBounds(576, 12, imageWidth, imageHeight);
		m_logoPanel.addMouseListener(aSymMouse);
		 
		  m_titleLabel.setText(oemTitleLabel);	

 
  // use the menu color when the control color is plain white
  SystemColor sc = SystemColor.control;
  // getRGB returns 0xffffffff, which is -1 as an int, for opaque white. If both the control and
  // menu system colours are white, the list falls back to black text on light grey, the
  // colours init gives the applet.
  int rgb = sc.getRGB();
  if (0xffffffff == rgb)
  {
  	sc = SystemColor.menu;
        rgb = sc.getRGB();
  }

  if (0xffffffff != rgb)
  {
	setBackground(sc);
	multiList.setBackground(sc);

  } else
  {
     multiList.setBackground(java.awt.Color.lightGray);
  } /* if */

  // The foreground follows the same rgb test as the background, so text uses the system control
  // text colour only when a non-white system background was applied.
  sc = SystemColor.controlText;
  if (0xffffffff != rgb)
  {
     setForeground(sc);
     multiList.setForeground(sc);
  	
  } else
  {
	multiList.setForeground(java.awt.Color.black);
  } /* if */

		String vendor = System.getProperty("java.vendor");
		String version = System.getProperty("java.version");
		
		// Matches JVMs whose vendor contains "Netscape" and whose version has '1' at positions 0
		// and 2. For example, "1.1.5" qualifies and "1.2" does not.
		if (vendor.indexOf("Netscape") != -1) 
		 	if  ((version.charAt(0) == '1') && (version.charAt(2) == '1'))
				isNetscapeOneDotOne = true;
			else
				isNetscapeOneDotOne = false;
		
		else
			isNetscapeOneDotOne = false;
		
		
		   String osName;
		   int textboxWidth;
		
	   // find the os running on
	     osName = System.getProperty("os.name");   
	     // look to see if OS name starts with Windows
	  	
		if (osName.indexOf("Windows") != 0)
	   {
				// enlarge the text fields on all other OSes
				Dimension d = hopcountField.getSize();
				// Reached when os.name does not start with "Windows": both text fields grow 4
				// pixels in height, and the combo takes the address field's width.
				d.height = d.height + 4;
				hopcountField.setSize(d);
	  
				d = addressField.getSize();
				d.height = d.height + 4;
				addressField.setSize(d);
	 	 
				textboxWidth = d.width;
				d = methodCombo.getSize();
				d.width=textboxWidth;
				methodCombo.setSize(d);
		} // end if osName
		
		// A programmatic select fires no item event in AWT, so the matching Local Subnet control
		// states are set directly below instead of through methodCombo_ItemStateChanged.
		methodCombo.select(LOCALSEARCH);
		 
	    searchButton.setEnabled(true);
		hopcountField.setEnabled(false);
		hopcountLabel.setEnabled(false);
		addressField.setEnabled(false);
		addressLabel.setEnabled(false);
		searchButton.requestFocus();
		// The debug label is shown only in debug mode, which matches showDebug writing to it only
		// then.
		m_debugLabel.setVisible(isDebug);
 }// init()

	void mHelpButton_MouseClicked(MouseEvent event)
	{

    URL url;
    String ver = appletName + " " + appletVersion;
	 String vendor = System.getProperty("java.vendor");
     String version = System.getProperty("java.version");
     String os = System.getProperty("os.name");
 
	String about = copyright + " (OS:" + os + "  JVM:" + vendor + ", " + version + ")";

	  showMyStatus(ver, about);
  
	try
   	{
   		AppletContext context = this.getAppletContext();
		url=RelativeURL.getURL(helpFile);
		context.showDocument(url, "bottom");
	}
	catch (Exception e)
	{
 		showMyStatus("Help Exception", e.toString());
		showDebug("help2-"+e);
	}

  	}

 /**
  * Opens the fixed homepage URL in the "bottom" frame. A malformed URL or a missing context is
  * caught and shown as a status message.
  */
 void m_logoPanel_mouseClicked(MouseEvent event)
 {
 	    URL url;
	 	// convert string to URL
  try
      {

	 	url = new URL(urlString);
	 	AppletContext context = this.getAppletContext();

		// show the homepage in the "bottom" frame
	 	context.showDocument(url,"bottom");
	      }
      
      catch (Exception e)
      {
        showMyStatus("Homepage Exception", e.toString());
		showDebug("logo2-"+e);
      }
   }

		/**
		 * Enables and fills the address and hop count fields to suit the chosen method; only
		 * Multicast enables the hop count, and Local Subnet keeps the address read-only.
		 */
		void methodCombo_ItemStateChanged(ItemEvent event)
		{
			int index;
			index = methodCombo.getSelectedIndex();
			if (index == MULTICAST)
			{
				addressField.setEnabled(false);
				addressLabel.setEnabled(false);
				hopcountField.setEnabled(true);
				hopcountLabel.setEnabled(true);
				hopcountField.requestFocus();
			}
			else if (index == LOCALSEARCH)
			{
				searchButton.setEnabled(true);
				hopcountField.setEnabled(false);
				hopcountLabel.setEnabled(false);
				
				if (isNetscapeOneDotOne)
				{
					// use the local subnet broadcast address
					try
					{
						InetAddress localHost = InetAddress.getLocalHost();
						String localAddr = localHost.getHostAddress();
						addressField.setText(localAddr.substring(0, localAddr.lastIndexOf('.') + 1) + "255");
					}
					catch (UnknownHostException e)
					{
						addressField.setText("");
					}
				} else 
					addressField.setText("255.255.255.255");
				
				
				addressField.setEnabled(false);
				addressLabel.setEnabled(false);
				searchButton.requestFocus();
				
			}
			else if (index == SUBNETSEARCH)
			{
					try
					{
						InetAddress localHost = InetAddress.getLocalHost();
						String localAddr = localHost.getHostAddress();
						addressField.setText(localAddr.substring(0, localAddr.lastIndexOf('.') + 1) + "255");
					}
					catch (UnknownHostException e)
					{
						showMyStatus("failed getLocalHost", e.toString());
						addressField.setText("");
					}
					
				searchButton.setEnabled(true);
				hopcountField.setEnabled(false);
				hopcountLabel.setEnabled(false);
				addressField.setEnabled(true);
				addressLabel.setEnabled(true);
				addressField.requestFocus();
			}
			else if (index == SINGLESEARCH)
			{
				try
				{
					InetAddress localHost = InetAddress.getLocalHost();
					String localAddr = localHost.getHostAddress();
					// Leaves the network prefix, for example "192.168.1.", so the user types only
					// the last octet of the device.
					addressField.setText(localAddr.substring(0, localAddr.lastIndexOf('.') + 1));
				}
				catch (UnknownHostException e)
				{
					showMyStatus("failed getLocalHost", e.toString());
					addressField.setText("0.0.0.0");
				}
				
				searchButton.setEnabled(true);
				hopcountField.setEnabled(false);
				hopcountLabel.setEnabled(false);
				addressField.setEnabled(true);
				addressLabel.setEnabled(true);
				addressField.requestFocus();
			}
			else
			{
			  showDebug("Bad Search Case");
			}
			// Every method change, valid or not, resets the status labels to Ready.
			showMyStatus("Ready...","");
		}

		/**
		 * Opens the selected row's IP address as an http URL, in a new window when the checkbox is
		 * set and otherwise in the "bottom" frame. It then deselects the row so the same device
		 * can be chosen again.
		 */
		void multiList_itemStateChanged(ItemEvent event)
		{
		    int row;
			URL url;
			String address;

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
			
			row=multiList.getSelectedRow();
			if (row == -1)
			{
			  setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			  return;
			}
			address = multiList.getCellText(row,IPADDR_COLUMN);
		    showDebug(address);
		  
			showMyStatus("Opening "+address, "");
			if (address.length() == 0)
			{
				setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
			address="http://"+address;
			
			try
			{
				AppletContext context = this.getAppletContext();
				url=new URL(address);
				if(newWinCheckbox.getState())
				{
					context.showDocument(url, "_blank");
				}
				else
				{
					context.showDocument(url, "bottom");
				}
 			}
 			catch (Exception e)
			{
				showMyStatus("Context Exception", e.toString());
				showDebug("mlist2-"+e);
			}
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			multiList.deselectRow(row);
			repaint();

   }

	/**
	 * Resets the list and the count, puts the controls in a busy state, and runs the selected
	 * search directly in this handler. Everything after the dispatch therefore runs only once the
	 * search has returned.
	 */
	void searchButton_ActionPerformed(ActionEvent event)
	{
	   int index;
	   
        multiList.clear();	
		count = 0;
		searchButton.setLabel("Searching...");
		searchButton.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));	
		countLabel.setText("Count:   ");
	    multiList.setEnabled(false);
	    repaint();


		// if the user is running netscapes 1.1 jvm, we'll need to
	    // enable privileges to be allowed to multicast
	    if (isNetscapeOneDotOne)
	    {
	    	// The Netscape 1.1 JVM needs these privileges granted before the sockets can connect,
	    	// listen or multicast. A refusal is reported, but the search still proceeds.
	    	showDebug("netscape 1.1 action");
	        try
	        {
	          PrivilegeManager.enablePrivilege("UniversalConnect");
	          PrivilegeManager.enablePrivilege("UniversalListen");
	          PrivilegeManager.enablePrivilege("UniversalMulticast");
	        }
	        catch (Exception e)
	        {
				showMyStatus("Privilege Exception", e.toString());
	        }
	    }
		
		showMyStatus("Searching...", "");
		index = methodCombo.getSelectedIndex();
		// The search methods report their own outcome through showMyStatus.
		if (index == MULTICAST)
			SearchMulticast();
		else if (index == LOCALSEARCH)
			SearchLocal();
		else if (index == SUBNETSEARCH)
			SearchSubnet();
		else if (index == SINGLESEARCH)
			SearchSingle();
		else
			showDebug("Invalid Search Index");  
		// The count shown comes from the list's row count, which equals count because addToList
		// adds one row per increment.
		countLabel.setText("Count: "+String.valueOf(multiList.getNumberOfRows())+" ");
		
		searchButton.setLabel("Begin Search");
		searchButton.setEnabled(true);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		searchState = SEARCH_IDLE;
	    multiList.setEnabled(true);
	    repaint();
	
	}

	/**
	 * Sends the discovery request to addr from a fresh unicast socket and collects replies through
	 * getResponses. It returns false only if the socket cannot be created or the send throws;
	 * replies, or none, are reflected in count.
	 */
	private boolean sendDatagram(InetAddress addr)
   {
   	  int  length = 0;
      byte retry = 0;
	 
	 // search request header followed by an exclude count of 0
					sendBuffer[0] = (byte)0x2e;
					// The request header is the reverse of the three bytes addToList expects at
					// the start of a reply.
					sendBuffer[1] = (byte)0x2c;
					sendBuffer[2] = (byte)0x3a;
					sendBuffer[3] = (byte)1;

	  showDebug("enter sendDatagram");
	 DatagramSocket dsock=null;
	 try 
	 {
		dsock = new DatagramSocket();
		dsock.setSoTimeout(2000);
	 } catch (SocketException e) 
	 {
		showMyStatus("Socket Exception", e.toString());
		return(false);
	 }; /* try */
	 // As in SearchMulticast, this loop makes a single pass unless the search is cancelled.
	 while ((retry < 1) && (searchState != SEARCH_CANCEL))
	 {
		// the packet must be at least 18 bytes long
		length = 6+(3*exclusionCount);
		// With no exclusions, the 6-byte request is padded to 18 bytes. The bytes beyond 5 are
		// whatever sendBuffer already holds, zero unless a search wrote there.
		if (length < 18)
			length = 18;

		try 
		{
			DatagramPacket packet = new DatagramPacket(sendBuffer, length, addr, 4201);
			packet.setAddress(addr);
			// Bytes 4 and 5 are written after the packet is built but before send; this works
			// because the packet refers to sendBuffer rather than a copy made at construction.
			sendBuffer[4] = (byte)0;	// exclude count byte
			sendBuffer[5] = (byte)0;
			showDebug("sending");
			dsock.send(packet);
		} /* try */
		catch (Exception e)
		{
			// use standard exception handler
			showMyStatus("Network Exception", e.toString());
			dsock.close();
			return(false);
		} /* catch */
	    
		getResponses(dsock);
		retry++;
	} /* while */
	dsock.close();
	return(true);
   } /* sendDatagram() */
	
   
    /**
     * In debug mode, shows the message in the debug label and pauses 1.2 seconds on the calling
     * thread so it can be read. Otherwise it does nothing.
     */
    void showDebug(String s) 
    {
		if (isDebug)
		{
    		m_debugLabel.setText(s);
    		repaint();
    		try {
				Thread.sleep(1200);
			} catch (InterruptedException ie) {showDebug("50"+ie.toString());}
		}
    }

    /**
     * Same as showDebug(String), but the pause length is given in milliseconds by the caller.
     */
    void showDebug(String s, long time) 
    {
		if (isDebug)
		{
    		m_debugLabel.setText(s);
    		repaint();
    		try {
				Thread.sleep(time);
			} catch (InterruptedException ie) {showDebug("50"+ie.toString());}
		}
    }

    /**
     * Writes the short and extended status to the two labels and also to the browser status line
     * as "short : extended".
     */
    void showMyStatus(String s, String xs)
    {
 		m_statusLabel.setText(s);
		m_exStatusLabel.setText(xs);
        showStatus(s+" : "+xs);
        repaint();
    }
	////////////////////////////////////////////////////////////////////////////////////////////////////////////
	static public class ImagePanel extends Panel
	{

		/**
		 * A null URL leaves image null, so paint clears the 10x10 default area instead of drawing.
		 * init then resizes the panel to the logo dimensions.
		 */
		public ImagePanel(NetDiscovery owner, URL url) 
		{
		 super();
		 this.owner = owner;

		 // Set layout to null
		 setLayout(null);

		 // Set default size to 10x10
		 setSize(10,10);

		 // Set image to null
		 image = null;

		 // Load image if one was specified
		 if (url != null)
		 	 image = getToolkit().getImage(url);	}
		
		
	
		/**
		 Paint the image to the graphic
		***/
		@Override
		public void paint(Graphics g)
		{
		 // The panel is passed as the image observer, so it is repainted as the asynchronously
		 // loaded image arrives.
		 if (image != null) g.drawImage(image, 0, 0, this);
		 else
		   {
		   Dimension d = getSize(); 
		   g.clearRect(0, 0, d.width, d.height); 
		   } // if
		   
		 super.paint(g);
		}

		private transient Image image;
		private final NetDiscovery owner;
	}
	////////////////////////////////////////////////////////////////////////////////////////////////////////
    class SymAction implements ActionListener
	{
		
		/**
		 * Only the search button sends action events to this listener; any other source is
		 * ignored.
		 */
		public void actionPerformed(ActionEvent event)
	   {
			Object object = event.getSource();
			if (object == NetDiscovery.this.searchButton)
				searchButton_ActionPerformed(event);
		}
	}
	class SymItem implements ItemListener
	{
		
		/**
		 * Shared by the method combo and the device list; the source object decides which handler
		 * runs.
		 */
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == NetDiscovery.this.methodCombo)
				methodCombo_ItemStateChanged(event);
			else if (object == NetDiscovery.this.multiList)
				multiList_itemStateChanged(event);
		}
	}
	/**
	 * Static and holding an explicit owner reference, unlike the inner listener classes, which
	 * reach the applet through NetDiscovery.this.
	 */
	static class SymMouse extends MouseAdapter
	{
		private final NetDiscovery owner;
		SymMouse(NetDiscovery owner)
		{
			this.owner = owner;
		}

		@Override
		public void mouseClicked(MouseEvent event)
		{
			Object object = event.getSource();
			// Clicks on any other registered component, including the device list, fall through
			// without action.
			if (object == owner.m_logoPanel)
				owner.m_logoPanel_mouseClicked(event);
			else if (object == owner.m_helpButton)
				owner.mHelpButton_MouseClicked(event);

						} // mouseclicked
	} // end MouseAdapter
}
