/*
 * Caches the INSTRUCTIONS table, one text per language column per row, in the DAO's elements map
 * keyed by row ID. load fills the cache from the database, and get looks rows up by ID. add, edit
 * and delete hand single rows to the DAO's insert, update and deletePermanently.
 */
package com.dalvedex.advm.services;

import com.dalvedex.advm.db.DAO;
import com.dalvedex.advm.utils.ServiceEvent;
import com.dalvedex.advm.value.BaseObject;
import com.dalvedex.advm.value.Instruction;

import java.util.HashMap;
import java.util.Vector;

public class InstructionService extends DAO
{
	private String [] strMethodNames
				= { "getId", "getText_EN", "getText_FR", "getText_NL", "getText_DE"};
	private String [] strColumns
				= { "ID", "TEXT_EN", "TEXT_FR", "TEXT_NL", "TEXT_DE"};

	public InstructionService()
	{
	}
	
	public String [] getColumnList() 
	{ 
		return strColumns; 
	}
	public String [] getMethodList() 
	{ return  strMethodNames; }
		
    public String getGeneratorName() { return "INSTRUCTIONS_ID_INC"; }
	public String getTableName() { return "INSTRUCTIONS"; }

    public int add(Instruction bo)
	{
		return insert(bo);
	}

	public void edit(Instruction bo)
	{
		// Writes the row every time, without the changed-flag check that AnalysisService.edit
		// makes.
		update(bo);	
	}

	public void delete(Instruction bo)
	{
        deletePermanently(bo);	
	}

	public Instruction get(int id)
	{
		// Boxes the ID and delegates, so both overloads return null when that ID is not cached.
		return get(new Integer(id));
	}

	public Instruction get(Integer id)
	{
		return	(Instruction) elements.get(id);
	}

	/**
	 * Loads the whole table with no filter or order. BASE_OBJECT_LOADED fires for each row and
	 * SERVICE_LOADED fires once at the end.
	 */
	public int load()
	{
		elements.clear();
		
        HashMap hash = null;
		selectOpen("select ID, TEXT_EN, TEXT_FR, TEXT_NL, TEXT_DE from " + getTableName());
		while((hash = selectGetRow())!=null)
 		{
  			BaseObject bo;
 			elements.put(	(Integer) hash.get("ID"), bo = new Instruction(hash));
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
		// Returns a fresh Vector of the cached values in map iteration order, so changing it does
		// not alter the cache.
		return new Vector(elements.values());
	}

}
