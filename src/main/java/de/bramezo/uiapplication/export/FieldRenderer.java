/*
 * Renders a Field as its name and null as an empty string. FieldConditionPanel uses it for its
 * field chooser.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.Field;
import de.bramezo.gui.renderer.AbstractMultiRenderer;

public class FieldRenderer extends AbstractMultiRenderer<Field>
{
   @Override
   public String toString(Field object)
   {
      if (object == null)
      {
         return "";
      }
      return object.getName();
   }

}
