/*
 * Table-class based data access, where each call names a table class whose name, columns and
 * converters decide what is queried, inserted, updated or deleted.
 */
package com.torsazo.ivideo.db;

import java.util.List;

public interface ISQLiteTemplate {

	public <T> T query(Class<?> classs, String selection);
	
	public boolean insert(Class<?> classs, Object info);
	
	public <T> List<T> queryList(Class<?> classs, String selection);
	
	public boolean update(Class<?> classs, Object info, String where);
	
	public void delete(Class<?> classs, String where);
	
	public boolean insertOrUpdate(Class<?> classs, Object info, String where);
	
}
