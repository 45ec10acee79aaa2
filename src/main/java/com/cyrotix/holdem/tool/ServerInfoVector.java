/*
 * First-in, first-out queue: push appends at the end, get peeks and pop removes the front.
 */
package com.cyrotix.holdem.tool;

import java.util.Vector;

// 列队
public class ServerInfoVector extends Vector<Object>
{
	private static final long serialVersionUID = 2747508756586413518L;

	public Object get()
	{
		return super.elementAt(0);
	}

	/**
	 * On an empty queue this throws ArrayIndexOutOfBoundsException, as get does.
	 */
	public Object pop()
	{
		Object obj = super.elementAt(0);
		super.removeElementAt(0);
		return obj;
	}

	public void push(Object obj)
	{
		super.add(obj);
	}

	public void remove()
	{
		super.removeAllElements();
	}

}
