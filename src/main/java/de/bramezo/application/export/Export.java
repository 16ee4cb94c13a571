package de.bramezo.application.export;

import de.bramezo.configuration.Configuration;
import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.opa.EntityManager;
import de.bramezo.util.GUID;
import de.bramezo.util.HasId;
import de.bramezo.util.IDeleteable;
import de.bramezo.util.Utilities;
import de.bramezo.validation.HasVName;
import de.bramezo.validation.ValidateableObject;
import de.bramezo.validation.objects.VList;

import java.io.File;
import java.io.Serializable;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

/**
 * A stored export: the chosen fields of an export definition and a condition on its entities.
 * The definition with the ID <ID> is config/export/<ID>.properties: its name, the entity class,
 * the ordered fields, and per field its name, type and optional permissions.
 */
public class Export implements HasId<GUID>, HasVName, IDeleteable, Serializable
{
	private static final long serialVersionUID = 1L;
	private static final String FOLDER = "export";
	/**
	 * Each new export gets a new GUID; a deserialized one keeps its stored ID.
	 */
	private final GUID id = new GUID();
	private final ValidateableObject<String> name = new ValidateableObject<String>(true);
	private final VList<Field> fields = new VList<Field>();
	private final AndCondition condition = new AndCondition();
	/**
	 * Null until a definition is chosen; getDefinitionName and getAllFields check for that.
	 */
	private String definitionID;
	private boolean deleted;

	@Override
	public GUID getId()
	{
		return id;
	}

	@Override
	public ValidateableObject<String> getName()
	{
		return name;
	}

	public VList<Field> getFields()
	{
		return fields;
	}

	public AndCondition getCondition()
	{
		return condition;
	}

	public String getDefinitionID()
	{
		return definitionID;
	}

	public void setDefinitionID(String definitionID)
	{
		this.definitionID = definitionID;
	}

	@Override
	public boolean isDeleted()
	{
		return deleted;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	private Configuration getDefinition()
	{
		return ConfigurationFactory.getInstance().getConfiguration(FOLDER + "/" + definitionID);
	}

	public String getDefinitionName()
	{
		return definitionID == null ? null : getDefinition().getString("name", definitionID);
	}

	/**
	 * Definition name to definition ID, for every file of config/export.
	 */
	public static Map<String, String> getExportDefinitions()
	{
		Map<String, String> definitions = new TreeMap<String, String>();
		// list() gives null when the folder is missing, and the loop treats that as empty.
		String[] files = new File(ConfigurationFactory.FOLDER, FOLDER).list();
		for (int i = 0; files != null && i < files.length; i++)
		{
			if (files[i].endsWith(".properties"))
			{
				// Example: persons.properties gives the ID persons.
				String id = files[i].substring(0, files[i].length() - ".properties".length());
				Configuration def = ConfigurationFactory.getInstance().getConfiguration(FOLDER + "/" + id);
				// Keyed and sorted by name, so of two definitions with the same name only one is
				// kept.
				definitions.put(def.getString("name", id), id);
			}
		}
		return definitions;
	}

	/**
	 * All fields of the definition in definition order, a new list on each call.
	 */
	public List<Field> getAllFields()
	{
		List<Field> all = new ArrayList<Field>();
		if (definitionID == null)
		{
			return all;
		}
		Configuration def = getDefinition();
		for (String fid : def.getString("fields", "").split(","))
		{
			// IDs are trimmed, so "a, b" gives a and b.
			fid = fid.trim();
			String perms = def.getString(fid + ".permissions", null);
			try
			{
				// A missing name falls back to the ID, a missing type to String.
				all.add(new Field(fid, def.getString(fid + ".name", fid), Class.forName(def.getString(fid + ".type", "java.lang.String")),
						perms == null ? null : Arrays.stream(perms.split(",")).map(String::trim).collect(Collectors.toList())));
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalStateException("Export definition " + definitionID + ": unknown type of " + fid, e);
			}
		}
		return all;
	}

	/**
	 * Sorts the fields in definition order.
	 */
	public void sort(List<Field> list)
	{
		// indexOf uses Field.equals, which compares definition IDs; a field no longer in the
		// definition gets -1 and sorts first.
		List<Field> all = getAllFields();
		list.sort((a, b) -> Integer.compare(all.indexOf(a), all.indexOf(b)));
	}

	/**
	 * The permissions of the chosen fields.
	 */
	public List<String> getRequiredPermissions()
	{
		List<String> perms = new ArrayList<String>();
		// An unset field list gives no permissions.
		for (int i = 0; fields.isNotNull() && i < fields.getValue().size(); i++)
		{
			List<String> p = fields.getValue().get(i).getPermissions();
			if (p != null)
			{
				// Duplicates across fields are kept.
				perms.addAll(p);
			}
		}
		return perms;
	}

	/**
	 * Writes the entities of the definition's class that are not deleted and match the condition
	 * to a temporary CSV file: a header line, then one line per entity of "value";"value" in
	 * definition order, with the chosen fields or all fields.
	 */
	public File export(boolean allFields)
			throws Exception
	{
		// Copied so sorting never reorders the stored selection.
		List<Field> columns = allFields ? getAllFields() : new ArrayList<Field>(fields.getValue());
		sort(columns);
		// The definition's class key names the entity type to load.
		Class<?> type = Class.forName(getDefinition().getString("class", null));
		List<?> entities = EntityManager.getDefaultEntityManager().getByConditionAsList(type, condition);
		// Deleted entities are dropped before writing.
		Utilities.filterDeleted(entities);
		// A new temporary file on each call; nothing here deletes it.
		File file = File.createTempFile("export", ".csv");
		// PrintWriter writes with the platform's default charset and line separator.
		try (PrintWriter out = new PrintWriter(file))
		{
			// Header and rows use the same column order, so positions line up.
			out.println(columns.stream().map(f -> quote(f.getName())).collect(Collectors.joining(";")));
			for (Object entity : entities)
			{
				out.println(columns.stream().map(f -> quote(format(f.getValue(entity)))).collect(Collectors.joining(";")));
			}
		}
		return file;
	}

	private static String format(Object value)
	{
		if (value == null)
		{
			return "";
		}
		if (value instanceof Date)
		{
			// A new format per call, since SimpleDateFormat is not thread-safe.
			return new SimpleDateFormat("dd.MM.yyyy").format((Date) value);
		}
		if (value instanceof HasVName)
		{
			// Referenced entities export by name; the name goes through format again, so a null
			// name gives an empty cell.
			return format(((HasVName) value).getName().getValue());
		}
		return value.toString();
	}

	private static String quote(String text)
	{
		// CSV quoting doubles inner quotes: a"b becomes "a""b".
		return "\"" + text.replace("\"", "\"\"") + "\"";
	}
}
