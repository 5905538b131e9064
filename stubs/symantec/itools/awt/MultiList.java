/*
 * Stand-in for Symantec itools' MultiList, which no registry serves: an AWT list of text cells
 * under column headings, in column widths given in pixels. A mouse press on a row, while the
 * list is enabled, selects the row and tells the item listeners. Only the members that
 * NetDiscovery calls.
 */
package symantec.itools.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.ItemSelectable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.Arrays;
import java.util.Vector;

public class MultiList extends Canvas implements ItemSelectable
{
	private int columnSizes[] = new int[0];
	private String headings[] = new String[0];
	private final Vector<String[]> rows = new Vector<String[]>();
	private int selectedRow = -1;
	private ItemListener itemListener;

	public MultiList()
	{
		enableEvents(java.awt.AWTEvent.MOUSE_EVENT_MASK);
	}

	public void setColumnSizes(String sizes[]) throws PropertyVetoException
	{
		columnSizes = new int[sizes.length];
		for (int i = 0; i < sizes.length; i++)
			columnSizes[i] = Integer.parseInt(sizes[i].trim());
		repaint();
	}

	public void setHeadings(String names[]) throws PropertyVetoException
	{
		headings = names.clone();
		repaint();
	}

	public synchronized void addTextCell(int row, int col, String text)
	{
		while (rows.size() <= row)
			rows.addElement(new String[0]);
		String cells[] = rows.elementAt(row);
		if (cells.length <= col)
			rows.setElementAt(cells = Arrays.copyOf(cells, col + 1), row);
		cells[col] = text;
	}

	/**
	 * Returns "" for a cell that holds no text.
	 */
	public synchronized String getCellText(int row, int col)
	{
		String cells[] = rows.elementAt(row);
		return((col < cells.length && cells[col] != null) ? cells[col] : "");
	}

	public synchronized void clear()
	{
		rows.removeAllElements();
		selectedRow = -1;
		repaint();
	}

	public int getNumberOfRows()
	{
		return(rows.size());
	}

	public int getSelectedRow()
	{
		return(selectedRow);
	}

	/**
	 * Like AWT's own programmatic changes, this sends no item event.
	 */
	public void deselectRow(int row)
	{
		if (row == selectedRow)
			selectedRow = -1;
		repaint();
	}

	public Object[] getSelectedObjects()
	{
		return(selectedRow == -1 ? null : new Object[] {rows.elementAt(selectedRow)});
	}

	public synchronized void addItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.add(itemListener, l);
	}

	public synchronized void removeItemListener(ItemListener l)
	{
		itemListener = AWTEventMulticaster.remove(itemListener, l);
	}

	private int rowHeight()
	{
		return(getFontMetrics(getFont()).getHeight() + 4);
	}

	@Override
	protected void processMouseEvent(MouseEvent event)
	{
		int row = event.getY() / rowHeight() - 1;
		if (event.getID() == MouseEvent.MOUSE_PRESSED && isEnabled() && row >= 0 && row < rows.size())
		{
			selectedRow = row;
			repaint();
			ItemListener listener = itemListener;
			if (listener != null)
				listener.itemStateChanged(new ItemEvent(this, ItemEvent.ITEM_STATE_CHANGED, Integer.valueOf(row), ItemEvent.SELECTED));
		}
		super.processMouseEvent(event);
	}

	@Override
	public synchronized void paint(Graphics g)
	{
		FontMetrics fm = g.getFontMetrics(getFont());
		int h = rowHeight();
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(Color.gray);
		g.fillRect(0, 0, getWidth(), h);
		for (int r = -1; r < rows.size(); r++)
		{
			int y = (r + 1) * h;
			if (r == selectedRow && r >= 0)
			{
				g.setColor(Color.darkGray);
				g.fillRect(0, y, getWidth(), h);
			}
			g.setColor(r == -1 || r == selectedRow ? Color.white : getForeground());
			String cells[] = (r == -1) ? headings : rows.elementAt(r);
			int x = 0;
			for (int c = 0; c < columnSizes.length; c++)
			{
				if (c < cells.length && cells[c] != null)
				{
					g.setClip(x, y, columnSizes[c] - 4, h);
					g.drawString(cells[c], x + 2, y + h - 2 - fm.getDescent());
				}
				x += columnSizes[c];
			}
			g.setClip(null);
		}
		g.setColor(Color.gray);
		for (int c = 0, x = 0; c < columnSizes.length; c++)
			g.drawLine(x += columnSizes[c], 0, x, getHeight());
	}
}
