/*
 * Holds one JDBC connection and stores each entity as a Java-serialized blob in table ENTITY,
 * keyed by class name plus id. getDefaultEntityManager opens one shared instance from
 * configuration. createTable must run before loads or stores on a new database. startTransaction
 * switches auto-commit off so that later stores are grouped until closeTransaction commits them or
 * rollbackTransaction undoes them.
 */
package de.bramezo.opa;

import de.bramezo.application.export.AbstractCondition;
import de.bramezo.configuration.ConfigurationFactory;
import de.bramezo.util.HasId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores entities (objects with an id) serialized in one H2 table of id, type and data. The
 * database is named by url in config/database.properties.
 */
public class EntityManager
{
	/**
	 * The shared instance is guarded by the class lock, both here and in close.
	 */
	private static EntityManager defaultEntityManager;
	private final Connection connection;

	private EntityManager(String url)
			throws SQLException
	{
		connection = DriverManager.getConnection(url);
	}

	/**
	 * Opens the default entity manager on first use.
	 */
	public static synchronized EntityManager getDefaultEntityManager()
	{
		if (defaultEntityManager == null)
		{
			// When the configuration has no url key, the database under ./data is used.
			String url = ConfigurationFactory.getInstance().getConfiguration("database")
					.getString("url", "jdbc:h2:./data/uiapplication");
			try
			{
				defaultEntityManager = new EntityManager(url);
			}
			catch (SQLException e)
			{
				throw new IllegalStateException("Unable to open " + url, e);
			}
		}
		return defaultEntityManager;
	}

	public void createTable()
			throws PersistenceException
	{
		try
		{
			connection.createStatement().execute(
					"CREATE TABLE IF NOT EXISTS ENTITY(ID VARCHAR PRIMARY KEY, TYPE VARCHAR, DATA BLOB)");
		}
		catch (SQLException e)
		{
			throw new PersistenceException("Unable to create table", e);
		}
	}

	public void startTransaction()
			throws PersistenceException
	{
		try
		{
			connection.setAutoCommit(false);
		}
		catch (SQLException e)
		{
			throw new PersistenceException("Unable to start transaction", e);
		}
	}

	public void closeTransaction()
			throws PersistenceException
	{
		try
		{
			connection.commit();
			// Auto-commit is restored after the commit, so later stores commit one by one again.
			connection.setAutoCommit(true);
		}
		catch (SQLException e)
		{
			throw new PersistenceException("Unable to commit", e);
		}
	}

	public void rollbackTransaction()
			throws PersistenceException
	{
		try
		{
			// When called outside a transaction, this does nothing.
			if (!connection.getAutoCommit())
			{
				connection.rollback();
				connection.setAutoCommit(true);
			}
		}
		catch (SQLException e)
		{
			throw new PersistenceException("Unable to roll back", e);
		}
	}

	/**
	 * The key of an entity: its class and id.
	 */
	public String getCacheKey(Object obj)
			throws ConfigurationException
	{
		if (!(obj instanceof HasId) || ((HasId<?>) obj).getId() == null)
		{
			throw new ConfigurationException("Not an entity: " + obj);
		}
		// The key looks like "de.bramezo.uiapplication.example.Member:" followed by the id's text.
		// It is stored as the ID, so equal ids of different classes do not collide.
		return obj.getClass().getName() + ":" + ((HasId<?>) obj).getId();
	}

	public <T> List<T> getByConditionAsList(Class<T> type, AbstractCondition condition)
			throws PersistenceException
	{
		return getByConditionAsList(type, condition, Integer.MAX_VALUE);
	}

	/**
	 * All stored entities of the type that match the condition; null matches all. The whole object
	 * is always loaded, whatever the depth.
	 */
	public <T> List<T> getByConditionAsList(Class<T> type, AbstractCondition condition, int depth)
			throws PersistenceException
	{
		List<T> list = new ArrayList<T>();
		try (PreparedStatement st = connection.prepareStatement("SELECT DATA FROM ENTITY WHERE TYPE = ?"))
		{
			st.setString(1, type.getName());
			ResultSet rs = st.executeQuery();
			while (rs.next())
			{
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(1)));
				// If a stored row is not of the type, the cast throws. The catch below wraps that
				// failure, like any read or deserialization failure, in a PersistenceException.
				T obj = type.cast(in.readObject());
				// The condition is tested only after deserialization, so every row of the type is
				// read and decoded.
				if (condition == null || condition.matches(obj))
				{
					list.add(obj);
				}
			}
		}
		catch (Exception e)
		{
			throw new PersistenceException("Unable to load " + type.getName(), e);
		}
		return list;
	}

	/**
	 * Stores the entity with everything it references; the depth is not needed for that.
	 */
	public void store(Object obj, int depth)
			throws PersistenceException
	{
		// MERGE with KEY(ID) inserts a new row or overwrites the row that has the same key.
		try (PreparedStatement st = connection.prepareStatement("MERGE INTO ENTITY(ID, TYPE, DATA) KEY(ID) VALUES(?, ?, ?)"))
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// Closing the object stream flushes it, which must happen before toByteArray reads the
			// bytes.
			try (ObjectOutputStream out = new ObjectOutputStream(bytes))
			{
				out.writeObject(obj);
			}
			// A non-entity throws a ConfigurationException here, and it is wrapped like every
			// other failure.
			st.setString(1, getCacheKey(obj));
			st.setString(2, obj.getClass().getName());
			st.setBytes(3, bytes.toByteArray());
			st.executeUpdate();
		}
		catch (Exception e)
		{
			throw new PersistenceException("Unable to store " + obj, e);
		}
	}

	public synchronized void close()
	{
		try
		{
			connection.close();
		}
		catch (SQLException e)
		{
			throw new IllegalStateException("Unable to close the database", e);
		}
		// Clearing the shared instance makes the next getDefaultEntityManager open a new
		// connection. If closing the connection throws, this step is skipped.
		synchronized (EntityManager.class)
		{
			if (defaultEntityManager == this)
			{
				defaultEntityManager = null;
			}
		}
	}
}
