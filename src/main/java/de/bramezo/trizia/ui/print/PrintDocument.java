package de.bramezo.trizia.ui.print;

import java.net.URL;

/** A printable document, given by its URL. */
public class PrintDocument
{
	private final URL url;

	/**
	 * The URL is kept as given.
	 */
	public PrintDocument(URL url)
	{
		this.url = url;
	}

	public URL getUrl()
	{
		return url;
	}
}
