package de.bramezo.gui;

import de.bramezo.log.Log;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

/**
 * The application's Metal theme.
 */
public class CustomMetalTheme extends OceanTheme
{
	private static final CustomMetalTheme INSTANCE = new CustomMetalTheme();

	public static CustomMetalTheme getInstance()
	{
		return INSTANCE;
	}

	@Override
	public String getName()
	{
		return "Bramezo";
	}

	/** Installs the Metal look and feel (with the current Metal theme) with plain control fonts. */
	public void installTheme()
	{
		// Set before installing Metal so controls use plain fonts.
		UIManager.put("swing.boldMetal", Boolean.FALSE);
		try
		{
			// No theme is set here; Metal uses whatever theme is current.
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}
		catch (UnsupportedLookAndFeelException e)
		{
			// On failure it is logged and the previous look and feel stays.
			Log.getLogger(CustomMetalTheme.class).error("", e);
		}
	}
}
