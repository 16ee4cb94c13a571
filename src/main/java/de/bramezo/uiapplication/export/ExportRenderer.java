/*
 * Renders an Export as its name, or as --- when there is no export or its name is empty.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.Export;
import de.bramezo.gui.renderer.AbstractMultiRenderer;

public class ExportRenderer extends AbstractMultiRenderer<Export>
{
   @Override
   public String toString(Export object)
   {
      if (object == null || object.getName().isEmpty())
      {
         return "---";
      }
      return object.getName().getValue();
   }

}
