/*
 * Runs the NetDiscovery applet inside an AppletFrame and drives it by dispatching AWT events
 * straight to its controls, while StandInDevice threads answer discovery requests on UDP 4201.
 * Standard output is redirected into a buffer before the frame opens, so tests can check the
 * showDocument lines AppletFrame prints. Each test starts its devices first, picks a search method
 * through choose, presses search, and then reads the list rows, the labels or the printed output.
 * After each test, every device socket is closed and the real System.out is restored.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the applet, hosted by AppletFrame as main hosts it, through its own controls, with
 * stand-in devices answering on UDP 4201 (inside the test JVM's own network namespace).
 */
class NetDiscoveryTest
{
	/**
	 * Collects everything printed during a test, including the showDocument lines and each
	 * device's log lines, so assertions match with contains.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final List<StandInDevice> devices = new ArrayList<StandInDevice>();
	private final PrintStream stdout = System.out;
	private AppletFrame frame;
	private NetDiscovery applet;

	@BeforeEach
	void open() throws Exception
	{
		// Autoflush is on, so each println reaches the buffer as soon as it is written.
		System.setOut(new PrintStream(out, true));
		frame = AppletFrame.open("src/main/web/");
		applet = frame.applet;
	}

	@AfterEach
	void close()
	{
		// Closing a socket makes its blocked receive throw, which ends that device's run loop and
		// frees port 4201 for the next test.
		for (StandInDevice device : devices)
			device.close();
		frame.dispose();
		System.setOut(stdout);
	}

	private void device(String address, int serial, String name, String initials, int type) throws IOException
	{
		StandInDevice device = new StandInDevice(address, serial, name, initials, type);
		device.start();
		devices.add(device);
	}

	/**
	 * Choice.select sends no item event, so one is dispatched here for the applet's listener to
	 * react to the new method.
	 */
	private void choose(int index)
	{
		applet.methodCombo.select(index);
		applet.methodCombo.dispatchEvent(new ItemEvent(applet.methodCombo, ItemEvent.ITEM_STATE_CHANGED,
			applet.methodCombo.getSelectedItem(), ItemEvent.SELECTED));
	}

	private void search()
	{
		applet.searchButton.dispatchEvent(new ActionEvent(applet.searchButton, ActionEvent.ACTION_PERFORMED, "Begin Search"));
	}

	/**
	 * Joins the first three columns as "address serial name" and collects them in a set, so the
	 * order in which replies arrive does not matter.
	 */
	private Set<String> rows()
	{
		Set<String> rows = new HashSet<String>();
		for (int row = 0; row < applet.multiList.getNumberOfRows(); row++)
			rows.add(applet.multiList.getCellText(row, 0) + " " + applet.multiList.getCellText(row, 1) + " "
				+ applet.multiList.getCellText(row, 2));
		return(rows);
	}

