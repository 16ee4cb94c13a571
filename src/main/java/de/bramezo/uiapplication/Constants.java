/*
 * Declares the plugin identifier as a shared constant for implementing or referencing code.
 */
package de.bramezo.uiapplication;

public interface Constants
{
	String PLUGIN_ID = "de.bramezo.uiapplication";
}
