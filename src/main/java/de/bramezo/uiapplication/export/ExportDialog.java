/*
 * Shows the stored Export definitions in a modal dialog. The user can add, edit or remove them
 * through the list's commands, run one to a file, or merge its rows into an ODT template. The
 * exports are loaded once in the constructor. Every add, edit, remove or execute appends the
 * export to modifiedExports. ok() stores that queue in one transaction and, on success, disposes
 * the dialog; it runs both from the OK button and when the window is closed. The execute and
 * serienbrief buttons are enabled only when the session is granted every permission the selected
 * export requires.
 */
package de.bramezo.uiapplication.export;

import de.bramezo.application.export.Export;
import de.bramezo.application.export.Field;
import de.bramezo.application.keywords.AbstractKeywordReplacer;
import de.bramezo.application.keywords.KeywordReplacer;
import de.bramezo.authentication.PermissionType;
import de.bramezo.authentication.SessionManager;
import de.bramezo.gui.PartitionedPanel;
import de.bramezo.gui.TitledPanel;
import de.bramezo.lodf.Document;
import de.bramezo.log.Log;
import de.bramezo.opa.EntityManager;
import de.bramezo.opa.PersistenceException;
import de.bramezo.trizia.ui.WorkbenchWindow;
import de.bramezo.trizia.ui.print.PrintDocument;
import de.bramezo.trizia.ui.print.PrintUtilities;
import de.bramezo.uiapplication.Localize;
import de.bramezo.util.Utilities;
import de.bramezo.validation.objects.VList;
import de.bramezo.validation.rcp.RCPValidationUtilities;
import de.bramezo.validation.ui.VModifiableList;