	private void click(Component component, int id, int y)
	{
		component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), 0, 10, y, 1, false));
	}

	@Test
	void localSubnetListsEveryDevice() throws IOException
	{
		// The listed address comes from the reply's payload, not the sender, so these need not be
		// real interfaces.
		device("192.168.200.11", 66303, "lab-one", "ESI", 1);
		device("10.0.0.7", 42, "rack-seven", "ZBR", 3);
		search();
		assertEquals(Set.of("192.168.200.11 66303 lab-one", "10.0.0.7 42 rack-seven"), rows());
		// The label text keeps a trailing space.
		assertEquals("Count: 2 ", applet.countLabel.getText());
		assertEquals("Search Finished", applet.m_statusLabel.getText());
	}

	@Test
	void subnetBroadcastSearchesTheTypedAddress() throws IOException
	{
		device("10.0.0.7", 42, "rack-seven", "ESI", 1);
		// Index 1 enables the address field and prefills it with a broadcast address ending in
		// .255.
		choose(1);
		assertTrue(applet.addressField.isEnabled());
		assertTrue(applet.addressField.getText().endsWith(".255"), applet.addressField.getText());
		// Broadcasting on the loopback range reaches the devices bound in this JVM.
		applet.addressField.setText("127.255.255.255");
		search();
		assertEquals(Set.of("10.0.0.7 42 rack-seven"), rows());
	}

	@Test
	void multicastUsesTheTimeToLive() throws IOException
	{
		device("10.0.0.7", 42, "rack-seven", "ELT", 3);
		choose(2);
		assertTrue(applet.hopcountField.isEnabled());
		assertFalse(applet.addressField.isEnabled());
		applet.hopcountField.setText("2");
		search();
		assertEquals(Set.of("10.0.0.7 42 rack-seven"), rows());
		assertEquals("Count: 1 ", applet.countLabel.getText());
		// A time to live of 128 is rejected, and the button must come back enabled and labelled
		// for a new search.
		applet.hopcountField.setText("128");
		search();
		assertEquals("Invalid Time To Live", applet.m_statusLabel.getText());
		assertTrue(applet.searchButton.isEnabled());
		assertEquals("Begin Search", applet.searchButton.getLabel());
	}

	@Test
	void singleDeviceFindsOneOrReportsWhy() throws IOException
	{
		// With no device running yet, the same address first reports not found; after a device
		// starts, it gives one row.
		choose(3);
		applet.addressField.setText("127.0.0.1");
		search();
		assertEquals("Device 127.0.0.1 not found", applet.m_statusLabel.getText());
		device("10.0.0.7", 42, "rack-seven", "ESI", 1);
		search();
		assertEquals(Set.of("10.0.0.7 42 rack-seven"), rows());
		// A name under .invalid cannot resolve, so the applet reports an unknown host.
		applet.addressField.setText("no-such-device.invalid");
		search();
		assertEquals("Unknown Host: no-such-device.invalid", applet.m_statusLabel.getText());
	}

	@Test
	void pressOnARowOpensTheDevice() throws IOException
	{
		device("10.0.0.7", 42, "rack-seven", "ESI", 1);
		search();
		// Matches MultiList's row height, and the header takes the first row. With h = 20, y = 30
		// gives 30 / 20 - 1 = row 0, the first data row.
		int rowHeight = applet.multiList.getFontMetrics(applet.multiList.getFont()).getHeight() + 4;
		click(applet.multiList, MouseEvent.MOUSE_PRESSED, rowHeight * 3 / 2);
		assertTrue(out.toString().contains("showDocument bottom http://10.0.0.7\n"), out.toString());
		// After opening the device, the applet clears the selection again.
		assertEquals(-1, applet.multiList.getSelectedRow());
		// With the new-window box checked, the target changes from bottom to _blank.
		applet.newWinCheckbox.setState(true);
		click(applet.multiList, MouseEvent.MOUSE_PRESSED, rowHeight * 3 / 2);
		assertTrue(out.toString().contains("showDocument _blank http://10.0.0.7\n"), out.toString());
	}

	@Test
	void helpAndLogoOpenTheirPages()
	{
		click(applet.m_helpButton, MouseEvent.MOUSE_CLICKED, 10);
		assertEquals("AcmeNetView for Java 1.0", applet.m_statusLabel.getText());
		assertTrue(out.toString().contains("showDocument bottom " + frame.getDocumentBase() + "acmenethelp.html\n"), out.toString());
		// The logo is an ImagePanel among the applet's components.
		for (Component component : applet.getComponents())
			if (component instanceof NetDiscovery.ImagePanel)
				click(component, MouseEvent.MOUSE_CLICKED, 10);
		assertTrue(out.toString().contains("showDocument bottom http://www.acme.example\n"), out.toString());
	}

	@Test
	void repliesAreFilteredMergedAndCut() throws IOException
	{
		device("10.0.0.1", 1, "unknown-maker", "XYZ", 1);
		device("10.0.0.2", 2, "straddling", "IZB", 1);
		device("10.0.0.3", 3, "bad-type", "ESI", 2);
		device("10.0.0.4", 4, "twin", "ESI", 1);
		device("10.0.0.4", 4, "twin", "ESI", 3);
		device("10.0.0.5", 5, "a-name-longer-than-thirty-two-bytes", "ELT", 1);
		search();
		// XYZ, IZB and type 2 replies are dropped. The two twin replies, of types 1 and 3 at one
		// address, merge into one row, and the long name is cut to 32 characters.
		assertEquals(Set.of("10.0.0.4 4 twin", "10.0.0.5 5 a-name-longer-than-thirty-two-by"), rows());
		assertEquals("Count: 2 ", applet.countLabel.getText());
		// Switching back to index 0 disables the address field and resets it to the limited
		// broadcast address.
		choose(3);
		choose(0);
		assertFalse(applet.addressField.isEnabled());
		assertEquals("255.255.255.255", applet.addressField.getText());
	}
}
