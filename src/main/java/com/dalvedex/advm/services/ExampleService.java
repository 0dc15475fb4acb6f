/*
 * Caches the EXAMPLES table, whose rows carry one text per language column, in the DAO's elements
 * map keyed by row ID. load fills the cache from the database, and get reads it back by ID. add,
 * edit and delete pass single rows to the DAO's insert, update and deletePermanently.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Example;

import java.util.HashMap;
import java.util.Vector;

public class ExampleService extends DAO
{
	private String [] strMethodNames 
				= { "getId", "getText_EN", "getText_FR", "getText_NL", "getText_DE"};
	private String [] strColumns
				= { "ID", "TEXT_EN", "TEXT_FR", "TEXT_NL", "TEXT_DE"};

	public ExampleService()
	{
	}
	
	public String [] getColumnList() 
	{ 
		return strColumns; 
	}
	public String [] getMethodList() 
	{ return  strMethodNames; }
		
    public String getGeneratorName() { return "EXAMPLES_ID_INC"; }
	public String getTableName() { return "EXAMPLES"; }

    public int add(Example bo)
	{
		return insert(bo);
	}

	public void edit(Example bo)
	{
		update(bo);	
	}

	public void delete(Example bo)
	{
        deletePermanently(bo);	
	}

	public Example get(int id)
	{
		// Boxes the ID and delegates, so both overloads return null for an ID that is not cached.
		return get(new Integer(id));
	}

	public Example get(Integer id)
	{
		return	(Example) elements.get(id);
	}

	/**
	 * Loads the whole table with no filter or order. BASE_OBJECT_LOADED fires for each row and
	 * SERVICE_LOADED fires once when loading is done.
	 */
	public int load()
	{
		elements.clear();
		
        HashMap hash = null;
		selectOpen("select ID, TEXT_EN, TEXT_FR, TEXT_NL, TEXT_DE from " + getTableName());
		while((hash = selectGetRow())!=null)
 		{
  			BaseObject bo;
 			elements.put(	(Integer) hash.get("ID"), bo = new Example(hash));
 			bo.setService(this);
    		fireServiceEvent(this, ServiceEvent.BASE_OBJECT_LOADED, bo);
 		}

    	loaded = true;
		selectClose();
		
		fireServiceEvent(this, ServiceEvent.SERVICE_LOADED, null);
		return elements.size();
	}


    public Vector getAllObjects(boolean sorted)
	{
		// The Vector is a new copy of the cached values in the map's iteration order; adding to or
		// removing from it leaves the cache as it is.
		return new Vector(elements.values());
	}

}
