package de.bramezo.lodf;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.odftoolkit.simple.TextDocument;
import org.odftoolkit.simple.common.navigation.InvalidNavigationException;
import org.odftoolkit.simple.common.navigation.TextNavigation;
import org.odftoolkit.simple.common.navigation.TextSelection;
import org.odftoolkit.simple.text.Paragraph;

/**
 * An ODF text document for form letters: finds and replaces keywords, adds page breaks and
 * appends other documents.
 */
public class Document
{
	private final TextDocument doc;

	private Document(TextDocument doc)
	{
		this.doc = doc;
	}

	/**
	 * Load failures reach the caller as the library throws them.
	 */
	public static Document open(InputStream in) throws Exception
	{
		return new Document(TextDocument.loadDocument(in));
	}

	/** The distinct texts of the document that match the regex, in document order. */
	public List<String> findKeyWords(String regex)
	{
		List<String> result = new ArrayList<String>();
		TextNavigation nav = new TextNavigation(regex, doc);
		while (nav.hasNext())
		{
			String text = ((TextSelection) nav.nextSelection()).getText();
			// Keeps only the first occurrence of each text; returns an empty list when nothing
			// matches.
			if (!result.contains(text))
			{
				result.add(text);
			}
		}
		return result;
	}

	/** Replaces every match of the regex by the literal text. */
	public void replaceText(String regex, String text)
	{
		TextNavigation nav = new TextNavigation(regex, doc);
		try
		{
			while (nav.hasNext())
			{
				((TextSelection) nav.nextSelection()).replaceWith(text);
			}
		}
		catch (InvalidNavigationException e)
		{
			// Unchecked, so callers need not declare it; matches replaced before the failure stay
			// replaced.
			throw new IllegalStateException(e);
		}
	}

	/** Adds a page break after the paragraph, or after the last one when it is null. */
	public void pageBreakAfter(Paragraph paragraph)
	{
		doc.addPageBreak(paragraph != null ? paragraph : doc.getParagraphByReverseIndex(0, false));
	}

	/** Appends the other document's content and its styles at the end of this one. */
	public void concat(Document other)
	{
		doc.insertContentFromDocumentAfter(other.doc, doc.getParagraphByReverseIndex(0, false), true);
	}

	public void save(File file) throws Exception
	{
		doc.save(file);
	}

	/**
	 * Releases the loaded document; it is not to be used afterwards.
	 */
	public void close()
	{
		doc.close();
	}
}
