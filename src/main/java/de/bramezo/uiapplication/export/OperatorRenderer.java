/*
 * Renders an Operator as the localized text under operator.<enum name>.text (for example
 * operator.IN.text) and null as an empty string.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.gui.renderer.AbstractMultiRenderer;
import de.bramezo.opa.Operator;
import de.bramezo.uiapplication.Localize;

public class OperatorRenderer extends AbstractMultiRenderer<Operator>
{
   public String toString(Operator object)
   {
      if (object == null)
      {
         return "";
      }
      return Localize.getString("operator." + object.name() +".text");
   }

}