import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class ExportDialog extends JDialog implements ActionListener, ListSelectionListener
{
   private static final Log LOG = Log.getLogger(ExportDialog.class);
   /**
    * Backing validateable list shown by exportList. Deleted entries are filtered out at load time.
    * A removed export is taken out of this list, but it is still stored through modifiedExports.
    */
   private VList<Export> exports;
   private VModifiableList<Export> exportList;
   /**
    * Exports to store when ok() runs. Entries are appended without any duplicate check, so an
    * export edited twice is queued twice.
    */
   private List<Export> modifiedExports;
   /**
    * Assigned at the start of each serienbrief run. processLine reads it for keywords that no
    * permitted export column supplies, so it must be set before processLine is called.
    */
   private KeywordReplacer replacer;
   private JButton ok;
   private JButton execute;
   private JButton brief;
   
   public ExportDialog(WorkbenchWindow window)
   {
      // Passing true as the second argument makes the dialog modal.
      super(window, true);
      exports = new VList<Export>();
      modifiedExports = new ArrayList<Export>();
      // Closing the window goes through ok(), so queued changes are stored just as with the OK
      // button.
      addWindowListener(new WindowAdapter()
      {
         public void windowClosing(WindowEvent e)
         {
            super.windowClosing(e);
            ok();
         }
      });
      TitledPanel tpanel = new TitledPanel();
      tpanel.setText(Localize.getString("ExportDialog.helptitle.text"));
      setTitle(Localize.getString("ExportDialog.title.text"));
      getContentPane().setLayout(new GridLayout(1, 1));
      getContentPane().add(tpanel);
      PartitionedPanel ppanel = new PartitionedPanel(1);
      ppanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 10, 10));
      tpanel.setComponent(ppanel);

      exportList = new VModifiableList<Export>();
      exportList.setValidateableObject(exports);
      exportList.setCellRenderer(new ExportRenderer());
      ppanel.addSeparator(Localize.getString("exports.text"));
      ppanel.add(exportList, 2, 1, 1, 1.0, 1.0);
      // actionPerformed handles the ADD, EDIT and REMOVE commands the list fires. valueChanged
      // reacts to selection changes.
      exportList.addActionListener(this);
      exportList.addListSelectionListener(this);
      PartitionedPanel buttons = new PartitionedPanel(4);
      ppanel.add(buttons, 2, 1, 1);

      ok = new JButton(Localize.getString("OK.text"));
      buttons.add(ok);
      ok.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            ok();
         }
      });
      
      execute = new JButton(Localize.getString("export.execute.text"));
      buttons.add(execute);
      execute.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            execute();
         }
      });
      brief = new JButton(Localize.getString("serienbrief.text"));
      buttons.add(brief);
      brief.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            serienbrief();
         }
      });
      
      // Loads all Export entities in one transaction, with no condition and a limit of
      // Integer.MAX_VALUE rows. Those marked deleted are dropped and the rest go into exports. On
      // failure the error is logged, the transaction is rolled back and the list stays empty.
      EntityManager em = EntityManager.getDefaultEntityManager();
      try
      {
         em.startTransaction();
         List<Export> exp = em.getByConditionAsList(Export.class, null, Integer.MAX_VALUE);
         Utilities.filterDeleted(exp);
         exports.setValue(exp);
         em.closeTransaction();
      }
      catch (Exception ex)
      {
         LOG.error("", ex);
         try
         {
            em.rollbackTransaction();
         }
         catch (PersistenceException e)
         {
            LOG.error("", e);
         }
      }
      // Nothing is selected yet, so execute and form letter start disabled.
      valueChanged(null);
   }

   
   
   /**
    * Builds one merged ODT document from the selected export. The user picks a template under
    * documents/export/ followed by the export's definition id, and the export is written to a file
    * with export(true). Each record of that file fills one copy of the template. The copies are
    * joined into one document, saved to a temporary file and opened with the desktop's default
    * handler. A template whose URL does not end in odt produces nothing. Any exception is logged
    * and ends the run.
    */
   protected void serienbrief()
   {
      Export export = exportList.getSelectedItem();
      if (export == null)
      {
         return;
      }
      try
      {
         replacer = AbstractKeywordReplacer.getInstance();
         PrintDocument doc = PrintUtilities.selectPrintableDocument("documents/export/" + export.getDefinitionID());
         if (doc != null)
         {
            File file = export.export(true);
            @SuppressWarnings("resource")
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // This first physical line is skipped, because the next assignment replaces it before
            // it is used. Header names come from the sorted field definitions, not from this line.
            String line = reader.readLine();
            List<Field> fields = export.getAllFields();
            // processLine relies on header[i], fields.get(i) and value i of a record all
            // describing the same column.
            export.sort(fields);
            String[] header = new String[fields.size()];
            for (int i = 0; i < header.length; i++)
            {
               // Upper-cased because processLine upper-cases each keyword name before looking it
               // up, which makes the match case-insensitive.
               header[i] = fields.get(i).getDefinitionID().toUpperCase();
            }
            if (doc.getUrl().toString().toLowerCase().endsWith("odt"))
            {
               InputStream in = doc.getUrl().openStream();
               Document odfdoc = Document.open(in);
               in.close();
               // Keywords come in two forms: ##name** and ${name}. The list is collected once from
               // the template and reused for every record, because every copy is opened from the
               // same URL.
               List<String> keywords = odfdoc.findKeyWords("##.*?\\*\\*");
               keywords.addAll(odfdoc.findKeyWords("\\$\\{.*?\\}"));
               line = readLine(reader, header.length);
               List<String> requiredPermissions = export.getRequiredPermissions();
               // If there are no data records, the template is saved unchanged, keywords included.
               if (line != null)
               {
                  processLine(odfdoc, line, header, keywords, requiredPermissions, fields);
                  line = readLine(reader, header.length);
                  while (line != null)
                  {
                     // The first record filled odfdoc itself. Each later record fills a freshly
                     // opened copy of the template. A page break goes on the accumulated document
                     // before that copy is concatenated, so each record starts on its own page.
                     odfdoc.pageBreakAfter(null);
                     in = doc.getUrl().openStream();
                     Document tmpDoc = Document.open(in);
                     in.close();
                     processLine(tmpDoc, line, header, keywords, requiredPermissions, fields);
                     odfdoc.concat(tmpDoc);
                     tmpDoc.close();
                     line = readLine(reader, header.length);
                  }
               }
               // The merged result goes to a new temporary file with prefix serienbrief and suffix
               // .odt.
               File brief = File.createTempFile("serienbrief", ".odt");
               odfdoc.save(brief);
               odfdoc.close();
               Desktop.getDesktop().open(brief);
            }
            reader.close();
         }
      }
      catch (Exception e)
      {
         LOG.error("", e);
      }
   }



   /**
    * Fills the keywords of one template copy with the values of one quoted CSV record. If a
    * keyword's name matches a header column, it gets that column's value when the field has no
    * permissions or requiredPermissions contains all of them. Otherwise the replacer is asked for
    * the name. If the replacer yields null or throws, the text N/A is inserted instead.
    */
   private void processLine(Document doc, String line, String[] header, List<String> keywords,
         List<String> requiredPermissions, List<Field> fieldDefs)
   {
      // Split the quoted CSV line and strip the leading and trailing quote
      String[] fields = line.split("\";\"");            
      // Example: the line "a";"b;c" splits into "a and b;c" and after stripping gives a and b;c. A
      // lone semicolon inside a value therefore survives the split.
      fields[0] = fields[0].substring(1);
      fields[fields.length-1] = fields[fields.length-1].substring(0, fields[fields.length-1].length()-1);
      for (int i = 0; i < keywords.size(); i++)
      {
         String keyword = keywords.get(i);
         // For ##name** two characters are cut from each end. For ${name} the closing brace is a
         // single character, so the end cut is redone. Example: ${CITY} and ##CITY** both give
         // CITY.
         String key = keyword.substring(2, keyword.length()-2);
         if (keyword.startsWith("$"))
         {
            key = keyword.substring(2, keyword.length() - 1);
         }
         int index = Utilities.indexOf(header, key.toUpperCase());
         Field fieldDef = null;
         if (index >= 0)
         {
            fieldDef = fieldDefs.get(index);
         }
         // replaceText is given a regex-quoted keyword, because both forms contain metacharacters
         // such as $, { and *.
         keyword = Pattern.quote(keyword);
         // Because index >= 0 is checked first, fieldDef is always set before getPermissions() is
         // called.
         if (index >= 0 && (fieldDef.getPermissions() == null || requiredPermissions.containsAll(fieldDef.getPermissions())))
         {
            doc.replaceText(keyword, fields[index]);
         }
         else
         {
            String value = null;
            try
            {
               // Used for names that match no column and for columns whose field permissions are
               // not all covered. The second argument is null.
               value = replacer.replace(key, null);
            }
            catch (Exception e)
            {
               LOG.error("", e);
            }
            if (value != null)
            {
               doc.replaceText(keyword, value);
            }
            else
            {
               doc.replaceText(keyword, "N/A");
            }
         }
      }
   }



   /**
    * Reads physical lines and joins them until the record has the expected number of fields.
    */
   private String readLine(BufferedReader reader, int fieldCount) throws IOException
   {
      String line = reader.readLine();
      // A quoted value can contain a line break, so physical lines are concatenated until the
      // split yields fieldCount values. The line break itself is not kept in the joined text. A
      // record with more values, and at end of file the record read so far, is returned as it is.
      String next;
      // Example with fieldCount 3: the physical lines "a";"b1 and b2";"c" split into 2 and then 3
      // values, so the record becomes "a";"b1b2";"c".
      while (line != null && line.split("\";\"").length < fieldCount && (next = reader.readLine()) != null)
      {
         line += next;
      }
      return line;
   }

   
   
   /**
    * Writes the selected export with export(false) and opens the resulting file with the desktop's
    * default application. The export is queued before the attempt, so ok() stores it even if
    * exporting fails.
    */
   protected void execute()
   {
      Export export = exportList.getSelectedItem();
      if (export != null)
      {
         modifiedExports.add(export);
         try
         {
            File file = export.export(false);
            Desktop.getDesktop().open(file);
         }
         catch (Exception e1)
         {
            LOG.error("", e1);
         }
      }
   }



   /**
    * Stores every queued export in one transaction. After commit it calls
    * RCPValidationUtilities.applyValidateableObjects on each one and disposes the dialog. If
    * storing fails, the error is logged, the transaction is rolled back and the dialog stays open
    * with the queue unchanged.
    */
   protected void ok()
   {
      EntityManager em = EntityManager.getDefaultEntityManager();
      try
      {
         em.startTransaction();
         for (int i = 0; i < modifiedExports.size(); i++)
         {
            Export export = modifiedExports.get(i);
            em.store(export, Integer.MAX_VALUE);
         }
         em.closeTransaction();
         for (int i = 0; i < modifiedExports.size(); i++)
         {
            Export export = modifiedExports.get(i);
            RCPValidationUtilities.applyValidateableObjects(export);
         }
         dispose();
      }
      catch (Exception ex)
      {
         LOG.error("Unable to store Exports.", ex);
         try
         {
            em.rollbackTransaction();
         }
         catch (PersistenceException e)
         {
            LOG.error("", e);
         }
      }
   }

   /**
    * ADD and EDIT open an ExportBuilderDialog. After setVisible(true) returns they queue whatever
    * getExport() gives, and a null result is ignored. Only ADD also puts the export into the shown
    * list. REMOVE marks the export deleted and takes it out of the list, but queues it so the
    * deleted flag is stored by ok().
    */
   public void actionPerformed(ActionEvent e)
   {
      if ("ADD".equals(e.getActionCommand()))
      {
         Export export = new Export();
         ExportBuilderDialog dlg = new ExportBuilderDialog(this, export);
         dlg.setSize(800, 600);
         dlg.setLocationRelativeTo(this);
         dlg.setVisible(true);
         export = dlg.getExport();
         if (export != null)
         {
            exports.add(export);
            modifiedExports.add(export);
         }
      }
      else if ("EDIT".equals(e.getActionCommand()))
      {
         Export export = exportList.getSelectedItem();
         if (export != null)
         {
            ExportBuilderDialog dlg = new ExportBuilderDialog(this, export);
            dlg.pack();
            dlg.setLocationRelativeTo(this);
            dlg.setVisible(true);
            export = dlg.getExport();
            if (export != null)
            {
               modifiedExports.add(export);
            }
         }
      }
      else if ("REMOVE".equals(e.getActionCommand()))
      {
         Export export = exportList.getSelectedItem();
         if (export != null)
         {
            export.setDeleted(true);
            exports.remove(export);
            modifiedExports.add(export);
         }
      }
   }

   /**
    * Enables execute and serienbrief only for a selected export whose required permissions are all
    * granted to the session. The first missing permission disables both buttons and gives each a
    * tooltip saying so. The event argument is never read, which is why the constructor can call
    * this method with null.
    */
   @Override
   public void valueChanged(ListSelectionEvent e)
   {
      boolean enable = true;
      execute.setToolTipText(null);
      brief.setToolTipText(null);
      Export export = exportList.getSelectedItem();
      if (export != null)
      {
         List<String> perms = export.getRequiredPermissions();
         for (int i = 0; i < perms.size(); i++)
         {
            String p = perms.get(i);
            boolean allowed = SessionManager.isAccessAllowed(PermissionType.getFromString(p));
            if (!allowed)
            {
               enable = false;
               execute.setToolTipText(Localize.getString("export.permission.missing.text"));
               brief.setToolTipText(Localize.getString("export.permission.missing.text"));
               break;
            }
         }
      }
      else
      {
         enable = false;
      }
      execute.setEnabled(enable);
      brief.setEnabled(enable);
   }

}
